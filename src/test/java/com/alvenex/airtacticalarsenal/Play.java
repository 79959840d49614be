package com.alvenex.airtacticalarsenal;

import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import host.Host;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** The player's actions in a freshly started host, as the host example performs them. */
public class Play {
    public final Host host = Host.start(Path.of("."));

    public ItemStack give(String id, int count) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
        stack.m_41764_(count);
        host.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    public InteractionResult useOn(int x, int y, int z) {
        return host.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_6225_(new UseOnContext(host.level, host.player,
                InteractionHand.MAIN_HAND, host.player.m_21120_(InteractionHand.MAIN_HAND), new BlockPos(x, y, z), Direction.UP));
    }

    public InteractionResult interact(Entity e) {
        return e.m_6096_(host.player, InteractionHand.MAIN_HAND);
    }

    public <T extends Entity> T placed(Class<T> type) {
        List<T> all = host.level.m_45976_(type, host.player.m_20191_().m_82400_(200));
        return all.get(all.size() - 1);
    }

    /** Sends a packet from the client and delivers it. */
    public static void send(Host host, Object packet) {
        NetworkHandler.sendToServer(packet);
        host.flush();
    }

    /** Presses a key mapping, as the host example's key action does, and lets a tick pass. */
    public static void key(Host host, String name) {
        KeyMapping.ALL.stream().filter(k -> k.getName().equals(name)).forEach(KeyMapping::click);
        host.tick(1);
        host.flush();
    }

    /** What every HUD overlay draws. */
    public static String hud() {
        GuiGraphics g = new GuiGraphics();
        RegisterGuiOverlaysEvent.OVERLAYS.values().forEach(o -> o.render(null, g, 0f, 480, 270));
        return String.join("\n", g.drawn());
    }

    /** The last message shown to the player. */
    public String said() {
        List<String> m = host.player.messages;
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }
}

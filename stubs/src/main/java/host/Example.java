// Stand-in host example: the player and the game, reading player actions from standard input (not a Minecraft API).
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Boots the host with the mods, then runs one player action per line of standard input ('#' starts a comment). */
public final class Example {
    private final Host host;
    private final ServerPlayer player;
    private final ServerLevel level;
    private int soundsSeen;

    private Example(Host host) {
        this.host = host;
        this.player = host.player;
        this.level = host.level;
    }

    public static void main(String[] args) throws Exception {
        Host host = Host.start(Path.of(System.getProperty("host.runDir", "run")));
        host.player.listener = System.out::println;
        host.client.f_91074_.listener = System.out::println;
        // Minecraft's ServerPlayer has no such field; there a player's permission level comes from
        // the server's operator list.
        host.player.permissionLevel = 4; // the owner of a singleplayer world with cheats on
        System.out.println("Player " + host.player.m_6302_() + " (id " + host.player.m_19879_() + ") at 0 64 0 in a flat world");
        Example example = new Example(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // '#' starts a comment at the start of a line or as a word of its own ("press Launcher #2" stays whole)
            String action = line.strip().startsWith("#") ? "" : line.replaceFirst("\\s#(\\s.*|$)", "").trim();
            if (action.isEmpty()) continue;
            System.out.println("> " + action);
            try {
                example.run(action.split("\\s+"));
                host.flush();
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
        host.stop();
    }

    private void run(String[] a) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        Screen screen = host.client.f_91080_;
        switch (a[0]) {
            case "give" -> {
                ItemStack stack = a[1].equals("minecraft:air") ? ItemStack.f_41583_ : new ItemStack(item(a[1]));
                if (!stack.m_41619_()) stack.m_41764_(a.length > 2 ? Integer.parseInt(a[2]) : 1);
                player.m_21008_(hand, stack);
            }
            case "sneak" -> player.m_20260_(a[1].equals("on"));
            case "tp" -> player.m_7678_(d(a[1]), d(a[2]), d(a[3]), a.length > 4 ? (float) d(a[4]) : player.m_146908_(),
                    a.length > 5 ? (float) d(a[5]) : 0);
            case "setblock" -> setBlock(pos(a, 1), new ResourceLocation(a[4]));
            case "useon" -> useOn(pos(a, 1), a.length > 4 ? Direction.valueOf(a[4].toUpperCase(Locale.ROOT)) : Direction.UP);
            case "use" -> print(player.m_21120_(hand).m_41619_() ? InteractionResult.PASS
                    : player.m_21120_(hand).m_41720_().m_7203_(level, player, hand).getResult());
            case "interact" -> print(entity(a[1]).m_6096_(player, hand));
            // Minecraft 1.20.1 builds a DamageSource from a registered damage type, not from a
            // string id.
            case "attack" -> print(entity(a[1]).m_6469_(new DamageSource("player", player, player),
                    a.length > 2 ? Float.parseFloat(a[2]) : 1f));
            case "ride" -> print(player.m_7998_(entity(a[1]), true));
            case "spawn" -> {
                Entity e = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1])).m_20615_(level);
                e.m_7678_(d(a[2]), d(a[3]), d(a[4]), 0, 0);
                level.m_7967_(e);
                print("spawned " + e.m_19879_());
            }
            case "tick" -> host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "press" -> {
                String text = String.join(" ", Arrays.asList(a).subList(1, a.length));
                // A label equal to the text first, then one containing it.
                for (boolean equal : new boolean[] {true, false})
                    for (GuiEventListener child : screen.children())
                        if (child instanceof AbstractWidget w && w.f_93623_ && (equal ? w.m_6035_().getString().equals(text)
                                : w.m_6035_().getString().contains(text))) {
                            w.onClick(w.m_252754_() + 1, w.m_252907_() + 1);
                            return;
                        }
                print("no enabled button with " + text);
            }
            case "click" -> {
                int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                screen.m_6375_(d(a[1]), d(a[2]), button);
                screen.m_6348_(d(a[1]), d(a[2]), button);
            }
            case "scroll" -> screen.m_6050_(d(a[1]), d(a[2]), d(a[3]));
            case "key" -> {
                for (KeyMapping key : KeyMapping.ALL) if (key.getName().equals(a[1])) key.click();
            }
            case "esc" -> screen.m_7933_(256, 0, 0);
            case "screen" -> {
                if (screen == null) print("no screen");
                else draw(g -> screen.m_88315_(g, 0, 0, 0f));
            }
            case "hud" -> draw(g -> RegisterGuiOverlaysEvent.OVERLAYS.values().forEach(o -> o.render(null, g, 0f,
                    host.client.m_91268_().m_85445_(), host.client.m_91268_().m_85446_())));
            case "entities" -> {
                for (Entity e : level.entities())
                    print(e.m_19879_() + " " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()) + " at "
                            + fmt(e.m_20182_()) + (e.m_6084_() ? "" : " dead"));
            }
            case "sounds" -> {
                // Playing now, then the one-shot sounds that started and ended since the last look.
                List<SoundInstance> started = host.client.m_91106_().started(), playing = host.client.m_91106_().playing();
                playing.forEach(Example::print);
                started.subList(soundsSeen, started.size()).stream().filter(s -> !playing.contains(s))
                        .forEach(s -> print(s + " (played)"));
                soundsSeen = started.size();
            }
            case "signal" -> print("signal " + level.m_277086_(pos(a, 1)));
            case "command" -> {
                try {
                    print("result " + host.commands.execute(String.join(" ", Arrays.asList(a).subList(1, a.length)),
                            new CommandSourceStack(player)));
                } catch (CommandSyntaxException e) {
                    print("failed: " + e.getMessage());
                }
            }
            default -> print("unknown action " + a[0]);
        }
    }

    private void setBlock(BlockPos pos, ResourceLocation id) {
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (id.m_135827_().equals("minecraft") || item == null) {
            level.m_7731_(pos, block.m_49966_(), 3);
            return;
        }
        // an ata block is placed as a player places it: its item used on the top face of the block below
        item.m_6225_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, new ItemStack(item), pos.m_7495_(), Direction.UP));
    }

    private void useOn(BlockPos pos, Direction face) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_6144_() || stack.m_41619_()) {
            BlockState state = level.m_8055_(pos);
            InteractionResult r = state.m_60734_().m_6227_(state, level, pos, player, hand,
                    new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
            if (r != InteractionResult.PASS) {
                print(r);
                return;
            }
        }
        print(stack.m_41720_().m_6225_(new UseOnContext(level, player, hand, stack, pos, face)));
    }

    private void draw(java.util.function.Consumer<GuiGraphics> render) {
        // Minecraft's GuiGraphics takes the client and a buffer source and draws to the screen;
        // this one lists what was drawn, read back through drawn().
        GuiGraphics g = new GuiGraphics();
        render.accept(g);
        g.drawn().forEach(Example::print);
    }

    private Entity entity(String id) {
        Entity e = level.m_6815_(Integer.parseInt(id));
        if (e == null) throw new IllegalArgumentException("no entity " + id);
        return e;
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return item;
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static String fmt(Vec3 v) {
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", v.f_82479_, v.f_82480_, v.f_82481_);
    }

    private static void print(Object o) {
        System.out.println("  " + o);
    }
}

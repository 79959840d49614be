// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player (host not served by any registry).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

public abstract class Player extends LivingEntity {
    private static final Scoreboard DETACHED_SCOREBOARD = new Scoreboard();

    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    /** Glue: operator level (0 = none); the host sets it. */
    public int permissionLevel = 0;
    /** Glue: every message shown to this player, as "[actionbar] text" / "[chat] text". */
    public final List<String> messages = new ArrayList<>();
    /** Glue: when set, receives each message line as it arrives. */
    public Consumer<String> listener;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        if (profile.getId() != null) m_20084_(profile.getId());
        // Stands at the block's Y, unlike Minecraft, which places the player one block higher.
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    /** Glue: the player's profile. */
    public GameProfile getGameProfile() { return profile; }

    public Abilities m_150110_() { return abilities; }
    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.items.get(inventory.selected) : inventory.offhand;
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand = stack;
    }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** Throws the whole stack forward from eye height; the item entity joins the level on the server. */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        // No pickup delay or random spread is set, unlike Minecraft's drop.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.32, m_20189_(), stack);
        item.m_20256_(Vec3.m_82498_(m_146909_(), m_146908_()).m_82490_(0.3).m_82520_(0.0, 0.1, 0.0));
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    public Scoreboard m_36329_() {
        return m_9236_() instanceof ServerLevel s ? s.m_6188_() : DETACHED_SCOREBOARD;
    }

    public void m_6885_() {}

    /**
     * Always false; Minecraft asks the player's game mode.
     */
    public boolean m_5833_() { return false; }

    @Override
    public String m_6302_() { return profile.getName(); }

    @Override
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    /**
     * Messages land in the list and listener here instead of going to a client, as they do in
     * Minecraft.
     */
    public void m_5661_(Component message, boolean actionBar) {
        record((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    @Override
    public void m_213846_(Component message) {
        record("[chat] " + message.getString());
    }

    private void record(String line) {
        messages.add(line);
        if (listener != null) listener.accept(line);
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}

package com.alvenex.airtacticalarsenal.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Team;
import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ShahedRadarBlockEntity extends BlockEntity implements GeoBlockEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ShahedRadarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHAHED_RADAR.get(), pos, state);
    }

    private String ownerName = "";
    public String getOwnerName() { return ownerName; }
    /**
     * Null becomes "", so canControl's isEmpty check never sees null. An empty name leaves the
     * block open to everyone.
     */
    public void setOwnerName(String n) { this.ownerName = n == null ? "" : n; m_6596_(); }

    // ----- Manual mode / manual-alert / relay
    // Relay (relayUntil, never persisted) is a fallback alert that lasts until the given tick.
    private boolean manualMode = false;
    private boolean manualAlert = false;
    private long relayUntil = Long.MIN_VALUE;

    // Contact hold-off (never persisted): output stays on for holdTicks after the last contact.
    private long lastContactTime = Long.MIN_VALUE;
    private int heldPower = 0;

    public boolean isManualMode() { return manualMode; }
    /** Set manual mode and resync the block. Turning it off clears manualAlert. */
    public void setManualMode(boolean v) {
        this.manualMode = v;
        if (!v) this.manualAlert = false;
        // With heldPower at 0, the next holdPower call without contact returns 0 at once, whatever
        // lastContactTime holds.
        this.heldPower = 0; // drop any held contact power
        changed();
    }
    public boolean isManualAlert() { return manualMode && manualAlert; }
    /** Set/clear the manual-alert flag (resyncs the block). Only meaningful in manual mode. */
    public void setManualAlert(boolean v) { this.manualAlert = manualMode && v; changed(); }
    /** Relay fallback: alerted until relayUntil (not persisted). */
    public boolean isRelayed(long now) { return now < relayUntil; }
    /**
     * Taking the max means a shorter relay never cuts a longer one short. relayUntil starts at
     * Long.MIN_VALUE, so isRelayed is false until the first relay.
     */
    public void relayAlert(long until) { this.relayUntil = Math.max(this.relayUntil, until); }

    /**
     * The block update is sent only on the server side.
     */
    private void changed() { m_6596_(); if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2); }

    // ----- Ownership / control -----
    /** Only the owner, a member of a team allied to the owner's team, or an operator can control it. Unowned (empty name) blocks are open. */
    public boolean canControl(Player player) {
        if (ownerName.isEmpty()) return true;
        if (player.m_6302_().equals(ownerName)) return true;
        if (player.m_20310_(2)) return true;
        Team owner = player.m_36329_().m_83500_(ownerName);
        return owner != null && player.m_5647_() != null && player.m_5647_().m_83536_(owner);
    }

    // ----- Contact hold-off -----
    /**
     * Latch {@code power} and restart the clock whenever it is above 0. Otherwise keep returning the
     * latched power while the last contact is younger than {@code holdTicks}, then drop to 0.
     * Returns the level to actually emit.
     */
    public int holdPower(long now, int power, int holdTicks) {
        if (power > 0) {
            lastContactTime = now;
            heldPower = power;
            return power;
        }
        // The heldPower check runs first, so the subtraction never sees the initial
        // Long.MIN_VALUE, which would overflow. With holdTicks 40 and power 7 at tick 100, ticks
        // 101 to 139 return 7 and tick 140 returns 0.
        if (heldPower > 0 && now - lastContactTime < holdTicks) return heldPower;
        heldPower = 0;
        return 0;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ownerName = tag.m_128461_("OwnerName");
        // back-compat: an old AlarmOutput=false maps to manual mode; absent = auto
        if (tag.m_128441_("ManualMode")) manualMode = tag.m_128471_("ManualMode");
        else manualMode = tag.m_128441_("AlarmOutput") && !tag.m_128471_("AlarmOutput");
        // As in setManualAlert, a saved alert is kept only in manual mode.
        manualAlert = manualMode && tag.m_128471_("ManualAlert");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // An unowned block writes no OwnerName key.
        if (!ownerName.isEmpty()) tag.m_128359_("OwnerName", ownerName);
        tag.m_128379_("ManualMode", manualMode);
        tag.m_128379_("ManualAlert", manualAlert);
    }

    // ----- GeckoLib animation -- no controllers registered
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // Render bounds extend well beyond the block itself
    @Override
    public AABB getRenderBoundingBox() {
        BlockPos p = m_58899_();
        // Covers 5 blocks on each side of the block's own column and 5 blocks upward: an 11 by 5
        // by 11 box.
        return new AABB(p.m_123341_() - 5, p.m_123342_(),     p.m_123343_() - 5,
                        p.m_123341_() + 6, p.m_123342_() + 5, p.m_123343_() + 6);
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
    @Override
    public CompoundTag m_5995_() { return m_187482_(); }
    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        super.onDataPacket(net, pkt);
        if (f_58857_ != null && f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 8);
        }
    }
}

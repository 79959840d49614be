/*
 * Holds one drone for painting. A server-side use does one of three things: it spawns a
 * ShahedEntity on top from a held Shahed item, recolours the drone already on top with black or
 * white dye, or hands the drone back as an item when the player sneaks with an empty hand. The
 * stand keeps no reference to its drone; drone() searches around the stand for one on every use
 * and every hit. Breaking the stand drops the drone's item and then the stand's own item. The
 * isLegitSpawn flag is saved and loaded with the entity, and the server removes a stand without it
 * on its first tick.
 */
package com.alvenex.airtacticalarsenal.entity;

import com.alvenex.airtacticalarsenal.item.ModItems;
import com.alvenex.airtacticalarsenal.item.ShahedItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Paint stand: holds one Shahed to paint black or white. A Shahed item used on it goes on top as
 * a drone; black or white dye paints it; sneak-use with an empty hand takes it back.
 */
public class PaintStandEntity extends Entity implements GeoEntity {
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /** As for the launcher: without it the server removes the stand on its first tick. */
    public boolean isLegitSpawn = false;

    public PaintStandEntity(EntityType<? extends PaintStandEntity> type, Level level) {
        super(type, level);
        // Makes the stand block block placement in its space, like a solid object.
        this.f_19850_ = true;
    }

    /**
     * The stand syncs nothing; its only state is the spawn flag, and only the server checks that
     * flag.
     */
    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A tag without the key leaves the flag false, so the stand is discarded on its next
        // server tick.
        if (tag.m_128441_("LegitSpawn")) this.isLegitSpawn = tag.m_128471_("LegitSpawn");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("LegitSpawn", this.isLegitSpawn);
    }

    @Override
    public void m_8119_() {
        // The flag is a plain field and is never synced, so on the client it is always false. The
        // client-side check is skipped so that the client copy does not vanish at once.
        if (!m_9236_().f_46443_ && !isLegitSpawn) {
            m_146870_();
            return;
        }
        super.m_8119_();
        // Simple gravity: 0.04 blocks per tick is added downward each tick, so after three ticks
        // of falling the speed is 0.12. Landing zeroes the motion so the stand does not slide.
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        m_6478_(MoverType.SELF, m_20184_());
        if (m_20096_()) m_20256_(Vec3.f_82478_);
    }

    /** The drone standing on this stand, or null. */
    private ShahedEntity drone() {
        // The stand's box is grown by 0.5 on every side. Only live drones flagged as on a paint
        // stand count, and if several match, the first in the list is used.
        List<ShahedEntity> on = m_9236_().m_6443_(ShahedEntity.class, m_20191_().m_82400_(0.5),
                d -> d.m_6084_() && d.isOnPaintStand());
        return on.isEmpty() ? null : on.get(0);
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // All changes happen on the server; the client only answers PASS.
        if (!(m_9236_() instanceof ServerLevel level)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        ShahedEntity drone = drone();
        if (drone == null) {
            if (!(held.m_41720_() instanceof ShahedItem)) return InteractionResult.PASS;
            drone = new ShahedEntity(ModEntities.SHAHED.get(), level);
            // On top of the one-block stand, facing its way.
            drone.m_7678_(m_20185_(), m_20186_() + 1.0, m_20189_(), m_146908_(), 0.0F);
            // The item's tag goes with the drone so that takeFromStand can rebuild the same item,
            // and a ShahedColor in the tag sets the drone's colour.
            drone.placeOnStand(m_146908_(), held.m_41783_());
            // Without this flag the drone's own server tick would discard it.
            drone.isLegitSpawn = true;
            level.m_7967_(drone);
            // In creative mode the item is not used up; the dye at the next branch follows the
            // same rule.
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            return InteractionResult.SUCCESS;
        }
        // Only black or white dye paints. Any other held item fails the empty-hand test below and
        // ends in PASS.
        if (held.m_41720_() instanceof DyeItem dye
                && (dye.m_41089_() == DyeColor.BLACK || dye.m_41089_() == DyeColor.WHITE)) {
            drone.setShahedColor(dye.m_41089_() == DyeColor.BLACK ? "black" : "white");
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            return InteractionResult.SUCCESS;
        }
        if (player.m_6144_() && held.m_41619_()) {
            // takeFromStand discards the drone, which leaves the stand empty. If the inventory
            // cannot take the item, it drops at the stand.
            ItemStack stack = drone.takeFromStand();
            if (!player.m_36356_(stack)) m_19983_(stack);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public boolean m_6087_() {
        // Pickable, so players can aim at the stand to use it and to hit it.
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // One hit of any size breaks the stand. The alive check keeps a second hit in the same
        // tick from dropping the items again.
        if (m_9236_().f_46443_ || !m_6084_()) return false;
        ShahedEntity drone = drone();
        // The drone comes off first, so it is not left standing on nothing.
        if (drone != null) m_19983_(drone.takeFromStand());
        m_19983_(new ItemStack(ModItems.PAINT_STAND.get()));
        m_146870_();
        return true;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}

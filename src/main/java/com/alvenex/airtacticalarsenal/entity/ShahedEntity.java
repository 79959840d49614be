package com.alvenex.airtacticalarsenal.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Strike drone (Shahed): leaves the launcher rail, flies its route and dives on the target. */
public class ShahedEntity extends Projectile implements GeoEntity {
    public enum FlightPhase { WARMUP, LAUNCHING, CLIMBING, CRUISING, DIVING }

    public enum AttackResult { OK, TOO_LATE, REFUSED }

    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<BlockPos> DATA_TARGET =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135038_);
    private static final EntityDataAccessor<Float> DATA_HEALTH =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_ATTACK =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_LOITER =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_CRASH_MODE =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_ROLL =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_ON_STAND =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_STAND_YAW =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<String> DATA_COLOR =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> DATA_ENGINE_SOUND =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final DroneCameraLink cameraLink = new DroneCameraLink(this);

    public boolean isLegitSpawn = false;

    public ShahedEntity(EntityType<? extends ShahedEntity> type, Level level) {
        super(type, level);
    }

    public ShahedEntity(ServerLevel level, Vec3 spawnPos, BlockPos target, String diveMode, float launcherYaw) {
        super(ModEntities.SHAHED.get(), level);
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PHASE, FlightPhase.WARMUP.ordinal());
        this.f_19804_.m_135372_(DATA_TARGET, BlockPos.f_121853_);
        this.f_19804_.m_135372_(DATA_HEALTH, 1.0F);
        this.f_19804_.m_135372_(DATA_ATTACK, false);
        this.f_19804_.m_135372_(DATA_LOITER, 0);
        this.f_19804_.m_135372_(DATA_CRASH_MODE, 0);
        this.f_19804_.m_135372_(DATA_ROLL, 0.0F);
        this.f_19804_.m_135372_(DATA_ON_STAND, false);
        this.f_19804_.m_135372_(DATA_STAND_YAW, 0.0F);
        this.f_19804_.m_135372_(DATA_COLOR, "white");
        this.f_19804_.m_135372_(DATA_ENGINE_SOUND, 0);
    }

    @Override
    public boolean m_6087_() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public void setShahedColor(String color) {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public void setEngineSound(int sound) {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public void setWaypoints(List<BlockPos> waypoints) {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public void setTargetAltitude(int altitude) {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public void setRailPitch(float pitch) {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public FlightPhase getFlightPhase() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public boolean hasCamera() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public DroneCameraLink cameraLink() {
        return cameraLink;
    }

    public AttackResult commandAttack(BlockPos aim) {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public String getDroneNameKey() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public Component getDroneName() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public BlockPos getStrikeTarget() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public float getHealthPercent() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public boolean isAttackCommanded() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public boolean isLoitering() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public int loiterTicksLeft() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public boolean isOnPaintStand() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public float getStandYaw() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public boolean isCrashing() {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

    public float getRoll(float partialTick) {
        throw new UnsupportedOperationException("ShahedEntity: not yet written");
    }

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

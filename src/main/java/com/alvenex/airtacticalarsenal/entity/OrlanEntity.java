package com.alvenex.airtacticalarsenal.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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

/** Recon drone (Orlan): flies its route, patrols the target, returns to its launcher and lands. */
public class OrlanEntity extends Projectile implements GeoEntity {
    public enum FlightPhase { LAUNCHING, CLIMBING, CRUISING, PATROLLING, RETURNING, LANDING, LANDED }

    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(OrlanEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<BlockPos> DATA_TARGET =
            SynchedEntityData.m_135353_(OrlanEntity.class, EntityDataSerializers.f_135038_);
    private static final EntityDataAccessor<Integer> DATA_REMAINING_TICKS =
            SynchedEntityData.m_135353_(OrlanEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_CRASH_MODE =
            SynchedEntityData.m_135353_(OrlanEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_ROLL =
            SynchedEntityData.m_135353_(OrlanEntity.class, EntityDataSerializers.f_135029_);

    private static final Set<OrlanEntity> ACTIVE = ConcurrentHashMap.newKeySet();

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final DroneCameraLink cameraLink = new DroneCameraLink(this);
    private String ownerUUID = "";

    public boolean isLegitSpawn = false;

    public OrlanEntity(EntityType<? extends OrlanEntity> type, Level level) {
        super(type, level);
    }

    public OrlanEntity(ServerLevel level, Vec3 spawnPos, BlockPos target, float yaw, BlockPos launcherPos) {
        super(ModEntities.ORLAN.get(), level);
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PHASE, FlightPhase.LAUNCHING.ordinal());
        this.f_19804_.m_135372_(DATA_TARGET, BlockPos.f_121853_);
        this.f_19804_.m_135372_(DATA_REMAINING_TICKS, 0);
        this.f_19804_.m_135372_(DATA_CRASH_MODE, 0);
        this.f_19804_.m_135372_(DATA_ROLL, 0.0F);
    }

    public static Iterable<OrlanEntity> getActiveOrlansByOwner(UUID owner) {
        String key = owner.toString();
        List<OrlanEntity> result = new ArrayList<>();
        for (OrlanEntity orlan : ACTIVE) {
            if (orlan.m_6084_() && key.equals(orlan.ownerUUID)) result.add(orlan);
        }
        return result;
    }

    public static Iterable<OrlanEntity> getActiveOrlansWithCamera() {
        List<OrlanEntity> result = new ArrayList<>();
        for (OrlanEntity orlan : ACTIVE) {
            if (orlan.m_6084_() && orlan.cameraLink.isLinked()) result.add(orlan);
        }
        return result;
    }

    public boolean isLinkedToPlayer(UUID player) {
        return cameraLink.isLinkedTo(player);
    }

    public void setOwnerUUID(String owner) {
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
    }

    public String getOwnerUUIDString() {
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
    }

    public void setWaypoints(List<BlockPos> waypoints) {
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
    }

    public void setRailPitch(float pitch) {
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
    }

    public Component getDroneName() {
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
    }

    public String getDroneNameKey() {
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
    }

    public BlockPos getTargetPos() {
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
    }

    public FlightPhase getFlightPhase() {
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
    }

    public int getRemainingFlightTicks() {
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
    }

    public boolean isCrashing() {
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
    }

    public float getRoll(float partialTick) {
        throw new UnsupportedOperationException("OrlanEntity: not yet written");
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

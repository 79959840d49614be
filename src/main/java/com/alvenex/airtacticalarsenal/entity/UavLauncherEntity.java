package com.alvenex.airtacticalarsenal.entity;

import com.alvenex.airtacticalarsenal.api.DroneVariants;
import com.alvenex.airtacticalarsenal.api.UavWeight;
import com.alvenex.airtacticalarsenal.client.sound.LauncherSpinUpSound;
import com.alvenex.airtacticalarsenal.compat.CreateCompat;
import com.alvenex.airtacticalarsenal.item.ModItems;
import com.alvenex.airtacticalarsenal.item.OrlanItem;
import com.alvenex.airtacticalarsenal.item.ShahedItem;
import com.alvenex.airtacticalarsenal.item.UavTabletItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Stationary launcher that holds at most one UAV of its own weight class, links to tablets, and
 * launches a mounted strike drone at a target after a spin-up delay.
 */
public abstract class UavLauncherEntity extends Entity implements GeoEntity {
    /** Role of the mounted drone. */
    public static final int ROLE_NONE = 0;
    public static final int ROLE_STRIKE = 1;
    public static final int ROLE_RECON = 2;

    private static final EntityDataAccessor<Boolean> DATA_HAS_DRONE =
            SynchedEntityData.m_135353_(UavLauncherEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_LAUNCHING =
            SynchedEntityData.m_135353_(UavLauncherEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<String> DATA_SHAHED_COLOR =
            SynchedEntityData.m_135353_(UavLauncherEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> DATA_ENGINE_SOUND =
            SynchedEntityData.m_135353_(UavLauncherEntity.class, EntityDataSerializers.f_135028_);
    /** Drone variant key (DroneVariants.key) — "" = stock Shahed/Orlan. */
    private static final EntityDataAccessor<String> DATA_DRONE_KIND =
            SynchedEntityData.m_135353_(UavLauncherEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> DATA_DRONE_ROLE =
            SynchedEntityData.m_135353_(UavLauncherEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Counted down once per server tick, so the strike fires on the 100th server tick after
     * startLaunchSequence.
     */
    private static final int LAUNCH_DELAY_TICKS = 100;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Only whether this is null matters. It is written as "StoredDrone" only when set, and reading
     * that key back is what marks a loaded launcher as holding a drone. Each mount draws a new
     * random value.
     */
    private UUID storedDroneUuid;
    /** Full variant/custom drone stack (NBT) — null for a stock Shahed/Orlan. */
    private CompoundTag storedVariant = null;
    /** Strike-drone state: target, dive mode, paint colour, route and altitude for the next launch. */
    private BlockPos targetPos = null;
    /**
     * Also used when a mounted drone item has a target but an empty "DiveMode".
     */
    private String diveMode = "low";
    private String shahedColor = "white";
    /**
     * Route for the pending launch only. It is copied in, cleared after firing and never written
     * to NBT, unlike savedRoute.
     */
    private List<BlockPos> routeWaypoints = null;
    /**
     * 0 means the drone's altitude is left unset, since only values above 0 are passed on.
     */
    private int launchAltitude = 0;
    /** Route saved on this launcher (persisted via NBT, not data watchers). */
    private List<BlockPos> savedRoute = null;
    /**
     * Neither this countdown nor launchingPlayer is saved. After a reload the timer is 0, so a
     * launch that was counting down does not fire and the drone stays mounted.
     */
    private int launchTimer = 0;
    private Player launchingPlayer = null;
    /**
     * On the server, an instance without this flag is removed on its first tick. It is saved as
     * "LegitSpawn", so the flag survives reloads.
     */
    public boolean isLegitSpawn = false;

    protected UavLauncherEntity(EntityType<? extends UavLauncherEntity> type, Level level) {
        super(type, level);
        this.f_19850_ = true;
    }

    /** Light or heavy — only drones of the same weight can be mounted. */
    public abstract UavWeight weight();

    /** The item form of this launcher, given back when it breaks. */
    protected abstract Item launcherItem();

    /** Drone role assumed when saved data holds a drone but no stored role. */
    protected abstract int defaultRole();

    @Override
    protected void m_8097_() {
        // Every accessor declared above gets its starting value here. An empty launcher is
        // HAS_DRONE false, role ROLE_NONE and kind "".
        this.f_19804_.m_135372_(DATA_HAS_DRONE, false);
        this.f_19804_.m_135372_(DATA_IS_LAUNCHING, false);
        this.f_19804_.m_135372_(DATA_SHAHED_COLOR, "white");
        this.f_19804_.m_135372_(DATA_ENGINE_SOUND, 0);
        this.f_19804_.m_135372_(DATA_DRONE_KIND, "");
        this.f_19804_.m_135372_(DATA_DRONE_ROLE, ROLE_NONE);
    }

    /** The mounted drone's variant key — "" for a stock Shahed/Orlan. */
    public String getDroneKind() {
        return this.f_19804_.m_135370_(DATA_DRONE_KIND);
    }

    private void setDroneKind(String kind) {
        // null becomes "", so every kind check can rely on isEmpty().
        this.f_19804_.m_135381_(DATA_DRONE_KIND, kind == null ? "" : kind);
    }

    /** Role of the mounted drone, or ROLE_NONE when empty. */
    public int getDroneRole() {
        return this.f_19804_.m_135370_(DATA_DRONE_ROLE);
    }

    public boolean hasDrone() {
        return this.f_19804_.m_135370_(DATA_HAS_DRONE);
    }

    public boolean hasStrikeDrone() {
        return hasDrone() && getDroneRole() == ROLE_STRIKE;
    }

    public boolean hasReconDrone() {
        return hasDrone() && getDroneRole() == ROLE_RECON;
    }

    /** No drone yet, or a strike drone mounted. */
    public boolean servesStrike() {
        return !hasDrone() || getDroneRole() == ROLE_STRIKE;
    }

    /** No drone yet, or a recon drone mounted. */
    public boolean servesRecon() {
        return !hasDrone() || getDroneRole() == ROLE_RECON;
    }

    public boolean isLaunching() {
        return this.f_19804_.m_135370_(DATA_IS_LAUNCHING);
    }

    public int getEngineSound() {
        return this.f_19804_.m_135370_(DATA_ENGINE_SOUND);
    }

    public String getShahedColor() {
        return this.f_19804_.m_135370_(DATA_SHAHED_COLOR);
    }

    /** Name of the drone currently on this launcher — the variant's own name for a variant drone. */
    public Component storedDroneName() {
        // Any role other than ROLE_STRIKE, including ROLE_NONE, falls back to the Orlan name.
        String fallback = getDroneRole() == ROLE_STRIKE ? "drone.ata.shahed" : "drone.ata.orlan";
        return Component.m_237115_(DroneVariants.nameKey(getDroneKind(), fallback));
    }

    /**
     * Replaces the stored stack of a mounted variant drone with a single copy of the given stack.
     * No-op when no drone or a stock drone is mounted, or the stack is empty.
     */
    public void setStoredDroneStack(ItemStack stack) {
        // Only variant drones keep a stack. The stored copy always has a count of 1.
        if (hasDrone() && !getDroneKind().isEmpty() && !stack.m_41619_()) {
            storedVariant = stack.m_255036_(1).m_41739_(new CompoundTag());
        }
    }

    /** The currently stored drone as an item stack. */
    public ItemStack getStoredDroneStack() {
        // Restore order: the saved variant stack, then the variant's default stack, then the stock
        // item by role. A saved stack that restores as empty falls through to the next option.
        if (!getDroneKind().isEmpty() && storedVariant != null) {
            ItemStack restored = ItemStack.m_41712_(storedVariant);
            if (!restored.m_41619_()) return restored;
        }
        ItemStack variant = DroneVariants.stackOf(getDroneKind());
        if (!variant.m_41619_()) return variant;
        return new ItemStack(getDroneRole() == ROLE_STRIKE ? ModItems.SHAHED.get() : ModItems.ORLAN.get());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("LegitSpawn")) this.isLegitSpawn = tag.m_128471_("LegitSpawn");
        if (tag.m_128403_("StoredDrone")) {
            this.storedDroneUuid = tag.m_128342_("StoredDrone");
            this.f_19804_.m_135381_(DATA_HAS_DRONE, true);
            // Data that holds a drone but no "DroneRole" gets the subclass's defaultRole().
            this.f_19804_.m_135381_(DATA_DRONE_ROLE, tag.m_128441_("DroneRole") ? tag.m_128451_("DroneRole") : defaultRole());
        }
        // "TargetX", "TargetY" and "TargetZ" are always written together, so X alone gates all
        // three.
        if (tag.m_128441_("TargetX")) {
            targetPos = new BlockPos(tag.m_128451_("TargetX"), tag.m_128451_("TargetY"), tag.m_128451_("TargetZ"));
        }
        if (tag.m_128441_("DiveMode")) diveMode = tag.m_128461_("DiveMode");
        if (tag.m_128441_("ShahedColor")) {
            shahedColor = tag.m_128461_("ShahedColor");
            this.f_19804_.m_135381_(DATA_SHAHED_COLOR, shahedColor);
        }
        this.setDroneKind(tag.m_128461_("DroneKind"));
        this.storedVariant = tag.m_128441_("DroneStack") ? tag.m_128469_("DroneStack") : null;
        savedRoute = readRoute(tag);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("LegitSpawn", this.isLegitSpawn);
        if (storedDroneUuid != null) {
            tag.m_128362_("StoredDrone", storedDroneUuid);
            tag.m_128405_("DroneRole", getDroneRole());
        }
        if (targetPos != null) {
            tag.m_128405_("TargetX", targetPos.m_123341_());
            tag.m_128405_("TargetY", targetPos.m_123342_());
            tag.m_128405_("TargetZ", targetPos.m_123343_());
        }
        tag.m_128359_("DiveMode", diveMode);
        tag.m_128359_("ShahedColor", shahedColor);
        tag.m_128359_("DroneKind", this.getDroneKind());
        if (storedVariant != null) tag.m_128365_("DroneStack", storedVariant.m_6426_());
        if (savedRoute != null && !savedRoute.isEmpty()) {
            ListTag routeTag = new ListTag();
            for (BlockPos wp : savedRoute) {
                CompoundTag wpTag = new CompoundTag();
                wpTag.m_128405_("x", wp.m_123341_());
                wpTag.m_128405_("y", wp.m_123342_());
                wpTag.m_128405_("z", wp.m_123343_());
                routeTag.add(wpTag);
            }
            tag.m_128365_("SavedRoute", routeTag);
        }
    }

    private static List<BlockPos> readRoute(CompoundTag tag) {
        if (!tag.m_128441_("SavedRoute")) return null;
        // 10 is the NBT compound tag type, matching the entries written in m_7380_.
        ListTag routeTag = tag.m_128437_("SavedRoute", 10);
        List<BlockPos> route = new ArrayList<>();
        for (int i = 0; i < routeTag.size(); i++) {
            CompoundTag wpTag = routeTag.m_128728_(i);
            route.add(new BlockPos(wpTag.m_128451_("x"), wpTag.m_128451_("y"), wpTag.m_128451_("z")));
        }
        // An empty route loads as null, so savedRoute is always either null or non-empty.
        return route.isEmpty() ? null : route;
    }

    @Override
    public void m_8119_() {
        if (!m_9236_().f_46443_ && !isLegitSpawn) {
            m_146870_();
            return;
        }
        if (CreateCompat.isAnyCreateLoaded()) {
            // With Create loaded, the launcher's motion is reset every tick.
            m_20256_(Vec3.f_82478_);
        }
        super.m_8119_();

        // 0.04 is taken off vertical motion each tick unless m_20068_() holds. Motion is zeroed
        // after moving whenever m_20096_() holds, so no speed builds up across those ticks.
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        m_6478_(MoverType.SELF, m_20184_());
        if (m_20096_()) m_20256_(Vec3.f_82478_);

        if (m_9236_().f_46443_ && isLaunching()) {
            // This runs on every client tick of the countdown. The nested supplier keeps the
            // client-only sound class out of a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> LauncherSpinUpSound.ensure(this));
        }

        if (launchTimer > 0 && !m_9236_().f_46443_) {
            launchTimer--;
            // Fires exactly once, on the tick the timer reaches 0.
            if (launchTimer == 0 && m_9236_() instanceof ServerLevel serverLevel) {
                actuallyLaunchStrike(serverLevel);
            }
        }
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (CreateCompat.isCreateFakePlayer(player))
            return InteractionResult.FAIL;
        ItemStack held = player.m_21120_(hand);

        // Tablet linking comes before everything else, whether or not the player is sneaking or
        // already has a drone mounted.
        if (held.m_41720_() instanceof UavTabletItem) {
            if (!m_9236_().f_46443_) linkTablet(player, held);
            return InteractionResult.SUCCESS;
        }

        // Everything below runs on the server only. The client answers PASS.
        if (!(m_9236_() instanceof ServerLevel)) return InteractionResult.PASS;

        // A mounted recon drone's variant may handle the interaction first.
        if (hasReconDrone() && (!player.m_6144_() || !held.m_41619_())) {
            // Sneaking with an empty hand skips the variant hook, so the dismount branch below
            // always gets that gesture.
            DroneVariants.LauncherInteraction interaction = DroneVariants.interaction(getDroneKind());
            if (interaction != null) {
                InteractionResult result = interaction.interact(this, player, hand);
                if (result != InteractionResult.PASS) return result;
            }
        }

        // Mounting is checked before dismounting, so a player holding a drone item never
        // dismounts.
        int role = roleOf(held);
        if (role != ROLE_NONE) {
            if (hasDrone()) {
                player.m_5661_(Component.m_237115_("message.ata.launcher.drone_already_mounted"), true);
                return InteractionResult.FAIL;
            }
            // A drone only mounts on the matching-weight launcher (light drone → light mount).
            UavWeight droneWeight = DroneVariants.weightOf(held);
            // The message names the launcher this drone would need, not this one.
            if (droneWeight != weight()) {
                Component mountName = Component.m_237115_(
                        droneWeight == UavWeight.HEAVY ? "item.ata.heavy_uav_launcher" : "item.ata.light_uav_launcher");
                player.m_5661_(Component.m_237110_("message.ata.launcher.wrong_weight", held.m_41786_(), mountName), true);
                return InteractionResult.FAIL;
            }
            // mount() copies the held stack and reads its tag, so it must run before one item is
            // taken from the held stack.
            mount(held, role);
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            player.m_5661_(Component.m_237110_("message.ata.uav_launcher.mounted", storedDroneName()), true);
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        // Dismounting is refused during the countdown, so the drone being launched stays on the
        // rail.
        if (player.m_6144_() && held.m_41619_() && hasDrone() && !isLaunching()) {
            // Captured before clearing, because storedDroneName() reads the kind and role that
            // clearStoredDrone() resets.
            Component name = storedDroneName();
            // Built before clearing, since it reads the target, colour and stored variant.
            ItemStack stack = droneStackForDrop();
            if (!player.m_36356_(stack)) m_19983_(stack);
            clearStoredDrone();
            // diveMode is kept. It is only overwritten by the next programmed drone or launch.
            this.targetPos = null;
            player.m_5661_(Component.m_237110_("message.ata.uav_launcher.dismounted", name), true);
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        return InteractionResult.PASS;
    }

    private void linkTablet(Player player, ItemStack held) {
        // A refused link with fewer than MAX_LAUNCHERS links is reported as already linked.
        if (UavTabletItem.addLinkedLauncher(held, this)) {
            player.m_5661_(Component.m_237110_("message.ata.uav_launcher.linked",
                    UavTabletItem.getLinkedLaunchers(held).size(), UavTabletItem.MAX_LAUNCHERS), true);
        } else if (UavTabletItem.getLinkedLaunchers(held).size() >= UavTabletItem.MAX_LAUNCHERS) {
            player.m_5661_(Component.m_237110_("message.ata.launcher.max_linked", UavTabletItem.MAX_LAUNCHERS), true);
        } else {
            player.m_5661_(Component.m_237115_("message.ata.launcher.already_linked"), true);
        }
    }

    /** Role of an item mountable on any launcher, by drone item or variant. */
    private static int roleOf(ItemStack held) {
        // Strike is tested first, so an item matching both tests counts as a strike drone.
        if (held.m_41720_() instanceof ShahedItem || DroneVariants.isStrikeVariant(held)) return ROLE_STRIKE;
        if (held.m_41720_() instanceof OrlanItem || DroneVariants.isReconVariant(held)) return ROLE_RECON;
        return ROLE_NONE;
    }

    private void mount(ItemStack held, int role) {
        // Anything other than a stock Shahed or Orlan item reaches here only as a variant, and its
        // stack is kept.
        boolean variant = !(held.m_41720_() instanceof ShahedItem) && !(held.m_41720_() instanceof OrlanItem);
        this.storedDroneUuid = UUID.randomUUID();
        this.setDroneKind(variant ? DroneVariants.key(held.m_41720_()) : "");
        this.storedVariant = variant ? held.m_255036_(1).m_41739_(new CompoundTag()) : null;
        // A programmed strike drone item carries its target/dive mode/colour — capture it so the
        // mounted drone inherits them at launch.
        this.shahedColor = "white";
        CompoundTag itemTag = held.m_41783_();
        if (role == ROLE_STRIKE && itemTag != null) {
            if (itemTag.m_128441_("TargetX")) {
                targetPos = new BlockPos(itemTag.m_128451_("TargetX"), itemTag.m_128451_("TargetY"), itemTag.m_128451_("TargetZ"));
                diveMode = itemTag.m_128461_("DiveMode");
                if (diveMode.isEmpty()) diveMode = "low";
            }
            if (itemTag.m_128441_("ShahedColor")) shahedColor = itemTag.m_128461_("ShahedColor");
        }
        this.f_19804_.m_135381_(DATA_SHAHED_COLOR, this.shahedColor);
        this.f_19804_.m_135381_(DATA_DRONE_ROLE, role);
        this.f_19804_.m_135381_(DATA_HAS_DRONE, true);
    }

    public void startLaunchSequence(Player player, BlockPos target, String mode) {
        // A second call during the countdown, or a call with no strike drone mounted, is ignored.
        if (launchTimer > 0 || !hasStrikeDrone()) return;
        this.targetPos = target;
        this.diveMode = mode;
        this.launchingPlayer = player;
        this.launchTimer = LAUNCH_DELAY_TICKS;
        // Chosen at start, so the synced value clients hear during spin-up is the same one handed
        // to the drone.
        this.f_19804_.m_135381_(DATA_ENGINE_SOUND, f_19796_.m_188503_(2));
        this.f_19804_.m_135381_(DATA_IS_LAUNCHING, true);
    }

    public void startLaunchSequenceWithRoute(Player player, BlockPos target, String mode, List<BlockPos> waypoints) {
        // Altitude 0 means unset.
        startLaunchSequenceWithRoute(player, target, mode, waypoints, 0);
    }

    public void startLaunchSequenceWithRoute(Player player, BlockPos target, String mode, List<BlockPos> waypoints,
                                             int altitude) {
        // Ignored like startLaunchSequence, so a running countdown keeps its route. The route is
        // copied so that later changes to the caller's list do not reach the launch.
        if (launchTimer > 0 || !hasStrikeDrone()) return;
        this.routeWaypoints = waypoints != null ? new ArrayList<>(waypoints) : null;
        this.launchAltitude = altitude;
        startLaunchSequence(player, target, mode);
    }

    private void actuallyLaunchStrike(ServerLevel serverLevel) {
        // The target and strike drone are checked again at fire time. The launching flag is still
        // reset when the launch is skipped.
        if (targetPos == null || !hasStrikeDrone()) {
            this.f_19804_.m_135381_(DATA_IS_LAUNCHING, false);
            return;
        }
        // The drone spawns at the rail muzzle, facing along the launcher's yaw.
        float launcherYaw = this.m_146908_();
        Vec3 launchPos = railLaunchPos();
        // Use the variant's own strike entity when one is registered, else a stock Shahed.
        DroneVariants.StrikeFactory variantFactory = DroneVariants.strike(getDroneKind());
        ShahedEntity shahed = variantFactory != null
                ? variantFactory.create(serverLevel, launchPos, targetPos, diveMode, launcherYaw)
                : new ShahedEntity(serverLevel, launchPos, targetPos, diveMode, launcherYaw);
        if (launchingPlayer != null) shahed.m_5602_(launchingPlayer);
        shahed.setShahedColor(shahedColor);
        shahed.setEngineSound(getEngineSound());
        // An empty route is not passed on.
        if (routeWaypoints != null && !routeWaypoints.isEmpty()) {
            shahed.setWaypoints(routeWaypoints);
        }
        if (launchAltitude > 0) {
            shahed.setTargetAltitude(launchAltitude);
        }
        // Carry the launch rail's pitch so the drone leaves along the rail.
        shahed.setRailPitch(railPitchDeg());
        shahed.isLegitSpawn = true;
        // The drone enters the level before the launcher's state is cleared. clearStoredDrone()
        // drops nothing, so the drone is not duplicated as an item.
        serverLevel.m_7967_(shahed);
        clearStoredDrone();
        this.targetPos = null;
        this.launchingPlayer = null;
        this.routeWaypoints = null;
        this.launchAltitude = 0;
        this.f_19804_.m_135381_(DATA_IS_LAUNCHING, false);
    }

    /**
     * World position the launching drone spawns at: the rail mount point rotated by the rail pitch
     * about the model pivot, scaled for the heavy launcher, then turned by the launcher's yaw.
     * A variant drone without a registered mount point spawns at a fixed offset ahead of the launcher.
     */
    public Vec3 railLaunchPos() {
        boolean heavy = weight() == UavWeight.HEAVY;
        Vec3 tip = DroneVariants.railMount(getDroneKind(), weight());
        double mountLift = 0.0;
        if (tip == null) {
            if (!getDroneKind().isEmpty()) {
                // Variant drone without a mount point: fixed offset up and ahead of the launcher.
                Vec3 varFwd = Vec3.m_82498_(0.0F, m_146908_()).m_82541_();
                // Example for a light launcher: 0.85 up and 0.65 along the facing. A heavy one
                // uses 0.9 and 0.4.
                return m_20182_()
                        .m_82520_(0.0, heavy ? 0.9 : 0.85, 0.0)
                        .m_82549_(varFwd.m_82490_(heavy ? 0.4 : 0.65));
            }
            tip = heavy ? NATIVE_SHAHED_MOUNT : NATIVE_ORLAN_MOUNT;
            // The 1.5 lift applies only to the stock light drone and is added after scaling, so it
            // is not scaled.
            mountLift = heavy ? 0.0 : NATIVE_ORLAN_RENDER_DROP;
        }
        Vec3 pivot = heavy ? HEAVY_RAIL_PIVOT : LIGHT_RAIL_PIVOT;
        double r = Math.toRadians(railPitchDeg());
        Vec3 rel = tip.m_82546_(pivot);     // rotate about the model's pivot, not the origin
        double cosR = Math.cos(r), sinR = Math.sin(r);
        // Pitch rotation about the X axis.
        double rx = rel.f_82479_;
        // Example for a heavy stock drone at 13°: rel (0.0015, -0.2443, 0.7260) rotates to
        // (0.0015, -0.0748, 0.7623). Adding the pivot and scaling by 1.2 gives local (0, 1.501,
        // 0.096).
        double ry = rel.f_82480_ * cosR + rel.f_82481_ * sinR;
        double rz = -rel.f_82480_ * sinR + rel.f_82481_ * cosR;
        // The heavy launcher is larger, so its local offsets are scaled up.
        double scale = heavy ? HEAVY_LAUNCHER_SCALE : 1.0;
        Vec3 local = pivot.m_82549_(new Vec3(rx, ry, rz)).m_82490_(scale);
        // At yaw 0 the local X and Z are used as they are. At yaw 90 worldX = -local.z and worldZ
        // = local.x.
        double yr = Math.toRadians(-m_146908_());
        double worldX = local.f_82479_ * Math.cos(yr) + local.f_82481_ * Math.sin(yr);
        double worldZ = -local.f_82479_ * Math.sin(yr) + local.f_82481_ * Math.cos(yr);
        return m_20182_().m_82520_(worldX, local.f_82480_ + mountLift, worldZ);
    }

    /**
     * Scales the whole pivot-relative point, pivot included, not just the rotated offset.
     */
    private static final double HEAVY_LAUNCHER_SCALE = 1.2;

    /** The launch rail's pitch in degrees, by launcher weight. */
    public float railPitchDeg() {
        return weight() == UavWeight.HEAVY ? 13.0F : 9.75F;
    }

    // Rail launch geometry in the launcher's local model space: the pivot the rail pitches about,
    // and the stock drones' mount points on the rail.
    private static final Vec3 HEAVY_RAIL_PIVOT = new Vec3(-0.001503125, 1.32559125, -0.6822075);
    private static final Vec3 LIGHT_RAIL_PIVOT = new Vec3(-0.18515625, 0.76561375, -1.1179725);
    private static final Vec3 NATIVE_SHAHED_MOUNT = new Vec3(0.0, 1.08125, 0.04375);
    private static final Vec3 NATIVE_ORLAN_MOUNT = new Vec3(0.0, -0.68907375, -1.25546875);
    /** Vertical lift added to the stock Orlan's spawn point. */
    private static final double NATIVE_ORLAN_RENDER_DROP = 1.5;

    /** Clears the mounted drone without dropping it. */
    public void removeDrone() {
        clearStoredDrone();
    }

    /** Clears the mounted drone and its target after a launch. */
    public void clearDroneAfterLaunch() {
        clearStoredDrone();
        this.targetPos = null;
    }

    /** Reset the mounted-drone fields to the idle state. */
    private void clearStoredDrone() {
        // Target and dive mode are left alone; callers that need them cleared do it themselves.
        storedDroneUuid = null;
        storedVariant = null;
        shahedColor = "white";
        this.f_19804_.m_135381_(DATA_SHAHED_COLOR, "white");
        this.setDroneKind("");
        this.f_19804_.m_135381_(DATA_DRONE_ROLE, ROLE_NONE);
        this.f_19804_.m_135381_(DATA_HAS_DRONE, false);
    }

    /**
     * The mounted drone as an ItemStack, carrying any strike-drone state
     * (target, dive mode, paint colour).
     */
    private ItemStack droneStackForDrop() {
        ItemStack stack = getStoredDroneStack();
        // Only strike stacks get state written. "DiveMode" goes with a target, and the colour is
        // always written.
        if (getDroneRole() == ROLE_STRIKE) {
            CompoundTag tag = stack.m_41784_();
            if (targetPos != null) {
                tag.m_128405_("TargetX", targetPos.m_123341_());
                tag.m_128405_("TargetY", targetPos.m_123342_());
                tag.m_128405_("TargetZ", targetPos.m_123343_());
                tag.m_128359_("DiveMode", diveMode);
            }
            tag.m_128359_("ShahedColor", shahedColor);
        }
        return stack;
    }

    private void dropStoredDroneAsItem() {
        // A second call drops nothing, because the first one leaves hasDrone() false. This matters
        // since both the damage path and the removal override call it.
        if (!hasDrone()) return;
        m_19983_(droneStackForDrop());
        clearStoredDrone();
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only the server handles damage, and only while m_6084_() holds.
        if (m_9236_().f_46443_ || !m_6084_()) return false;
        // Damage from Create does not break the launcher.
        if (CreateCompat.isCreateDamageSource(source))
            return false;
        dropStoredDroneAsItem();
        // Give back one launcher item of this type.
        m_19983_(new ItemStack(launcherItem()));
        m_146870_();
        return true;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        dropStoredDroneAsItem();
        super.m_142687_(reason);
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawn packet is used so clients create this mod entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No GeckoLib animation controllers are registered.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    public BlockPos getTargetPos() {
        return targetPos;
    }

    public String getDiveMode() {
        return diveMode;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<BlockPos> getSavedRoute() {
        return savedRoute;
    }

    public void setSavedRoute(List<BlockPos> route) {
        // Copied, and an empty route is stored as null, keeping the same rule as loading.
        savedRoute = route != null && !route.isEmpty() ? new ArrayList<>(route) : null;
    }

    public boolean hasSavedRoute() {
        return savedRoute != null && !savedRoute.isEmpty();
    }
}

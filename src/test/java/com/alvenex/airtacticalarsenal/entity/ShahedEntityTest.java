/*
 * Drives the strike drone end to end inside a started host world. Each test places launchers or
 * paint stands with the mod's items and sends the mod's packets through Play.send. It then
 * advances the server with host.tick and checks four things: the player's latest action-bar line,
 * the client's playing sounds, rendered GUI text and the GeckoLib render log. The host, level and
 * player fields are set up per test instance, and JUnit's default lifecycle makes a new instance
 * for each test. A launched drone appears only on the hundredth tick after launch. The flight,
 * damage and paint tests then read its phase, health and saved tags.
 */
package com.alvenex.airtacticalarsenal.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.Play;
import com.alvenex.airtacticalarsenal.client.OrlanCameraHandler;
import com.alvenex.airtacticalarsenal.item.ModItems;
import com.alvenex.airtacticalarsenal.network.LaunchFromStrikeUavTabletPacket;
import com.alvenex.airtacticalarsenal.network.LaunchShahedByRoutePacket;
import com.alvenex.airtacticalarsenal.network.OrlanCameraViewPacket;
import com.alvenex.airtacticalarsenal.network.StrikeRetargetPacket;
import host.Host;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.renderer.GeoRenderLog;

/** The strike drone launched, flown, retargeted, shot down and painted through the mod's own code. */
class ShahedEntityTest {
    private final Host host = Host.start(Path.of("."));
    private final ServerLevel level = host.level;
    private final ServerPlayer player = host.player;
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    /**
     * Gives the newest entry of the player's message list, so each refusal check compares only
     * against the reply to the packet just sent; an empty list yields an empty string.
     */
    private String said() {
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1);
    }

    /**
     * Everything the client reports as playing, joined into one string; the tests search it for
     * sound ids such as ata:shahed_engine and ata:explosion_.
     */
    private String sounds() {
        return host.client.m_91106_().playing().toString();
    }

    /**
     * Puts a one-item stack in the main hand and returns the stack read back from the hand, which
     * callers then edit tags on or pass to a use.
     */
    private ItemStack hold(Item item) {
        player.m_21008_(HAND, new ItemStack(item));
        return player.m_21120_(HAND);
    }

    /**
     * Uses the item on the top face of the block at y 63, so what it places stands at y 64, where
     * heavyLauncher and the stand lookup search.
     */
    private void place(Item item, int x, int z) {
        item.m_6225_(new UseOnContext(level, player, HAND, hold(item), new BlockPos(x, 63, z), Direction.UP));
    }

    /**
     * Searches the one-block box at y 64 above the clicked block; get(0) throws on an empty
     * result, so a failed placement stops the test here.
     */
    private UavLauncherEntity heavyLauncher(int x, int z) {
        place(ModItems.HEAVY_UAV_LAUNCHER.get(), x, z);
        return level.m_6443_(UavLauncherEntity.class, new AABB(new BlockPos(x, 64, z)), e -> true).get(0);
    }

    /** A drone as the launcher makes it, held at its spawn point until its warm-up ends. */
    private ShahedEntity drone(double x, double y, double z, BlockPos target) {
        ShahedEntity d = new ShahedEntity(level, new Vec3(x, y, z), target, "", 0f);
        d.isLegitSpawn = true;
        d.m_5602_(player);
        level.m_7967_(d);
        return d;
    }

    /**
     * Matches against the whole GeckoLib render log, so any render so far that drew the named
     * texture or model counts.
     */
    private boolean drawn(String what) {
        return GeoRenderLog.LINES.toString().contains(what);
    }

    /**
     * Damage source with the player as both entities, used for every hit in the damage and paint
     * tests.
     */
    private final DamageSource shot = new DamageSource("player", player, player);

    /**
     * Returns the first ShahedEntity in the level, or null when none exists yet; the tests that
     * call it have a single drone in the level.
     */
    private ShahedEntity flying() {
        for (var e : level.entities()) if (e instanceof ShahedEntity d) return d;
        return null;
    }

    @Test
    void routeLaunchSpinsUpFliesTheRouteDivesAndCarvesACrater() {
        // Launcher at x 0, z 10, loaded by using it with a Shahed in hand before the route is set.
        UavLauncherEntity launcher = heavyLauncher(0, 10);
        hold(ModItems.SHAHED.get());
        launcher.m_6096_(player, HAND);
        // The editor gives every point y 64; the target stands on a plateau whose top is y 71.
        BlockPos wp = new BlockPos(30, 64, 110), target = new BlockPos(0, 71, 220);
        // Fills a 21 by 21 stone block from y 64 up to y 71 around the target, so the crater check
        // below has solid ground to read.
        for (int dx = -10; dx <= 10; dx++)
            for (int dz = -10; dz <= 10; dz++)
                for (int dy = -7; dy <= 0; dy++) level.m_7731_(target.m_7918_(dx, dy, dz), Blocks.STONE.m_49966_(), 3);
        // One obsidian block beside the target, which the test expects to survive the blast.
        level.m_7731_(target.m_7918_(1, 0, 0), Blocks.OBSIDIAN.m_49966_(), 3);
        // The route's last point is the target lowered 7 blocks to y 64, as the editor gives it;
        // the plateau top at y 71 must still be destroyed.
        launcher.setSavedRoute(List.of(wp, target.m_7918_(0, -7, 0)));
        Play.send(host, new LaunchShahedByRoutePacket(launcher.m_20183_(), 0));
        // After 99 ticks the engine sound is playing but no drone exists yet; the hundredth tick
        // spawns it.
        host.tick(99);
        assertTrue(sounds().contains("ata:shahed_engine"), sounds());
        assertNull(flying());
        host.tick(1);
        ShahedEntity drone = flying();
        assertEquals(player, drone.m_19749_());
        // Opening the tablet while the drone flies lists it as Shahed #1 at its launcher's x, z,
        // which is [0, 10], with a camera tag.
        hold(ModItems.UAV_TABLET.get()).m_41720_().m_7203_(level, player, HAND);
        host.flush();
        GuiGraphics g = new GuiGraphics();
        host.client.f_91080_.m_88315_(g, 0, 0, 0f);
        assertTrue(g.drawn().toString().contains("Shahed #1 [0, 10] §d▲  §a[camera]"), g.drawn().toString());
        host.client.m_91152_(null);

        // Phases are stored in first-seen order, so the later equality requires the drone to pass
        // through every FlightPhase in declaration order.
        List<ShahedEntity.FlightPhase> phases = new ArrayList<>();
        // Closest horizontal distance to the waypoint's block centre (30.5, 110.5); it must end
        // under 6 blocks.
        double nearWp = 1e9;
        // At most 600 ticks; the loop ends as soon as the drone is no longer alive after impact.
        for (int i = 0; i < 600 && drone.m_6084_(); i++) {
            if (!phases.contains(drone.getFlightPhase())) phases.add(drone.getFlightPhase());
            nearWp = Math.min(nearWp, Math.hypot(drone.m_20185_() - 30.5, drone.m_20189_() - 110.5));
            host.tick(1);
        }
        assertFalse(drone.m_6084_());
        assertEquals(List.of(ShahedEntity.FlightPhase.values()), phases);
        assertTrue(nearWp < 6, "waypoint missed by " + nearWp);
        assertTrue(level.m_8055_(target).m_60795_());
        assertFalse(level.m_8055_(target.m_7918_(1, 0, 0)).m_60795_(), "obsidian resists");
        // Every air block within 8 sideways and 8 down must lie within horizontal radius under 6
        // and no more than 3 below the target. For example dx 5, dz 3 gives 5.83 and passes, while
        // dx 6, dz 0 would fail.
        for (int dx = -8; dx <= 8; dx++)
            for (int dz = -8; dz <= 8; dz++)
                for (int dy = -8; dy <= 0; dy++)
                    if (level.m_8055_(target.m_7918_(dx, dy, dz)).m_60795_())
                        assertTrue(Math.hypot(dx, dz) < 6 && dy > -4, dx + " " + dy + " " + dz);
    }

    @Test
    void routeLaunchRefusesInTheOrderOfItsChecks() {
        // Each send below removes the cause of the previous refusal, so the messages show the
        // order in which the launch handler checks.
        UavLauncherEntity launcher = heavyLauncher(0, 10);
        LaunchShahedByRoutePacket launch = new LaunchShahedByRoutePacket(launcher.m_20183_(), 0);
        // A position with no launcher is rejected before anything else.
        Play.send(host, new LaunchShahedByRoutePacket(new BlockPos(40, 64, 40), 0));
        assertEquals("[actionbar] Launcher not found.", said());
        Play.send(host, launch);
        assertEquals("[actionbar] No strike drone on this launcher.", said());
        hold(ModItems.SHAHED.get());
        launcher.m_6096_(player, HAND);
        // At z 700 the player is about 690 blocks from the launcher at z 10, past the 500-block
        // limit.
        player.m_6034_(0.5, 64, 700);
        Play.send(host, launch);
        assertEquals("[actionbar] Launcher is too far away (max 500 blocks).", said());
        player.m_6034_(0.5, 64, 0.5);
        Play.send(host, launch);
        assertEquals("[actionbar] This launcher has no route.", said());
        // subList(1, 2) leaves only the point at z 40, 30 blocks from the launcher, below the
        // 50-block minimum.
        launcher.setSavedRoute(List.of(new BlockPos(0, 64, 300), new BlockPos(0, 64, 40)).subList(1, 2));
        Play.send(host, launch);
        assertEquals("[actionbar] Target is too close (under 50 blocks).", said());
        // The first point at z -200 lies north of the launcher at z 10 and the target at z 300
        // south of it; the reported angle is 180°.
        launcher.setSavedRoute(List.of(new BlockPos(0, 64, -200), new BlockPos(0, 64, 300)));
        Play.send(host, launch);
        assertEquals("[actionbar] Target is 180° off the launcher heading (limit 80°).", said());
        // 11990 is 5990 blocks from the launcher at z 10 to z 6000, plus 6000 more to z 12000, so
        // the length is counted from the launcher.
        launcher.setSavedRoute(List.of(new BlockPos(0, 64, 6000), new BlockPos(0, 64, 12000)));
        Play.send(host, launch);
        assertEquals("[actionbar] Route is too long: 11990 blocks (max 10000).", said());
        // None of the refused sends started a countdown.
        assertFalse(launcher.isLaunching());
    }

    @Test
    void coordinateStrikeChecksThePointThenStartsTheSequence() {
        UavLauncherEntity launcher = heavyLauncher(0, 10);
        hold(ModItems.SHAHED.get());
        launcher.m_6096_(player, HAND);
        // The tablet packet names the launcher by entity id and position; a target at z 40 is 30
        // blocks away and meets the same minimum as the route launch.
        Play.send(host, new LaunchFromStrikeUavTabletPacket(launcher.m_19879_(), launcher.m_20183_(), 0, 64, 40, null));
        assertEquals("[actionbar] Target is too close (under 50 blocks).", said());
        // z 300 passes, starts the countdown and stores that point as the launcher's target.
        Play.send(host, new LaunchFromStrikeUavTabletPacket(launcher.m_19879_(), launcher.m_20183_(), 0, 64, 300, null));
        assertTrue(launcher.isLaunching());
        assertEquals(new BlockPos(0, 64, 300), launcher.getTargetPos());
        // A route launch pressed during the countdown changes nothing: the drone flies straight.
        launcher.setSavedRoute(List.of(new BlockPos(200, 64, 200), new BlockPos(0, 64, 400)));
        Play.send(host, new LaunchShahedByRoutePacket(launcher.m_20183_(), 0));
        host.tick(100);
        ShahedEntity drone = flying();
        assertEquals(new BlockPos(0, 64, 300), drone.getStrikeTarget());
        // The drone keeps the coordinate target and its saved data has an empty Route list.
        assertTrue(drone.m_20240_(new CompoundTag()).m_128437_("Route", 10).isEmpty());
    }

    @Test
    void programmedShahedKeepsTargetDiveModeAndColourThroughLauncherAndLaunch() {
        UavLauncherEntity launcher = heavyLauncher(0, 10);
        // Tags on the held drone item: target (3, 64, 400), an empty DiveMode and colour black.
        CompoundTag tag = hold(ModItems.SHAHED.get()).m_41784_();
        tag.m_128405_("TargetX", 3);
        tag.m_128405_("TargetY", 64);
        tag.m_128405_("TargetZ", 400);
        tag.m_128359_("DiveMode", "");
        tag.m_128359_("ShahedColor", "black");
        // The first use loads the drone; with m_20260_(true) set, the next use hands it back. The
        // returned item's DiveMode reads low, so the empty mode was filled in on the way through.
        launcher.m_6096_(player, HAND);
        player.m_20260_(true);
        launcher.m_6096_(player, HAND);
        tag = player.m_21120_(HAND).m_41783_();
        assertEquals(List.of(400, "low", "black"),
                List.of(tag.m_128451_("TargetZ"), tag.m_128461_("DiveMode"), tag.m_128461_("ShahedColor")));
        player.m_20260_(false);
        launcher.m_6096_(player, HAND);
        // Launched directly with the launcher's stored target and dive mode; 101 ticks cover the
        // countdown.
        launcher.startLaunchSequence(player, launcher.getTargetPos(), launcher.getDiveMode());
        host.tick(101);
        ShahedEntity drone = flying();
        // Colour and target carry from the item tags to the flying drone, and its render uses the
        // black texture.
        assertEquals(List.of("black", new BlockPos(3, 64, 400)), List.of(drone.getShahedColor(), drone.getStrikeTarget()));
        assertTrue(drawn("ata:textures/entity/shahed_black.png"), GeoRenderLog.LINES.toString());
    }

    @Test
    void retargetGoesOnlyThroughTheLinkedCameraAndNotOnceDiving() {
        // Starts at y 120 over (8.5, 8.5) with its target at z 40, cruising at the same height it
        // was spawned at.
        ShahedEntity drone = drone(8.5, 120, 8.5, new BlockPos(8, 63, 40));
        drone.setTargetAltitude(120);
        while (drone.getFlightPhase() != ShahedEntity.FlightPhase.CRUISING) host.tick(1);
        // Puts the drone back at its start once cruising, so the distances below are measured from
        // (8.5, 120, 8.5).
        drone.m_7678_(8.5, 120, 8.5, 0f, 0f);
        StrikeRetargetPacket aim = new StrikeRetargetPacket(drone.m_19879_(), new BlockPos(20, 63, 8));
        // Without the camera link the retarget gets no reply and no attack is commanded.
        Play.send(host, aim);
        assertEquals("", said());
        assertFalse(drone.isAttackCommanded());
        Play.send(host, new OrlanCameraViewPacket(drone.m_19879_(), true));
        OrlanCameraHandler.startCameraView(drone.m_19879_());
        host.tick(1);
        assertEquals(600, drone.loiterTicksLeft(), "a watched drone circles first");
        // A point at x 2000 is about 1991 blocks from the drone, beyond the 1300-block limit.
        Play.send(host, new StrikeRetargetPacket(drone.m_19879_(), new BlockPos(2000, 63, 8)));
        assertEquals("[actionbar] Too far to retarget (max 1300 blocks).", said());
        // An aim from the drone's own position straight up, direction (0, 1, 0), finds no surface.
        Play.send(host, new StrikeRetargetPacket(drone.m_19879_(), drone.m_20182_(), new Vec3(0, 1, 0)));
        assertEquals("[actionbar] No surface at the aim point.", said());
        // Looking straight down through the camera, the lock key marks the ground under the drone.
        player.m_7678_(0.5, 64, 0.5, 0f, 90f);
        Play.key(host, "key.ata.camera_lock");
        // The expected mark is the drone's own column at y 63, the ground the straight-down view
        // meets.
        BlockPos below = BlockPos.m_274561_(drone.m_20185_(), 63, drone.m_20189_());
        Play.key(host, "key.ata.strike_lock");
        assertEquals("[actionbar] New target: " + below.m_123341_() + ", 63, " + below.m_123343_() + ".", said());
        // One tick after the new target the drone is diving at it, and the HUD shows the same
        // coordinates.
        host.tick(1);
        assertEquals(ShahedEntity.FlightPhase.DIVING, drone.getFlightPhase());
        assertEquals(below, drone.getStrikeTarget());
        assertTrue(Play.hud().contains("Target: " + below.m_123341_() + ", 63, " + below.m_123343_()), Play.hud());
        // A second lock once diving is refused.
        Play.key(host, "key.ata.strike_lock");
        assertEquals("[actionbar] Too late to change the target.", said());
        while (drone.m_6084_()) host.tick(1);
        // The watching client is told the feed is lost once the drone dies.
        assertTrue(host.client.f_91074_.messages.contains("[actionbar] Camera feed lost."));
    }

    @Test
    void shotDownDroneFallsRollsSmokesAndBreaks() {
        // Low drone at y 75 aimed 491 blocks south; one tick is enough for its engine sound to
        // start.
        ShahedEntity drone = drone(0.5, 75, 8.5, new BlockPos(0, 63, 500));
        host.tick(1);
        assertTrue(sounds().contains("ata:shahed_engine"), sounds());
        int hits = 0;
        while (!drone.isCrashing()) assertTrue(drone.m_6469_(shot, 1f) && ++hits <= 5);
        assertTrue(hits >= 2 && drone.getHealthPercent() < 1f);
        // A crashing drone refuses new attack commands.
        assertEquals(ShahedEntity.AttackResult.REFUSED, drone.commandAttack(BlockPos.f_121853_));
        host.tick(3);
        // The client copy, found by the same entity id after three ticks, is also crashing, has a
        // nonzero roll and has spawned particles.
        ShahedEntity copy = (ShahedEntity) host.client.f_91073_.m_6815_(drone.m_19879_());
        assertTrue(copy.isCrashing() && copy.getRoll(1f) != 0f);
        assertFalse(host.client.f_91073_.particles().isEmpty());
        int falling = 0;
        while (drone.m_6084_()) assertTrue(drone.m_6469_(shot, 1f) && ++falling <= 8);
        assertTrue(falling >= 3);
        host.flush();
        assertTrue(sounds().contains("ata:explosion_"), sounds());
    }

    /** A missile of another mod: it names its target by UUID and explodes on request. */
    public static class Missile extends Projectile {
        /**
         * Registered as missile with a 0.5 by 0.5 box; causeExplode only sets a flag, which the
         * proximity test reads after the drone's tick.
         */
        static final EntityType<Missile> TYPE = EntityType.Builder.<Missile>m_20704_(Missile::new, MobCategory.MISC)
                .m_20699_(0.5f, 0.5f).m_20712_("missile");
        String target;
        boolean exploded;

        public Missile(EntityType<? extends Missile> type, Level level) {
            super(type, level);
        }

        public String getTargetUUID() {
            return target;
        }

        public void causeExplode(Vec3 at) {
            exploded = true;
        }

        @Override
        protected void m_8097_() {}

        /**
         * A plain add-entity packet built from this missile.
         */
        @Override
        public Packet<ClientGamePacketListener> m_5654_() {
            return new ClientboundAddEntityPacket(this);
        }
    }

    @Test
    void missileProximityFuseBurstsBesideTheDroneAndSendsItDown() {
        ShahedEntity drone = drone(0.5, 70, 5.5, new BlockPos(0, 63, 500));
        // The missile is added only after eleven ticks of drone flight.
        host.tick(11);
        Missile missile = Missile.TYPE.m_20615_(level);
        missile.target = drone.m_20149_();
        // Three blocks east of the drone at the same height; a single drone tick then bursts the
        // missile and sends the drone down.
        missile.m_6034_(drone.m_20185_() + 3, drone.m_20186_(), drone.m_20189_());
        level.m_7967_(missile);
        drone.m_8119_();
        host.flush();
        assertTrue(missile.exploded && !missile.m_6084_());
        assertTrue(sounds().contains("ata:explosion_"), sounds());
        assertTrue(drone.isCrashing());
        // Up to 1000 ticks for the shot-down drone to fall and die.
        for (int i = 0; i < 1000 && drone.m_6084_(); i++) host.tick(1);
        assertFalse(drone.m_6084_());
    }

    @Test
    void paintStandPaintsTheDroneAndGivesItBackWithItsTags() {
        UavLauncherEntity launcher = heavyLauncher(0, -10);
        // The second stand is one block away diagonally and is refused as too close.
        place(ModItems.PAINT_STAND.get(), 0, 5);
        place(ModItems.PAINT_STAND.get(), 1, 6);
        assertEquals("[actionbar] Too close to another paint stand.", said());
        PaintStandEntity stand = level.m_6443_(PaintStandEntity.class, new AABB(new BlockPos(0, 64, 5)), e -> true).get(0);
        // TargetX 7 on the drone item lets the tag round trip through the stand be checked.
        hold(ModItems.SHAHED.get()).m_41784_().m_128405_("TargetX", 7);
        // Using the stand with the drone puts a drone entity on it and empties the hand; that
        // drone refuses attack commands.
        stand.m_6096_(player, HAND);
        ShahedEntity drone = flying();
        assertTrue(drone.isOnPaintStand() && !drone.m_6087_() && player.m_21120_(HAND).m_41619_());
        assertEquals(ShahedEntity.AttackResult.REFUSED, drone.commandAttack(BlockPos.f_121853_));
        // Black dye paints the drone on the stand; after a tick both the black texture and the
        // stand model have been drawn.
        hold(Items.VANILLA.get("black_dye"));
        stand.m_6096_(player, HAND);
        host.tick(1);
        assertTrue(drawn("ata:textures/entity/shahed_black.png") && drawn("ata:geo/paint_stand.geo.json"));
        // The m_20260_(true) use takes the drone back as an item with colour and TargetX kept, and
        // removes the entity.
        player.m_20260_(true);
        stand.m_6096_(player, HAND);
        player.m_20260_(false);
        CompoundTag tag = player.m_21120_(HAND).m_41783_();
        assertEquals(List.of("black", 7), List.of(tag.m_128461_("ShahedColor"), tag.m_128451_("TargetX")));
        assertFalse(drone.m_6084_());
        // The painted drone loaded into the launcher switches the launcher to its black loaded
        // model.
        launcher.m_6096_(player, HAND);
        host.tick(1);
        assertTrue(drawn("heavy_uav_launcher_loaded_black"));

        hold(ModItems.SHAHED.get());
        stand.m_6096_(player, HAND);
        // A drone is put back on the stand and the stand is hit once, which leaves exactly two
        // item entities in the level.
        stand.m_6469_(shot, 1f);
        assertEquals(2, level.entities().stream().filter(e -> e instanceof ItemEntity).count());
    }
}

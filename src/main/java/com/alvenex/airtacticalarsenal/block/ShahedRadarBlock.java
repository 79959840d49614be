/*
 * Turns nearby airborne contacts into a redstone power level that the radar stores in its POWER
 * state and emits on every side. A server tick runs every 20 ticks and reschedules itself. Each
 * tick first relays this radar's manual alert along connected redstone wire and diodes to other
 * radars. It then recomputes POWER through calculateSignalStrength, which combines the open-sky
 * check, the distance bands of rawSignalStrength, and the block entity's hold, manual-mode and
 * relay state. The same tick keeps this position's terrain-scanner entry in step with the
 * dark-background setting, and using the block sends the player a packet that opens the radar
 * screen.
 */
package com.alvenex.airtacticalarsenal.block;

import com.alvenex.airtacticalarsenal.block.entity.ShahedRadarBlockEntity;
import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.OpenRadarScreenPacket;
import com.alvenex.airtacticalarsenal.radar.RadarContacts;
import com.alvenex.airtacticalarsenal.radar.ServerTerrainScanner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fml.ModList;

public class ShahedRadarBlock extends Block implements EntityBlock {

    public PushReaction getPistonPushReaction(BlockState state) {
        // Pistons cannot move the radar.
        return PushReaction.BLOCK;
    }

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final IntegerProperty POWER = BlockStateProperties.f_61426_;

    /**
     * Passed to radar.holdPower as the hold window; at the standard 20 ticks per second, 100 ticks
     * is five seconds.
     */
    private static final int ALARM_HOLD_TICKS = 100;

    public ShahedRadarBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(POWER, 0));
    }

    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, POWER);
    }

    // Fumo model look when Superb Warfare is loaded
    public static final boolean SBW_LOOK = ModList.get().isLoaded("superbwarfare");
    /**
     * Starts equal to SBW_LOOK but is volatile and mutable, so other code can toggle it at
     * runtime; the shape and render overrides below read it on every call.
     */
    public static volatile boolean fumoModel = SBW_LOOK;

    // Base 14×6×14 plus a 4×52×4 pole, centered on the block
    private static final VoxelShape FUMO_SHAPE =
            Shapes.m_83110_(
                    Block.m_49796_(1, 0, 1, 15, 6, 15),
                    Block.m_49796_(6, 6, 6, 10, 58, 10));

    @Override
    public VoxelShape m_5940_(BlockState state,
                              BlockGetter level,
                              BlockPos pos,
                              CollisionContext context) {
        // This override follows fumoModel, while the next one follows the fixed SBW_LOOK, so the
        // two shapes can differ once fumoModel is toggled away from its initial value.
        return fumoModel ? FUMO_SHAPE : Shapes.m_83144_();
    }

    @Override
    public VoxelShape m_5939_(BlockState state,
                              BlockGetter level,
                              BlockPos pos,
                              CollisionContext context) {
        return SBW_LOOK ? FUMO_SHAPE : Shapes.m_83144_();
    }

    @Override
    public RenderShape m_7514_(final BlockState state) {
        // ENTITYBLOCK_ANIMATED leaves the drawing to the block entity's renderer, and MODEL uses
        // the ordinary block model.
        return fumoModel ? RenderShape.ENTITYBLOCK_ANIMATED : RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(final BlockPos pos, final BlockState state) {
        return new ShahedRadarBlockEntity(pos, state);
    }

    @Override
    public BlockState m_5573_(final BlockPlaceContext ctx) {
        // Face toward the player
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(final BlockState state,
                                     final Level level,
                                     final BlockPos pos,
                                     final Player player,
                                     final InteractionHand hand,
                                     final BlockHitResult hit) {
        // Only the server sends the packet, and the dark-background flag is read from config at
        // the moment of the click, so the screen opens in the current setting.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            NetworkHandler.sendToPlayer(sp,
                    new OpenRadarScreenPacket(pos,
                            ShahedConfig.isRadarDarkBackground()));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    // Start the periodic radar tick.
    @Override
    public void m_6807_(final BlockState state,
                        final Level level,
                        final BlockPos pos,
                        final BlockState oldState,
                        final boolean isMoving) {
        if (!level.f_46443_) {
            level.m_186460_(pos, this, 20);
        }
    }

    @Override
    public void m_6810_(final BlockState state,
                        final Level level,
                        final BlockPos pos,
                        final BlockState newState,
                        final boolean isMoving) {
        // Compares block types rather than states, so the frequent POWER changes made by
        // refreshSignal do not drop the scanner entry; only a real removal or replacement does.
        if (!level.f_46443_ && !state.m_60713_(newState.m_60734_())) {
            ServerTerrainScanner.remove(pos);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public void m_213897_(final BlockState state,
                        final ServerLevel level,
                        final BlockPos pos,
                        final RandomSource random) {
        // Push a manual alert to radars on the same redstone circuit.
        this.propagateManualAlert(level, pos);
        // Runs after propagation, so radars refreshed by the relay in this same tick already hold
        // their new power before this radar recomputes its own.
        this.refreshSignal(level, pos);
        // Terrain scan only runs while the dark background is off.
        if (ShahedConfig.isRadarDarkBackground()) {
            ServerTerrainScanner.remove(pos);
        } else {
            ServerTerrainScanner.getOrCreate(pos, level);
        }
        // Recreate a missing block entity and resync the block.
        if (!level.m_46745_(pos).m_62954_().containsKey(pos)) {
            level.m_7702_(pos);
            level.m_7726_().m_8450_(pos);
        }
        // Rescheduled on every path through this method; without it the radar would stop updating
        // after one tick.
        level.m_186460_(pos, this, 20);
    }

    /** Reowaluj sygnał radaru i, przy zmianie POWER, emituj BUD dla sąsiadów. */
    public void refreshSignal(final ServerLevel level, final BlockPos pos) {
        final BlockState state = level.m_8055_(pos);
        // The position may hold a different block by the time this runs, for example when called
        // on a neighbour during propagation, so nothing is written unless it is still this radar.
        if (!state.m_60713_(this)) return;
        final int newPower = this.calculateSignalStrength(level, pos);
        // Writes only on change, so an idle radar causes no block updates every 20 ticks.
        if (newPower != state.m_61143_(POWER)) {
            // Flag 3 both notifies neighbours and sends the new state to clients.
            level.m_7731_(pos, state.m_61124_(POWER, newPower), 3);
            level.m_46672_(pos, this);
            // Neighbours of each adjacent position are also notified, because the radar gives a
            // direct signal that reaches blocks through an adjacent solid block, and those blocks
            // must see the change too.
            for (final Direction d : Direction.values()) {
                level.m_46672_(pos.m_121945_(d), this);
            }
        }
    }

    /**
     * True when no block at or above the radar's top obstructs the sky in the 5×5 columns
     * around it. Always true when the config does not require open sky.
     */
    public static boolean hasOpenSky(final Level level, final BlockPos pos) {
        if (!ShahedConfig.isRadarOpenSkyRequired()) return true;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                final int top = level.m_6924_(
                        Heightmap.Types.WORLD_SURFACE,
                        pos.m_123341_() + dx, pos.m_123343_() + dz);
                // WORLD_SURFACE returns the y just above the highest non-air block, so for a radar
                // at y=64 its own column gives 65. The check fails once any of the 25 columns
                // gives 66 or more, meaning something sits at y=65 or higher.
                if (top > pos.m_123342_() + 1) return false;
            }
        }
        return true;
    }

    @Override
    public void m_6402_(final Level level, final BlockPos pos, final BlockState state,
                       final LivingEntity placer, final ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (!level.f_46443_ && placer instanceof Player owner
                && level.m_7702_(pos) instanceof ShahedRadarBlockEntity radar) {
            // The owner name is what rawSignalStrength later passes to
            // RadarContacts.isFriendlyToOwner.
            radar.setOwnerName(owner.m_6302_());
        }
    }

    private int calculateSignalStrength(final ServerLevel level, final BlockPos pos) {
        final ShahedRadarBlockEntity radar = level.m_7702_(pos) instanceof ShahedRadarBlockEntity r ? r : null;
        if (radar == null) return 0;
        final long now = level.m_46467_();

        // Auto-scan power is held for ALARM_HOLD_TICKS after the last contact.
        int base = 0;
        // In manual mode the automatic detection is skipped entirely, so base stays 0 unless an
        // alert below raises it.
        if (!radar.isManualMode()) {
            // A blocked sky feeds 0 into holdPower instead of skipping it, so the hold window
            // still governs how long earlier contact power lasts.
            base = hasOpenSky(level, pos) ? rawSignalStrength(level, pos, radar.getOwnerName()) : 0;
            base = radar.holdPower(now, base, ALARM_HOLD_TICKS);
        }
        // A manual or relayed alert forces full power.
        if (radar.isManualAlert()
                || radar.isRelayed(now)) {
            base = 15;
        }
        return base;
    }

    // ── Manual alert propagation ──────────────────────────────────────────────

    /** How long a relayed alert keeps another radar alerted. */
    private static final int RELAY_HOLD_TICKS = 45;

    /**
     * Breadth-first search along redstone wire and diodes starting at a radar in manual alert.
     * Every other radar reached on that circuit gets a relayed alert until now + RELAY_HOLD_TICKS.
     * The search stops after 4096 visited positions.
     */
    public void propagateManualAlert(final ServerLevel level, final BlockPos manualPos) {
        // Only a radar that is itself in manual alert starts a search, and it runs again on each
        // 20-tick cycle. Because that is shorter than RELAY_HOLD_TICKS (45), relayed radars stay
        // alerted continuously and lapse within 45 ticks after the manual alert ends.
        if (!(level.m_7702_(manualPos) instanceof ShahedRadarBlockEntity manualRadar) || !manualRadar.isManualAlert()) return;

        // Computed once, so every radar reached in this pass gets the same expiry.
        final long until = level.m_46467_() + RELAY_HOLD_TICKS;
        final Set<BlockPos> visited = new HashSet<>();
        final Deque<BlockPos> queue = new ArrayDeque<>();
        visited.add(manualPos);
        queue.add(manualPos);

        final int MAX_NODES = 4096;

        // The limit counts visited positions, which include everything ever queued, so the search
        // stops once about 4096 positions have been discovered even if the queue still holds some.
        while (!queue.isEmpty() && visited.size() < MAX_NODES) {
            final BlockPos current = queue.poll();
            final BlockState currentState = level.m_8055_(current);
            // Only redstone wire gets the extra up and down probes; diodes and radars are searched
            // through their six direct neighbours only.
            final boolean currentIsPath = currentState.m_60734_() instanceof RedStoneWireBlock;

            for (final BlockPos neighbor : pathNeighbors(current, currentIsPath)) {
                if (visited.contains(neighbor)) continue;
                if (!level.m_46749_(neighbor)) continue;
                final BlockState neighborState = level.m_8055_(neighbor);

                if (neighborState.m_60734_() instanceof ShahedRadarBlock) {
                    // Radars are queued as well as relayed, so the circuit continues through a
                    // radar to the wire beyond it and can reach a chain of radars.
                    visited.add(neighbor);
                    queue.add(neighbor);
                    if (level.m_7702_(neighbor) instanceof ShahedRadarBlockEntity otherRadar) {
                        // Read before relayAlert extends the expiry, so refreshSignal runs only
                        // when the relay is new and not on every repeat pass.
                        final boolean wasAlerted = otherRadar.isRelayed(level.m_46467_());
                        otherRadar.relayAlert(until);
                        // Fresh relay: recompute that radar's power now instead of
                        // waiting for its next tick.
                        if (!wasAlerted) {
                            this.refreshSignal(level, neighbor);
                        }
                    }
                } else if (isPathBlock(neighborState)) {
                    visited.add(neighbor);
                    queue.add(neighbor);
                }
                // Other blocks are ignored.
            }
        }
    }

    /**
     * Whether the block carries the signal (redstone wire or a diode).
     */
    private static boolean isPathBlock(final BlockState state) {
        final Block b = state.m_60734_();
        return b instanceof RedStoneWireBlock
                || b instanceof DiodeBlock;
    }

    /**
     * Positions to visit from {@code pos}: the six direct neighbours, plus the
     * horizontal neighbours one block up and down when {@code pos} is redstone wire.
     */
    private static List<BlockPos> pathNeighbors(final BlockPos pos, final boolean fromPath) {
        // Starts sized for the six direct neighbours; wire positions grow it to 14 entries.
        final List<BlockPos> out = new ArrayList<>(6);
        // 6 cardinal directions.
        for (final Direction d : Direction.values()) {
            out.add(pos.m_121945_(d));
        }
        // Redstone wire also runs up and down slopes, so probe the horizontal neighbours ±1 in height.
        if (fromPath) {
            for (final Direction h : Direction.Plane.HORIZONTAL) {
                out.add(pos.m_121945_(h).m_7494_());
                // For each of the four horizontal directions this adds one position above and one
                // below, giving 8 extra positions from a wire.
                out.add(pos.m_121945_(h).m_7495_());
            }
        }
        return out;
    }

    private int rawSignalStrength(final ServerLevel level, final BlockPos pos, final String ownerName) {
        // Smallest horizontal (XZ) distance from the radar to a contact that is not
        // friendly to the owner; altitude is ignored here.
        final Vec3 radarCenter = Vec3.m_82512_(pos);
        final int range = ShahedConfig.getRadarRange();
        final int minAlt = ShahedConfig.getRadarMinAltitude();
        final double[] best = {Double.MAX_VALUE};
        RadarContacts.forEachInRange(level, radarCenter, range, minAlt, e -> {
            // Contacts that RadarContacts.classify rates below zero never affect the signal.
            if (RadarContacts.classify(e) < 0) return;
            final double dxE = e.m_20185_() - radarCenter.f_82479_;
            final double dzE = e.m_20189_() - radarCenter.f_82481_;
            final double d = Math.sqrt(dxE * dxE + dzE * dzE);
            // The distance test comes first, so the friendliness lookup runs only for contacts
            // closer than the current best.
            if (d >= best[0]) return;
            if (RadarContacts.isFriendlyToOwner(level, ownerName, e)) return;
            best[0] = d;
        });
        final double bestDist = best[0];
        // With no qualifying contact, best stays at its sentinel and the radar gives 0.
        if (bestDist == Double.MAX_VALUE) return 0;

        // Maps distance onto a fixed 0–1500 scale, so the bands do not depend on the configured
        // range. With range 300, a contact 50 blocks away scales to 250 and gives 12, and one 299
        // blocks away scales to 1495 and gives 1; any contact at 1500 or more gives 0.
        final double scaledDist = bestDist * 1500.0 / ShahedConfig.getRadarRange();
        if (scaledDist < 50) return 15;
        if (scaledDist < 100) return 14;
        if (scaledDist < 200) return 13;
        if (scaledDist < 300) return 12;
        if (scaledDist < 400) return 10;
        if (scaledDist < 600) return 8;
        if (scaledDist < 800) return 6;
        if (scaledDist < 1000) return 5;
        if (scaledDist < 1100) return 4;
        if (scaledDist < 1200) return 3;
        if (scaledDist < 1350) return 2;
        if (scaledDist < 1500) return 1;
        return 0;
    }

    @Override
    public boolean m_7899_(final BlockState state) {
        // Returning true for every state marks the radar as a redstone signal source.
        return true;
    }

    @Override
    public int m_6378_(final BlockState state, final BlockGetter level, final BlockPos pos, final Direction direction) {
        // This and the next override both return POWER for every direction, so the radar outputs
        // the same level, weak and strong, on all six sides.
        return state.m_61143_(POWER);
    }

    @Override
    public int m_6376_(final BlockState state, final BlockGetter level, final BlockPos pos, final Direction direction) {
        return state.m_61143_(POWER);
    }
}

/*
 * Follows redstone input in its POWERED state and, while powered, sends a siren sound packet to
 * the whole dimension, repeating every SIREN_LOOP_TICKS through scheduled ticks. A static map per
 * dimension records the game time each loop started, so a scheduled tick can either restart the
 * sound or wait out the rest of the loop. Losing power or removing the block clears that entry and
 * sends a stop packet.
 */
package com.alvenex.airtacticalarsenal.block;

import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.SirenSoundPacket;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Redstone siren. While powered, it loops a siren sound for everyone in the dimension.
 */
public class SirenBlock extends Block {

    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public SirenBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWERED);
    }

    @Override
    public BlockState m_5573_(final BlockPlaceContext ctx) {
        // Placed beside a signal that is already on, it starts powered.
        return this.m_49966_().m_61124_(POWERED, ctx.m_43725_().m_276867_(ctx.m_8083_()));
    }

    @Override
    public void m_6861_(final BlockState state, final Level level,
                        final BlockPos pos, final Block block, final BlockPos neighborPos, final boolean moving) {
        // Start or stop the siren loop when the redstone input changes.
        if (!(level instanceof ServerLevel sl)) return;
        // Only a change between the live redstone input and the stored POWERED value leads to
        // action, so repeated neighbour updates with the same input do nothing.
        final boolean powered = level.m_276867_(pos);
        final boolean wasPowered = state.m_61143_(POWERED);
        if (powered != wasPowered) {
            // The state is written before start or stop, so a tick scheduled by start already sees
            // POWERED true.
            level.m_7731_(pos, state.m_61124_(POWERED, powered), 3);
            if (powered) {
                start(sl, pos);
            } else {
                stop(sl, pos);
            }
        }
    }

    /** Per dimension: siren position → game time the current loop started. */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Long>> STARTED = new HashMap<>();

    @Override
    public void m_213897_(final BlockState state,
                        final ServerLevel level,
                        final BlockPos pos,
                        final RandomSource random) {
        if (!state.m_61143_(POWERED)) return;
        final Long started = startedAt(level).get(pos);
        // A missing entry counts as a full loop, which forces a restart. With a start at 1000 and
        // a tick at 1300, elapsed is 300, and the tick is moved 272 ticks further.
        final long elapsed = started == null ? SIREN_LOOP_TICKS : level.m_46467_() - started;
        // One tick of slack lets a tick arriving a tick early, at 571, still restart instead of
        // rescheduling a one-tick wait.
        if (elapsed >= SIREN_LOOP_TICKS - 1L) {
            start(level, pos);
        } else {
            level.m_186460_(pos, this, (int)(SIREN_LOOP_TICKS - elapsed));
        }
    }

    /** Length of one siren loop in ticks. */
    private static final int SIREN_LOOP_TICKS = 572;

    private void start(final ServerLevel level, final BlockPos pos) {
        NetworkHandler.sendToDimension(level, new SirenSoundPacket(pos));
        startedAt(level).put(pos.m_7949_(), level.m_46467_());
        level.m_186460_(pos, this, SIREN_LOOP_TICKS);
    }

    private static void stop(final ServerLevel level, final BlockPos pos) {
        startedAt(level).remove(pos);
        NetworkHandler.sendToDimension(level, new SirenSoundPacket(pos, true));
    }

    private static Map<BlockPos, Long> startedAt(final ServerLevel level) {
        return STARTED.computeIfAbsent(level.m_46472_(), k -> new HashMap<>());
    }

    @Override
    public void m_6807_(final BlockState state, final Level level,
                        final BlockPos pos, final BlockState oldState, final boolean moving) {
        // Ignores POWERED changes, which keep the same block, so only a fresh placement reaches
        // the code below.
        if (oldState.m_60713_(state.m_60734_())) return;
        // Placed already powered → kick the loop off.
        if (level instanceof ServerLevel sl && state.m_61143_(POWERED)) {
            startedAt(sl).remove(pos); // fresh start, ignore any stale state from prior lifetime
            // With the entry cleared, the tick one tick later finds no start time and calls start
            // at once.
            level.m_186460_(pos, this, 1);
        }
    }

    @Override
    public void m_6810_(final BlockState state, final Level level,
                        final BlockPos pos, final BlockState newState, final boolean moving) {
        // A POWERED change keeps the same block and is already handled by the neighbour-change
        // method, so only a real removal sends stop here.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level instanceof ServerLevel sl) {
                stop(sl, pos);
            }
        }
        super.m_6810_(state, level, pos, newState, moving);
    }
}

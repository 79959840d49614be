// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.RedStoneWireBlock (host not served by any registry).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Redstone dust. Its POWER is the strongest signal it receives from non-wire neighbours, or one less than
 * the strongest neighbouring wire (also one block up or down a slope). It powers the block beneath it and
 * its four sides, and recomputes whenever a neighbour changes.
 */
public class RedStoneWireBlock extends Block {
    public static final IntegerProperty POWER = BlockStateProperties.f_61426_;
    /** False while a wire measures its input, so wires never count each other's power as a source. */
    private boolean shouldSignal = true;

    public RedStoneWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(POWER, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWER);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return shouldSignal;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
        // dir points from the asking block to this wire; DOWN means the asker sits on top of the wire.
        return !shouldSignal || dir == Direction.DOWN ? 0 : state.m_61143_(POWER);
    }

    @Override
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
        return m_6378_(state, level, pos, dir);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        if (old.m_60713_(this) || level.f_46443_) return;
        updatePower(level, pos, state);
        notifyAround(level, pos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        super.m_6810_(state, level, pos, newState, moving);
        if (moving || state.m_60713_(newState.m_60734_()) || level.f_46443_) return;
        notifyAround(level, pos);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) {
        if (level.f_46443_) return;
        BlockPos below = pos.m_7495_();
        if (!level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
            level.m_46961_(pos, true);
            return;
        }
        updatePower(level, pos, state);
    }

    private void updatePower(Level level, BlockPos pos, BlockState state) {
        int power = targetPower(level, pos);
        if (state.m_61143_(POWER) == power) return;
        if (level.m_8055_(pos) == state) level.m_7731_(pos, state.m_61124_(POWER, power), 2);
        notifyAround(level, pos);
    }

    private int targetPower(Level level, BlockPos pos) {
        shouldSignal = false;
        int input;
        try {
            input = level.m_277086_(pos);
        } finally {
            shouldSignal = true;
        }
        int wire = 0;
        if (input < 15) {
            BlockPos up = pos.m_7494_();
            boolean coveredAbove = level.m_8055_(up).isRedstoneConductor(level, up);
            for (Direction h : Direction.Plane.HORIZONTAL) {
                BlockPos side = pos.m_121945_(h);
                BlockState sideState = level.m_8055_(side);
                wire = Math.max(wire, powerOf(sideState));
                if (sideState.isRedstoneConductor(level, side)) {
                    if (!coveredAbove) wire = Math.max(wire, powerOf(level.m_8055_(side.m_7494_())));
                } else {
                    wire = Math.max(wire, powerOf(level.m_8055_(side.m_7495_())));
                }
            }
        }
        return Math.max(input, wire - 1);
    }

    private int powerOf(BlockState state) {
        return state.m_60713_(this) ? state.m_61143_(POWER) : 0;
    }

    /** Updates the neighbours of the wire and of each block next to it, so blocks powered through them react. */
    private void notifyAround(Level level, BlockPos pos) {
        level.m_46672_(pos, this);
        for (Direction d : Direction.values()) level.m_46672_(pos.m_121945_(d), this);
    }
}

/*
 * A rotatable block with a block entity, standing for a loaded Iskander rocket. Its state carries
 * only a horizontal facing, which defaults to north. placeRocket sets this block directly above a
 * launchpad, facing whichever way it is given.
 */
package com.alvenex.airtacticalarsenal.block;

import com.alvenex.airtacticalarsenal.block.entity.IskanderRocketBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** The loaded Iskander standing on its launchpad; placed and removed by the loading hatch. */
public class IskanderRocketBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public IskanderRocketBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default faces north; placeRocket overrides the facing with the one it is given.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new IskanderRocketBlockEntity(pos, state);
    }

    /**
     * Overwrites whatever is above launcherPos; MissileLaunchpadBlock.isBlocked reports whether
     * that spot is taken. Flag 3 updates neighbours and sends the change to clients.
     */
    public static void placeRocket(Level level, BlockPos launcherPos, Direction facing) {
        level.m_7731_(launcherPos.m_7494_(), ModBlocks.ISKANDER_ROCKET.get().m_49966_().m_61124_(FACING, facing), 3);
    }
}

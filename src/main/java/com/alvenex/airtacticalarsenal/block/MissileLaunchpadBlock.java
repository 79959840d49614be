package com.alvenex.airtacticalarsenal.block;

import com.alvenex.airtacticalarsenal.block.entity.MissileLaunchpadBlockEntity;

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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** Iskander launchpad; with its loading hatch it forms one structure. */
public class MissileLaunchpadBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty LOADED = BooleanProperty.m_61465_("loaded");

    public MissileLaunchpadBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LOADED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, LOADED);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MissileLaunchpadBlockEntity(pos, state);
    }

    public boolean isBlocked(Level level, BlockPos launcherPos) {
        throw new UnsupportedOperationException("MissileLaunchpadBlock: not yet written");
    }

    public void setLoaded(Level level, BlockPos pos, boolean loaded) {
        throw new UnsupportedOperationException("MissileLaunchpadBlock: not yet written");
    }
}

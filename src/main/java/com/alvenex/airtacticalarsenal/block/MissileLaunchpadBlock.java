/*
 * A facing launchpad block that builds and tears down a structure made of itself, a loading hatch
 * in front and a rocket block above. Placement faces the player and needs the adjacent spot in
 * that direction to be air. When the launchpad first appears on the server, it places the hatch
 * there and records itself as the hatch's parent. On removal it destroys that hatch only if the
 * hatch names this launchpad as its parent, and it removes any rocket above.
 * StructureRemovalHelper marks the position so that the hatch's own removal does not break the
 * launchpad again.
 */
package com.alvenex.airtacticalarsenal.block;

import com.alvenex.airtacticalarsenal.block.entity.LoadingHatchBlockEntity;
import com.alvenex.airtacticalarsenal.block.entity.MissileLaunchpadBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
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
    /**
     * Tracks whether a rocket sits on the pad; it is written through setLoaded.
     */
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

    /** Faces the player; refused when the hatch's spot beside it, toward the player, is taken. */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The facing is the opposite of the player's horizontal look direction, so the front
        // points back at the player, and the hatch goes on that front side.
        Direction facing = context.m_8125_().m_122424_();
        // Returning null cancels the placement, for example when any block already occupies the
        // spot the hatch needs.
        if (!context.m_43725_().m_8055_(context.m_8083_().m_121945_(facing)).m_60795_()) return null;
        return this.m_49966_().m_61124_(FACING, facing);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MissileLaunchpadBlockEntity(pos, state);
    }

    /** A fresh launchpad places its hatch beside it and links the hatch to it. */
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Runs only on the server, and not when the state merely changes from one launchpad state
        // to another, as setLoaded does, so the hatch is placed once.
        if (level.f_46443_ || oldState.m_60713_(this)) return;
        Direction facing = state.m_61143_(FACING);
        BlockPos hatchPos = pos.m_121945_(facing);
        level.m_7731_(hatchPos, ModBlocks.LOADING_HATCH.get().m_49966_().m_61124_(LoadingHatchBlock.FACING, facing), 3);
        // The parent link is what removal checks later, so a hatch is only torn down together with
        // its own launchpad.
        if (level.m_7702_(hatchPos) instanceof LoadingHatchBlockEntity hatch) hatch.setParentLauncher(pos);
    }

    /** Breaking the launchpad breaks its hatch and the rocket on it, guarded like the hatch. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skips state changes within this same block, such as LOADED or FACING updates. It also
        // skips the client side and positions already being torn down, which stops hatch and
        // launchpad from recursing into each other.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !StructureRemovalHelper.isRemoving(pos)) {
            StructureRemovalHelper.startRemoving(pos);
            try {
                BlockPos hatchPos = pos.m_121945_(state.m_61143_(FACING));
                if (level.m_8055_(hatchPos).m_60734_() instanceof LoadingHatchBlock
                        && level.m_7702_(hatchPos) instanceof LoadingHatchBlockEntity hatch
                        && pos.equals(hatch.getParentLauncher())) {
                    // Destroys the hatch with drops, but only a hatch whose parent is this
                    // position, so a neighbouring structure's hatch survives.
                    level.m_46961_(hatchPos, true);
                }
                if (level.m_8055_(pos.m_7494_()).m_60734_() instanceof IskanderRocketBlock) {
                    // The rocket is removed without drops.
                    level.m_7471_(pos.m_7494_(), false);
                }
            } finally {
                // The finally block clears the mark even if a removal throws, so this position is
                // not left flagged as removing.
                StructureRemovalHelper.finishRemoving(pos);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /** The rocket's spot above the launchpad must be free. */
    public boolean isBlocked(Level level, BlockPos launcherPos) {
        return !level.m_8055_(launcherPos.m_7494_()).m_60795_();
    }

    public void setLoaded(Level level, BlockPos pos, boolean loaded) {
        BlockState state = level.m_8055_(pos);
        // Acts only while pos still holds this launchpad, since other blocks have no LOADED
        // property to set.
        if (state.m_60713_(this)) level.m_7731_(pos, state.m_61124_(LOADED, loaded), 3);
    }
}

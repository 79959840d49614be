/*
 * Turns a placed block into the loading point for a missile launchpad: its block entity stores the
 * parent launcher position and the loaded rocket. Right-clicking on the server loads a held
 * Iskander item or, with an empty hand, unloads the rocket. Loading checks the hatch, the
 * launcher's flight state and the launcher's obstruction test, then stores the rocket, places a
 * rocket block above the launcher and marks both the launcher block state and its block entity as
 * loaded. Unloading undoes those steps unless the rocket block above is launching. Removing the
 * hatch destroys its parent launcher, with StructureRemovalHelper marking the position while that
 * happens.
 */
package com.alvenex.airtacticalarsenal.block;

import com.alvenex.airtacticalarsenal.block.entity.IskanderRocketBlockEntity;
import com.alvenex.airtacticalarsenal.block.entity.LoadingHatchBlockEntity;
import com.alvenex.airtacticalarsenal.block.entity.MissileLaunchpadBlockEntity;
import com.alvenex.airtacticalarsenal.item.IskanderItem;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.phys.BlockHitResult;

public class LoadingHatchBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty LOADED = BooleanProperty.m_61465_("loaded");

    public LoadingHatchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north and is not loaded; placement below changes only FACING.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LOADED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, LOADED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces opposite to the placer's horizontal direction, so a player looking north places a
        // hatch facing south, toward them.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each hatch gets its own block entity, which holds the launcher link and the loaded
        // rocket used by the interaction below.
        return new LoadingHatchBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; every change to the hatch, launcher and inventory
        // happens on the server.
        if (world.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity be = world.m_7702_(pos);
        if (be instanceof LoadingHatchBlockEntity hatch) {
            ItemStack heldItem = player.m_21120_(hand);

            BlockPos launcherPos = hatch.getParentLauncher();
            // A hatch with no recorded launcher can neither load nor unload.
            if (launcherPos == null) {
                player.m_213846_(Component.m_237115_("message.ata.hatch.no_launcher"));
                return InteractionResult.FAIL;
            }

            // Load Iskander rocket
            if (heldItem.m_41720_() instanceof IskanderItem) {
                // The hatch holds at most one rocket.
                if (hatch.isLoaded()) {
                    player.m_213846_(Component.m_237115_("message.ata.hatch_full"));
                    return InteractionResult.FAIL;
                }

                // Block reload while the loaded rocket is in flight
                BlockEntity launcherBECheck = world.m_7702_(launcherPos);
                // The in-flight check runs only when the block entity at the launcher position is
                // a MissileLaunchpadBlockEntity; any other block entity skips it.
                if (launcherBECheck instanceof MissileLaunchpadBlockEntity launcherCheck && launcherCheck.isInFlight()) {
                    player.m_213846_(Component.m_237115_("message.ata.hatch.iskander_in_flight"));
                    return InteractionResult.FAIL;
                }

                // Block loading if the area above the launcher is obstructed
                BlockState launcherState = world.m_8055_(launcherPos);
                if (launcherState.m_60734_() instanceof MissileLaunchpadBlock launcher) {
                    // The obstruction test is delegated to the launcher block, which decides what
                    // counts as blocked above it.
                    if (launcher.isBlocked(world, launcherPos)) {
                        player.m_213846_(Component.m_237115_("message.ata.hatch.blocked"));
                        return InteractionResult.FAIL;
                    }
                }

                // Load the rocket
                ItemStack rocketCopy = heldItem.m_41777_();
                // The hatch stores a one-item copy and the held stack shrinks by one, so holding 3
                // rockets leaves 2 in hand and 1 in the hatch.
                rocketCopy.m_41764_(1);
                hatch.loadRocket(rocketCopy);
                heldItem.m_41774_(1);

                player.m_213846_(Component.m_237110_("message.ata.rocket_loaded",
                        launcherPos.m_123341_(), launcherPos.m_123342_(), launcherPos.m_123343_()));

                // Visually load rocket on launcher
                BlockState loadedLauncherState = world.m_8055_(launcherPos);
                // The launcher state is read again after loading; the rocket block is placed using
                // the launcher's own facing, then the launcher block state is flagged as loaded.
                if (loadedLauncherState.m_60734_() instanceof MissileLaunchpadBlock launcher) {
                    // Place rocket block above launcher
                    Direction facing = loadedLauncherState.m_61143_(MissileLaunchpadBlock.FACING);
                    IskanderRocketBlock.placeRocket(world, launcherPos, facing);
                    launcher.setLoaded(world, launcherPos, true);
                }

                // Also update launcher BE for launch functionality
                BlockEntity launcherBE = world.m_7702_(launcherPos);
                if (launcherBE instanceof MissileLaunchpadBlockEntity launcherEntity) {
                    // The block entity keeps its own loaded flag, separate from the block state,
                    // so both must be set for the launcher to see the rocket.
                    launcherEntity.setRocketLoaded(true);
                }

                return InteractionResult.SUCCESS;
            }

            // Unload rocket (empty hand)
            else if (heldItem.m_41619_()) {
                if (!hatch.isLoaded()) {
                    player.m_213846_(Component.m_237115_("message.ata.hatch_empty"));
                    return InteractionResult.FAIL;
                }

                // Check if rocket is in an active launch sequence
                BlockPos rocketPos = launcherPos.m_7494_();
                BlockEntity rocketBE = world.m_7702_(rocketPos);
                if (rocketBE instanceof IskanderRocketBlockEntity rocketEntity && rocketEntity.isLaunching()) {
                    player.m_213846_(Component.m_237115_("message.ata.hatch.cannot_unload_launching"));
                    return InteractionResult.FAIL;
                }

                ItemStack rocket = hatch.unloadRocket();
                // When the inventory cannot take the rocket, it is dropped into the world at the
                // player instead of being lost.
                if (!player.m_150109_().m_36054_(rocket)) {
                    player.m_36176_(rocket, false);
                }

                player.m_213846_(Component.m_237110_("message.ata.rocket_unloaded",
                        launcherPos.m_123341_(), launcherPos.m_123342_(), launcherPos.m_123343_()));

                // Remove rocket block
                BlockPos rocketBlockPos = launcherPos.m_7494_();
                BlockState rocketState = world.m_8055_(rocketBlockPos);
                // Only an IskanderRocketBlock is removed, so an unrelated block above the launcher
                // is left alone.
                if (rocketState.m_60734_() instanceof IskanderRocketBlock) {
                    world.m_7471_(rocketBlockPos, false);
                }

                // Set launcher LOADED state to false
                BlockState launcherState = world.m_8055_(launcherPos);
                if (launcherState.m_60734_() instanceof MissileLaunchpadBlock launcher) {
                    // Clears the launcher block state and then its block entity, mirroring the two
                    // flags set during loading.
                    launcher.setLoaded(world, launcherPos, false);
                }

                // Also update launcher BE
                BlockEntity launcherBE = world.m_7702_(launcherPos);
                if (launcherBE instanceof MissileLaunchpadBlockEntity launcherEntity) {
                    launcherEntity.setRocketLoaded(false);
                }

                return InteractionResult.SUCCESS;
            }

            // Any other held item passes, letting normal item use go ahead.
            return InteractionResult.PASS;
        }

        // Without a hatch block entity at this position the interaction fails.
        return InteractionResult.FAIL;
    }

    @Override
    public void m_6810_(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only on the server and only when the block is replaced by a different block, so
        // state-only changes of this hatch do not destroy the launcher.
        if (!state.m_60713_(newState.m_60734_()) && !world.f_46443_) {
            // Skip if this position is already being removed, to prevent infinite recursion
            if (StructureRemovalHelper.isRemoving(pos)) {
                super.m_6810_(state, world, pos, newState, isMoving);
                return;
            }
            // The position stays marked while the launcher is destroyed; the finally block clears
            // the mark even if destruction throws.
            StructureRemovalHelper.startRemoving(pos);
            try {
                // Hatch removed - destroy parent launcher
                BlockEntity be = world.m_7702_(pos);
                if (be instanceof LoadingHatchBlockEntity hatch) {
                    BlockPos launcherPos = hatch.getParentLauncher();
                    if (launcherPos != null) {
                        BlockState launcherState = world.m_8055_(launcherPos);
                        if (launcherState.m_60734_() instanceof MissileLaunchpadBlock) {
                            // The launcher is destroyed with drops enabled, and only when the
                            // block there is still a MissileLaunchpadBlock.
                            world.m_46961_(launcherPos, true);
                        }
                    }
                }
            } finally {
                StructureRemovalHelper.finishRemoving(pos);
            }
        }
        super.m_6810_(state, world, pos, newState, isMoving);
    }
}

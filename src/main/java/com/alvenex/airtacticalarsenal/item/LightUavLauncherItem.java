/*
 * Item for the light launcher that both renders through GeckoLib and places a
 * LightUavLauncherEntity when used on a block. On the client, initializeClient supplies a renderer
 * built on first request. Placement runs only on the server and applies the same ordered checks:
 * free cell, solid support below, no live launcher within 5 blocks, then room for the entity. Each
 * failed check sends a translated message and returns FAIL without consuming the item.
 */
package com.alvenex.airtacticalarsenal.item;

import com.alvenex.airtacticalarsenal.client.renderer.item.LightUavLauncherItemRenderer;
import com.alvenex.airtacticalarsenal.entity.LightUavLauncherEntity;
import com.alvenex.airtacticalarsenal.entity.ModEntities;
import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LightUavLauncherItem extends Item implements GeoItem {
    /**
     * One GeckoLib instance cache per item object, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public LightUavLauncherItem(Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Created lazily and then reused for every later call on this extension object.
            private LightUavLauncherItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new LightUavLauncherItemRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();

        // Client-side calls and uses with no player skip placement entirely, returning the sided
        // result.
        if (!(level instanceof ServerLevel) || player == null) {
            return InteractionResult.m_19078_(level.f_46443_);
        }

        ServerLevel serverLevel = (ServerLevel) level;
        Direction face = context.m_43719_();
        BlockPos clickedPos = context.m_8083_();

        // Clicking the top face uses one helper and every other face uses the face offset; either
        // way the result is the cell next to the clicked block.
        BlockPos placePos = face == Direction.UP ? clickedPos.m_7494_() : clickedPos.m_121945_(face);

        if (!serverLevel.m_46859_(placePos)) {
            player.m_5661_(Component.m_237115_("message.ata.place.occupied"), true);
            return InteractionResult.FAIL;
        }

        // The block under the cell must report a sturdy upward face; otherwise the need_solid
        // message is shown.
        BlockState support = serverLevel.m_8055_(placePos.m_7495_());
        if (!support.m_60783_(serverLevel, placePos.m_7495_(), Direction.UP)) {
            player.m_5661_(Component.m_237115_("message.ata.place.need_solid"), true);
            return InteractionResult.FAIL;
        }

        // The scan covers every UavLauncherEntity subtype, so a light launcher within the 11-block
        // box around the cell blocks placement just as a heavy one would.
        AABB checkArea = new AABB(placePos).m_82400_(5.0D);
        List<UavLauncherEntity> nearbyLaunchers = serverLevel.m_6443_(UavLauncherEntity.class, checkArea, entity -> entity.m_6084_());
        if (!nearbyLaunchers.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.ata.place.too_close_launcher"), true);
            return InteractionResult.FAIL;
        }

        LightUavLauncherEntity launcher = ModEntities.LIGHT_UAV_LAUNCHER.get().m_20615_(serverLevel);
        // No message is sent if the entity type cannot create an instance.
        if (launcher == null) {
            return InteractionResult.FAIL;
        }

        ItemStack stack = context.m_43722_();
        // The half-block offsets put the entity at the cell's horizontal centre, e.g. block
        // (3,70,-2) gives 3.5, 70, -1.5.
        launcher.m_7678_(placePos.m_123341_() + 0.5D, placePos.m_123342_(), placePos.m_123343_() + 0.5D, player.m_146908_(), 0.0F);
        // The free-space test runs before the entity is added, so the rejected entity is only
        // marked removed and never joins the level.
        if (!serverLevel.m_45786_(launcher)) {
            launcher.m_146870_();
            player.m_5661_(Component.m_237115_("message.ata.place.not_enough_space"), true);
            return InteractionResult.FAIL;
        }

        // Set ahead of adding the entity so the flag holds from the moment it enters the level.
        launcher.isLegitSpawn = true;
        serverLevel.m_7967_(launcher);

        // The stack shrinks by one only when the player's ability flag is off.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        // Success returns the same sided result as the early exit above.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

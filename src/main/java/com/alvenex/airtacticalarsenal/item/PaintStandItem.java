/*
 * Places a PaintStandEntity in the world when the item is used on a block through a UseOnContext
 * on the server, and supplies GeckoLib rendering on the client. Placement runs a chain of checks:
 * the target spot, the block below it, nearby stands and space for the new entity. The first check
 * that fails sends the player a translated message key and returns FAIL before any stand is added.
 * A successful placement marks the stand with isLegitSpawn, adds it to the level and uses up one
 * item unless a player ability flag is set.
 */
package com.alvenex.airtacticalarsenal.item;

import com.alvenex.airtacticalarsenal.client.renderer.item.PaintStandItemRenderer;
import com.alvenex.airtacticalarsenal.entity.ModEntities;
import com.alvenex.airtacticalarsenal.entity.PaintStandEntity;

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

public class PaintStandItem extends Item implements GeoItem {
    /**
     * Built once per item instance and handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public PaintStandItem(Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private PaintStandItemRenderer renderer;
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on the first getCustomRenderer call and then reused.
                if (renderer == null) {
                    renderer = new PaintStandItemRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();

        // Non-server levels and contexts without a player skip placement and return the same
        // result expression used at the end.
        if (!(level instanceof ServerLevel serverLevel) || player == null) {
            return InteractionResult.m_19078_(level.f_46443_);
        }

        Direction face = context.m_43719_();
        BlockPos clickedPos = context.m_8083_();

        // The UP face uses m_7494_ and every other face uses m_121945_(face) to derive the
        // placement spot.
        BlockPos placePos = (face == Direction.UP) ? clickedPos.m_7494_() : clickedPos.m_121945_(face);

        if (!serverLevel.m_46859_(placePos)) {
            player.m_5661_(Component.m_237115_("message.ata.place.occupied"), true);
            return InteractionResult.FAIL;
        }

        BlockState support = serverLevel.m_8055_(placePos.m_7495_());
        if (!support.m_60783_(serverLevel, placePos.m_7495_(), Direction.UP)) {
            player.m_5661_(Component.m_237115_("message.ata.place.need_solid"), true);
            return InteractionResult.FAIL;
        }

        // Check for nearby paint stands using entity scanning
        AABB checkArea = new AABB(placePos).m_82400_(2.0);
        // Only entities passing m_6084_ count, and a single match is enough to refuse placement.
        List<PaintStandEntity> nearbyStands = serverLevel.m_6443_(PaintStandEntity.class, checkArea, e -> e.m_6084_());
        if (!nearbyStands.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.ata.place.too_close_stand"), true);
            return InteractionResult.FAIL;
        }

        PaintStandEntity stand = ModEntities.PAINT_STAND.get().m_20615_(serverLevel);
        // A null entity fails quietly, with no message to the player.
        if (stand == null) return InteractionResult.FAIL;

        ItemStack stack = context.m_43722_();

        // The first and third coordinates get 0.5 added, so a value of 10 becomes 10.5, and the
        // yaw is taken from the player.
        stand.m_7678_(placePos.m_123341_() + 0.5, placePos.m_123342_(), placePos.m_123343_() + 0.5, player.m_146908_(), 0.0F);

        if (!serverLevel.m_45786_(stand)) {
            // The unspawned stand is discarded before returning, so it is never left half-placed.
            stand.m_146870_();
            player.m_5661_(Component.m_237115_("message.ata.place.not_enough_space"), true);
            return InteractionResult.FAIL;
        }

        // The flag is set before m_7967_ adds the stand to the level, so the stand carries it from
        // its first tick.
        stand.isLegitSpawn = true;
        serverLevel.m_7967_(stand);

        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }
}

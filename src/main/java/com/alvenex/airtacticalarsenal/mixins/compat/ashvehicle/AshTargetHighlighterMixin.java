package com.alvenex.airtacticalarsenal.mixins.compat.ashvehicle;

import com.alvenex.airtacticalarsenal.compat.AshVehicleLockRules;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link AshVehicleLockRules} decide whether the Ash Vehicle target highlighter treats an entity
 * as a valid target. The player and their vehicle are left to the original check.
 */
@Mixin(targets = "Aru.Aru.ashvehicle.init.client.ClientEntityHighlighter", remap = false)
public abstract class AshTargetHighlighterMixin {

    @Inject(method = "isValidTarget(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/EntityType;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void ata$showAtaDrones(Entity entity, Player player, Entity vehicle,
                                          EntityType<?> playerType, CallbackInfoReturnable<Boolean> cir) {
        // The viewing player and the vehicle they ride are never overridden here, so the original
        // check alone decides them even if the lock rules would accept them.
        if (entity == player || entity == vehicle) {
            return;
        }

        // Same rule as the aircraft lock: null defers to the original check, so locking and
        // highlighting agree on other entities.
        Boolean decision = AshVehicleLockRules.decide(entity);
        if (decision != null) {
            cir.setReturnValue(decision);
        }
    }
}

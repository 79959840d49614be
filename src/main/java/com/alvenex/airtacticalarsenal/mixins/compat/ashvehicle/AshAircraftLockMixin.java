package com.alvenex.airtacticalarsenal.mixins.compat.ashvehicle;

import com.alvenex.airtacticalarsenal.compat.AshVehicleLockRules;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link AshVehicleLockRules} decide whether an entity is a valid lock target for Ash Vehicle
 * aircraft. A null decision falls back to the original check.
 */
@Mixin(targets = "Aru.Aru.ashvehicle.entity.Class.BaseAircraftEntity", remap = false)
public abstract class AshAircraftLockMixin {

    @Inject(method = "isValidLockTarget(Lnet/minecraft/world/entity/Entity;)Z", at = @At("HEAD"),
            cancellable = true, remap = false)
    private void ata$lockAtaDrones(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Runs before the original check. A non-null decision cancels it and becomes the result,
        // and null lets the original check run unchanged.
        Boolean decision = AshVehicleLockRules.decide(entity);
        if (decision != null) {
            cir.setReturnValue(decision);
        }
    }
}

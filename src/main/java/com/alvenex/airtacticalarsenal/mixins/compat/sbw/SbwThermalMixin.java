/*
 * Both head injections into SBW's client event handler ask SbwThermalBridge.isActive(). While it
 * is true, SBW's per-player thermal imaging routine is cancelled and its goggles check returns
 * true. When the bridge is inactive, both SBW methods run unchanged.
 */
package com.alvenex.airtacticalarsenal.mixins.compat.sbw;

import com.alvenex.airtacticalarsenal.client.shader.SbwThermalBridge;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While {@link SbwThermalBridge} is active, SBW's own thermal imaging handling is skipped and SBW is
 * told that thermal imaging goggles are present.
 */
@Mixin(targets = "com.atsuishio.superbwarfare.event.ClientEventHandler", remap = false)
public abstract class SbwThermalMixin {

    @Inject(method = "handleThermalImaging(Lnet/minecraft/world/entity/player/Player;)V",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void ata$keepCameraThermal(Player player, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole original method; the player argument goes unused.
        if (SbwThermalBridge.isActive()) {
            ci.cancel();
        }
    }

    @Inject(method = "hasThermalImagingGoggles()Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void ata$cameraThermalCounts(CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value on a cancellable HEAD injection returns at once, so SBW's own
        // goggles check does not run.
        if (SbwThermalBridge.isActive()) {
            cir.setReturnValue(true);
        }
    }
}

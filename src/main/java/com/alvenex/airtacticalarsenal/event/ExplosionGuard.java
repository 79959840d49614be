/*
 * Strips entity damage from explosions that detonate between begin() and end(), unless the config
 * lets vanilla explosions hurt entities; callers must pair each begin with an end, and nesting is
 * counted in shared static state.
 */
package com.alvenex.airtacticalarsenal.event;

import com.alvenex.airtacticalarsenal.config.ShahedConfig;

import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ata", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ExplosionGuard {

    // Nesting depth of guarded explosions; entity damage is suppressed while above zero
    private static int depth = 0;

    private ExplosionGuard() {
    }

    public static void begin() {
        depth++;
    }

    public static void end() {
        // Clamped at zero, so an unmatched end cannot drive the depth negative and disable a later
        // begin.
        if (depth > 0) depth--;
    }

    @SubscribeEvent
    public static void onDetonate(ExplosionEvent.Detonate event) {
        if (depth <= 0) return;
        if (event.getLevel().m_5776_()) return;
        if (ShahedConfig.doesVanillaExplosionHurtEntities()) return;

        // Only the entity list is emptied; the affected block list is left as is.
        event.getAffectedEntities().clear();
    }
}

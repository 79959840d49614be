package com.alvenex.airtacticalarsenal.client.shader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;

/**
 * Drives Superb Warfare's thermal imaging effect through reflection.
 *
 * <p>The effect is gated on SBW's static {@code activeThermalImaging} flag; this bridge sets it
 * and calls the handler's on/off methods. All SBW names are resolved by reflection behind a
 * {@code ModList} check, so the class works without SBW present.</p>
 */
@OnlyIn(Dist.CLIENT)
public final class SbwThermalBridge {

    private static final String HANDLER = "com.atsuishio.superbwarfare.event.ClientEventHandler";
    private static final ResourceLocation EFFECT =
            new ResourceLocation("superbwarfare", "shaders/post/night_vision.json");
    /** How many times the flag is reasserted after being cleared externally before giving up. */
    private static final int MAX_RESETS = 3;

    private static boolean resolved;
    private static boolean broken;

    private static Field activeField;
    private static Method turnOn;
    private static Method turnOff;

    private static boolean active;
    private static int resets;

    private SbwThermalBridge() {}

    /** True when SBW is present with the expected API and assets; resolved once. */
    public static boolean available() {
        if (broken) return false;
        if (!resolved) {
            // Set before the lookup so that a failed lookup is never retried. broken is only ever
            // set, so once true it lasts for the session.
            resolved = true;
            try {
                if (!ModList.get().isLoaded("superbwarfare")) {
                    broken = true;
                } else {
                    Class<?> handler = Class.forName(HANDLER);
                    activeField = handler.getField("activeThermalImaging");
                    turnOn = handler.getMethod("turnOnThermalImaging");
                    turnOff = handler.getMethod("turnOffThermalImaging");
                    // setBoolean/getBoolean need a primitive boolean field, and without the
                    // post-effect resource there is nothing to show. Either lack counts as broken.
                    if (activeField.getType() != boolean.class
                            || Minecraft.m_91087_().m_91098_()
                            .m_213713_(EFFECT).isEmpty()) {
                        broken = true;
                    }
                }
            } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                // A missing or mismatched SBW class (LinkageError) disables the bridge here
                // instead of propagating.
                broken = true;
            }
        }
        return !broken;
    }

    public static boolean isActive() {
        return active;
    }

    /** Turn SBW's thermal effect on; false when the bridge is unavailable or the call fails. */
    public static boolean enable() {
        if (!available()) return false;
        // Set before the reflective calls so that fail() on error still finds active true and
        // switches the effect off.
        active = true;
        // The reset budget starts over with each enable.
        resets = 0;
        try {
            activeField.setBoolean(null, true);
            turnOn.invoke(null);
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            fail();
            return false;
        }
    }

    public static void disable() {
        // active only becomes true after available() succeeded, so the reflected members used
        // below are resolved.
        if (!active) return;
        active = false;
        try {
            activeField.setBoolean(null, false);
            turnOff.invoke(null);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /**
     * Keeps the effect asserted. Returns false when the effect could not be kept on; the bridge is
     * then permanently disabled.
     */
    public static boolean tick() {
        if (!active) return true;
        try {
            if (!activeField.getBoolean(null)) {
                // A cleared flag is reasserted at most MAX_RESETS (3) times per enable. The fourth
                // clearing disables the bridge for good.
                if (++resets > MAX_RESETS) {
                    fail();
                    return false;
                }
                activeField.setBoolean(null, true);
            }
            // Reapply the effect when no post effect is currently loaded.
            if (Minecraft.m_91087_().f_91063_.m_109149_() == null) {
                turnOn.invoke(null);
            }
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            fail();
            return false;
        }
    }

    /** Turns the effect off and disables the bridge permanently. */
    private static void fail() {
        // Runs while active may still be true, so the effect is switched off before later enables
        // are refused.
        disable();
        broken = true;
    }
}

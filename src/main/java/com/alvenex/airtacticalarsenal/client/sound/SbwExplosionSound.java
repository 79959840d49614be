package com.alvenex.airtacticalarsenal.client.sound;

import com.alvenex.airtacticalarsenal.compat.SuperbWarfareCompat;
import com.alvenex.airtacticalarsenal.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Plays Superb Warfare's huge-explosion sound layers client-side, weighting them by distance so
 * the nearest layer dominates, or the epic versions when the installed SBW has them.
 *
 * Availability is checked by Superb Warfare being loaded and the superbwarfare:* sound events
 * being present in the sound event registry. Sounds are delayed by distance.
 */
@OnlyIn(Dist.CLIENT)
public final class SbwExplosionSound {

    // Layers from close to very far.
    private static final String[] LAYERS = {
        "huge_explosion_close", "huge_explosion_far", "huge_explosion_very_far"
    };
    /**
     * Only playEpic checks these. play still requires available(), which checks the huge layers,
     * so the epic layers alone never play.
     */
    private static final String[] EPIC_LAYERS = {
        "epic_explosion_close", "epic_explosion_far", "epic_explosion_very_far"
    };

    // Per-layer ranges (close, far, very far); the last one is the overall reach.
    public static final float[] SHAHED = {96.0F, 320.0F, 1024.0F};
    /**
     * Each ranges array needs at least as many entries as the layer list, because play indexes
     * gains by layer.
     */
    public static final float[] ISKANDER = {192.0F, 512.0F, 2048.0F};

    private static final double FALLOFF = 0.45;

    /**
     * This is null until first use, then cached and never checked again.
     */
    private static Boolean available;

    private SbwExplosionSound() {}

    /**
     * @param pos    explosion position
     * @param ranges per-layer ranges (close, far, very far)
     * @param pitch  shared pitch (randomize at call sites for variety)
     * @return {@code true} when the explosion was handled (sounds played or no listener),
     *         {@code false} when SBW's huge-explosion sounds are unavailable and the caller
     *         should use its own fallback.
     */
    public static boolean play(Vec3 pos, float[] ranges, float pitch) {
        return play(pos, ranges, pitch, LAYERS);
    }

    /**
     * Same layering but with SBW's epic explosion sounds, used when the installed
     * SBW has the epic_explosion_* sound events (falls back to the huge layers otherwise).
     */
    public static boolean playEpic(Vec3 pos, float[] ranges, float pitch) {
        boolean epic = true;
        for (String layer : EPIC_LAYERS) {
            epic &= ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("superbwarfare", layer));
        }
        return play(pos, ranges, pitch, epic ? EPIC_LAYERS : LAYERS);
    }

    private static boolean play(Vec3 pos, float[] ranges, float pitch, String[] layers) {
        if (!available()) return false;
        Minecraft mc = Minecraft.m_91087_();
        // Returning true makes callers skip their fallback when there is no one to hear it.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return true;
        Vec3 listener = mc.f_91075_ != null ? mc.f_91075_.m_20182_() : mc.f_91074_.m_20182_();
        double distance = listener.m_82554_(pos);

        // Gains and delay use the listener position at the time of the call, not at the time the
        // delayed sound starts.
        float[] gains = gains(distance, ranges);
        // Sound covers about 17 blocks per 50 ms tick. The cast truncates before multiplying, so
        // the delay is in whole ticks. At 100 blocks that is 5 ticks, or 250 ms, and under 17
        // blocks the sound plays at once.
        long delayMs = (long) (distance / DroneFarFieldSound.SPEED_OF_SOUND) * 50L;
        Runnable play = () -> {
            for (int i = 0; i < layers.length; i++) {
                // Attenuation NONE means these gains are the only distance falloff. Near-silent
                // layers are skipped.
                if (gains[i] < 0.01F) continue;
                mc.m_91106_().m_120367_(new SimpleSoundInstance(
                    new ResourceLocation("superbwarfare", layers[i]), SoundSource.BLOCKS,
                    gains[i], pitch, SoundInstance.m_235150_(),
                    false, 0, SoundInstance.Attenuation.NONE, pos.f_82479_, pos.f_82480_, pos.f_82481_, false));
            }
        };
        if (delayMs <= 0L) {
            play.run();
        } else {
            // The thread sleeps off the client thread, then mc.execute hands the play back to it.
            // An interrupt drops the sound. The thread is a daemon so that pending sounds do not
            // keep the JVM alive at exit.
            Thread t = new Thread(() -> {
                try { Thread.sleep(delayMs); } catch (InterruptedException ignored) { return; }
                mc.execute(play);
            }, "ATA explosion sound");
            t.setDaemon(true);
            t.start();
        }
        return true;
    }

    /**
     * A single distance-attenuated ATA explosion (random EXPLOSION_1-5) with a distance-based
     * delay for distant listeners.
     */
    public static void playAta(Vec3 pos, double reach, float pitch) {
        playAta(pos, reach, 0.5, pitch);
    }

    /** As {@link #playAta} but with an explicit falloff exponent (lower = reaches farther). */
    public static void playAta(Vec3 pos, double reach, double falloff, float pitch) {
        var pool = new SoundEvent[] {
            ModSounds.EXPLOSION_1.get(), ModSounds.EXPLOSION_2.get(), ModSounds.EXPLOSION_3.get(),
            ModSounds.EXPLOSION_4.get(), ModSounds.EXPLOSION_5.get()
        };
        // Math.random() * 5 lies in [0, 5), so the index is 0 to 4.
        playSingle(pos, pool[(int) (Math.random() * pool.length)].m_11660_(), reach, falloff, 1.0F, pitch);
    }

    /**
     * Air burst: superbwarfare:explosion_air when available, otherwise a random ATA explosion
     * with a 700-block reach.
     */
    public static void playAirBurst(Vec3 pos) {
        ResourceLocation air = new ResourceLocation("superbwarfare", "explosion_air");
        if (SuperbWarfareCompat.isLoaded() && ForgeRegistries.SOUND_EVENTS.containsKey(air)) {
            // The pitch here is 0.9 to 1.1. The fallback uses 1.25 to 1.35.
            playSingle(pos, air, 1200.0, FALLOFF, 1.0F, 0.9F + (float) Math.random() * 0.2F);
        } else {
            playAta(pos, 700.0, 1.25F + (float) Math.random() * 0.1F);
        }
    }

    private static void playSingle(Vec3 pos, ResourceLocation sound, double reach, double falloff,
                                   float maxGain, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        Vec3 listener = mc.f_91075_ != null ? mc.f_91075_.m_20182_() : mc.f_91074_.m_20182_();
        double distance = listener.m_82554_(pos);
        if (distance >= reach) return;
        // With reach 700 and falloff 0.5, a listener at 350 blocks gets sqrt(0.5), about 0.71 of
        // maxGain.
        float gain = (float) (maxGain * Math.pow(1.0 - distance / reach, falloff));
        if (gain < 0.01F) return;
        long delayMs = (long) (distance / DroneFarFieldSound.SPEED_OF_SOUND) * 50L;
        Runnable play = () -> mc.m_91106_().m_120367_(new SimpleSoundInstance(
            sound, SoundSource.BLOCKS, gain, pitch, SoundInstance.m_235150_(),
            false, 0, SoundInstance.Attenuation.NONE, pos.f_82479_, pos.f_82480_, pos.f_82481_, false));
        if (delayMs <= 0L) {
            play.run();
        } else {
            Thread t = new Thread(() -> {
                try { Thread.sleep(delayMs); } catch (InterruptedException ignored) { return; }
                mc.execute(play);
            }, "ATA explosion sound");
            t.setDaemon(true);
            t.start();
        }
    }

    /**
     * SBW must be loaded and all three huge layers registered. The loop stops at the first missing
     * one.
     */
    private static boolean available() {
        if (available == null) {
            boolean ok = SuperbWarfareCompat.isLoaded();
            for (int i = 0; ok && i < LAYERS.length; i++) {
                ok = ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("superbwarfare", LAYERS[i]));
            }
            available = ok;
        }
        return available;
    }

    /**
     * Per-layer gains: overall loudness falls off with distance to the last range, and each
     * layer hands over to the next through a linear crossfade, square-root weighted.
     */
    static float[] gains(double distance, float[] ranges) {
        // ranges must be non-empty. Its last entry is the overall reach, and every layer is zero
        // at or beyond it.
        int n = ranges.length;
        float[] out = new float[n];
        double reach = ranges[n - 1];
        if (distance >= reach) return out;
        double overall = Math.pow(1.0 - distance / reach, FALLOFF);
        double reached = 1.0;
        for (int k = 0; k < n; k++) {
            // Crossfade to the next layer around 0.75x this layer's range (edge*0.75..edge*1.25).
            double overlap = 1.0;
            if (k < n - 1) {
                double edge = ranges[k] * 0.75;
                // For a range of 96, edge is 72 and the handover runs from 54 to 90 blocks.
                // overlap is 0 before that span and 1 after it.
                overlap = Math.max(0.0, Math.min(1.0, (distance - edge * 0.75) / (edge * 0.5)));
            }
            double claimed = k == n - 1 ? 1.0 : (1.0 - overlap);
            // Over all layers, reached * claimed sums to 1, so the squared gains always sum to
            // overall squared and total power holds steady through a crossfade. With the SHAHED
            // ranges at 72 blocks, overall is about 0.968 and overlap is 0.5. Close and far then
            // each get about 0.684, and very far gets 0.
            out[k] = (float) (overall * Math.sqrt(reached * claimed));
            if (k < n - 1) reached *= overlap;
        }
        return out;
    }
}

/*
 * Keeps one looping client sound per launcher, keyed by the launcher's m_19879_() value in ACTIVE.
 * Callers invoke ensure repeatedly, and it builds a new instance only when the tracked one is
 * gone, m_7801_() or no longer playing. Each tick, m_7788_ ramps gain from 0.1 to 1.0 and
 * f_119574_ from 0.5 to 1.0 times pitchScale over RAMP_TICKS, and keeps the sound 1.5 above the
 * launcher. Once the launcher is m_213877_() or not launching, it fades over FADE_TICKS,
 * unregisters itself and calls m_119609_().
 */
package com.alvenex.airtacticalarsenal.client.sound;

import com.alvenex.airtacticalarsenal.api.DroneVariants;
import com.alvenex.airtacticalarsenal.api.DroneVariantsClient;
import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import com.alvenex.airtacticalarsenal.sound.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-local looping engine sound that follows a launcher while it is launching.
 * Volume and pitch ramp up over RAMP_TICKS; the sound fades out over FADE_TICKS once the
 * launcher is removed or stops launching.
 */
@OnlyIn(Dist.CLIENT)
public class LauncherSpinUpSound extends AbstractTickableSoundInstance {

    /**
     * Entries leave only through the instance's own fade-out, or get overwritten by ensure.
     */
    private static final Map<Integer, LauncherSpinUpSound> ACTIVE = new HashMap<>();
    private static final int RAMP_TICKS = 100;
    private static final int FADE_TICKS = 6;

    private final UavLauncherEntity launcher;
    private int age;
    /**
     * A value of -1 means not fading; once set to 0 it only counts up and is never reset.
     */
    private int fade = -1;
    private final float volumeScale;
    private final float pitchScale;

    /**
     * Starts a new loop unless the launcher's current one is present, not m_7801_() and still
     * playing (the sound engine may have stopped it). Each new loop also plays the type's
     * one-shot start sound, if it has one, at the same +1.5 height offset.
     */
    public static void ensure(UavLauncherEntity launcher) {
        LauncherSpinUpSound current = ACTIVE.get(launcher.m_19879_());
        if (current != null && !current.m_7801_() && Minecraft.m_91087_().m_91106_().m_120403_(current)) {
            return;
        }
        String typeKey = DroneVariants.entityTypeKey(launcher.getDroneKind());
        // When this is null, the constructor picks SHAHED_ENGINE_2 for getEngineSound() == 1 and
        // SHAHED_ENGINE otherwise, with both scales at 1.0.
        DroneVariantsClient.EngineSound custom = DroneVariantsClient.engineSound(typeKey);
        LauncherSpinUpSound sound = new LauncherSpinUpSound(launcher, custom);
        // This overwrites any stale entry, and the old instance's later two-argument remove will
        // not evict the new one.
        ACTIVE.put(launcher.m_19879_(), sound);
        Minecraft.m_91087_().m_91106_().m_120367_(sound);
        var start = DroneVariantsClient.startSound(typeKey);
        if (start != null) {
            Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(start.get(),
                    SoundSource.HOSTILE, custom != null ? custom.volume() : 1.0F, 1.0F,
                    SoundInstance.m_235150_(),
                    launcher.m_20185_(), launcher.m_20186_() + 1.5, launcher.m_20189_()));
        }
    }

    private LauncherSpinUpSound(UavLauncherEntity launcher, DroneVariantsClient.EngineSound custom) {
        super(custom != null ? custom.loop().get() :
                        launcher.getEngineSound() == 1 ? ModSounds.SHAHED_ENGINE_2.get()
                                : ModSounds.SHAHED_ENGINE.get(),
                SoundSource.HOSTILE, SoundInstance.m_235150_());
        this.volumeScale = custom != null ? custom.volume() : 1.0F;
        this.pitchScale = custom != null ? custom.pitch() : 1.0F;
        this.launcher = launcher;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        // These start values are overwritten on the first tick, where volumeScale and pitchScale
        // are applied.
        this.f_119573_ = 0.1F;
        this.f_119574_ = 0.5F;
        this.f_119580_ = Attenuation.LINEAR;
        this.f_119575_ = launcher.m_20185_();
        this.f_119576_ = launcher.m_20186_() + 1.5;
        this.f_119577_ = launcher.m_20189_();
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        age++;
        if (fade < 0 && (launcher.m_213877_() || !launcher.isLaunching())) {
            fade = 0;
        }
        // At age 50, t is 0.5, so gain is 0.55 and f_119574_ is 0.75 times pitchScale.
        float t = Math.min(1.0F, age / (float) RAMP_TICKS);
        float gain = 0.1F + 0.9F * t;
        this.f_119574_ = (0.5F + 0.5F * t) * pitchScale;
        if (fade >= 0) {
            fade++;
            // The tick that detects the stop sets fade to 1, so gain is scaled by 5/6, and at fade
            // 3 by 1/2. The sixth tick reaches FADE_TICKS and stops.
            gain *= Math.max(0.0F, 1.0F - fade / (float) FADE_TICKS);
            if (fade >= FADE_TICKS) {
                // The two-argument remove only clears the entry if it still maps to this instance.
                ACTIVE.remove(launcher.m_19879_(), this);
                this.f_119573_ = 0.0F;
                this.m_119609_();
                return;
            }
        }
        this.f_119573_ = gain * volumeScale;
        // The position is refreshed every tick so the loop follows a moving launcher.
        this.f_119575_ = launcher.m_20185_();
        this.f_119576_ = launcher.m_20186_() + 1.5;
        this.f_119577_ = launcher.m_20189_();
    }
}

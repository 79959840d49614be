package com.alvenex.airtacticalarsenal.client.sound;

import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Orlan recon UAV destruction sound. When Superb Warfare's huge-explosion layers are available,
 * they are played at Orlan ranges; otherwise a random ATA EXPLOSION_1-3 is played at the
 * position with a distance-based volume.
 */
@OnlyIn(Dist.CLIENT)
public final class OrlanCrashSound {

    // SBW layer ranges for the Orlan (close, far, very far).
    public static final float[] ORLAN = {48.0F, 160.0F, 448.0F};

    private static final double FALLBACK_REACH = 300.0;
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    private OrlanCrashSound() {}

    public static void play(Vec3 pos) {
        // Cut any open camera feed as the drone dies, regardless of the sound setting.
        com.alvenex.airtacticalarsenal.client.OrlanCameraHandler.cutFeedIfDestroyedNear(pos);
        if (!ShahedConfig.areCustomExplosionSoundsEnabled()) return;
        // The pitch lies between 1.15 and 1.30 and is shared by both paths.
        float pitch = 1.15F + RANDOM.m_188501_() * 0.15F;
        // play returns false only when the SBW layers are missing. It returns true when there is
        // no listener, so this method stops here in that case too.
        if (SbwExplosionSound.play(pos, ORLAN, pitch)) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        Vec3 listener = mc.f_91075_ != null ? mc.f_91075_.m_20182_() : mc.f_91074_.m_20182_();
        double distance = listener.m_82554_(pos);
        if (distance >= FALLBACK_REACH) return;
        // The volume is 3 at the blast and 0 at 300 blocks. At 150 blocks it is 3 * 0.5^0.6, about
        // 1.98.
        float volume = (float) (3.0 * Math.pow(1.0 - distance / FALLBACK_REACH, 0.6));
        // The index is 0 to 2, so the default arm plays EXPLOSION_3.
        SoundEvent sound = switch (RANDOM.m_188503_(3)) {
            case 0 -> ModSounds.EXPLOSION_1.get();
            case 1 -> ModSounds.EXPLOSION_2.get();
            default -> ModSounds.EXPLOSION_3.get();
        };
        mc.f_91073_.m_7785_(pos.f_82479_, pos.f_82480_, pos.f_82481_, sound, SoundSource.HOSTILE, volume, pitch, false);
    }
}

package com.alvenex.airtacticalarsenal.client.sound;

import com.alvenex.airtacticalarsenal.api.DroneVariantsClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side far-field counterpart of a drone's near-field loop.
 *
 * <p>Plays the per-type far loop (resolved from the client registry per drone type, {@code null}
 * spec = no far loop for that drone) without attenuation, computing the volume from the listener's
 * distance out to {@code range}. It belongs to the {@code HOSTILE} category and applies
 * {@link CrashModulated} factors when the host provides them.</p>
 *
 * <p>Attach-and-forget: {@link #attach(TickableSoundInstance, String)} is the whole API; the loop
 * stops once its host stops playing.</p>
 */
@OnlyIn(Dist.CLIENT)
public class DroneFarFieldSound extends AbstractTickableSoundInstance {

    /** Speed of sound in blocks per tick. */
    static final float SPEED_OF_SOUND = 17f;

    private final TickableSoundInstance host;
    private int age;
    private final DroneVariantsClient.FarSound spec;

    private DroneFarFieldSound(TickableSoundInstance host, DroneVariantsClient.FarSound spec) {
        super(spec.loop().get(), SoundSource.HOSTILE, SoundInstance.m_235150_());
        this.host = host;
        this.spec = spec;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0f;
        this.f_119574_ = 1f;
        // No engine attenuation. Volume starts at 0 and is computed each tick from the listener
        // distance.
        this.f_119580_ = Attenuation.NONE;
        this.f_119575_ = host.m_7772_();
        this.f_119576_ = host.m_7780_();
        this.f_119577_ = host.m_7778_();
    }

    /**
     * Start the far-field loop for a near loop, if the client data gives this drone type one.
     * Absent spec or null host = no-op.
     */
    public static void attach(TickableSoundInstance host, String typeKey) {
        DroneVariantsClient.FarSound spec = DroneVariantsClient.farSound(typeKey);
        if (spec == null || host == null) return;
        Minecraft.m_91087_().m_91106_().m_120367_(new DroneFarFieldSound(host, spec));
    }

    @Override public boolean m_7784_() { return true; }

    @Override
    public void m_7788_() {
        Minecraft mc = Minecraft.m_91087_();
        age++;
        // 40 ticks of grace before requiring the host to be active in the sound manager.
        if (mc.f_91074_ == null || host.m_7801_() || (age > 40 && !mc.m_91106_().m_120403_(host))) {
            f_119573_ = 0f;
            m_119609_();
            return;
        }
        f_119575_ = host.m_7772_();
        f_119576_ = host.m_7780_();
        f_119577_ = host.m_7778_();

        double dist = Math.sqrt(mc.f_91074_.m_20275_(f_119575_, f_119576_, f_119577_));
        // Silent within near, full at 2 × near. With near 10, dist 15 gives 0.5. The max(1, …)
        // keeps a near of 0 from dividing by zero.
        float nearFade = (float) Mth.m_14008_((dist - spec.near()) / Math.max(1.0, spec.near()), 0.0, 1.0);
        // Fades out over the last quarter of range. With range 200, dist 175 gives 25 / 50 = 0.5.
        float edgeFade = (float) Mth.m_14008_((spec.range() - dist) / (spec.range() * 0.25), 0.0, 1.0);
        // Linear falloff on top of the fades, so the loop tapers with range.
        float linear = (float) Mth.m_14008_(1.0 - dist / spec.range(), 0.0, 1.0);
        // The distance term runs from 1.0 at the source to 0.35 at range. At half range it is
        // 0.675.
        f_119573_ = spec.volume() * nearFade * edgeFade * (0.35f + 0.65f * linear);

        // Lower the pitch slightly with distance.
        f_119574_ = Mth.m_14036_(1f - (float) (dist / spec.range()) * 0.15f, 0.8f, 1f);

        // Applied after the clamps, so crash factors can push pitch outside [0.8, 1].
        if (host instanceof CrashModulated crash) {
            f_119573_ *= crash.crashVolumeFactor();
            f_119574_ *= crash.crashPitchFactor();
        }
    }
}

package com.alvenex.airtacticalarsenal.client.sound;

import com.alvenex.airtacticalarsenal.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side playback of an Iskander rocket's flight loop. The instance follows the loaded entity
 * when available and otherwise dead-reckons the missile between server position updates from the
 * last observed step.
 *
 * Volume falls off with distance out to {@link #REACH} and ramps in over {@link #FADE_IN_TICKS}.
 * When finished, the stop is delayed by the time sound needs to reach the listener, then faded out.
 */
@OnlyIn(Dist.CLIENT)
public class IskanderFlightSoundClient extends AbstractTickableSoundInstance {

    /** Hearing range: beyond this distance the loop is silent. */
    public static final double REACH = 1500.0;
    /** Exponent of the distance falloff curve. */
    private static final double FALLOFF = 2.0;
    /** Gain at zero distance. */
    private static final float MAX_GAIN = 0.6f;
    /** Ticks over which the volume ramps up after start. */
    private static final int FADE_IN_TICKS = 60;
    /** Ticks of fade-out once the scheduled stop is reached. */
    private static final int FADE_OUT_TICKS = 8;
    /** Self-finish after this many ticks without a position update. */
    private static final int STALE_TICKS = 40;

    private final int entityId;
    private Vec3 pos;
    private Vec3 velocity = Vec3.f_82478_;
    private int age;
    private int sinceUpdate;
    /** Age at which the loop starts fading out; -1 while still following. */
    private int stopAt = -1;
    private boolean stopped;

    public IskanderFlightSoundClient(int entityId, Vec3 pos) {
        super(ModSounds.ISKANDER_FLIGHT.get(), SoundSource.HOSTILE, SoundInstance.m_235150_());
        this.entityId = entityId;
        this.pos = pos;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0f;
        this.f_119574_ = 1f;
        this.f_119580_ = Attenuation.NONE;
        this.f_119575_ = pos.f_82479_;
        this.f_119576_ = pos.f_82480_;
        this.f_119577_ = pos.f_82481_;
    }

    public int getEntityId() { return entityId; }

    /** Register with the sound engine. */
    public void start() {
        Minecraft.m_91087_().m_91106_().m_120367_(this);
    }

    /**
     * Fresh server position. The step from the previous position becomes the dead-reckoning
     * velocity unless it is too large to be real movement (e.g. a teleport).
     */
    public void update(Vec3 serverPos) {
        Vec3 step = serverPos.m_82546_(pos);
        // A squared length under 400 means a step under 20 blocks. Larger jumps still move pos but
        // keep the old velocity.
        if (step.m_82556_() < 400.0) {
            velocity = step;
        }
        pos = serverPos;
        sinceUpdate = 0;
    }

    /**
     * Schedules the stop for when the last sound would reach the listener (distance / 17 blocks
     * per tick) and freezes the position, at {@code at} if given. Idempotent.
     */
    public void finish(Vec3 at) {
        // After the first call, later calls change nothing, including the position.
        if (stopAt >= 0 || stopped) return;
        if (at != null) pos = at;
        Minecraft mc = Minecraft.m_91087_();
        Vec3 listener = listener(mc);
        // Delay is distance / 17 truncated, so a listener 340 blocks away waits 20 ticks. With no
        // listener the fade starts at once.
        int delayTicks = listener == null ? 0 : (int) (listener.m_82554_(pos) / DroneFarFieldSound.SPEED_OF_SOUND);
        stopAt = age + delayTicks;
        // With velocity zero and tracking off once stopAt is set, pos stays frozen until the stop.
        velocity = Vec3.f_82478_;
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        if (stopped) return;
        age++;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            halt();
            return;
        }

        if (stopAt < 0) {
            // Track the rocket: the level entity while it is loaded, else dead-reckon from the last step.
            Entity e = mc.f_91073_.m_6815_(entityId);
            if (e != null && !e.m_213877_()) {
                pos = e.m_20182_();
            } else if (sinceUpdate > 0) {
                pos = pos.m_82549_(velocity);
            }
            // Only update() resets the counter, so this also fires while the entity is still
            // loaded.
            if (sinceUpdate > STALE_TICKS) {
                finish(null);
            }
        }
        sinceUpdate++;

        this.f_119575_ = pos.f_82479_;
        this.f_119576_ = pos.f_82480_;
        this.f_119577_ = pos.f_82481_;

        Vec3 listener = listener(mc);
        // Without a listener, dist equals REACH, which makes the gain 0.
        double dist = listener == null ? REACH : listener.m_82554_(pos);
        // At dist 750: 0.6 × 0.5² = 0.15.
        float gain = dist >= REACH ? 0f : MAX_GAIN * (float) Math.pow(1.0 - dist / REACH, FALLOFF);
        // Ramps in linearly: at age 30 the gain is halved.
        gain *= Math.min(1f, age / (float) FADE_IN_TICKS);

        if (stopAt >= 0 && age >= stopAt) {
            int t = age - stopAt;
            // Linear fade: at t = 4 the gain is halved, and at t = 8 the sound halts.
            if (t >= FADE_OUT_TICKS) { halt(); return; }
            gain *= 1f - t / (float) FADE_OUT_TICKS;
        }
        this.f_119573_ = gain;
    }

    private static Vec3 listener(Minecraft mc) {
        // Prefers f_91075_'s position, falls back to f_91074_, and returns null when neither
        // exists.
        if (mc.f_91075_ != null) return mc.f_91075_.m_20182_();
        return mc.f_91074_ != null ? mc.f_91074_.m_20182_() : null;
    }

    private void halt() {
        stopped = true;
        this.f_119573_ = 0f;
        m_119609_();
    }

    @Override
    public boolean m_7801_() {
        // Reports done as soon as halt() has run, whatever the base state says.
        return stopped || super.m_7801_();
    }
}

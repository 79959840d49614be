// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.sounds.AbstractSoundInstance (host not served by any registry).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import java.util.Locale;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean relative;

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this(event.m_11660_(), source, random);
    }

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.location = location;
        this.source = source;
        this.random = random;
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public double m_7772_() {
        return f_119575_;
    }

    @Override
    public double m_7780_() {
        return f_119576_;
    }

    @Override
    public double m_7778_() {
        return f_119577_;
    }

    @Override
    public boolean m_7784_() {
        return false;
    }

    /** Glue: loop flag, read by the sound manager. */
    public boolean isLooping() {
        return f_119578_;
    }

    @Override
    public String toString() {
        // Minecraft prints only SoundInstance[location], while this stub also prints category,
        // volume, pitch, position and flags.
        return String.format(Locale.ROOT, "%s %s volume %.2f pitch %.2f at %.1f %.1f %.1f%s%s", location,
                source == null ? "-" : source.name().toLowerCase(Locale.ROOT), f_119573_, f_119574_,
                f_119575_, f_119576_, f_119577_, f_119578_ ? " looping" : "",
                f_119580_ == SoundInstance.Attenuation.NONE ? " no-attenuation" : "");
    }
}

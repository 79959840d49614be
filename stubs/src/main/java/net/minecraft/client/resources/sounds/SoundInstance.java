// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.sounds.SoundInstance (host not served by any registry).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    static RandomSource m_235150_() {
        return RandomSource.m_216327_();
    }

    ResourceLocation m_7904_();

    double m_7772_();

    double m_7780_();

    double m_7778_();

    boolean m_7784_();

    enum Attenuation {
        NONE,
        LINEAR
    }
}

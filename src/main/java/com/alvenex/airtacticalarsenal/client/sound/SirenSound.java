package com.alvenex.airtacticalarsenal.client.sound;

import com.alvenex.airtacticalarsenal.sound.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The siren sound per siren block: each start replaces the one playing there (the server restarts
 * it every loop), a stop ends it.
 */
@OnlyIn(Dist.CLIENT)
public final class SirenSound {
    private static final Map<BlockPos, SoundInstance> ACTIVE = new HashMap<>();

    private SirenSound() {}

    public static void play(BlockPos pos, boolean stop) {
        SoundManager sounds = Minecraft.m_91087_().m_91106_();
        SoundInstance old = ACTIVE.remove(pos);
        if (old != null) sounds.m_120399_(old);
        if (stop) return;
        // Played once, not looped; loud with linear falloff, since every client in the dimension gets it.
        SoundInstance sound = new SimpleSoundInstance(ModSounds.SIREN.get().m_11660_(), SoundSource.BLOCKS,
                16.0F, 1.0F, SoundInstance.m_235150_(), false, 0, SoundInstance.Attenuation.LINEAR,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, false);
        ACTIVE.put(pos, sound);
        sounds.m_120367_(sound);
    }
}

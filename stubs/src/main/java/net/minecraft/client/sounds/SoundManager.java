// Stand-in for Minecraft 1.20.1's net.minecraft.client.sounds.SoundManager (host not served by any registry).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * No audio: sounds started are kept as playing. Tickable sounds are ticked each client tick and
 * dropped once stopped; a one-shot sound (not tickable, not looping) plays until the next tick.
 */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private final List<SoundInstance> started = new ArrayList<>();

    public synchronized void m_120367_(SoundInstance sound) {
        if (sound instanceof TickableSoundInstance t && t.m_7801_()) return;
        playing.add(sound);
        started.add(sound);
    }

    public synchronized boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    /** stop */
    public synchronized void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    /** Glue: one client tick. */
    public synchronized void tick() {
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof TickableSoundInstance t) {
                if (!t.m_7801_()) t.m_7788_();
                if (t.m_7801_()) playing.remove(sound);
            } else if (!(sound instanceof AbstractSoundInstance a && a.isLooping())) {
                playing.remove(sound);
            }
        }
    }

    /** Glue: every sound started so far, in start order. */
    public synchronized List<SoundInstance> started() {
        return new ArrayList<>(started);
    }

    /** Glue: the sounds playing now, in start order. */
    public synchronized List<SoundInstance> playing() {
        return new ArrayList<>(playing);
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel (host not served by any registry).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's copy of a level: entity copies made from server packets, plus its own flat world of blocks. */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(true, dimension);
    }

    /** Glue: one client tick. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities())) {
            if (!e.m_213877_()) e.m_8119_();
        }
    }

    /** Glue: an entity copy made from a spawn packet. */
    public void addEntityFromPacket(Entity entity) {
        putEntity(entity);
    }

    /** playLocalSound: recorded, and played through the client's sound manager. */
    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        super.m_7785_(x, y, z, sound, source, volume, pitch, distanceDelay);
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.m_91106_() != null) {
            mc.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, SoundInstance.m_235150_(), x, y, z));
        }
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources (host not served by any registry).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    /** Glue: the one set every entity and level shares. */
    public static final DamageSources INSTANCE = new DamageSources();

    /** explosion(direct, causing): msg id "explosion.player" when something caused it. */
    public DamageSource m_269093_(Entity direct, Entity causing) {
        return new DamageSource(causing != null ? "explosion.player" : "explosion", direct, causing);
    }
}

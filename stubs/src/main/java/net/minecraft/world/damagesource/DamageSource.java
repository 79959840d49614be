// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource (host not served by any registry).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity direct, causing;

    public DamageSource(String type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }

    public String m_19385_() { return type; }

    @Override
    public String toString() { return "DamageSource(" + type + ")"; }
}

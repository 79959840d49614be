// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluid (host not served by any registry).
package net.minecraft.world.level.material;

/** A kind of fluid; the host knows none (empty) and water. */
public abstract class Fluid {
    public static final Fluid EMPTY = new Fluid("minecraft:empty") { };
    public static final Fluid WATER = new Fluid("minecraft:water") { };

    private final String id;

    protected Fluid(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}

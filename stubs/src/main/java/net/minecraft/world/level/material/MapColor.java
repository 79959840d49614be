// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.MapColor (host not served by any registry).
package net.minecraft.world.level.material;

/** The colour a block shows on maps. */
public class MapColor {
    /** NONE */
    public static final MapColor f_283808_ = new MapColor(0, 0x000000);
    /** STONE */
    public static final MapColor f_283947_ = new MapColor(11, 0x707070);
    /** Glue: the other colours the host's blocks use. */
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor DIRT = new MapColor(10, 0x976D4D);
    public static final MapColor FIRE = new MapColor(4, 0xFF0000);

    /** col: 0xRRGGBB */
    public final int f_283871_;
    public final int id;

    private MapColor(int id, int col) {
        this.id = id;
        this.f_283871_ = col;
    }

    @Override
    public String toString() {
        return String.format("MapColor{%d #%06X}", id, f_283871_);
    }
}

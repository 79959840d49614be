// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.Biome (host not served by any registry).
package net.minecraft.world.level.biome;

public class Biome {
    private final int waterColor;

    public Biome(int waterColor) {
        this.waterColor = waterColor;
    }

    /** getWaterColor (0xRRGGBB) */
    public int m_47560_() {
        return waterColor;
    }
}

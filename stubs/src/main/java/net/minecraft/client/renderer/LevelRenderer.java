// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.LevelRenderer (host not served by any registry).
package net.minecraft.client.renderer;

public class LevelRenderer {
    /** Glue: how many times all chunks were marked for rebuild. */
    public int allChangedCount;

    public void m_109818_() {
        allChangedCount++;
    }
}

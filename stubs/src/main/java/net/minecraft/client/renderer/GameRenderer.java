// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.GameRenderer (host not served by any registry).
package net.minecraft.client.renderer;

public class GameRenderer {
    private PostChain currentEffect;

    public PostChain m_109149_() {
        return currentEffect;
    }

    /** Glue: load (or clear, with null) the post effect. */
    public void setCurrentEffect(PostChain effect) {
        this.currentEffect = effect;
    }
}

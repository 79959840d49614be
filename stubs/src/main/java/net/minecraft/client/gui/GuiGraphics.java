// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics (host not served by any registry).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Nothing is rasterised: every draw is recorded as one text line, in screen coordinates (the
 * pose's translate and scale applied).
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        int[] a = at(x1, y1);
        int[] b = at(x2, y2);
        drawn.add(String.format("fill %d,%d..%d,%d #%08X", Math.min(a[0], b[0]), Math.min(a[1], b[1]),
                Math.max(a[0], b[0]), Math.max(a[1], b[1]), argb));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        int[] p = at(x, y);
        float scale = scale();
        drawn.add(String.format(Locale.ROOT, "text \"%s\" at %d,%d color #%06X%s", text, p[0], p[1], color & 0xFFFFFF,
                Math.abs(scale - 1f) > 1e-3f ? String.format(Locale.ROOT, " scale %.2f", scale) : ""));
        return x + font.m_92895_(text);
    }

    public void m_280137_(Font font, String text, int cx, int y, int color) {
        m_280056_(font, text, cx - font.m_92895_(text) / 2, y, color, true);
    }

    /** blit: the uw x vh texels at u,v of a texw x texh texture, drawn into w x h at x,y. */
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh,
                          int texw, int texh) {
        int[] a = at(x, y);
        int[] b = at(x + w, y + h);
        drawn.add(String.format(Locale.ROOT, "blit %s %d,%d %dx%d from %.0f,%.0f %dx%d of %dx%d", texture, a[0], a[1],
                b[0] - a[0], b[1] - a[1], u, v, uw, vh, texw, texh));
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /** Glue: records a widget's box (screen coordinates), label and state. */
    public void button(String label, int x1, int y1, int x2, int y2, boolean active) {
        int[] a = at(x1, y1);
        int[] b = at(x2, y2);
        drawn.add(String.format("button \"%s\" %d,%d..%d,%d %s", label, a[0], a[1], b[0], b[1],
                active ? "active" : "inactive"));
    }

    /** Glue: the recorded draws, in order. */
    public List<String> drawn() {
        return drawn;
    }

    private int[] at(int x, int y) {
        Vector3f v = pose.m_85850_().pose().transformPosition(x, y, 0f, new Vector3f());
        return new int[] {Math.round(v.x), Math.round(v.y)};
    }

    private float scale() {
        Matrix4f m = pose.m_85850_().pose();
        return (float) Math.sqrt(m.m00() * m.m00() + m.m01() * m.m01());
    }
}

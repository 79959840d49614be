// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font (host not served by any registry).
package net.minecraft.client.gui;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int f_92710_ = 9;

    /** Width in pixels: 6 per glyph, formatting codes (section sign + char) take none. */
    public int m_92895_(String text) {
        if (text == null) return 0;
        int glyphs = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) { i++; continue; }
            if (Character.isLowSurrogate(c)) continue;
            glyphs++;
        }
        return glyphs * GLYPH_WIDTH;
    }
}

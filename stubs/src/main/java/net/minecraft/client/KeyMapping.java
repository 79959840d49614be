// Stand-in for Minecraft 1.20.1's net.minecraft.client.KeyMapping (host not served by any registry).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    /** Glue: every key mapping made, in creation order. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final String category;
    private boolean down;
    private int clicks;
    private int releaseIn;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public Component m_90863_() {
        return Component.m_237113_(keyName(key));
    }

    /** Glue: one press and release; the key stays down through the next client tick. */
    public void click() {
        clicks++;
        down = true;
        releaseIn = 2;
    }

    /** Glue: called at the start of each client tick; releases keys pressed by click(). */
    public static void tickAll() {
        for (KeyMapping k : ALL) {
            if (k.releaseIn > 0 && --k.releaseIn == 0) k.down = false;
        }
    }

    public String getName() { return name; }

    private static String keyName(int code) {
        if ((code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9')) return String.valueOf((char) code);
        return switch (code) {
            case 32 -> "Space";
            case 256 -> "Escape";
            case 257 -> "Enter";
            case 258 -> "Tab";
            case 340 -> "Left Shift";
            case 341 -> "Left Control";
            case 342 -> "Left Alt";
            default -> "Key " + code;
        };
    }
}

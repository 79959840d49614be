// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.language.I18n (host not served by any registry).
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

import java.util.IllegalFormatException;

public class I18n {
    public static boolean m_118936_(String key) {
        return !Language.m_128107_().m_6834_(key).equals(key);
    }

    public static String m_118938_(String key, Object... args) {
        String pattern = Language.m_128107_().m_6834_(key);
        // Unlike Minecraft, patterns with no arguments skip String.format, so "%%" stays doubled.
        if (args.length == 0) return pattern;
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.language.LanguageManager (host not served by any registry).
package net.minecraft.client.resources.language;

public class LanguageManager {
    private final String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String m_264236_() {
        return selected;
    }
}

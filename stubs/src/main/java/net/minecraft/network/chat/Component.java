// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component (host not served by any registry).
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }

    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    /** The plain text: this component's own text (translated and formatted) followed by its siblings'. */
    String getString();
}

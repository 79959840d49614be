// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtUtils (host not served by any registry).
package net.minecraft.nbt;

public class NbtUtils {
    /** The tag's "DataVersion" number, or the default when it has none. */
    public static int m_264487_(CompoundTag tag, int def) {
        return tag.m_128425_("DataVersion", Tag.TAG_ANY_NUMERIC) ? tag.m_128451_("DataVersion") : def;
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.SharedConstants (host not served by any registry).
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public class SharedConstants {
    /** World data version of 1.20.1. */
    private static final WorldVersion CURRENT = () -> new DataVersion(3465);

    public static WorldVersion m_183709_() {
        return CURRENT;
    }
}

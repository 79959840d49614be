// Stand-in for Minecraft 1.20.1's net.minecraft.WorldVersion (host not served by any registry).
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public interface WorldVersion {
    DataVersion m_183476_();
}

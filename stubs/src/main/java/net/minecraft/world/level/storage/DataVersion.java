// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.DataVersion (host not served by any registry).
package net.minecraft.world.level.storage;

public class DataVersion {
    private final int version;

    public DataVersion(int version) {
        this.version = version;
    }

    /** getVersion */
    public int m_193006_() {
        return version;
    }
}

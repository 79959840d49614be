// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.DimensionDataStorage (host not served by any registry).
package net.minecraft.world.level.storage;

import java.nio.file.Path;

/** The folder a dimension keeps its saved data in. */
public class DimensionDataStorage {
    private final Path dataFolder;

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }
}

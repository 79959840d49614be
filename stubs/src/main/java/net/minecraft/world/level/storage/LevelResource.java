// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.LevelResource (host not served by any registry).
package net.minecraft.world.level.storage;

/** A path inside the world folder. */
public class LevelResource {
    /** ROOT: the world folder itself. */
    public static final LevelResource f_78182_ = new LevelResource(".");
    /** Glue: the data folder (saved data). */
    public static final LevelResource DATA = new LevelResource("data");

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "/" + id;
    }
}

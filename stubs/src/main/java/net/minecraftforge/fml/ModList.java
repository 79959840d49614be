// Stand-in for Forge 47's net.minecraftforge.fml.ModList (host not served by any registry).
package net.minecraftforge.fml;

import java.util.Arrays;
import java.util.Set;

import host.Mods;

/** Loaded: forge, minecraft, geckolib, every mod the host loaded, and the ids in system property host.mods. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private static final Set<String> PLATFORM = Set.of("forge", "minecraft", "geckolib");

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        if (PLATFORM.contains(modId) || Mods.BUSES.containsKey(modId)) return true;
        String extra = System.getProperty("host.mods", "");
        return Arrays.stream(extra.split(",")).map(String::strip).anyMatch(modId::equals);
    }
}

// Stand-in for Forge 47's net.minecraftforge.fml.ModLoadingContext (host not served by any registry).
package net.minecraftforge.fml;

import host.Mods;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    /** Glue: the mod whose code the host is running now (set by host.Mods). */
    public String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        registerConfig(type, spec, activeModId + "-" + type.extension() + ".toml");
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        if (activeModId == null) throw new IllegalStateException("registerConfig outside mod loading");
        Mods.CONFIGS.add(new ModConfig(type, spec, activeModId, fileName));
    }
}

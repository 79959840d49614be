// Stand-in for Forge 47's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (host not served by any registry).
package net.minecraftforge.fml.javafmlmod;

import host.Mods;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private final String modId;

    private FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    /** The context of the mod being loaded now. */
    public static FMLJavaModLoadingContext get() {
        return new FMLJavaModLoadingContext(ModLoadingContext.get().activeModId);
    }

    public IEventBus getModEventBus() {
        IEventBus bus = Mods.BUSES.get(modId);
        if (bus == null) throw new IllegalStateException("No mod event bus for " + modId);
        return bus;
    }
}

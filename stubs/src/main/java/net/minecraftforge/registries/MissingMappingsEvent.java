// Stand-in for Forge 47's net.minecraftforge.registries.MissingMappingsEvent (host not served by any registry).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Posted when saved data names ids no registry holds; listeners may remap them. */
public class MissingMappingsEvent extends Event {
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(List<Mapping<?>> mappings) {
        this.mappings = mappings;
    }

    /** The missing ids of that registry in the mod's namespace. */
    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        List<Mapping<T>> out = new ArrayList<>();
        for (Mapping<?> m : mappings)
            if (m.registry.getRegistryKey().m_135782_().equals(registryKey.m_135782_()) && m.key.m_135827_().equals(modId))
                out.add((Mapping<T>) m);
        return out;
    }

    public static class Mapping<T> {
        private final IForgeRegistry<T> registry;
        private final ResourceLocation key;
        private T target;

        public Mapping(IForgeRegistry<T> registry, ResourceLocation key) {
            this.registry = registry;
            this.key = key;
        }

        public ResourceLocation getKey() {
            return key;
        }

        /** The old id now means this registered value. */
        public void remap(T value) {
            if (registry.getKey(value) == null) throw new IllegalArgumentException("Remap target not registered: " + value);
            target = value;
        }

        /** Glue: the value remap chose, or null if the id stays missing. */
        public T target() {
            return target;
        }
    }
}

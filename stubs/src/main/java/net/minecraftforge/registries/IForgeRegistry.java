// Stand-in for Forge 47's net.minecraftforge.registries.IForgeRegistry (host not served by any registry).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    /** Null when the value is not registered. */
    ResourceLocation getKey(V value);

    /** Null when nothing is registered under the id. */
    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();

    /** Glue: adds an entry; an id or value registered twice throws. */
    void register(ResourceLocation key, V value);
}

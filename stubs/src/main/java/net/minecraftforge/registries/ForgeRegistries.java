// Stand-in for Forge 47's net.minecraftforge.registries.ForgeRegistries (host not served by any registry).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    /** Glue: every registry, in the order the host fires RegisterEvent (blocks, items, block entities, entities, sounds, then others). */
    public static final List<IForgeRegistry<?>> ALL = new ArrayList<>();

    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");

    private static <V> IForgeRegistry<V> make(String name) {
        ResourceKey<Registry<V>> key = ResourceKey.createRegistryKey(new ResourceLocation("minecraft", name));
        return add(new ForgeRegistry<>(key));
    }

    private static synchronized <V> IForgeRegistry<V> add(IForgeRegistry<V> registry) {
        ALL.add(registry);
        return registry;
    }

    /** Glue: the registry with that key; one the host does not know yet is created empty (e.g. creative tabs). */
    @SuppressWarnings("unchecked")
    public static synchronized <V> IForgeRegistry<V> get(ResourceKey<? extends Registry<V>> key) {
        ResourceLocation id = key.m_135782_();
        for (IForgeRegistry<?> r : ALL)
            if (r.getRegistryKey().m_135782_().equals(id)) return (IForgeRegistry<V>) r;
        return add(new ForgeRegistry<>((ResourceKey<Registry<V>>) key));
    }
}

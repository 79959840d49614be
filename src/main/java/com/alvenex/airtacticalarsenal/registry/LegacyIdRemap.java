/*
 * Rewrites saved ids of this mod's renamed items, blocks, entity types and block entity types to
 * their current names when Forge reports ids missing from those registries. Forge posts
 * MissingMappingsEvent on its event bus. The handler then walks the missing ids of the "ata"
 * namespace for each of the four registries and points each old name found in RENAMED at the
 * object registered under its new name. Ids not in the table are left to Forge's default handling.
 */
package com.alvenex.airtacticalarsenal.registry;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;

@Mod.EventBusSubscriber(modid = "ata", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LegacyIdRemap {

    /**
     * Maps an old name to its current name, both in the "ata" namespace, and several old names may
     * share one target: shahed_launcher and strike_uav_launcher both become heavy_uav_launcher.
     * One table serves all four registries, so an entry only takes effect where its target is
     * registered.
     */
    private static final Map<String, String> RENAMED = Map.ofEntries(
            Map.entry("shahed_launcher", "heavy_uav_launcher"),
            Map.entry("strike_uav_launcher", "heavy_uav_launcher"),
            Map.entry("control_tablet", "uav_tablet"),
            Map.entry("strike_uav_tablet", "uav_tablet"),
            Map.entry("orlan_launcher", "light_uav_launcher"),
            Map.entry("recon_uav_launcher", "light_uav_launcher"),
            Map.entry("orlan_tablet", "uav_tablet"),
            Map.entry("recon_uav_tablet", "uav_tablet"),
            Map.entry("heavy_uav_tablet", "uav_tablet"),
            Map.entry("light_uav_tablet", "uav_tablet"),
            Map.entry("launcher", "missile_launchpad"),
            Map.entry("unified_terminal", "missile_terminal"),
            Map.entry("launch_interface_cable", "missile_link_cable")
    );

    private LegacyIdRemap() {
    }

    @SubscribeEvent
    public static void onMissingMappings(MissingMappingsEvent event) {
        // Each registry key is paired with the Forge registry of the same kind, so the generic
        // type T agrees between the missing mapping and the looked-up replacement.
        remap(event, Registries.f_256913_, ForgeRegistries.ITEMS);
        remap(event, Registries.f_256747_, ForgeRegistries.BLOCKS);
        remap(event, Registries.f_256939_, ForgeRegistries.ENTITY_TYPES);
        remap(event, Registries.f_256922_, ForgeRegistries.BLOCK_ENTITY_TYPES);
    }

    private static <T> void remap(MissingMappingsEvent event, ResourceKey<? extends Registry<T>> key, IForgeRegistry<T> registry) {
        for (MissingMappingsEvent.Mapping<T> mapping : event.getMappings(key, "ata")) {
            // Missing ids whose name is not a key of RENAMED are skipped and keep whatever action
            // Forge applies by default.
            String target = RENAMED.get(mapping.getKey().m_135815_());
            if (target == null) {
                continue;
            }
            // The target is resolved in the same registry as the missing id, and only a non-null
            // result is used for the remap.
            T value = registry.getValue(new ResourceLocation("ata", target));
            if (value != null) {
                mapping.remap(value);
            }
        }
    }
}

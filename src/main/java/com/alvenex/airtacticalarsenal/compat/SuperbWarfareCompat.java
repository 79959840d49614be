/*
 * Sorts Superb Warfare entities into small radar type codes by registry namespace, id path and
 * class names, using no class of that mod. Whether the mod is loaded is looked up once and cached.
 */
package com.alvenex.airtacticalarsenal.compat;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/** Superb Warfare checks by mod list, registry ids and class names; no SBW class is referenced. */
public final class SuperbWarfareCompat {
    private static Boolean loaded;

    private SuperbWarfareCompat() {}

    public static boolean isLoaded() {
        if (loaded == null) loaded = ModList.get().isLoaded("superbwarfare");
        return loaded;
    }

    /**
     * Returns -1 unless the mod is loaded and the type's id is in the superbwarfare namespace. The
     * id path and the simple names of each class up to Entity, plus their directly declared
     * interfaces, are joined and lowercased. The words are then tested in order, and the first
     * match wins, so a name holding both "helicopter" and "drone" gives 3.
     */
    public static byte getRadarType(Entity entity) {
        if (!isLoaded() || entity == null) return -1;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null || !"superbwarfare".equals(id.m_135827_())) return -1;
        StringBuilder names = new StringBuilder(id.m_135815_());
        for (Class<?> c = entity.getClass(); c != null && c != Entity.class; c = c.getSuperclass()) {
            names.append(' ').append(c.getSimpleName());
            for (Class<?> i : c.getInterfaces()) names.append(' ').append(i.getSimpleName());
        }
        String n = names.toString().toLowerCase(Locale.ROOT);
        if (n.contains("missile")) return 1;
        if (n.contains("helicopter")) return 3;
        if (n.contains("aircraft") || n.contains("plane") || n.contains("jet")) return 4;
        if (n.contains("drone") || n.contains("uav")) return 5;
        return -1;
    }
}

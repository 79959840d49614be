package com.alvenex.airtacticalarsenal.client;

import com.alvenex.airtacticalarsenal.entity.OrlanEntity;
import com.alvenex.airtacticalarsenal.entity.ShahedEntity;
import com.alvenex.airtacticalarsenal.util.Tr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side map {entity id -> drone name key} for the map screens. Falls back
 * to the name key of a loaded Orlan or Shahed entity, then to the given key.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientDroneNames {

    /**
     * Maps entity id to drone name key. It is concurrent, so puts and reads need no outer lock.
     */
    private static final Map<Integer, String> KEYS = new ConcurrentHashMap<>();

    private ClientDroneNames() {
    }

    /**
     * Null or empty input leaves the map unchanged.
     */
    public static void putAll(Map<Integer, String> names) {
        if (names == null || names.isEmpty()) {
            return;
        }
        // Ids of gone drones accumulate; just cap the growth.
        if (KEYS.size() > 512) {
            // Clearing also drops names of live drones. Until the next putAll, name() falls back
            // to the entity lookup.
            KEYS.clear();
        }
        KEYS.putAll(names);
    }

    /**
     * Lookup order: synced key, then the key of a loaded Orlan or Shahed, then fallbackKey. The
     * result goes through Tr.s. The entity lookup is skipped when no level is loaded.
     */
    public static String name(int entityId, String fallbackKey) {
        String key = KEYS.get(entityId);
        if (key == null && Minecraft.m_91087_().f_91073_ != null) {
            Entity e = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
            if (e instanceof OrlanEntity orlan) {
                key = orlan.getDroneNameKey();
            } else if (e instanceof ShahedEntity shahed) {
                key = shahed.getDroneNameKey();
            }
        }
        return Tr.s(key != null ? key : fallbackKey);
    }
}

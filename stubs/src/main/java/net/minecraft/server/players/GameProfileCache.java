// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.GameProfileCache (host not served by any registry).
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class GameProfileCache {
    private final Map<UUID, GameProfile> byId = new HashMap<>();

    /** Glue: remember a profile. */
    public void add(GameProfile profile) {
        if (profile.getId() != null) byId.put(profile.getId(), profile);
    }

    public Optional<GameProfile> m_11002_(UUID id) { return Optional.ofNullable(byId.get(id)); }
}

// Stand-in for Forge 47's net.minecraftforge.network.NetworkRegistry (host not served by any registry).
package net.minecraftforge.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Set<String> CHANNELS = new HashSet<>();

    /** Client and integrated server run the same version here, so both sides must accept it. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version))
            throw new IllegalStateException("Channel " + name + " rejects its own version " + version);
        synchronized (CHANNELS) {
            if (!CHANNELS.add(name.toString())) throw new IllegalArgumentException("Channel " + name + " already exists");
        }
        return new SimpleChannel(name);
    }
}

// Stand-in for Forge 47's net.minecraftforge.client.event.RegisterKeyMappingsEvent (host not served by any registry).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /** Glue: every registered key mapping, in order, read by the client. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    public void register(KeyMapping key) {
        ALL.add(key);
    }
}

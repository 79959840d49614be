// Stand-in for Forge 47's net.minecraftforge.event.AddReloadListenerEvent (host not served by any registry).
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void addListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /** Glue: what the mods added, in order, for the host to run over data/. */
    public List<PreparableReloadListener> getListeners() {
        return listeners;
    }
}

// Stand-in for Forge 47's net.minecraftforge.client.event.RegisterGuiOverlaysEvent (host not served by any registry).
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    /** Glue: overlays by id in drawing order (later ones draw above), read by the client. */
    public static final Map<String, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        if (OVERLAYS.containsKey(id)) throw new IllegalStateException("Overlay " + id + " registered twice");
        OVERLAYS.put(id, overlay);
    }
}

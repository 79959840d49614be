// Stand-in for Forge 47's net.minecraftforge.eventbus.api.Event (host not served by any registry).
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }

    public boolean isCanceled() {
        return canceled;
    }
}

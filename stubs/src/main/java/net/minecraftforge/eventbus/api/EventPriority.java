// Stand-in for Forge 47's net.minecraftforge.eventbus.api.EventPriority (host not served by any registry).
package net.minecraftforge.eventbus.api;

/** Listeners run in declaration order: HIGHEST first, LOWEST last. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}

// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry (host not served by any registry).
package net.minecraft.core;

/** Used only as a type for registry keys; the id <-> object tables are Forge's IForgeRegistry. */
public interface Registry<T> {
}

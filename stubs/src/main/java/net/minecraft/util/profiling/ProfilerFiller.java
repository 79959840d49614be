// Stand-in for Minecraft 1.20.1's net.minecraft.util.profiling.ProfilerFiller (host not served by any registry).
package net.minecraft.util.profiling;

/** Used only as a type (reload listener parameter); the host does no profiling. */
public interface ProfilerFiller {
}

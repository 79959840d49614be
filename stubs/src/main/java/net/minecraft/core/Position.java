// Stand-in for Minecraft 1.20.1's net.minecraft.core.Position (host not served by any registry).
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}

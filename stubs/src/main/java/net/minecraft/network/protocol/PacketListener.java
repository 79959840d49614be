// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.PacketListener (host not served by any registry).
package net.minecraft.network.protocol;

public interface PacketListener {
}

// Stand-in for Minecraft 1.20.1's net.minecraft.network.Connection (host not served by any registry).
package net.minecraft.network;

public class Connection {
}

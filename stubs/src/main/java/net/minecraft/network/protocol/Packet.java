// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.Packet (host not served by any registry).
package net.minecraft.network.protocol;

public interface Packet<T extends PacketListener> {
    void m_5797_(T listener);
}

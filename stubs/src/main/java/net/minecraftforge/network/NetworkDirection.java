// Stand-in for Forge 47's net.minecraftforge.network.NetworkDirection (host not served by any registry).
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}

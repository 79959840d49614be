// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options (host not served by any registry).
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}

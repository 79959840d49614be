// Stand-in for Forge 47's net.minecraftforge.api.distmarker.Dist (host not served by any registry).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}

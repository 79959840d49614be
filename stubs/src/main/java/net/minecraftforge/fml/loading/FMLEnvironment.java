// Stand-in for Forge 47's net.minecraftforge.fml.loading.FMLEnvironment (host not served by any registry).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The side this JVM runs; the host plays client and integrated server, so CLIENT unless set otherwise. */
    public static Dist dist = Dist.CLIENT;
}

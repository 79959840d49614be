/*
 * Client-only receiver for server packets. It opens or refreshes the UAV tablet screen, and it
 * keeps a map from entity id to an Orlan's phase and remaining ticks. The map is concurrent, so
 * writes and reads from different threads do not corrupt it.
 */
package com.alvenex.airtacticalarsenal.client;

import com.alvenex.airtacticalarsenal.client.gui.UavTabletScreen;
import com.alvenex.airtacticalarsenal.network.OpenUavTabletPacket;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Client side of server packets: the UAV tablet screen and the cached Orlan state by entity id. */
@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandler {
    private static final Map<Integer, int[]> ORLAN_DATA = new ConcurrentHashMap<>();

    private ClientPacketHandler() {}

    public static void openUavTabletScreen(List<OpenUavTabletPacket.LauncherInfo> launchers,
                                           List<OpenUavTabletPacket.FlyingInfo> flying, boolean refresh) {
        Minecraft mc = Minecraft.m_91087_();
        // A refresh only updates a tablet screen that is already open; if the player has closed
        // it, nothing reopens.
        if (refresh) {
            if (mc.f_91080_ instanceof UavTabletScreen screen) screen.update(launchers, flying);
            return;
        }
        mc.m_91152_(new UavTabletScreen(launchers, flying));
    }

    public static int[] getCachedOrlanData(int entityId) {
        // Returns null when nothing is cached for the id; otherwise returns the pair as phase,
        // then remaining ticks.
        return ORLAN_DATA.get(entityId);
    }

    public static void cacheOrlanData(int entityId, int phase, int remainingTicks) {
        ORLAN_DATA.put(entityId, new int[] {phase, remainingTicks});
    }

    public static void forgetOrlanData(int entityId) {
        ORLAN_DATA.remove(entityId);
    }
}

/*
 * Carries one radar's state and up to 512 contacts to the client, where RadarScreen.accept takes
 * them. On the wire come the position, the minimum altitude, the open-sky flag, the alarm bits,
 * the control flag and a count, then each contact's id, type byte, three position doubles, yaw,
 * speed and friendly flag. The alarm state, the count and the ids use the buffer's m_130130_ and
 * m_130242_ pair rather than fixed ints. The handler runs on the network thread, queues the screen
 * update and returns true.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.client.radar.RadarScreen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: contacts and state of one radar, answering RequestRadarUpdatePacket. */
public class RadarUpdatePacket {
    /**
     * One contact, encoded field by field in declaration order.
     */
    public record TargetData(int entityId, byte type, Vec3 pos, float yaw, float speed, boolean friendly) {}

    private final BlockPos radarPos;
    private final List<TargetData> targets;
    private final int minAltitude;
    private final boolean openSky;
    private final int alarmState;
    private final boolean controlAllowed;

    public RadarUpdatePacket(BlockPos radarPos, List<TargetData> targets, int minAltitude, boolean openSky,
                             int alarmState, boolean controlAllowed) {
        this.radarPos = radarPos;
        this.targets = targets;
        this.minAltitude = minAltitude;
        this.openSky = openSky;
        this.alarmState = alarmState;
        this.controlAllowed = controlAllowed;
    }

    public RadarUpdatePacket(FriendlyByteBuf buf) {
        this.radarPos = buf.m_130135_();
        this.minAltitude = buf.readInt();
        this.openSky = buf.readBoolean();
        this.alarmState = buf.m_130242_();
        this.controlAllowed = buf.readBoolean();
        // The read applies the same 512 cap as the write, so the count read matches the number of
        // entries a sender of this class wrote. The cap also limits the list a received count can
        // create.
        int n = Math.min(buf.m_130242_(), 512);
        this.targets = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            targets.add(new TargetData(buf.m_130242_(), buf.readByte(),
                    new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                    buf.readFloat(), buf.readFloat(), buf.readBoolean()));
        }
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(radarPos);
        buf.writeInt(minAltitude);
        buf.writeBoolean(openSky);
        buf.m_130130_(alarmState);
        buf.writeBoolean(controlAllowed);
        // Only the first 512 contacts in list order are sent. With 600 contacts, 512 go out and
        // the last 88 are dropped silently.
        int n = Math.min(targets.size(), 512);
        buf.m_130130_(n);
        for (int i = 0; i < n; i++) {
            TargetData t = targets.get(i);
            buf.m_130130_(t.entityId());
            buf.writeByte(t.type());
            buf.writeDouble(t.pos().f_82479_);
            buf.writeDouble(t.pos().f_82480_);
            buf.writeDouble(t.pos().f_82481_);
            buf.writeFloat(t.yaw());
            buf.writeFloat(t.speed());
            buf.writeBoolean(t.friendly());
        }
    }

    /** Bits: 1 manual mode, 2 manual alert, 4 relayed alert (relayed also comes in auto mode). */
    public static int alarmState(boolean manualMode, boolean manualAlert, boolean relayed) {
        // Each flag sets its own bit. For example, manual mode with a relayed alert gives 1 | 4 =
        // 5, and auto mode with a relayed alert gives 4.
        return (manualMode ? 1 : 0) | (manualAlert ? 2 : 0) | (relayed ? 4 : 0);
    }

    /**
     * The packet is registered on the network thread, so returning true marks it handled while the
     * screen update waits on the main thread.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT,
                () -> (DistExecutor.SafeRunnable & Serializable) () -> handleClient(this)));
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(RadarUpdatePacket p) {
        // The values are passed exactly as decoded, including the capped contact list.
        RadarScreen.accept(p.radarPos, p.targets, p.minAltitude, p.openSky, p.alarmState, p.controlAllowed);
    }
}

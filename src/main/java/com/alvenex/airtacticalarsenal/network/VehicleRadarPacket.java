/*
 * Sends the server's snapshot of a player's vehicle radar to the client: profile settings, sweep
 * beam state and up to 512 contacts. An inactive packet, as built by off(), writes only its flag,
 * and the buffer constructor fills in the same defaults on read. On receipt, handle queues work
 * that runs only on the client and passes the packet to VehicleRadarClient.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.client.radar.VehicleRadarClient;
import com.alvenex.airtacticalarsenal.radar.vehicle.VehicleRadarProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class VehicleRadarPacket {

    /** One detectable entity, as seen by the player's vehicle radar. */
    public static final class Contact {
        public final int id;
        /**
         * y and heading are sent as floats, while x and z are sent as doubles.
         */
        public final byte type;
        public final double x;
        public final float y;
        public final double z;
        public final float heading;
        public final boolean friendly;

        public Contact(int id, byte type, double x, float y, double z, float heading, boolean friendly) {
            this.id = id; this.type = type; this.x = x; this.y = y; this.z = z; this.heading = heading;
            this.friendly = friendly;
        }
    }

    /** active=false means "hide everything"; no radar data follows on the wire. */
    public final boolean active;
    public final VehicleRadarProfile.Kind kind;
    public final VehicleRadarProfile.Shape shape;
    public final int range;
    public final int halfAngle;
    public final int sweepTicks;
    public final int refreshTicks;
    public final float beam;
    public final int beamDir;
    public final boolean full;
    public final List<Contact> contacts;

    /**
     * These defaults match the ones the buffer constructor sets for an inactive packet, so a
     * decoded off packet equals off().
     */
    public static VehicleRadarPacket off() {
        return new VehicleRadarPacket(false, VehicleRadarProfile.Kind.MSA, VehicleRadarProfile.Shape.ROUND,
                0, 0, 1, 1, 0f, 1, true, List.of());
    }

    public VehicleRadarPacket(boolean active, VehicleRadarProfile.Kind kind, VehicleRadarProfile.Shape shape,
                              int range, int halfAngle, int sweepTicks, int refreshTicks,
                              float beam, int beamDir, boolean full, List<Contact> contacts) {
        this.active = active; this.kind = kind; this.shape = shape;
        this.range = range; this.halfAngle = halfAngle;
        this.sweepTicks = sweepTicks; this.refreshTicks = refreshTicks;
        // Direction is reduced to +1 or -1 to match its one-bit encoding: 0 becomes 1, and -5
        // becomes -1.
        this.beam = beam; this.beamDir = beamDir >= 0 ? 1 : -1;
        this.full = full;
        this.contacts = contacts;
    }

    public VehicleRadarPacket(FriendlyByteBuf buf) {
        this.active = buf.readBoolean();
        // An inactive packet reads nothing past its flag, so every field gets a fixed default.
        if (!active) { kind = VehicleRadarProfile.Kind.MSA; shape = VehicleRadarProfile.Shape.ROUND;
            range = 0; halfAngle = 0; sweepTicks = 1; refreshTicks = 1; beam = 0; beamDir = 1; full = true;
            contacts = List.of(); return; }
        // Only whether kind is AESA and shape is CONE goes on the wire; any other value reads back
        // as MSA or ROUND.
        kind = buf.readBoolean() ? VehicleRadarProfile.Kind.AESA : VehicleRadarProfile.Kind.MSA;
        shape = buf.readBoolean() ? VehicleRadarProfile.Shape.CONE : VehicleRadarProfile.Shape.ROUND;
        range = buf.m_130242_();
        halfAngle = buf.m_130242_();
        sweepTicks = buf.m_130242_();
        refreshTicks = buf.m_130242_();
        beam = buf.readFloat();
        beamDir = buf.readBoolean() ? 1 : -1;
        full = buf.readBoolean();
        // The count is capped at 512 on read as well, which bounds the list size even when the
        // sent count is larger.
        int n = Math.min(buf.m_130242_(), 512);
        List<Contact> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Java evaluates arguments from left to right, so the reads follow the write order in
            // toBytes.
            list.add(new Contact(buf.m_130242_(), buf.readByte(),
                    buf.readDouble(), buf.readFloat(), buf.readDouble(), buf.readFloat(), buf.readBoolean()));
        }
        contacts = list;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(active);
        if (!active) return;
        buf.writeBoolean(kind == VehicleRadarProfile.Kind.AESA);
        buf.writeBoolean(shape == VehicleRadarProfile.Shape.CONE);
        buf.m_130130_(range);
        buf.m_130130_(halfAngle);
        buf.m_130130_(sweepTicks);
        buf.m_130130_(refreshTicks);
        buf.writeFloat(beam);
        buf.writeBoolean(beamDir > 0);
        buf.writeBoolean(full);
        // Contacts beyond the first 512 are dropped without notice; for example, 600 contacts send
        // only the first 512, and the count written is 512.
        int n = Math.min(contacts.size(), 512);
        buf.m_130130_(n);
        for (int i = 0; i < n; i++) {
            Contact c = contacts.get(i);
            buf.m_130130_(c.id);
            buf.writeByte(c.type);
            buf.writeDouble(c.x);
            buf.writeFloat(c.y);
            buf.writeDouble(c.z);
            buf.writeFloat(c.heading);
            buf.writeBoolean(c.friendly);
        }
    }

    /**
     * DistExecutor runs handleClient only on the client, so a server never loads the client radar
     * class.
     */
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT,
                () -> (DistExecutor.SafeRunnable & Serializable) () -> handleClient(this)));
        return true;
    }

    /**
     * Limited to the client, since VehicleRadarClient is client-side code.
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(VehicleRadarPacket packet) {
        VehicleRadarClient.accept(packet);
    }
}

/*
 * Serves a client's request to refresh a radar screen and answers only the requesting player with
 * a RadarUpdatePacket. The handler runs the work queued on the context, then checks the sender,
 * the level check on the position and that a ShahedRadarBlockEntity sits there. The reply always
 * carries the alarm state, whether this player may control the radar, and the configured minimum
 * altitude. Contacts are listed only when the radar block has open sky; otherwise the list is
 * empty and the flag is false. Each contact comes from RadarContacts within the configured range,
 * with its speed and a friendliness flag judged for the viewing player.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.block.ShahedRadarBlock;
import com.alvenex.airtacticalarsenal.block.entity.ShahedRadarBlockEntity;
import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.radar.RadarContacts;
import com.alvenex.airtacticalarsenal.radar.ServerTerrainScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: requests a fresh radar scan and alarm state.
 * The server replies directly to the requesting player.
 */
public class RequestRadarUpdatePacket {

    private final BlockPos radarPos;

    public RequestRadarUpdatePacket(BlockPos radarPos) {
        this.radarPos = radarPos;
    }

    public RequestRadarUpdatePacket(FriendlyByteBuf buf) {
        this.radarPos = buf.m_130135_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(this.radarPos);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Level and block entity access happen inside the queued work rather than directly in
        // handle.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // With no sending player there is nobody to reply to, so the request is dropped.
            if (player == null)
                return;
            ServerLevel level = player.m_284548_();
            if (!level.m_46749_(this.radarPos))
                return;

            Vec3 radarVec = Vec3.m_82512_(this.radarPos);

            BlockEntity be = level.m_7702_(this.radarPos);
            if (!(be instanceof ShahedRadarBlockEntity radar))
                return;
            // The terrain map, when this viewer lacks its current version.
            ServerTerrainScanner.sendMap(player, this.radarPos);
            // Manual mode, manual alert and relay status are folded into a single value for the
            // client; relay status is evaluated against a value read from the level at this
            // moment.
            int alarmState = RadarUpdatePacket.alarmState(radar.isManualMode(), radar.isManualAlert(),
                    radar.isRelayed(level.m_46467_()));
            boolean controlAllowed = radar.canControl(player);

            List<RadarUpdatePacket.TargetData> targets = new ArrayList<>();
            int minAltitude = ShahedConfig.getRadarMinAltitude();
            // A blocked radar still answers, so the client gets the alarm and control state
            // alongside an empty target list and a false flag.
            if (!ShahedRadarBlock.hasOpenSky(level, this.radarPos)) {
                NetworkHandler.sendToPlayer(player,
                        new RadarUpdatePacket(this.radarPos, targets, minAltitude, false, alarmState, controlAllowed));
                return;
            }
            String viewerName = player.m_6302_();
            RadarContacts.forEachInRange(level, radarVec, ShahedConfig.getRadarRange(), minAltitude, entity -> {
                byte type = RadarContacts.classify(entity);
                // A negative classification means the entity is not shown on radar.
                if (type < 0)
                    return;
                Vec3 motion = entity.m_20184_();
                // Speed is the length of the motion vector's f_82479_ and f_82481_ components
                // only; motion (3, y, 4) gives 5 whatever y is.
                float speed = (float) Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
                targets.add(new RadarUpdatePacket.TargetData(
                        entity.m_19879_(),
                        type,
                        entity.m_20182_(),
                        entity.m_146908_(),
                        speed,
                        RadarContacts.isFriendlyToOwner(level, viewerName, entity)));
            });

            // The callback above filled targets synchronously, so the list is complete when it is
            // sent.
            NetworkHandler.sendToPlayer(player,
                    new RadarUpdatePacket(this.radarPos, targets, minAltitude, true, alarmState, controlAllowed));
        });
        return true;
    }
}

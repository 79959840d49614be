/*
 * Carries a player's request to move a camera-linked drone's strike point from client to server,
 * either to a given block or to the first surface found along a look ray. The buffer constructor
 * and encode share one fixed field layout. On the server, handle queues work that checks the
 * sender, requires the entity to be a camera-equipped drone linked to that player, and picks the
 * aim: the sent block, or a march through loaded blocks for rays. It then refuses aims too far
 * away horizontally, calls commandAttack, and reports the outcome on the player's action bar.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.entity.ShahedEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class StrikeRetargetPacket {

    /** Farthest horizontal distance from the drone a retarget may be; farther ones are refused. */
    public static final double MAX_RETARGET_DISTANCE = 1300.0;
    /**
     * March length in blocks; at 0.5-block steps the loop below runs at most 1300 / 0.5 = 2600
     * times.
     */
    private static final double RAY_LENGTH = 1300.0;

    private final int droneId;
    /**
     * Selects which data handle uses: target when false, origin and direction when true; the
     * unused side is still filled by the constructors and sent.
     */
    private final boolean ray;
    private final BlockPos target;
    private final Vec3 origin, direction;

    /** Retarget to a fixed block. */
    public StrikeRetargetPacket(int droneId, BlockPos target) {
        this.droneId = droneId;
        this.ray = false;
        this.target = target;
        this.origin = Vec3.f_82478_;
        this.direction = Vec3.f_82478_;
    }

    /** Retarget along a ray; the server marches its own loaded world for the surface. */
    public StrikeRetargetPacket(int droneId, Vec3 origin, Vec3 direction) {
        this.droneId = droneId;
        this.ray = true;
        this.target = BlockPos.f_121853_;
        this.origin = origin;
        this.direction = direction;
    }

    /**
     * Must read in exactly the order encode writes: id, mode flag, block, then origin x/y/z and
     * direction x/y/z.
     */
    public StrikeRetargetPacket(FriendlyByteBuf buf) {
        this.droneId = buf.readInt();
        this.ray = buf.readBoolean();
        this.target = buf.m_130135_();
        this.origin = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.direction = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    /**
     * Every field is written in both modes, so the packet size never depends on the mode.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(droneId);
        buf.writeBoolean(ray);
        buf.m_130064_(target);
        buf.writeDouble(origin.f_82479_);
        buf.writeDouble(origin.f_82480_);
        buf.writeDouble(origin.f_82481_);
        buf.writeDouble(direction.f_82479_);
        buf.writeDouble(direction.f_82480_);
        buf.writeDouble(direction.f_82481_);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ServerLevel level = player.m_284548_();
            Entity entity = level.m_6815_(droneId);
            // A missing entity, a different entity type or a drone without a camera ends the
            // request with no message to the player.
            if (!(entity instanceof ShahedEntity drone) || !drone.hasCamera()) return;

            // Only the player the drone's camera is linked to may retarget it.
            if (!drone.cameraLink().isLinkedTo(player.m_20148_())) return;

            BlockPos aim = ray ? marchLoaded(level, drone, origin, direction) : target;
            if (aim == null) {
                player.m_5661_(Component.m_237115_("message.ata.strike.no_surface"), true);
                return;
            }

            // Distance is taken in x and z only, from the block's center; height is ignored. For
            // example, aim x = 100 with the drone at x = 0 gives dx = 100.5.
            double dx = aim.m_123341_() + 0.5 - drone.m_20185_();
            double dz = aim.m_123343_() + 0.5 - drone.m_20189_();
            // Squared values are compared to avoid a square root; the limit squared is 1300² =
            // 1,690,000.
            if (dx * dx + dz * dz > MAX_RETARGET_DISTANCE * MAX_RETARGET_DISTANCE) {
                player.m_5661_(
                        Component.m_237110_("message.ata.strike.retarget_too_far",
                                (int) MAX_RETARGET_DISTANCE), true);
                return;
            }

            // Results other than OK and TOO_LATE send no message.
            var result = drone.commandAttack(aim);
            if (result == ShahedEntity.AttackResult.OK) {
                player.m_5661_(
                        Component.m_237110_("message.ata.strike.retargeted",
                                aim.m_123341_(), aim.m_123342_(), aim.m_123343_()), true);
            } else if (result == ShahedEntity.AttackResult.TOO_LATE) {
                player.m_5661_(Component.m_237115_("message.ata.strike.too_late"), true);
            }
        });
        // The packet is marked handled right away, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }

    /** Server-side surface pick along the ray; unloaded chunks are skipped, never loaded.
     *  The ray must start within 20 blocks of the drone. */
    private static BlockPos marchLoaded(ServerLevel level, ShahedEntity drone, Vec3 start, Vec3 dir) {
        // A direction this close to zero length cannot be scaled to a usable step, so the pick
        // fails.
        if (dir.m_82556_() < 1.0e-6) return null;
        // 400 is 20² blocks squared, matching the 20-block start limit.
        if (start.m_82557_(drone.m_20182_()) > 400.0) return null;
        // Each step advances half a block along the normalized direction.
        Vec3 step = dir.m_82541_().m_82490_(0.5);
        Vec3 p = start;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < RAY_LENGTH / 0.5; i++) {
            p = p.m_82549_(step);
            pos.m_122169_(p.f_82479_, p.f_82480_, p.f_82481_);
            // Once the march drops below the level's lowest height, nothing beneath can be hit, so
            // the pick ends with no surface.
            if (pos.m_123342_() < level.m_141937_()) return null;
            // Unloaded positions are passed over and the march keeps going past them.
            if (!level.m_46805_(pos)) continue;
            BlockState st = level.m_8055_(pos);
            // Blocks that fail this first state check are passed over.
            if (st.m_60795_()) continue;
            // The first block whose shape test or fluid test passes becomes the aim point.
            if (!st.m_60812_(level, pos).m_83281_()
                    || !st.m_60819_().m_76178_()) return pos.m_7949_();
        }
        return null;
    }
}

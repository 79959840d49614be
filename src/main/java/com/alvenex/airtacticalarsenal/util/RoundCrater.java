/*
 * Carves a roughly spherical, slightly irregular crater through Forge's explosion events in place
 * of the ray-based block search. The impact point is first dropped onto nearby ground. An
 * Explosion is then built and offered to Forge's start event, and its block list is filled with
 * positions inside a wobbling sphere that is squashed downward. Finally the detonate event gets an
 * empty entity list, and the explosion object applies the collected blocks.
 */
package com.alvenex.airtacticalarsenal.util;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public final class RoundCrater {

    /**
     * Below the centre, vertical offsets are divided by 0.7, so the crater reaches only 70% of the
     * radius downward: with radius 5 it still reaches dy = +5 upward but stops near dy = -3.5.
     */
    private static final double DEPTH_FACTOR = 0.7;
    /**
     * From this normalised distance outward blocks are randomly spared, with a chance rising
     * linearly from 0 at 0.72 to 1 at 1.0; at d = 0.86 about half survive, which leaves a ragged
     * rim.
     */
    private static final double RIM_START = 0.72;
    /**
     * Blocks whose resistance against this explosion exceeds this value are never collected.
     */
    private static final float MAX_RESISTANCE = 100.0F;
    private static final int MAX_GROUND_SNAP = 16;

    private RoundCrater() {
    }

    public static void carve(ServerLevel level, @Nullable Entity source, @Nullable DamageSource damageSource,
                             Vec3 center, double radius, RandomSource random) {
        // Radii of 0.5 or less carve nothing and fire no events.
        if (radius <= 0.5) {
            return;
        }
        // The snap happens before the Explosion is built, so the events and the carve loop both
        // use the moved centre.
        center = snapToGround(level, center);
        Explosion explosion = new Explosion(level, source, damageSource, null,
                center.f_82479_, center.f_82480_, center.f_82481_, (float) radius, false, Explosion.BlockInteraction.DESTROY_WITH_DECAY);
        // A cancelled start event aborts before any block is collected.
        if (ForgeEventFactory.onExplosionStart(level, explosion)) {
            return;
        }
        BlockPos c = BlockPos.m_274446_(center);
        // The scan covers a cube of side 2r+1 around the centre: radius 4.3 gives r = 5 and an
        // 11x11x11 cube.
        int r = (int) Math.ceil(radius);
        // A random phase turns the wobble pattern, so no two craters have the same outline.
        double phase = random.m_188500_() * Math.PI * 2.0;
        List<BlockPos> toBlow = explosion.m_46081_();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double angle = Math.atan2(dz, dx);
                // Scales the radius by between 0.92 and 1.08 with three- and seven-lobed waves
                // around the vertical axis, and the same factor applies to every dy in a column.
                double wobble = 1.0 + 0.05 * Math.sin(3.0 * angle + phase) + 0.03 * Math.sin(7.0 * angle + phase * 2.0);
                for (int dy = -r; dy <= r; dy++) {
                    double vy = dy < 0 ? dy / DEPTH_FACTOR : dy;
                    double d = Math.sqrt(dx * dx + vy * vy + dz * dz) / (radius * wobble);
                    if (d > 1.0) {
                        continue;
                    }
                    if (d > RIM_START && random.m_188500_() < (d - RIM_START) / 0.28) {
                        continue;
                    }
                    BlockPos p = c.m_7918_(dx, dy, dz);
                    if (!level.m_46739_(p)) {
                        continue;
                    }
                    BlockState state = level.m_8055_(p);
                    if (state.m_60795_() || state.m_60734_() instanceof LiquidBlock) {
                        continue;
                    }
                    if (state.m_60800_(level, p) < 0.0F) {
                        continue;
                    }
                    float resistance = state.getExplosionResistance(level, p, explosion);
                    if (resistance > MAX_RESISTANCE) {
                        continue;
                    }
                    // Positions are appended to the explosion's own block list, which the detonate
                    // listeners and the final apply step read.
                    toBlow.add(p.m_7949_());
                }
            }
        }
        // Listeners may change the block list here, since it is applied only afterwards; the
        // entity list is empty and radius * 2 is passed as the diameter.
        ForgeEventFactory.onExplosionDetonate(level, explosion, new ArrayList<>(), radius * 2.0);
        explosion.m_46075_(false);
    }

    /**
     * Moves a point hanging in the air down onto the ground below it (at most
     * {@code MAX_GROUND_SNAP} blocks) so the crater is not carved into empty air.
     */
    private static Vec3 snapToGround(ServerLevel level, Vec3 center) {
        BlockPos c = BlockPos.m_274446_(center);
        // If the point or any of its six neighbours already counts as ground, the centre is kept
        // unchanged.
        if (isGround(level, c)) {
            return center;
        }
        for (Direction dir : Direction.values()) {
            if (isGround(level, c.m_121945_(dir))) {
                return center;
            }
        }
        BlockPos.MutableBlockPos p = c.m_122032_();
        // Steps down one block at a time, stopping at the first position that fails the level
        // check. If nothing is hit within 16 blocks, the original centre is returned.
        for (int i = 1; i <= MAX_GROUND_SNAP; i++) {
            p.m_122173_(Direction.DOWN);
            if (!level.m_46739_(p)) {
                break;
            }
            if (isGround(level, p) || !level.m_6425_(p).m_76178_()) {
                // Lands one block above the hit and keeps x and z: from block y = 70, a hit on the
                // third step (y = 67) returns y = 68.
                return new Vec3(center.f_82479_, p.m_123342_() + 1.0, center.f_82481_);
            }
        }
        return center;
    }

    private static boolean isGround(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Rejects states matching the first check or either block tag, and then accepts a state
        // only when its per-position shape is not empty.
        if (state.m_60795_() || state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_278394_)) {
            return false;
        }
        return !state.m_60812_(level, pos).m_83281_();
    }
}

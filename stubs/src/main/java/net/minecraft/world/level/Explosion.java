// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Explosion (host not served by any registry).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * An explosion: the blocks to blow up (getToBlow, filled by explode() or by the caller) are removed by
 * finalizeExplosion, which also records the explosion's sound and particle in the level.
 */
public class Explosion {
    /** A block survives explode() when its explosion resistance exceeds this many times the radius. */
    private static final float RESISTANCE_PER_RADIUS = 3.0f;

    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final double x, y, z;
    private final float radius;
    private final BlockInteraction interaction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator,
                     double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.interaction = interaction;
    }

    /** getToBlow (mutable) */
    public List<BlockPos> m_46081_() {
        return toBlow;
    }

    /**
     * Glue (the whole of Level.explode): posts the start event, collects every non-air block within the
     * radius whose resistance is not too high, collects the entities within twice the radius, posts the
     * detonate event (listeners may edit both lists), hurts the remaining entities (when there is a damage
     * source) and finalizes.
     */
    public void explode() {
        if (ForgeEventFactory.onExplosionStart(level, this)) return;
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = c.m_7918_(dx, dy, dz);
                    double d = Math.sqrt(sq(p.m_123341_() + 0.5 - x) + sq(p.m_123342_() + 0.5 - y) + sq(p.m_123343_() + 0.5 - z));
                    if (d > radius || !level.m_46739_(p)) continue;
                    BlockState s = level.m_8055_(p);
                    if (s.m_60795_()) continue;
                    if (s.getExplosionResistance(level, p, this) > radius * RESISTANCE_PER_RADIUS) continue;
                    toBlow.add(p);
                }
            }
        }
        double reach = radius * 2.0;
        List<Entity> hit = new ArrayList<>(level.m_6249_(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach),
                e -> e.m_20182_().m_82554_(new Vec3(x, y, z)) <= reach));
        ForgeEventFactory.onExplosionDetonate(level, this, hit, reach);
        if (damageSource != null) {
            for (Entity e : hit) {
                double impact = 1.0 - e.m_20182_().m_82554_(new Vec3(x, y, z)) / reach;
                if (impact > 0) e.m_6469_(damageSource, (float) (impact * radius * 4.0));
            }
        }
        m_46075_(true);
    }

    private static double sq(double v) {
        return v * v;
    }

    /**
     * finalizeExplosion: records the sound (and, if asked, the particle) and, unless the interaction keeps
     * blocks, sets every to-blow block to air. The host has no fire block and no loot tables, so fire and
     * drops are not made.
     */
    public void m_46075_(boolean spawnParticles) {
        level.sounds().add(String.format(Locale.ROOT, "minecraft:entity.generic.explode blocks %.2f %.2f %.2f vol 4.00 pitch 1.00", x, y, z));
        if (spawnParticles) {
            String id = radius >= 2.0f && interaction != BlockInteraction.KEEP ? "minecraft:explosion_emitter" : "minecraft:explosion";
            level.particles().add(String.format(Locale.ROOT, "%s %.2f %.2f %.2f", id, x, y, z));
        }
        if (interaction == BlockInteraction.KEEP) return;
        for (BlockPos p : toBlow) {
            if (!level.m_8055_(p).m_60795_()) level.m_7731_(p, Blocks.AIR.m_49966_(), 3);
        }
    }

    public enum BlockInteraction {
        KEEP, DESTROY, DESTROY_WITH_DECAY
    }
}

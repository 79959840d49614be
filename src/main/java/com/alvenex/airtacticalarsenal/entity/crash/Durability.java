/*
 * Tracks how much punishment an aircraft takes. ensure rolls toughness, part health and hit
 * thresholds once, and scale divides incoming damage by toughness. hit and then fallingHit count
 * hits until the aircraft falls and then breaks.
 */
package com.alvenex.airtacticalarsenal.entity.crash;

import net.minecraft.util.RandomSource;

public final class Durability {

    public static final int MIN_HITS_TO_FALL = 2;
    public static final int MAX_HITS_TO_FALL = 5;
    public static final int MIN_FALLING_HITS = 3;
    public static final int MAX_FALLING_HITS = 8;

    // NaN until ensure() has rolled the random values
    private float toughness = Float.NaN;
    private int hits;
    private int hitsToFall;
    private int fallingHits;
    private int fallingHitsToBreak;

    public float engineHp;
    public float wingLeftHp;
    public float wingRightHp;

    /**
     * Runs once, and later calls return early. The engine gets 40% of maxHp and each wing 30%,
     * each varied by up to 20%.
     */
    public void ensure(float maxHp, RandomSource random) {
        if (!Float.isNaN(this.toughness)) {
            return;
        }
        this.toughness = 1.0f + random.m_188501_() * 1.5f;
        this.engineHp = maxHp * 0.40f * (0.8f + random.m_188501_() * 0.4f);
        this.wingLeftHp = maxHp * 0.30f * (0.8f + random.m_188501_() * 0.4f);
        this.wingRightHp = maxHp * 0.30f * (0.8f + random.m_188501_() * 0.4f);
        // Inclusive ranges: 2 to 5 hits to fall, and 3 to 8 falling hits to break.
        this.hitsToFall = MIN_HITS_TO_FALL + random.m_188503_(MAX_HITS_TO_FALL - MIN_HITS_TO_FALL + 1);
        this.fallingHitsToBreak = MIN_FALLING_HITS + random.m_188503_(MAX_FALLING_HITS - MIN_FALLING_HITS + 1);
    }

    /**
     * Toughness is 1.0 to 2.5, so damage 10 becomes 4 to 10; before ensure this yields NaN.
     */
    public float scale(float damage) {
        return damage / this.toughness;
    }

    public boolean hit() {
        this.hits++;
        return this.hits >= this.hitsToFall;
    }

    public boolean fallingHit() {
        this.fallingHits++;
        return this.fallingHits >= this.fallingHitsToBreak;
    }
}

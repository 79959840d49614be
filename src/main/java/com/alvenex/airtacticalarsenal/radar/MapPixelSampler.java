package com.alvenex.airtacticalarsenal.radar;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

/**
 * Per-column map-pixel logic, shared by the initial {@link MapScanJob} scan and the in-game
 * {@link MapRefresher}.
 *
 * <ul>
 *   <li>{@link #sampleColumn}: surface → MapColor; columns whose surface has no map colour step
 *       downward to the first block that has one; water is depth-shaded instead.</li>
 *   <li>{@link #shadeLand}: brightness from the height difference to the north-west neighbour
 *       plus a flat overall dim ({@code LAND_DIM}).</li>
 * </ul>
 */
public final class MapPixelSampler {

    /** Where a pixel's colour came from (only LAND is slope-shaded). */
    public static final byte KIND_BIOME = 0;
    public static final byte KIND_LAND = 1;
    public static final byte KIND_WATER = 2;
    /** Already-final colour (terrain tile RGBA); never re-shaded. */
    public static final byte KIND_FINAL = 3;

    private static final int WATER_COLOR = 0x3F76E4;
    /**
     * Applied to every land pixel after slope shading, so the land brightness factor always lies
     * between 0.504 and 0.864.
     */
    private static final float LAND_DIM = 0.72f;

    /** Reusable single-column output buffer. */
    public static final class Sample {
        /**
         * Always fully opaque (alpha 0xFF) once sampleColumn has run, so a written colour is never
         * 0.
         */
        public int color;
        /**
         * One above the top sampled block, so this is the height of its top face.
         */
        public int height;
        public byte kind;
    }

    /** Minimal column-block access, factored out so the saved-chunk path shares this logic. */
    public interface Column {
        int minY();
        int surfaceY(int wx, int wz);
        /** Block state at world (wx, y, wz). */
        BlockState state(int wx, int y, int wz);
    }

    public static Column live(LevelChunk chunk) {
        // One mutable position per Column, so a returned Column must not be used from more than
        // one thread at a time.
        BlockPos.MutableBlockPos mPos = new BlockPos.MutableBlockPos();
        return new Column() {
            public int minY() { return chunk.m_141937_(); }
            public int surfaceY(int wx, int wz) {
                // wx & 15 gives the in-chunk coordinate for negative world coordinates too (-1
                // maps to 15). Callers must pass a column inside this chunk.
                return chunk.m_5885_(Heightmap.Types.WORLD_SURFACE, wx & 15, wz & 15);
            }
            public BlockState state(int wx, int y, int wz) { return chunk.m_8055_(mPos.m_122178_(wx, y, wz)); }
        };
    }

    /**
     * Colour, top height (the shading anchor) and kind for one world column. Writes into {@code out};
     * allocates nothing.
     */
    public static void sampleColumn(Column col, int wx, int wz, Sample out) {
        int minY = col.minY();
        int y = col.surfaceY(wx, wz);
        BlockState st = col.state(wx, y, wz);
        // No map colour at the reported surface: step down to the first block that has one.
        MapColor mc = mapColor(st);
        // Stops at minY even if nothing there has a colour; the land branch then paints the
        // constant fallback colour.
        while (y > minY && mc == MapColor.f_283808_) {
            st = col.state(wx, --y, wz);
            mc = mapColor(st);
        }
        if (st.m_60819_().m_205070_(FluidTags.f_13131_)) {
            // Water: depth-shade from the contiguous fluid column below the surface.
            int depth = 0;
            int wy = y;
            // Counts at most 16 water blocks downward from y, and none when y is already minY.
            while (wy > minY && depth < 16 && col.state(wx, wy, wz).m_60819_().m_205070_(FluidTags.f_13131_)) {
                depth++;
                wy--;
            }
            // Deeper water is darker: depth 1 gives a factor of about 0.77, depth 8 gives 0.58,
            // and depth 16 or more bottoms out at 0.36.
            float f = 1.0f - Math.min(depth, 16) / 16f * 0.55f;
            out.color = scale(WATER_COLOR, f * 0.80f);
            // Water reports its surface height, so finish() can shade land against a neighbouring
            // water column.
            out.height = y + 1;
            out.kind = KIND_WATER;
            return;
        }
        int base = mc == MapColor.f_283808_ ? 0x202020 : mc.f_283871_;
        out.color = 0xFF000000 | base;
        out.height = y + 1;
        out.kind = KIND_LAND;
    }

    private static MapColor mapColor(BlockState st) {
        try {
            // Queried with an empty getter and a constant position, so the colour depends on the
            // state alone.
            return st.m_284242_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_);
        } catch (RuntimeException ignored) {
            return MapColor.f_283947_; // treat broken states as stone rather than crash
        }
    }

    /**
     * Brightness from the height difference to the north-west neighbour, then a flat overall dim.
     */
    public static int shadeLand(int baseColor, int height, int northWestHeight, int step) {
        // Example: step 4 and a column 2 higher than its neighbour give slope 1, shade 1.08 and a
        // final factor of about 0.78. Shade is clamped to 0.70..1.20.
        float slope = (height - northWestHeight) * 2.0f / step;
        float shade = Math.max(0.70f, Math.min(1.20f, 1.0f + slope * 0.08f));
        return scale(baseColor, shade * LAND_DIM);
    }

    /**
     * Samples one column live (and its north-west neighbour), returning the final colour.
     * Returns {@code 0} if the chunk is not loaded.
     */
    public static int sampleLoaded(ServerLevel level, int wx, int wz, int step, Sample tmp) {
        // >> 4 floors, so negative world coordinates land in the right chunk.
        LevelChunk chunk = level.m_7726_().m_7131_(wx >> 4, wz >> 4);
        if (chunk == null) return 0;
        sampleColumn(live(chunk), wx, wz, tmp);
        // Water colour is already final; only land is slope-shaded.
        if (tmp.kind != KIND_LAND) return tmp.color;
        // The neighbour is one step north-west (both coordinates minus step), as in
        // MapScanJob.finish(). If its chunk is not loaded, its height equals this one and the
        // shading is flat.
        LevelChunk northWestChunk = level.m_7726_().m_7131_((wx - step) >> 4, (wz - step) >> 4);
        int northWestH = northWestChunk == null ? tmp.height
                : northWestChunk.m_5885_(Heightmap.Types.WORLD_SURFACE, (wx - step) & 15, (wz - step) & 15) + 1;
        return shadeLand(tmp.color, tmp.height, northWestH, step);
    }

    /** Memoised biome tint for a column (samples at 4x4-block cell resolution). */
    public static int biomeColor(int wx, int wz, BiomeSource bs, Climate.Sampler sampler,
                                 Map<Long, Integer> cache) {
        // x cell in the high 32 bits, z cell in the low 32; the mask stops a negative z from
        // sign-extending over the x half. Example: wx -5 and wz 9 give cells -2 and 2.
        long cacheKey = ((long) (wx >> 2) << 32) | ((wz >> 2) & 0xFFFFFFFFL);
        // Get and put are separate steps, so concurrent callers may both compute a missed cell;
        // the last put wins.
        Integer c = cache.get(cacheKey);
        if (c != null) return c;
        int color = biomeOnlyColor(bs.m_203407_(wx >> 2, 16, wz >> 2, sampler));
        cache.put(cacheKey, color);
        return color;
    }

    /** Land tint derived from the biome ONLY (no block/height reads). */
    private static int biomeOnlyColor(Holder<Biome> holder) {
        String name = holder.m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("");
        Biome biome = holder.m_203334_();
        int r, g, b;
        // Checked before the snow and ice names, so frozen oceans and rivers take the biome's
        // water colour; "deep" only darkens these.
        if (name.contains("ocean") || name.contains("river")) {
            int wc = biome.m_47560_();
            r = (wc >> 16) & 0xFF; g = (wc >> 8) & 0xFF; b = wc & 0xFF;
            if (name.contains("deep")) { r *= 0.6f; g *= 0.6f; b *= 0.6f; } else { r *= 0.75f; g *= 0.75f; b *= 0.75f; }
        } else if (name.contains("beach") || name.contains("desert")) {
            r = 190; g = 175; b = 130;
        } else if (name.contains("badlands") || name.contains("eroded")) {
            r = 180; g = 95; b = 35;
        } else if (name.contains("snowy") || name.contains("frozen") || name.contains("ice")) {
            r = 200; g = 205; b = 210;
        } else if (name.contains("mushroom")) {
            r = 130; g = 95; b = 130;
        } else {
            // A biome without a key has an empty name and falls through to the default tint.
            int c = grassColor(name);
            r = (c >> 16) & 0xFF; g = (c >> 8) & 0xFF; b = c & 0xFF;
        }
        // Compound assignment truncates to int. Deep water ends at 0.39 of the biome water colour
        // and other water at about 0.49.
        r *= 0.65f; g *= 0.65f; b *= 0.65f;   // overall dim
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Biome-based land tint heuristic. */
    private static int grassColor(String name) {
        // First match wins, so longer names must come before their substrings: old_growth_birch
        // before birch, dark_forest before forest.
        if (name.contains("swamp")) return 0x6A7039;
        if (name.contains("jungle")) return 0x59C93C;
        if (name.contains("dark_forest")) return 0x507A32;
        if (name.contains("old_growth_spruce")) return 0x6B8E52;
        if (name.contains("old_growth_pine")) return 0x6B8E52;
        if (name.contains("old_growth_birch")) return 0x7DB05A;
        if (name.contains("birch")) return 0x88BB67;
        if (name.contains("flower_forest")) return 0x79C05A;
        if (name.contains("forest")) return 0x79C05A;
        if (name.contains("taiga")) return 0x6B8E52;
        if (name.contains("savanna")) return 0xBFB755;
        if (name.contains("windswept")) return 0x6B935B;
        if (name.contains("meadow")) return 0x83BB6D;
        if (name.contains("cherry")) return 0xB6DB61;
        if (name.contains("mangrove")) return 0x6A7039;
        if (name.contains("stony")) return 0x6B935B;
        if (name.contains("grove")) return 0x6B8E52;
        if (name.contains("plains")) return 0x91BD59;
        if (name.contains("sunflower")) return 0x91BD59;
        return 0x7ABD52;
    }

    static int scale(int rgb, float f) {
        // Only the upper bound is clamped, so f must not be negative. Alpha is always forced to
        // 0xFF.
        int r = Math.min(255, (int) (((rgb >> 16) & 0xFF) * f));
        int g = Math.min(255, (int) (((rgb >> 8) & 0xFF) * f));
        int b = Math.min(255, (int) ((rgb & 0xFF) * f));
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private MapPixelSampler() {}
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks (host not served by any registry).
package net.minecraft.world.level.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/** The vanilla blocks this host knows; the host registers VANILLA in ForgeRegistries.BLOCKS under these ids. */
public class Blocks {
    private static final Map<String, Block> BY_ID = new LinkedHashMap<>();
    /** Glue: id ("minecraft:stone") → block, in creation order. */
    public static final Map<String, Block> VANILLA = Collections.unmodifiableMap(BY_ID);

    public static final Block AIR = add("air", new Block(Properties.m_284310_().air()));
    /** AIR */
    public static final Block f_50016_ = AIR;
    public static final Block STONE = add("stone",
            new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1.5f, 6.0f)));
    public static final Block DIRT = add("dirt",
            new Block(Properties.m_284310_().m_284180_(MapColor.DIRT).m_60978_(0.5f)));
    public static final Block WATER = add("water",
            new LiquidBlock(Properties.m_284310_().m_284180_(MapColor.WATER).m_60910_().m_60978_(100.0f)));
    public static final Block OBSIDIAN = add("obsidian",
            new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(50.0f, 1200.0f)));
    public static final Block REDSTONE_WIRE = add("redstone_wire",
            new RedStoneWireBlock(Properties.m_284310_().m_60910_().m_60978_(0.0f)));
    public static final Block REDSTONE_BLOCK = add("redstone_block",
            new Block(Properties.m_284310_().m_284180_(MapColor.FIRE).m_60913_(5.0f, 6.0f)) {
                @Override
                public boolean m_7899_(BlockState state) {
                    return true;
                }

                @Override
                public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
                    return 15;
                }
            });

    /**
     * add only files the block under "minecraft:" plus the path in this class's own map, unlike
     * Minecraft's Blocks, which registers each block in the built-in block registry as the field
     * is created.
     */
    private static Block add(String path, Block block) {
        BY_ID.put("minecraft:" + path, block);
        return block;
    }
}

/*
 * Declares the mod's five blocks in a deferred register under the ata namespace. The main mod
 * class attaches BLOCKS to the mod bus, and each supplier builds its block only when the registry
 * event runs.
 */
package com.alvenex.airtacticalarsenal.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Blocks of the mod. */
public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "ata");

    /**
     * Strength takes hardness, then blast resistance. noOcclusion, used on the radar, launchpad
     * and rocket, stops those blocks from hiding the faces of neighbouring blocks.
     */
    public static final RegistryObject<Block> SHAHED_RADAR = BLOCKS.register("shahed_radar",
            () -> new ShahedRadarBlock(BlockBehaviour.Properties.m_284310_().m_60913_(3.5F, 6.0F).m_60955_()));
    public static final RegistryObject<Block> SIREN = BLOCKS.register("siren",
            () -> new SirenBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    public static final RegistryObject<Block> LOADING_HATCH = BLOCKS.register("loading_hatch",
            () -> new LoadingHatchBlock(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 6.0F)));
    public static final RegistryObject<Block> MISSILE_LAUNCHPAD = BLOCKS.register("missile_launchpad",
            () -> new MissileLaunchpadBlock(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F).m_60955_()));
    public static final RegistryObject<Block> ISKANDER_ROCKET = BLOCKS.register("iskander_rocket",
            () -> new IskanderRocketBlock(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 6.0F).m_60955_()));

    private ModBlocks() {}
}

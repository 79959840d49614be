/*
 * Registers four block entity types under the ata namespace, each bound to one block from
 * ModBlocks and built through its constructor reference. The block suppliers are resolved inside
 * the lambdas, so the blocks must already exist when these run. Forge ensures this by registering
 * blocks before block entity types.
 */
package com.alvenex.airtacticalarsenal.block.entity;

import com.alvenex.airtacticalarsenal.block.ModBlocks;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Block entity types of the mod. */
public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "ata");

    public static final RegistryObject<BlockEntityType<ShahedRadarBlockEntity>> SHAHED_RADAR =
            BLOCK_ENTITIES.register("shahed_radar", () -> BlockEntityType.Builder
                    .m_155273_(ShahedRadarBlockEntity::new, ModBlocks.SHAHED_RADAR.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<LoadingHatchBlockEntity>> LOADING_HATCH =
            BLOCK_ENTITIES.register("loading_hatch", () -> BlockEntityType.Builder
                    .m_155273_(LoadingHatchBlockEntity::new, ModBlocks.LOADING_HATCH.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<MissileLaunchpadBlockEntity>> MISSILE_LAUNCHPAD =
            BLOCK_ENTITIES.register("missile_launchpad", () -> BlockEntityType.Builder
                    .m_155273_(MissileLaunchpadBlockEntity::new, ModBlocks.MISSILE_LAUNCHPAD.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<IskanderRocketBlockEntity>> ISKANDER_ROCKET =
            BLOCK_ENTITIES.register("iskander_rocket", () -> BlockEntityType.Builder
                    .m_155273_(IskanderRocketBlockEntity::new, ModBlocks.ISKANDER_ROCKET.get()).m_58966_(null));

    private ModBlockEntities() {}
}

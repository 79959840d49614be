/*
 * Registers the mod's six entity types in the "ata" namespace through one Forge deferred register.
 * Entries exist only once ENTITIES is registered on the mod event bus, and each RegistryObject can
 * be resolved only after that. All six use the MISC category. The two launchers and the paint
 * stand share the trailing values 10 and 3, while the three flying types use 16 and 1.
 */
package com.alvenex.airtacticalarsenal.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Entity types of the mod. */
public final class ModEntities {
    /**
     * The suppliers below run lazily when Forge fires the entity-type registry event, not when
     * this class loads.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "ata");

    /**
     * The heavy launcher has the largest box, 1.5 by 1.5; the light launcher and paint stand use
     * 1.0 by 1.0.
     */
    public static final RegistryObject<EntityType<HeavyUavLauncherEntity>> HEAVY_UAV_LAUNCHER =
            ENTITIES.register("heavy_uav_launcher", () -> EntityType.Builder
                    .<HeavyUavLauncherEntity>m_20704_(HeavyUavLauncherEntity::new, MobCategory.MISC)
                    .m_20699_(1.5F, 1.5F).m_20702_(10).m_20717_(3).m_20712_("heavy_uav_launcher"));
    public static final RegistryObject<EntityType<LightUavLauncherEntity>> LIGHT_UAV_LAUNCHER =
            ENTITIES.register("light_uav_launcher", () -> EntityType.Builder
                    .<LightUavLauncherEntity>m_20704_(LightUavLauncherEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F).m_20702_(10).m_20717_(3).m_20712_("light_uav_launcher"));
    public static final RegistryObject<EntityType<PaintStandEntity>> PAINT_STAND =
            ENTITIES.register("paint_stand", () -> EntityType.Builder
                    .<PaintStandEntity>m_20704_(PaintStandEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F).m_20702_(10).m_20717_(3).m_20712_("paint_stand"));
    /**
     * The Shahed and Orlan boxes are wide and flat (1.5 by 0.6 and 1.2 by 0.5), while Iskander is
     * a 1.0 cube.
     */
    public static final RegistryObject<EntityType<ShahedEntity>> SHAHED =
            ENTITIES.register("shahed", () -> EntityType.Builder
                    .<ShahedEntity>m_20704_(ShahedEntity::new, MobCategory.MISC)
                    .m_20699_(1.5F, 0.6F).m_20702_(16).m_20717_(1).m_20712_("shahed"));
    public static final RegistryObject<EntityType<OrlanEntity>> ORLAN =
            ENTITIES.register("orlan", () -> EntityType.Builder
                    .<OrlanEntity>m_20704_(OrlanEntity::new, MobCategory.MISC)
                    .m_20699_(1.2F, 0.5F).m_20702_(16).m_20717_(1).m_20712_("orlan"));
    public static final RegistryObject<EntityType<IskanderEntity>> ISKANDER =
            ENTITIES.register("iskander", () -> EntityType.Builder
                    .<IskanderEntity>m_20704_(IskanderEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F).m_20702_(16).m_20717_(1).m_20712_("iskander"));

    private ModEntities() {}
}

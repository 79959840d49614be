/*
 * Upgrades the common config when it loads. If ShahedConfig's spec arrives with a CONFIG_VERSION
 * below CURRENT, each setting that still holds an older default is replaced with the newer
 * default, values the user edited are left alone, and then CURRENT is written and the spec saved.
 * Each step is a block keyed on the stored version, and a file goes through every block that
 * matches it, in order.
 */
package com.alvenex.airtacticalarsenal.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "ata", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ConfigMigration {
    private static final Logger LOGGER = LoggerFactory.getLogger("ATA-Config");
    private static final int CURRENT = 4;

    private ConfigMigration() {}

    @SubscribeEvent
    public static void onLoad(ModConfigEvent.Loading event) {
        // Loading events arrive for each of the mod's configs; only ShahedConfig.SPEC is migrated.
        if (event.getConfig().getSpec() != ShahedConfig.SPEC) return;
        if (ShahedConfig.CONFIG_VERSION.get() >= CURRENT) return;

        int version = ShahedConfig.CONFIG_VERSION.get();
        int changed = 0;
        // Steps build on each other: a version-1 file moves SHAHED_CORE_DAMAGE from 60 to 160 here
        // and from 160 to 650 in the next block, ending at 650.
        if (version < 2) {
            changed += bump(ShahedConfig.SHAHED_CORE_DAMAGE, 60.0, 160.0);
            changed += bump(ShahedConfig.ISKANDER_CORE_DAMAGE, 160.0, 1600.0);
            changed += bump(ShahedConfig.ISKANDER_CORE_RADIUS, 5.0, 6.0);
            changed += bump(ShahedConfig.ISKANDER_DAMAGE_RADIUS, 26.0, 40.0);
        }
        if (version < 3) {
            changed += bump(ShahedConfig.SHAHED_CORE_DAMAGE, 160.0, 650.0);
            changed += bump(ShahedConfig.SHAHED_CORE_RADIUS, 3.0, 4.0);
            changed += bump(ShahedConfig.SHAHED_DAMAGE_RADIUS, 14.0, 22.0);
        }
        if (version >= 2 && version < 4) {
            changed += bump(ShahedConfig.SHAHED_MAX_ROUTE_DISTANCE, 20000, 10000);
            changed += bump(ShahedConfig.ORLAN_MAX_ROUTE_DISTANCE, 20000, 10000);
            changed += bump(ShahedConfig.ORLAN_FLIGHT_TIME_MINUTES, 45, 30);
        }

        // The version is written even when nothing changed, so later loads return early and values
        // edited afterwards are never revisited.
        ShahedConfig.CONFIG_VERSION.set(CURRENT);
        ShahedConfig.SPEC.save();

        if (changed > 0) {
            LOGGER.info("[ATA] Updated {} settings in ata-common.toml from old defaults to the current defaults", changed);
        }
    }

    /**
     * Counts 1 only when the stored value is within 1e-6 of the old default, which absorbs
     * floating-point noise from the file; any other value counts as the user's choice and is kept.
     */
    private static int bump(ForgeConfigSpec.DoubleValue value, double oldDefault, double newDefault) {
        if (Math.abs(value.get() - oldDefault) > 1e-6) return 0;
        value.set(newDefault);
        return 1;
    }

    /**
     * Integer variant: only an exact match with the old default is replaced.
     */
    private static int bump(ForgeConfigSpec.IntValue value, int oldDefault, int newDefault) {
        if (value.get() != oldDefault) return 0;
        value.set(newDefault);
        return 1;
    }
}

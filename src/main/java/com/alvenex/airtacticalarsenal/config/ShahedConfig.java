package com.alvenex.airtacticalarsenal.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Common settings (ata-common.toml): damage, route limits, radar and tablet ranges. */
public final class ShahedConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue CONFIG_VERSION;

    public static final ForgeConfigSpec.DoubleValue SHAHED_CORE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SHAHED_CORE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SHAHED_DAMAGE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ISKANDER_CORE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue ISKANDER_CORE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ISKANDER_DAMAGE_RADIUS;

    public static final ForgeConfigSpec.IntValue SHAHED_MAX_ROUTE_DISTANCE;
    public static final ForgeConfigSpec.IntValue ORLAN_MAX_ROUTE_DISTANCE;
    public static final ForgeConfigSpec.IntValue ORLAN_FLIGHT_TIME_MINUTES;

    private static final ForgeConfigSpec.IntValue ISKANDER_MIN_DISTANCE;
    private static final ForgeConfigSpec.IntValue ISKANDER_MAX_RANGE;
    private static final ForgeConfigSpec.IntValue TABLET_LAUNCHER_RANGE;
    private static final ForgeConfigSpec.IntValue RADAR_RANGE;
    private static final ForgeConfigSpec.IntValue RADAR_MIN_ALTITUDE;
    private static final ForgeConfigSpec.BooleanValue RADAR_DARK_BACKGROUND;
    private static final ForgeConfigSpec.BooleanValue RADAR_OPEN_SKY_REQUIRED;
    private static final ForgeConfigSpec.IntValue MAP_REFRESH_MINUTES;
    private static final ForgeConfigSpec.BooleanValue VEHICLE_RADARS_ENABLED;
    private static final ForgeConfigSpec.BooleanValue VANILLA_EXPLOSION_HURTS_ENTITIES;
    private static final ForgeConfigSpec.BooleanValue CUSTOM_EXPLOSION_SOUNDS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        CONFIG_VERSION = builder
                .comment("Config file version, used to migrate old defaults. Do not edit")
                .defineInRange("configVersion", 0, 0, Integer.MAX_VALUE);

        builder.push("Shahed");
        SHAHED_CORE_DAMAGE = builder
                .comment("Damage at the centre of a Shahed impact")
                .defineInRange("shahedCoreDamage", 650.0, 0.0, 100000.0);
        SHAHED_CORE_RADIUS = builder
                .comment("Radius of full damage around a Shahed impact (blocks)")
                .defineInRange("shahedCoreRadius", 4.0, 0.0, 64.0);
        SHAHED_DAMAGE_RADIUS = builder
                .comment("Radius where Shahed damage falls to zero (blocks)")
                .defineInRange("shahedDamageRadius", 22.0, 0.0, 128.0);
        SHAHED_MAX_ROUTE_DISTANCE = builder
                .comment("Longest Shahed route (blocks)")
                .defineInRange("shahedMaxRouteDistance", 10000, 1, 100000);
        builder.pop();

        builder.push("Orlan");
        ORLAN_MAX_ROUTE_DISTANCE = builder
                .comment("Longest Orlan route (blocks)")
                .defineInRange("orlanMaxRouteDistance", 10000, 1, 100000);
        ORLAN_FLIGHT_TIME_MINUTES = builder
                .comment("Orlan flight time (minutes)")
                .defineInRange("orlanFlightTimeMinutes", 30, 1, 600);
        builder.pop();

        builder.push("Iskander");
        ISKANDER_CORE_DAMAGE = builder
                .comment("Damage at the centre of an Iskander impact")
                .defineInRange("iskanderCoreDamage", 1600.0, 0.0, 100000.0);
        ISKANDER_CORE_RADIUS = builder
                .comment("Radius of full damage around an Iskander impact (blocks)")
                .defineInRange("iskanderCoreRadius", 6.0, 0.0, 64.0);
        ISKANDER_DAMAGE_RADIUS = builder
                .comment("Radius where Iskander damage falls to zero (blocks)")
                .defineInRange("iskanderDamageRadius", 40.0, 0.0, 256.0);
        ISKANDER_MIN_DISTANCE = builder
                .comment("Shortest Iskander target distance (blocks)")
                .defineInRange("iskanderMinDistance", 1000, 1, 100000);
        ISKANDER_MAX_RANGE = builder
                .comment("Longest Iskander target distance (blocks)")
                .defineInRange("iskanderMaxRange", 10000, 1, 100000);
        builder.pop();

        builder.push("Tablet");
        TABLET_LAUNCHER_RANGE = builder
                .comment("Farthest a player may stand from a launcher to launch it from the tablet (blocks)")
                .defineInRange("tabletLauncherRange", 500, 1, 100000);
        builder.pop();

        builder.push("Radar");
        RADAR_RANGE = builder
                .comment("Radar detection range (blocks)")
                .defineInRange("radarRange", 1500, 32, 8000);
        RADAR_MIN_ALTITUDE = builder
                .comment("Contacts below this world Y are not shown")
                .defineInRange("radarMinAltitude", 70, -64, 320);
        RADAR_DARK_BACKGROUND = builder
                .comment("Plain dark radar screen instead of a terrain map")
                .define("radarDarkBackground", false);
        RADAR_OPEN_SKY_REQUIRED = builder
                .comment("The radar works only with open sky above it")
                .define("radarOpenSkyRequired", true);
        MAP_REFRESH_MINUTES = builder
                .comment("Minutes between terrain map refreshes (0 = off)")
                .defineInRange("mapRefreshMinutes", 5, 0, 1440);
        VEHICLE_RADARS_ENABLED = builder
                .comment("Vehicles listed in vehicle_radars data get a radar")
                .define("vehicleRadarsEnabled", true);
        builder.pop();

        builder.push("Explosions");
        VANILLA_EXPLOSION_HURTS_ENTITIES = builder
                .comment("Let the vanilla explosion of a strike also hurt entities")
                .define("vanillaExplosionHurtsEntities", false);
        CUSTOM_EXPLOSION_SOUNDS = builder
                .comment("Play the mod's explosion sounds")
                .define("customExplosionSounds", true);
        builder.pop();

        SPEC = builder.build();
    }

    private ShahedConfig() {}

    public static int getShahedMaxRouteDistance() { return SHAHED_MAX_ROUTE_DISTANCE.get(); }
    public static int getOrlanMaxRouteDistance() { return ORLAN_MAX_ROUTE_DISTANCE.get(); }
    public static int getIskanderMinDistance() { return ISKANDER_MIN_DISTANCE.get(); }
    public static int getIskanderMaxRange() { return ISKANDER_MAX_RANGE.get(); }
    public static int getTabletLauncherRange() { return TABLET_LAUNCHER_RANGE.get(); }
    public static int getRadarRange() { return RADAR_RANGE.get(); }
    public static int getRadarMinAltitude() { return RADAR_MIN_ALTITUDE.get(); }
    public static boolean isRadarDarkBackground() { return RADAR_DARK_BACKGROUND.get(); }
    public static boolean isRadarOpenSkyRequired() { return RADAR_OPEN_SKY_REQUIRED.get(); }
    public static int getMapRefreshMinutes() { return MAP_REFRESH_MINUTES.get(); }
    public static boolean areVehicleRadarsEnabled() { return VEHICLE_RADARS_ENABLED.get(); }
    public static boolean doesVanillaExplosionHurtEntities() { return VANILLA_EXPLOSION_HURTS_ENTITIES.get(); }
    public static boolean areCustomExplosionSoundsEnabled() { return CUSTOM_EXPLOSION_SOUNDS.get(); }
}

package com.alvenex.airtacticalarsenal.api;

import com.mojang.blaze3d.vertex.PoseStack;
import com.alvenex.airtacticalarsenal.entity.OrlanEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side twin of {@link DroneVariants}: adapters that need client-only
 * types register here, so the shared registry never references them.
 */
@OnlyIn(Dist.CLIENT)
public final class DroneVariantsClient {

    /** Draws a variant's stand-in at a launcher. */
    @FunctionalInterface
    public interface LauncherDisplay {
        void render(Entity launcher, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight);
    }

    /**
     * Keyed by the kind string exactly as given, not derived from an item. It must match
     * DroneVariants.key for display(kind) to find it.
     */
    private static final Map<String, LauncherDisplay> DISPLAYS = new ConcurrentHashMap<>();

    private DroneVariantsClient() {}

    /** Renders a variant's camera screen overlay. */
    @FunctionalInterface
    public interface CameraPanel {
        void render(GuiGraphics graphics, OrlanEntity view, int x, int y, int size);
    }

    /**
     * A motor loop per entity type: full gain up close, fading to silence at
     * the range edge.
     */
    public record EngineSound(Supplier<SoundEvent> loop, float volume, float pitch, double range) {
        /**
         * Worked example: volume 1, range 160, distance 80 gives t 0.5 and gain about 0.33. A
         * range of 0 returns 0 for any distance of 0 or more, before the division. A negative
         * distance makes t above 1 and the gain exceeds volume.
         */
        public float gainAt(double distance) {
            if (distance >= range) return 0.0F;
            double t = 1.0 - distance / range;
            return (float) (volume * Math.pow(t, 1.6));
        }
    }

    public static void registerEngineSound(ResourceLocation entityType, Supplier<SoundEvent> loop, float volume, float pitch) {
        // Default range of 160 when none is given.
        registerEngineSound(entityType, loop, volume, pitch, 160.0);
    }

    public static void registerEngineSound(ResourceLocation entityType, Supplier<SoundEvent> loop, float volume, float pitch, double range) {
        // Keyed by the type id's string form, the same form DroneVariants.entityTypeKey yields. A
        // second registration for a type replaces the first.
        ENGINE_SOUNDS.put(entityType.toString(), new EngineSound(loop, volume, pitch, range));
    }

    /** A distant-drone loop per entity type, with near and far range. */
    public record FarSound(Supplier<SoundEvent> loop, float volume, double near, double range) {}

    public static void registerFarSound(ResourceLocation entityType, Supplier<SoundEvent> loop, float volume, double near, double range) {
        FAR_SOUNDS.put(entityType.toString(), new FarSound(loop, volume, near, range));
    }

    private static final Map<String, FarSound> FAR_SOUNDS = new ConcurrentHashMap<>();

    /** One-shot cue at launch, per entity type. */
    public static void registerStartSound(ResourceLocation entityType, Supplier<SoundEvent> sound) {
        START_SOUNDS.put(entityType.toString(), sound);
    }

    private static final Map<String, Supplier<SoundEvent>> START_SOUNDS = new ConcurrentHashMap<>();

    public static Supplier<SoundEvent> startSound(String entityTypeKey) {
        return entityTypeKey == null || entityTypeKey.isEmpty() ? null : START_SOUNDS.get(entityTypeKey);
    }

    public static FarSound farSound(String entityTypeKey) {
        return entityTypeKey == null || entityTypeKey.isEmpty() ? null : FAR_SOUNDS.get(entityTypeKey);
    }

    private static final Map<String, EngineSound> ENGINE_SOUNDS = new ConcurrentHashMap<>();

    public static EngineSound engineSound(String entityTypeKey) {
        return entityTypeKey == null || entityTypeKey.isEmpty() ? null : ENGINE_SOUNDS.get(entityTypeKey);
    }

    /**
     * Keyed by the EntityType object itself, unlike the sound maps, which use id strings.
     */
    private static final Map<EntityType<?>, CameraPanel> PANELS = new ConcurrentHashMap<>();

    public static void registerCameraPanel(EntityType<?> type, CameraPanel panel) {
        PANELS.put(type, panel);
    }

    /** The variant's panel, or null for unregistered drones. */
    public static CameraPanel cameraPanel(EntityType<?> type) {
        return PANELS.get(type);
    }

    /**
     * A null kind throws here, since ConcurrentHashMap rejects null keys.
     */
    public static void registerLauncherDisplay(String kind, LauncherDisplay display) {
        DISPLAYS.put(kind, display);
    }

    /** The variant's launcher display, or null for stock drones. */
    public static LauncherDisplay display(String kind) {
        return kind == null || kind.isEmpty() ? null : DISPLAYS.get(kind);
    }
}

/*
 * Renders the heavy launcher entity through GeckoLib, then draws the drone it carries in the same
 * transformed pose. The pose is rotated about the vertical axis and scaled before the model is
 * drawn. The drone display is chosen per drone kind from DroneVariantsClient, so the drone follows
 * the launcher's facing and size.
 */
package com.alvenex.airtacticalarsenal.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.alvenex.airtacticalarsenal.api.DroneVariantsClient;
import com.alvenex.airtacticalarsenal.client.model.HeavyUavLauncherModel;
import com.alvenex.airtacticalarsenal.entity.HeavyUavLauncherEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer for Heavy UAV Launcher: GeckoLib model plus the loaded drone.
 */
public class HeavyUavLauncherRenderer extends GeoEntityRenderer<HeavyUavLauncherEntity> {
    // Deployed presentation scale.
    private static final float LAUNCHER_SCALE = 1.2F;

    public HeavyUavLauncherRenderer(EntityRendererProvider.Context context) {
        super(context, new HeavyUavLauncherModel());
        // Shadow radius in blocks, larger than the light launcher's 0.6.
        this.f_114477_ = 0.8F;
    }

    @Override
    public void m_7392_(HeavyUavLauncherEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        // The push here is balanced by the pop at the end, so the rotation and scale never leak
        // into later renders.
        poseStack.m_85836_();

        // Rotation is 180 - yaw about the vertical axis; yaw 90 turns the model by 90°.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - entityYaw));
        poseStack.m_85841_(LAUNCHER_SCALE, LAUNCHER_SCALE, LAUNCHER_SCALE);

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        // One display delegate per drone kind.
        if (entity.hasDrone()) {
            DroneVariantsClient.LauncherDisplay display =
                    DroneVariantsClient.display(entity.getDroneKind());
            if (display != null) {
                // This runs inside the rotated, scaled pose, so the drone matches the launcher's
                // orientation and 1.2 scale. Kinds with no display draw no drone.
                display.render(entity, partialTick, poseStack, bufferSource, packedLight);
            }
        }

        poseStack.m_85849_();
    }
}

package com.alvenex.airtacticalarsenal.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.alvenex.airtacticalarsenal.client.model.ShahedModel;
import com.alvenex.airtacticalarsenal.entity.ShahedEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the Shahed drone. Handles:
 * <ul>
 *   <li>Yaw + pitch rotation via entity interpolation (lerp angle)</li>
 *   <li>Paint stand mode: fixed orientation, no shadow</li>
 *   <li>Roll while in the crash state</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public class ShahedRenderer extends GeoEntityRenderer<ShahedEntity> {

    /**
     * Keep this 1.5 in step with the value restored in m_7392_ for drones off the stand.
     */
    public ShahedRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ShahedModel());
        this.f_114477_ = 1.5f;
    }

    @Override
    public void m_7392_(ShahedEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (entity.isOnPaintStand()) {
            // This instance renders every drone, so the field is overwritten on each call. The
            // other branch puts 1.5 back for drones off the stand.
            this.f_114477_ = 0.0f;
            float standYaw = entity.getStandYaw();

            // m_85836_ and m_85849_ must stay paired around super so the stand rotation only
            // affects this drone's render.
            poseStack.m_85836_();
            // Counter-rotate the whole drone by the stand yaw
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-standYaw));
            super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            poseStack.m_85849_();
            return;
        }

        this.f_114477_ = 1.5f;
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    protected void applyRotations(ShahedEntity animatable, PoseStack poseStack,
                                  float ageInTicks, float rotationYaw, float partialTick) {
        // No entity rotation while on the paint stand
        if (animatable.isOnPaintStand()) {
            // Nothing is applied here, so on the stand the counter-rotation in m_7392_ is the only
            // orientation.
            return;
        }

        float yaw = animatable.m_146908_();
        float prevYaw = animatable.f_19859_;
        float pitch = animatable.m_146909_();
        float prevPitch = animatable.f_19860_;

        float interpYaw = lerpAngle(prevYaw, yaw, partialTick);
        float interpPitch = lerpAngle(prevPitch, pitch, partialTick);

        // Yaw around Y, pitch around X (degrees).
        poseStack.m_252781_(Axis.f_252436_.m_252977_(interpYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-interpPitch));

        // Roll around Z only while crashing
        if (animatable.isCrashing()) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(animatable.getRoll(partialTick)));
        }
    }

    /**
     * Wraps the difference into [-180, 180] so the turn takes the short way. From 170 to -170 the
     * diff is 20, not -340, so t = 0.5 gives 180. The result can fall outside [-180, 180].
     */
    private float lerpAngle(float from, float to, float t) {
        float diff = to - from;
        while (diff > 180.0f) diff -= 360.0f;
        while (diff < -180.0f) diff += 360.0f;
        return from + diff * t;
    }
}

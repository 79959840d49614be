package com.alvenex.airtacticalarsenal.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.alvenex.airtacticalarsenal.client.model.OrlanModel;
import com.alvenex.airtacticalarsenal.entity.OrlanEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer for Orlan drone entities.
 *
 * A small downward translation corrects the visual centering so the drone appears on the ground.
 */
@OnlyIn(Dist.CLIENT)
public class OrlanRenderer extends GeoEntityRenderer<OrlanEntity> {

    public OrlanRenderer(EntityRendererProvider.Context context) {
        super(context, new OrlanModel());
        this.f_114477_ = 1.0F;
    }

    /* Shift the model down 1.5 blocks so it sits on the ground. */
    @Override
    public void m_7392_(OrlanEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // The shift is applied inside the pushed pose, so it affects only this drone.
        poseStack.m_85837_(0.0, -1.5, 0.0);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    /**
     * Applies interpolated yaw and pitch, plus roll while the drone is crashing.
     */
    @Override
    protected void applyRotations(OrlanEntity animatable, PoseStack poseStack,
                                   float ageInTicks, float rotationYaw, float partialTick) {
        // Interpolate yaw for smooth rotation between ticks
        float yaw = animatable.m_146908_();
        float prevYaw = animatable.f_19859_;
        float pitch = animatable.m_146909_();
        float prevPitch = animatable.f_19860_;

        // Use partialTick for smooth interpolation
        float interpYaw = lerpAngle(prevYaw, yaw, partialTick);
        float interpPitch = lerpAngle(prevPitch, pitch, partialTick);

        poseStack.m_252781_(Axis.f_252436_.m_252977_(interpYaw));
        // Pitch is negated about its axis, while yaw is applied as is.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-interpPitch));

        // Roll is added only while the drone is crashing.
        if (animatable.isCrashing()) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(animatable.getRoll(partialTick)));
        }
    }

    /**
     * Interpolates between two angles handling the -180/180 wraparound.
     */
    private float lerpAngle(float prev, float current, float pct) {
        float diff = current - prev;
        while (diff > 180.0F) diff -= 360.0F;
        while (diff < -180.0F) diff += 360.0F;
        // The diff is first brought into [-180, 180]: prev 170 and current -170 give diff 20, so
        // pct 0.5 yields 180, not 0. The result may leave the ±180 range.
        return prev + diff * pct;
    }
}

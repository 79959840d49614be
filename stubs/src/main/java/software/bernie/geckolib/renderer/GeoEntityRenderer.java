// Stand-in for GeckoLib 4's software.bernie.geckolib.renderer.GeoEntityRenderer (not served by any registry).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** Asks the model for its resources, runs its custom animations and records the draw; nothing is rasterised. */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        poseStack.m_85836_();
        // The body yaw is turned in; an entity that is not living has none and gets 0.
        applyRotations(entity, poseStack, entity.f_19797_ + partialTick, entity instanceof LivingEntity ? yaw : 0f, partialTick);
        ResourceLocation modelRes = model.getModelResource(entity);
        ResourceLocation texture = model.getTextureResource(entity);
        model.getAnimationResource(entity);
        if (entity.getAnimatableInstanceCache() != null) entity.getAnimatableInstanceCache().manager();
        boolean baked = GeoRenderLog.bake(model, modelRes);
        model.setCustomAnimations(entity, entity.m_19879_(), new AnimationState<>(entity, partialTick));
        GeoRenderLog.record(modelRes, texture, baked);
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, light);
    }

    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - rotationYaw));
    }
}

// Stand-in for GeckoLib 4's software.bernie.geckolib.renderer.GeoBlockRenderer (not served by any registry).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** Asks the model for its resources, runs its custom animations and records the draw; nothing is rasterised. */
public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource buffers, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        poseStack.m_85836_();
        // GeckoLib also turns the pose to face the block's direction; no rotation is applied here.
        poseStack.m_85837_(0.5, 0.0, 0.5);
        ResourceLocation modelRes = model.getModelResource(blockEntity);
        ResourceLocation texture = model.getTextureResource(blockEntity);
        model.getAnimationResource(blockEntity);
        if (blockEntity.getAnimatableInstanceCache() != null) blockEntity.getAnimatableInstanceCache().manager();
        boolean baked = GeoRenderLog.bake(model, modelRes);
        model.setCustomAnimations(blockEntity, blockEntity.m_58899_().m_121878_(), new AnimationState<>(blockEntity, partialTick));
        // GeckoLib draws the baked model with this render type, but here the result is dropped and
        // only a log line is recorded.
        getRenderType(blockEntity, texture, buffers, partialTick);
        GeoRenderLog.record(modelRes, texture, baked);
        poseStack.m_85849_();
    }
}

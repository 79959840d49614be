// Stand-in for Forge 47's net.minecraftforge.client.extensions.common.IClientItemExtensions (host not served by any registry).
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /** The renderer for the item; null means the plain item model. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}

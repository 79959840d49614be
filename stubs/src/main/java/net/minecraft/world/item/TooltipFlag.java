// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.TooltipFlag (host not served by any registry).
package net.minecraft.world.item;

public interface TooltipFlag {
    /** Glue: plain tooltips (advanced = F3+H). */
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.VoxelShape (host not served by any registry).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

/** A shape as a union of boxes in block-local coordinates. */
public abstract class VoxelShape {
    public abstract List<AABB> toAabbs();

    public boolean m_83281_() {
        return toAabbs().isEmpty();
    }

    @Override
    public String toString() {
        return "VoxelShape" + toAabbs();
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.Shapes (host not served by any registry).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class Shapes {
    private static final VoxelShape EMPTY = of(List.of());
    private static final VoxelShape BLOCK = of(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /** Union of both shapes (boxes already covered by a box of the other shape are dropped). */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        // Boxes stay as given, overlaps included; Minecraft's or merges both shapes into new
        // boxes, so the toAabbs lists differ.
        List<AABB> boxes = new ArrayList<>(a.toAabbs());
        for (AABB box : b.toAabbs()) {
            if (boxes.stream().noneMatch(o -> covers(o, box))) boxes.add(box);
        }
        return of(boxes);
    }

    private static boolean covers(AABB outer, AABB inner) {
        return outer.f_82288_ <= inner.f_82288_ && outer.f_82289_ <= inner.f_82289_ && outer.f_82290_ <= inner.f_82290_
                && outer.f_82291_ >= inner.f_82291_ && outer.f_82292_ >= inner.f_82292_ && outer.f_82293_ >= inner.f_82293_;
    }

    private static VoxelShape of(List<AABB> boxes) {
        List<AABB> copy = List.copyOf(boxes);
        return new VoxelShape() {
            @Override
            public List<AABB> toAabbs() {
                return copy;
            }
        };
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction (host not served by any registry).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/**
 * Six directions with unit steps, opposite indexes and horizontal indexes; yaw 100 gives
 * floor(100/90+0.5)&3 = 1, which is WEST.
 */
public enum Direction {
    DOWN(0, -1, 0, 1, -1),
    UP(0, 1, 0, 0, -1),
    NORTH(0, 0, -1, 3, 2),
    SOUTH(0, 0, 1, 2, 0),
    WEST(-1, 0, 0, 5, 1),
    EAST(1, 0, 0, 4, 3);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int stepX, stepY, stepZ, opposite, data2d;

    Direction(int stepX, int stepY, int stepZ, int opposite, int data2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.opposite = opposite;
        this.data2d = data2d;
    }

    public int m_122429_() { return stepX; }

    public int m_122430_() { return stepY; }

    public int m_122431_() { return stepZ; }

    public Direction m_122424_() { return values()[opposite]; }

    /** Facing for a yaw in degrees (0 = south, 90 = west). */
    public static Direction m_122364_(double yRot) {
        return BY_2D[(int) Math.floor(yRot / 90.0 + 0.5) & 3];
    }

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public String m_7912_() {
        return getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST));

        private final List<Direction> faces;

        Plane(List<Direction> faces) {
            this.faces = faces;
        }

        @Override
        public Iterator<Direction> iterator() {
            return faces.iterator();
        }
    }
}

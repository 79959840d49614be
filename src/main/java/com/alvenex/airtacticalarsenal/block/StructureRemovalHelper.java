package com.alvenex.airtacticalarsenal.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

/** Positions being torn down, so hatch and launchpad do not break each other in a loop. */
public final class StructureRemovalHelper {
    private static final Set<BlockPos> REMOVING = new HashSet<>();

    private StructureRemovalHelper() {}

    public static boolean isRemoving(BlockPos pos) {
        return REMOVING.contains(pos);
    }

    public static void startRemoving(BlockPos pos) {
        REMOVING.add(pos.m_7949_());
    }

    public static void finishRemoving(BlockPos pos) {
        REMOVING.remove(pos);
    }
}

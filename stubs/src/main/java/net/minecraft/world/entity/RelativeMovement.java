// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.RelativeMovement (host not served by any registry).
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum RelativeMovement {
    X, Y, Z, Y_ROT, X_ROT;

    public static final Set<RelativeMovement> f_263774_ = Collections.unmodifiableSet(EnumSet.of(Y_ROT, X_ROT));
}

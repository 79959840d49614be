// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps (not served by any registry).
package com.mojang.serialization;

/** A serialized format whose values have type T (e.g. NbtOps: T = Tag). */
public interface DynamicOps<T> {
}

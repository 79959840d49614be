// Stand-in for DataFixerUpper's com.mojang.serialization.Codec (not served by any registry).
package com.mojang.serialization;

import java.util.function.Function;

/** Decodes values of type A from a serialized form (only decoding is used). */
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /**
     * A codec from a decoding function that gets the serialized value as it is (a Tag under
     * NbtOps). An exception thrown by the function becomes an error result.
     */
    static <A> Codec<A> decoding(Function<Object, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                try {
                    return decoder.apply(input);
                } catch (RuntimeException e) {
                    return DataResult.error(() -> String.valueOf(e.getMessage()));
                }
            }
        };
    }
}

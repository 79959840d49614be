// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.CollisionContext (host not served by any registry).
package net.minecraft.world.phys.shapes;

/** Who a shape is asked for; the host has only the context of no particular entity. */
public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }
}

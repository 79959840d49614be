// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType (host not served by any registry).
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** Glue: vanilla types the host registers under minecraft:<name>. */
    public static final Map<String, EntityType<?>> VANILLA = new LinkedHashMap<>();
    /**
     * No tracking range or update interval is set, so the builder defaults 5 and 3 apply; vanilla
     * gives items 6 and 20.
     */
    public static final EntityType<ItemEntity> ITEM = vanilla("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER =
            vanilla("player", Builder.<net.minecraft.world.entity.player.Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    final float width, height;
    private final int trackingRange, updateInterval;
    private final String id;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height,
                       int trackingRange, int updateInterval, String id) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
        this.id = id;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        VANILLA.put(name, type);
        return type;
    }

    public T m_20615_(Level level) { return factory.create(this, level); }

    public int m_20681_() { return trackingRange; }

    @Override
    public String toString() {
        Object key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null ? key.toString() : id;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20702_(int range) { this.trackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { this.updateInterval = interval; return this; }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, trackingRange, updateInterval, id);
        }
    }
}

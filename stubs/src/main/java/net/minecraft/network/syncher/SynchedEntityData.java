// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by slot (the integrated game shares them directly).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;

    private final Map<Integer, Object> values = new HashMap<>();

    /**
     * Ids come from one global counter and the owner class is ignored, while Minecraft numbers
     * slots per entity class, following on from its superclass.
     */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        if (values.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
        values.put(accessor.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Unknown data slot " + accessor.id());
        return (T) values.get(accessor.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Unknown data slot " + accessor.id());
        values.put(accessor.id(), value);
    }
}

// Stand-in for Minecraft's CompoundTag: named NBT values in a map.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    @Nullable
    public Tag m_128365_(String key, Tag tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        }
        return tags.put(key, tag);
    }

    @Nullable
    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    public int size() {
        return tags.size();
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
    }

    public boolean m_128471_(String key) {
        // Only a ByteTag counts here; Minecraft reads any numeric tag, so an IntTag of 1 is true
        // there but false in this stub.
        return tags.get(key) instanceof ByteTag tag && tag.getAsByte() != 0;
    }

    public void m_128405_(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public int m_128451_(String key) {
        // Only an IntTag is read; Minecraft converts any numeric tag, so a ByteTag of 5 gives 5
        // there but 0 here.
        return tags.get(key) instanceof IntTag tag ? tag.getAsInt() : 0;
    }

    public void putFloat(String key, float value) {
        tags.put(key, FloatTag.valueOf(value));
    }

    public float getFloat(String key) {
        // Likewise only a FloatTag is read, where Minecraft would convert an IntTag or DoubleTag.
        return tags.get(key) instanceof FloatTag tag ? tag.getAsFloat() : 0.0F;
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.getAsString() : "";
    }

    public void putIntArray(String key, int[] value) {
        tags.put(key, new IntArrayTag(value));
    }

    public int[] m_128465_(String key) {
        return tags.get(key) instanceof IntArrayTag tag ? tag.getAsIntArray() : new int[0];
    }

    // A UUID is stored as an int array of 4, most significant first.
    public void m_128362_(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag tag && tag.getAsIntArray().length == 4;
    }

    public UUID m_128342_(String key) {
        if (!m_128403_(key)) {
            throw new IllegalArgumentException("No UUID (int array of 4) under key " + key);
        }
        int[] v = m_128465_(key);
        return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
    }

    // The sub-compound, or a new empty one (not stored) when absent.
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    // The list when its elements have the asked type (or it is empty), else a new empty list.
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    @Override
    public String toString() {
        return tags.keySet().stream().sorted()
                .map(key -> (key.matches("[A-Za-z0-9._+-]+") ? key : StringTag.quote(key)) + ":" + tags.get(key))
                .collect(Collectors.joining(",", "{", "}"));
    }
}

// Stand-in for Minecraft's ListTag: a list of NBT values that all have one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    // Type id of the elements; 0 while empty.
    public byte getElementType() {
        return type;
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        check(tag);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag);
        list.add(index, tag);
        type = tag.getId();
    }

    @Override
    public Tag remove(int index) {
        Tag removed = list.remove(index);
        if (list.isEmpty()) {
            type = 0;
        }
        return removed;
    }

    private void check(Tag tag) {
        if (type != 0 && tag.getId() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
    }

    // The element as a compound, or a new empty compound when it is absent or not one.
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }

    public double getDouble(int index) {
        // An index out of range throws here, where Minecraft returns 0.0.
        return get(index) instanceof DoubleTag tag ? tag.getAsDouble() : 0.0;
    }

    public float getFloat(int index) {
        // Likewise an index out of range throws here instead of giving 0.0F.
        return get(index) instanceof FloatTag tag ? tag.getAsFloat() : 0.0F;
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.add(tag.copy());
        }
        return copy;
    }

    @Override
    public String toString() {
        return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}

// Stand-in for Minecraft's NbtIo: gzip-compressed binary NBT with a named root compound.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    private static final int MAX_DEPTH = 512;
    private static final int MAX_ARRAY = 1 << 24;

    public static CompoundTag m_128937_(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return m_128939_(in);
        }
    }

    public static CompoundTag m_128939_(InputStream stream) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)))) {
            return m_128934_(in, NbtAccounter.f_128917_);
        }
    }

    // Reads an uncompressed named root compound, charging what it holds to the accounter.
    public static CompoundTag m_128934_(DataInput in, NbtAccounter accounter) throws IOException {
        if (in.readByte() != 10) {
            throw new IOException("Root tag must be a named compound tag");
        }
        in.readUTF();
        return (CompoundTag) readPayload((byte) 10, in, 0, accounter);
    }

    public static void writeCompressed(CompoundTag tag, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            m_128947_(tag, out);
        }
    }

    public static void m_128947_(CompoundTag tag, OutputStream stream) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(stream)))) {
            out.writeByte(10);
            out.writeUTF("");
            writePayload(tag, out);
        }
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof ByteTag t) {
            out.writeByte(t.getAsByte());
        } else if (tag instanceof IntTag t) {
            out.writeInt(t.getAsInt());
        } else if (tag instanceof LongTag t) {
            out.writeLong(t.getAsLong());
        } else if (tag instanceof FloatTag t) {
            out.writeFloat(t.getAsFloat());
        } else if (tag instanceof DoubleTag t) {
            out.writeDouble(t.getAsDouble());
        } else if (tag instanceof StringTag t) {
            out.writeUTF(t.getAsString());
        } else if (tag instanceof ListTag t) {
            out.writeByte(t.getElementType());
            out.writeInt(t.size());
            for (Tag element : t) {
                writePayload(element, out);
            }
        } else if (tag instanceof CompoundTag t) {
            for (String key : t.m_128431_()) {
                Tag value = t.get(key);
                out.writeByte(value.getId());
                out.writeUTF(key);
                writePayload(value, out);
            }
            out.writeByte(0);
        } else if (tag instanceof IntArrayTag t) {
            out.writeInt(t.getAsIntArray().length);
            for (int v : t.getAsIntArray()) {
                out.writeInt(v);
            }
        } else {
            throw new IOException("Cannot write tag " + tag.getClass().getName());
        }
    }

    private static Tag readPayload(byte id, DataInput in, int depth, NbtAccounter accounter) throws IOException {
        // Fails with an IOException here, where Minecraft throws a RuntimeException past the same
        // depth of 512.
        if (depth > MAX_DEPTH) {
            throw new IOException("NBT nested deeper than " + MAX_DEPTH);
        }
        // A flat 16 bytes per tag here, where Minecraft charges a size set by each tag type, so a
        // quota runs out at a different point.
        accounter.m_6800_(16); // each tag's own object
        switch (id) {
            case 1: return ByteTag.valueOf(in.readByte());
            case 3: return IntTag.valueOf(in.readInt());
            case 4: return LongTag.valueOf(in.readLong());
            case 5: return FloatTag.valueOf(in.readFloat());
            case 6: return DoubleTag.valueOf(in.readDouble());
            case 8: {
                String value = in.readUTF();
                accounter.m_6800_(2L * value.length());
                return StringTag.valueOf(value);
            }
            case 9: {
                byte type = in.readByte();
                int size = in.readInt();
                // A negative size throws here, where Minecraft yields an empty list; a typeless
                // non-empty list throws an IOException, not Minecraft's RuntimeException.
                if (size < 0 || (type == 0 && size > 0)) {
                    throw new IOException("Bad list: type " + type + ", size " + size);
                }
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(type, in, depth + 1, accounter));
                }
                return list;
            }
            case 10: {
                CompoundTag compound = new CompoundTag();
                for (byte type = in.readByte(); type != 0; type = in.readByte()) {
                    String key = in.readUTF();
                    accounter.m_6800_(2L * key.length());
                    compound.m_128365_(key, readPayload(type, in, depth + 1, accounter));
                }
                return compound;
            }
            case 11: {
                int length = in.readInt();
                if (length < 0 || length > MAX_ARRAY) {
                    throw new IOException("Bad int array length " + length);
                }
                accounter.m_6800_(4L * length);
                int[] values = new int[length];
                for (int i = 0; i < length; i++) {
                    values[i] = in.readInt();
                }
                return new IntArrayTag(values);
            }
            // Short (2), byte array (7) and long array (12) tags fail here and in writePayload,
            // though Minecraft handles them.
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}

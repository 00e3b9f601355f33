// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with VarInt, string and enum codecs.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == data.length) {
            byte[] grown = new byte[data.length * 2];
            System.arraycopy(data, 0, grown, 0, writerIndex);
            data = grown;
        }
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer (" + writerIndex + " bytes)");
        }
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        return writeByte(value >>> 24).writeByte(value >>> 16).writeByte(value >>> 8).writeByte(value);
    }

    public int readInt() {
        return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | (readByte() & 0xFF);
    }

    public FriendlyByteBuf writeDouble(double value) {
        long bits = Double.doubleToLongBits(value);
        return writeInt((int) (bits >>> 32)).writeInt((int) bits);
    }

    public double readDouble() {
        long high = readInt();
        long low = readInt() & 0xFFFFFFFFL;
        return Double.longBitsToDouble(high << 32 | low);
    }

    // VarInt: 7 bits a byte, least significant group first, high bit set while more follow.
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        // Throws after a fifth byte with its high bit set, where Minecraft reads a sixth byte
        // first and throws a RuntimeException.
        throw new IllegalArgumentException("VarInt too big");
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        int ordinal = m_130242_();
        T[] values = type.getEnumConstants();
        // An ordinal out of range gives IllegalArgumentException here, where Minecraft's array
        // lookup throws ArrayIndexOutOfBoundsException.
        if (ordinal < 0 || ordinal >= values.length) {
            throw new IllegalArgumentException("No " + type.getSimpleName() + " with ordinal " + ordinal);
        }
        return values[ordinal];
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        // Three 4-byte ints here, where Minecraft packs the position into one 8-byte long, so the
        // byte layouts differ.
        return writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
    }

    public BlockPos m_130135_() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    public FriendlyByteBuf m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
        return this;
    }

    public byte[] m_130101_(int maxSize) {
        int length = m_130242_();
        if (length < 0 || length > maxSize) {
            throw new IllegalArgumentException("ByteArray with size " + length + " is bigger than allowed " + maxSize);
        }
        if (length > writerIndex - readerIndex) {
            throw new IndexOutOfBoundsException("ByteArray of " + length + " bytes runs past the end of the buffer");
        }
        byte[] bytes = new byte[length];
        System.arraycopy(data, readerIndex, bytes, 0, length);
        readerIndex += length;
        return bytes;
    }

    // UTF-8 with a VarInt byte-length prefix; maxLength counts chars, and at most 3 bytes a char are allowed.
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) {
            // These limits match Minecraft, but there the failures are Netty's EncoderException on
            // writing and DecoderException on reading, not IllegalArgumentException.
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        }
        return m_130087_(bytes);
    }

    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalArgumentException("The received encoded string buffer length is " + length
                    + ", longer than maximum allowed (" + maxLength * 3 + ")");
        }
        if (length > writerIndex - readerIndex) {
            throw new IndexOutOfBoundsException("String of " + length + " bytes runs past the end of the buffer");
        }
        String text = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("The received string length is longer than maximum allowed ("
                    + text.length() + " > " + maxLength + ")");
        }
        return text;
    }
}

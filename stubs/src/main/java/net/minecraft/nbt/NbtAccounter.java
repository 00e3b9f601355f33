// Stand-in for Minecraft's NbtAccounter: a quota of bytes that reading NBT may take, refused once it is spent.
package net.minecraft.nbt;

public class NbtAccounter {
    public static final NbtAccounter f_128917_ = new NbtAccounter(Long.MAX_VALUE);

    private final long quota;
    private long usage;

    public NbtAccounter(long quota) {
        this.quota = quota;
    }

    public void m_6800_(long bytes) {
        usage += bytes;
        if (usage > quota) {
            throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + usage
                    + " bytes where max allowed: " + quota);
        }
    }
}

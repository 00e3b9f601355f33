// Stand-in for Minecraft's EntityDataSerializers: the serializers the mod's synced data uses.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() {};
}

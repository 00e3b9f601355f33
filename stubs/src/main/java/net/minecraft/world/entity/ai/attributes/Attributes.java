// Stand-in for Minecraft's Attributes: the attributes the stand-in game reads.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("generic.max_health", 20.0);
    public static final Attribute MOVEMENT_SPEED = new Attribute("generic.movement_speed", 0.7);
    public static final Attribute ATTACK_DAMAGE = new Attribute("generic.attack_damage", 2.0);
}

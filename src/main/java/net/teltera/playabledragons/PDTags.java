package net.teltera.playabledragons;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class PDTags {

    private PDTags() {}

    /**
     * Items a possessed player may still use. Data-driven so packs
     * can add or remove entries without code changes.
     */
    public static final TagKey<Item> USABLE_WHILE_POSSESSED = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation(PlayableDragons.MODID, "usable_while_possessed"));
}

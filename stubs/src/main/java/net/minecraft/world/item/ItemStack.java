// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    @Nullable private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return m_41619_() ? Items.AIR : item;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        this.count -= amount;
    }

    public ItemStack m_41777_() {
        return m_41619_() ? f_41583_ : new ItemStack(item, count);
    }

    public boolean m_204117_(TagKey<Item> tag) {
        return !m_41619_() && tag.itemIds().contains(ForgeRegistries.ITEMS.getKey(item));
    }

    // Right-click with this stack: the item's use.
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().m_7203_(level, player, hand);
    }

    // The enchantment glint, as the item decides.
    public boolean hasFoil() {
        return getItem().m_5812_(this);
    }

    // The item's name, then the lines its appendHoverText adds.
    public List<Component> getTooltipLines(@Nullable Level level, TooltipFlag flag) {
        // Only the name and hover text; Minecraft's tooltip also applies the custom name and
        // rarity colour and adds enchantments, attribute modifiers and advanced lines.
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237115_(getItem().getDescriptionId()));
        getItem().m_7373_(this, level, lines, flag);
        return lines;
    }

    // Like "3 minecraft:cobblestone".
    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(getItem());
        return m_41613_() + " " + (id == null ? "unregistered" : id.toString());
    }
}

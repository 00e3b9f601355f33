/*
 * Registers one transformation item per possessed dragon species plus a creative tab that lists
 * them. Each item gets a fresh properties object from props() and a supplier that resolves its
 * PDEntities type only when called. The tab's display lambda walks every ITEMS entry, so both
 * items and tab depend on the registers being attached in PlayableDragons.
 */
package net.teltera.playabledragons;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.teltera.playabledragons.item.TransformationItem;

public class PDItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, PlayableDragons.MODID);

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, PlayableDragons.MODID);

    /** Single-stack, epic, fire-resistant. */
    private static Item.Properties props() {
        // Builds a new Properties on each call, so no two items share one properties object.
        return new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_();
    }

    // --- possession transformation item of each species ---
    public static final RegistryObject<Item> NIGHTFURY_TRANSFORMATION =
            ITEMS.register("nightfury_transformation", () -> new TransformationItem(props(), () -> PDEntities.POSSESSED_NIGHTFURY.get()));
    /**
     * As with every item here, the entity type sits inside a lambda rather than being read at
     * construction. The PDEntities registry object is therefore only resolved when
     * TransformationItem calls the supplier.
     */
    public static final RegistryObject<Item> DEADLYNADDER_TRANSFORMATION =
            ITEMS.register("deadlynadder_transformation", () -> new TransformationItem(props(), () -> PDEntities.POSSESSED_DEADLYNADDER.get()));
    public static final RegistryObject<Item> MONSTROUSNIGHTMARE_TRANSFORMATION =
            ITEMS.register("monstrousnightmare_transformation", () -> new TransformationItem(props(), () -> PDEntities.POSSESSED_MONSTROUSNIGHTMARE.get()));
    public static final RegistryObject<Item> GRONCKLE_TRANSFORMATION =
            ITEMS.register("gronckle_transformation", () -> new TransformationItem(props(), () -> PDEntities.POSSESSED_GRONCKLE.get()));
    public static final RegistryObject<Item> HIDDEOUS_ZIPPLEBACK_TRANSFORMATION =
            ITEMS.register("hiddeous_zippleback_transformation", () -> new TransformationItem(props(), () -> PDEntities.POSSESSED_HIDDEOUS_ZIPPLEBACK.get()));
    public static final RegistryObject<Item> SKRILL_TRANSFORMATION =
            ITEMS.register("skrill_transformation", () -> new TransformationItem(props(), () -> PDEntities.POSSESSED_SKRILL.get()));
    public static final RegistryObject<Item> WHISPERING_DEATH_TRANSFORMATION =
            ITEMS.register("whispering_death_transformation", () -> new TransformationItem(props(), () -> PDEntities.POSSESSED_WHISPERING_DEATH.get()));

    /**
     * The lambda given to m_257501_ passes every entry of ITEMS to output.m_246326_, so an item
     * registered through ITEMS is included without editing this tab. The icon supplier builds a
     * single NIGHTFURY_TRANSFORMATION stack.
     */
    public static final RegistryObject<CreativeModeTab> MAIN_TAB =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.playabledragons"))
                    .m_257737_(() -> new ItemStack(NIGHTFURY_TRANSFORMATION.get()))
                    .m_257501_((params, output) -> ITEMS.getEntries().forEach(entry -> output.m_246326_(entry.get())))
                    .m_257652_());
}

/*
 * Registers one creative inventory tab holding the mod's ballistic computer and helmet sight
 * items. The tab's icon and contents are suppliers resolved after items are registered. The
 * register method must receive the mod event bus at startup for the tab to be created.
 */
package com.norratia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "norratia");

    /**
     * The title is a translation key resolved from language files; the icon lambda avoids touching
     * the item before registration.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BALLISTIC_COMPUTER_TAB =
        CREATIVE_MODE_TABS.register("ballistic_computer_tab", () ->
            CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.norratia.ballistic_computer"))
                .icon(() -> new ItemStack(ModBlocks.BALLISTIC_COMPUTER_ITEM.get()))
                .displayItems((parameters, output) -> {
                    // Items appear in the tab in the order they are accepted here, so the computer
                    // precedes the helmet sight.
                    output.accept(ModBlocks.BALLISTIC_COMPUTER_ITEM.get());
                    output.accept(ModBlocks.HELMET_SIGHT_ITEM.get());
                })
                .build());

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}

/*
 * Creates the ballistic computer menu type through a deferred register bound to the mod event bus.
 * The menu type is built lazily at registration time.
 */
package com.norratia.registry;

import com.norratia.menu.BallisticComputerMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers all menu (container) types for the mod.
 */
public class ModMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "norratia");

    /**
     * IMenuTypeExtension.create takes a factory of container id, player inventory and buffer, so
     * the constructor reference must accept that buffer for the client to rebuild the menu from
     * data the server sends.
     */
    public static final Supplier<MenuType<BallisticComputerMenu>> BALLISTIC_COMPUTER =
            MENU_TYPES.register("ballistic_computer",
                    () -> IMenuTypeExtension.create(BallisticComputerMenu::new));

    /**
     * Must run during mod construction; registering later misses the registry event.
     */
    public static void register(IEventBus eventBus) {
        MENU_TYPES.register(eventBus);
    }
}

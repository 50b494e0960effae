/*
 * Deferred registers for the mod's blocks and items under the "norratia" namespace: the ballistic
 * computer block, its block item and the helmet sight item. Entries are built lazily by their
 * suppliers once register attaches both registers to the mod bus, which the mod constructor does
 * first.
 */
package com.norratia.registry;

import com.norratia.block.BallisticComputerBlock;
import com.norratia.item.BallisticComputerBlockItem;
import com.norratia.item.HelmetSightItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(Registries.BLOCK, "norratia");

    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(Registries.ITEM, "norratia");

    public static final DeferredHolder<Block, BallisticComputerBlock> BALLISTIC_COMPUTER =
        BLOCKS.register("ballistic_computer",
            () -> new BallisticComputerBlock(BlockBehaviour.Properties.of()));

    /**
     * BALLISTIC_COMPUTER.get() runs only when this supplier runs during item registration, which
     * comes after blocks, so the block already exists.
     */
    public static final DeferredHolder<Item, BallisticComputerBlockItem> BALLISTIC_COMPUTER_ITEM =
        ITEMS.register("ballistic_computer",
            () -> new BallisticComputerBlockItem(BALLISTIC_COMPUTER.get(), new Item.Properties()));

    public static final DeferredHolder<Item, HelmetSightItem> HELMET_SIGHT_ITEM =
        ITEMS.register("helmet_sight", HelmetSightItem::new);

    /**
     * Must run while the mod is constructed; a holder's get() fails until its registry event has
     * fired.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        ITEMS.register(eventBus);
    }
}

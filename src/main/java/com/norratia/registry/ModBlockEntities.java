/*
 * Registers the block entity type for the ballistic computer under the "norratia" namespace
 * through a deferred register. The type's builder runs only when the registry fires, so it can
 * read the already-registered block. register must be given the mod event bus during mod
 * construction, or the type never exists.
 */
package com.norratia.registry;

import com.norratia.blockentity.BallisticComputerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "norratia");

    /**
     * The lambda defers ModBlocks.BALLISTIC_COMPUTER.get() until block entity types are
     * registered, after blocks; only this block may host the entity, and null is passed as the
     * data-fixer type.
     */
    public static final Supplier<BlockEntityType<BallisticComputerBlockEntity>> BALLISTIC_COMPUTER =
        BLOCK_ENTITIES.register("ballistic_computer",
            () -> BlockEntityType.Builder.of(
                BallisticComputerBlockEntity::new,
                ModBlocks.BALLISTIC_COMPUTER.get()
            ).build(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}

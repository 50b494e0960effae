/*
 * Mod entry point. The constructor attaches the deferred registers for blocks and items, block
 * entities, menus and creative tabs to the mod event bus. It also registers the server config spec
 * and queues compat registration for common setup. On the physical client only, it binds the
 * ballistic computer menu to its screen, registers the three helmet sight key mappings and adds
 * the generated Ponder plugin during client setup.
 */
package com.norratia;

import com.norratia.client.BallisticComputerScreen;
import com.norratia.client.HelmetSightKeyHandler;
import com.norratia.compat.SynaxisCompat;
import com.norratia.ponder.generated.GeneratedPonderPlugin;
import com.norratia.registry.ModBlockEntities;
import com.norratia.registry.ModBlocks;
import com.norratia.registry.ModCreativeTabs;
import com.norratia.registry.ModMenuTypes;

import net.createmod.ponder.foundation.PonderIndex;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@Mod("norratia")
public class Norratia {
    public Norratia(IEventBus modBus, ModContainer container) {
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        ModMenuTypes.register(modBus);
        ModCreativeTabs.register(modBus);
        container.registerConfig(ModConfig.Type.SERVER, com.norratia.config.ModConfig.SPEC);
        // enqueueWork defers the compat registration to the main thread after the parallel setup
        // phase, instead of running it on a setup worker.
        modBus.addListener(FMLCommonSetupEvent.class, event -> event.enqueueWork(SynaxisCompat::register));

        // Screen, key mapping and Ponder listeners are added only on the client dist, so a
        // dedicated server never registers them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(RegisterMenuScreensEvent.class,
                event -> event.register(ModMenuTypes.BALLISTIC_COMPUTER.get(), BallisticComputerScreen::new));
            // StartTest expects this exact order from the registered key mappings.
            modBus.addListener(RegisterKeyMappingsEvent.class, event -> {
                event.register(HelmetSightKeyHandler.TOGGLE_MODE);
                event.register(HelmetSightKeyHandler.SEND_TARGET);
                event.register(HelmetSightKeyHandler.TOGGLE_FOLLOW);
            });
            modBus.addListener(FMLClientSetupEvent.class,
                event -> event.enqueueWork(() -> PonderIndex.addPlugin(new GeneratedPonderPlugin())));
        }
    }
}

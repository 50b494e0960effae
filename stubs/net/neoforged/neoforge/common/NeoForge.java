// Stand-in for NeoForge's NeoForge (net.neoforged.neoforge.common): the game event bus (made fresh by each host load).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /**
     * Not final in this stub, unlike NeoForge's field.
     */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}

// Stand-in for NeoForge's ClientTickEvent (net.neoforged.neoforge.client.event): posted on the game bus each client tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted after the client's tick. */
    public static class Post extends ClientTickEvent {}
}

// Stand-in for NeoForge's IPayloadContext (net.neoforged.neoforge.network.handling): the receiving side of a payload.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The server player (payload sent to the server) or the local player (sent to the client). */
    Player player();

    /** Runs the work at once (the host has one thread). */
    default CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}

// Stand-in for Minecraft's ClientLevel (net.minecraft.client.multiplayer): the client's view of the server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    // Single player: shows the same blocks and block entities as the server level.
    public ClientLevel(ServerLevel server) { super(true, server.dimension(), server); }
}

// Stand-in for Minecraft's LocalPlayer (net.minecraft.client.player): the client's copy of the player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer server;

    // Shares position, rotation, equipment and messages with the server's copy.
    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server);
        this.server = server;
    }

    // Closes the menu here and on the server, as the close packet does.
    @Override
    public void closeContainer() {
        super.closeContainer();
        server.closeContainer();
    }
}

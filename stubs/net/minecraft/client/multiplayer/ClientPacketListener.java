// Stand-in for Minecraft's ClientPacketListener (net.minecraft.client.multiplayer): the client's end of the connection.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ClientPacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) { this.minecraft = minecraft; }

    // The open-screen packet: builds the client menu from the extra data and shows the screen registered for its type.
    public void handleOpenScreen(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        AbstractContainerMenu menu = type.create(containerId, minecraft.player.getInventory(), extraData);
        // Sets the menu even with no registered screen; Minecraft then sets neither.
        minecraft.player.containerMenu = menu;
        MenuScreens.ScreenConstructor<AbstractContainerMenu, ?> constructor = host.ModLoader.screenFor(type);
        if (constructor != null) minecraft.setScreen(constructor.create(menu, minecraft.player.getInventory(), title));
    }
}

// Stand-in for Minecraft's ServerPlayer (net.minecraft.server.level): the server's copy of the player; opens menus.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level) { super(level, null); }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    // Makes the server menu, writes the extra data and lets the client open its menu and screen from it.
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        // Unlike Minecraft, this stub does not close a menu that is already open before replacing
        // it.
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
        extraData.accept(buf);
        Minecraft.getInstance().getConnection().handleOpenScreen(menu.getType(), menu.containerId, provider.getDisplayName(), buf);
        return OptionalInt.of(containerCounter);
    }
}

// Stand-in for Minecraft's Player (net.minecraft.world.entity.player): a player, its open menu and the messages it got.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    // Messages shown to the player, shared with its twin (server and client copies of one player).
    private final List<Message> messages;

    protected Player(Level level, Player twin) {
        super(level, twin);
        this.messages = twin != null ? twin.messages : new ArrayList<>();
    }

    public Inventory getInventory() { return inventory; }

    @Override public float getEyeHeight() { return isShiftKeyDown() ? 1.27f : 1.62f; }

    // overlay: true for the action bar, false for chat.
    public void displayClientMessage(Component message, boolean overlay) { messages.add(new Message(message, overlay)); }
    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }
    public List<Message> messages() { return messages; }

    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> {}); }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return OptionalInt.empty(); }

    /**
     * This stub leaves no menu (null), while Minecraft falls back to the player's inventory menu.
     */
    public void closeContainer() { containerMenu = null; }

    public record Message(Component text, boolean overlay) {}
}

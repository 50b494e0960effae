package example;

import com.norratia.registry.ModBlocks;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** Starts the host with the mod, places a Ballistic Computer, right-clicks it and prints what its screen draws. */
public final class Example {
    public static void main(String[] args) {
        Host host = Host.start();
        host.serverPlayer().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.BALLISTIC_COMPUTER_ITEM.get()));
        host.place(new BlockPos(0, 64, 0), Direction.UP);
        // The hand is emptied before the right-click, so the click opens the computer's screen
        // instead of using the item on it.
        host.serverPlayer().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.rightClickBlock(new BlockPos(0, 64, 0));
        host.render().strings().forEach(System.out::println);
    }
}

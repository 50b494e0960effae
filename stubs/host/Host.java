// Stand-in for the Minecraft game itself: one single-player game (a server level with the client's view of it, and the
// server and client copies of one player) that a run starts, ticks and plays through.
package host;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class Host {
    private static Host current;
    private final ServerLevel serverLevel = new ServerLevel();
    private final ClientLevel clientLevel = new ClientLevel(serverLevel);
    private final ServerPlayer serverPlayer = new ServerPlayer(serverLevel);
    private final LocalPlayer localPlayer = new LocalPlayer(clientLevel, serverPlayer);
    private long nanos;

    private Host() {}

    // A fresh game: levels, players, the client pointing at them, the virtual clock, then the mods load.
    public static Host start() {
        Host h = new Host();
        current = h;
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.level = h.clientLevel;
        mc.player = h.localPlayer;
        Util.timeSource = () -> h.nanos;
        ModLoader.load();
        return h;
    }

    public static Host get() { return current; }

    public ServerLevel serverLevel() { return serverLevel; }
    public ClientLevel clientLevel() { return clientLevel; }
    public ServerPlayer serverPlayer() { return serverPlayer; }
    public LocalPlayer localPlayer() { return localPlayer; }

    // One game tick: 50 ms pass, block entities tick, then the client ticks (screen, ClientTickEvent.Post).
    public void tick() {
        nanos += 50_000_000L;
        serverLevel.tickBlockEntities();
        Minecraft.getInstance().tick();
    }

    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    // Right-clicks a block face with the main-hand item, in the game's order: the event, the block, then the item.
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = serverPlayer.getItemInHand(hand);
        BlockHitResult hit = new BlockHitResult(pos.getCenter().add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(serverPlayer, hand, pos, hit));
        if (event.isCanceled()) return event.getCancellationResult();
        // Unlike the game, the block's useItemOn with the held stack is never tried, and only the
        // main hand decides whether sneaking skips the block.
        if (!(serverPlayer.isShiftKeyDown() && !stack.isEmpty())) {
            BlockState state = serverLevel.getBlockState(pos);
            InteractionResult used = state.useWithoutItem(serverLevel, serverPlayer, hit);
            if (used.consumesAction()) return used;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(serverPlayer, hand, hit));
    }

    // Places the main-hand block item against a block face (the same right-click).
    public InteractionResult place(BlockPos against, Direction face) { return useItemOn(against, face); }

    public InteractionResult rightClickBlock(BlockPos pos) { return useItemOn(pos, Direction.UP); }

    // Right-clicks the air with the main-hand item: the event, then the item's use; the hand takes the resulting stack.
    public InteractionResult rightClickAir() {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = serverPlayer.getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(serverPlayer, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        InteractionResultHolder<ItemStack> result = stack.getItem().use(serverLevel, serverPlayer, hand);
        if (result.getObject() != stack) serverPlayer.setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    // Draws the open screen into a fresh recording GuiGraphics.
    public GuiGraphics render() {
        GuiGraphics g = new GuiGraphics();
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null) mc.screen.render(g, 0, 0, 0f);
        return g;
    }

    public void pressKey(KeyMapping key) { key.click(); }

    // Hovers an item: its name line, then whatever the ItemTooltipEvent's listeners add.
    public List<Component> tooltip(ItemStack stack) {
        // Unlike the game, the item's own hover text, enchantments and attributes are not added:
        // only the name line, then the event's listeners.
        List<Component> lines = new ArrayList<>(List.of(Component.translatable(stack.getItem().getDescriptionId())));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, localPlayer, lines));
        return lines;
    }

    // Every message the player got, chat and action bar, in order.
    public List<Player.Message> messages() { return serverPlayer.messages(); }
}

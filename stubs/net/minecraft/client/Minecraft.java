// Stand-in for Minecraft's Minecraft (net.minecraft.client): the client, with its level, player, screen and settings.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    private final LanguageManager languageManager = new LanguageManager(options.languageCode);
    private final ClientPacketListener connection = new ClientPacketListener(this);

    public static Minecraft getInstance() { return INSTANCE; }

    public LanguageManager getLanguageManager() { return languageManager; }

    // The connection of the player's game; none while no game runs.
    public ClientPacketListener getConnection() { return player == null ? null : connection; }

    // The host has no pause menu, so the game never pauses.
    public boolean isPaused() { return false; }

    // Shows a screen in a 427x240 window; with none, the open menu closes.
    public void setScreen(Screen next) {
        Screen old = screen;
        if (old != null && old != next) old.removed();
        // A null screen stays null here, whereas the game opens the title screen when no level is
        // loaded.
        screen = next;
        if (next != null) next.init(this, 427, 240);
        else if (old != null && player != null && player.containerMenu != null) player.closeContainer();
    }

    // One client tick: the open screen ticks, then ClientTickEvent.Post goes out.
    public void tick() {
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}

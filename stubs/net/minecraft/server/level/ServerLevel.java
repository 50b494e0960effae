// Stand-in for Minecraft's ServerLevel (net.minecraft.server.level): the server's level (the overworld here).
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() { super(false, OVERWORLD, null); }
}

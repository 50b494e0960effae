// Stand-in for Xaero's World Map screen (xaero.map.gui.GuiMap): the map and the block last right-clicked on it.
package xaero.map.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.map.gui.dropdown.rightclick.RightClickOption;

public class GuiMap extends Screen implements IRightClickableElement {
    private int rightClickX;
    private int rightClickY;
    private int rightClickZ;
    private ResourceKey<Level> rightClickDim;
    private final List<BlockPos> waypoints = new ArrayList<>();

    public GuiMap() {
        super(Component.translatable("gui.xaero_world_map"));
    }

    /** Right-clicking the map at a block (y 32767 when the map knows no height) in a dimension. */
    public ArrayList<RightClickOption> rightClick(int x, int y, int z, ResourceKey<Level> dim) {
        rightClickX = x;
        rightClickY = y;
        rightClickZ = z;
        rightClickDim = dim;
        return getRightClickOptions();
    }

    public ArrayList<RightClickOption> getRightClickOptions() {
        ArrayList<RightClickOption> options = new ArrayList<>();
        int x = rightClickX, y = rightClickY, z = rightClickZ;
        // The only entry here just records the clicked position; Xaero's World Map's menu has more
        // entries, and its create-waypoint entry opens a waypoint screen.
        options.add(new RightClickOption("gui.xaero_right_click_map_create_waypoint", options.size(), this) {
            @Override
            public void onAction(Screen screen) {
                waypoints.add(new BlockPos(x, y, z));
            }
        });
        return options;
    }

    @Override
    public boolean isRightClickValid() {
        return rightClickDim != null;
    }

    public List<BlockPos> getWaypoints() {
        return waypoints;
    }
}

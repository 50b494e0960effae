/*
 * Mixin into the Xaero world map screen. After getRightClickOptions returns, it passes the built
 * option list to XaeroWorldMapBridge.appendSendCoordinates. It also passes the map itself as the
 * right-clickable element, plus the coordinates and dimension of the last right-click.
 */
package com.norratia.mixin;

import com.norratia.client.XaeroWorldMapBridge;

import java.util.ArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.map.gui.GuiMap;
import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

/**
 * Adds the "send coordinates" entry to the world map's right-click menu, at the
 * block the map was right-clicked on.
 */
@Mixin(value = GuiMap.class, remap = false)
public abstract class XaeroGuiMapMixin {

    /**
     * Shadowed map fields holding the block position and dimension under the most recent
     * right-click.
     */
    @Shadow
    private int rightClickX;

    @Shadow
    private int rightClickY;

    @Shadow
    private int rightClickZ;

    @Shadow
    private ResourceKey<Level> rightClickDim;

    @Inject(method = "getRightClickOptions", at = @At("RETURN"))
    private void norratia$appendSendCoordinates(CallbackInfoReturnable<ArrayList<RightClickOption>> cir) {
        // At RETURN the list is the one the menu will show, so the bridge's additions appear in
        // it; the cast treats the map as the element owning the menu.
        XaeroWorldMapBridge.appendSendCoordinates(cir.getReturnValue(), (IRightClickableElement) this,
                rightClickX, rightClickY, rightClickZ, rightClickDim);
    }
}

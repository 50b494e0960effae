package com.norratia.ponder.generated;

import com.norratia.registry.ModBlocks;

import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

/**
 * The Ponder tag that marks the scenes exported with Ponderer. Its title and
 * description are the defaults of {@code norratia.ponder.tag.ponderer_exported}
 * and {@code norratia.ponder.tag.ponderer_exported.description}.
 */
public final class GeneratedPonderAttribution {

    /**
     * The lang keys named above are built from this namespace and path, so the two must change
     * together.
     */
    private static final ResourceLocation TAG = ResourceLocation.fromNamespaceAndPath("norratia", "ponderer_exported");

    private GeneratedPonderAttribution() {
    }

    public static ResourceLocation tag() {
        return TAG;
    }

    public static void registerTag(PonderTagRegistrationHelper<ResourceLocation> helper) {
        // The computer item is the tag's icon, and addToIndex lists the tag in the Ponder index.
        helper.registerTag(TAG)
                .title("Ponderer Scenes")
                .description("Scenes for Norratia's blocks, made with Ponderer")
                .item(ModBlocks.BALLISTIC_COMPUTER_ITEM.get())
                .addToIndex()
                .register();
    }
}

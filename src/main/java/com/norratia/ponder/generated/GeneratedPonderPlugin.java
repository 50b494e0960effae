/*
 * Connects the generated scenes to Ponder under the mod id norratia, passing scene registration to
 * GeneratedPonderIndex and handling tags in two ordered steps.
 */
package com.norratia.ponder.generated;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public final class GeneratedPonderPlugin implements PonderPlugin {

    @Override
    public String getModId() {
        return "norratia";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        GeneratedPonderIndex.register(helper);
    }

    @Override
    public void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        // This runs before the index, so the attribution tag is registered before the scene
        // classes attach it to their components.
        GeneratedPonderAttribution.registerTag(helper);
        GeneratedPonderIndex.registerTags(helper);
    }
}

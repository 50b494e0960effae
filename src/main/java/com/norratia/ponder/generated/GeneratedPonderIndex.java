/*
 * Gathers scene registration in one place: register and registerTags hand the Ponder helper to
 * each scene class, which here is only GeneratedBallisticComputer_755527aa, and the private
 * constructor keeps the class from being instantiated.
 */
package com.norratia.ponder.generated;

import com.norratia.ponder.generated.scenes.GeneratedBallisticComputer_755527aa;

import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public final class GeneratedPonderIndex {

    private GeneratedPonderIndex() {
    }

    public static void register(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        GeneratedBallisticComputer_755527aa.register(helper);
    }

    public static void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        GeneratedBallisticComputer_755527aa.registerTags(helper);
    }
}

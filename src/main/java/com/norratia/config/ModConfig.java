package com.norratia.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Physics config. Gravity and drag are a <em>fallback</em>: they only apply when the bound cannon
 * has no shell to read.
 */
public class ModConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.DoubleValue GRAVITY;
    public static final ModConfigSpec.DoubleValue DRAG;

    static {
        // Both values sit under the "physics" section, so the config keys are physics.gravity and
        // physics.drag.
        BUILDER.push("physics");
        GRAVITY = BUILDER
                .comment("Gravity per tick in blocks/tick^2, used when the bound cannon has no shell to read.",
                         "CBC default = 0.05")
                .defineInRange("gravity", 0.05, 0.001, 10.0);
        // This is the fraction of velocity kept each tick. For example, 0.99 leaves 0.99^100,
        // about 0.37, of the speed after 100 ticks, and 1.0 means no drag.
        DRAG = BUILDER
                .comment("Velocity retained per tick, used when the bound cannon has no shell to read.",
                         "CBC default = 0.99, i.e. a drag coefficient of 0.01")
                .defineInRange("drag", 0.99, 0.01, 1.0);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }
}

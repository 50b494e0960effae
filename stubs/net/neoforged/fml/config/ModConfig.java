// Stand-in for FML's ModConfig (net.neoforged.fml.config): a mod's registered config of a given type.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;

public final class ModConfig {
    private final IConfigSpec spec;

    /**
     * The type is dropped, though FML keeps it.
     */
    public ModConfig(Type type, IConfigSpec spec, ModContainer container) {
        this.spec = spec;
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}

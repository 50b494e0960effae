// Stand-in for FML's ModContainer (net.neoforged.fml): a loaded mod, to which configs are registered.
package net.neoforged.fml;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        host.ModLoader.configs().add(new ModConfig(type, spec, this));
    }
}

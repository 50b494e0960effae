// Stand-in for FML's FMLEnvironment (net.neoforged.fml.loading): the physical side; the host is a client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}

// Stand-in for Synaxis' EndpointAddress: where an endpoint is (dimension, block, and the physics body carrying it).
package com.verr1.synaxis.foundation.cimulink.game.endpoint;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record EndpointAddress(ResourceKey<Level> dimension, BlockPos pos, @Nullable UUID body) {
    public static EndpointAddress of(ResourceKey<Level> dimension, BlockPos pos) {
        return new EndpointAddress(dimension, pos.immutable(), null);
    }

    public static EndpointAddress of(Level level, BlockPos pos) {
        return of(level.dimension(), pos);
    }

    public EndpointAddress withBody(@Nullable UUID body) {
        return new EndpointAddress(dimension, pos, body);
    }
}

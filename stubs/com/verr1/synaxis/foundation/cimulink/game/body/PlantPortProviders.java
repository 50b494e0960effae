// Stand-in for Synaxis' PlantPortProviders: the registry of port factories per block entity type.
package com.verr1.synaxis.foundation.cimulink.game.body;

import com.verr1.synaxis.foundation.cimulink.core.signal.PortDef;
import com.verr1.synaxis.foundation.cimulink.core.signal.SignalValue;
import com.verr1.synaxis.foundation.cimulink.game.endpoint.EndpointId;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class PlantPortProviders {
    private static final Map<BlockEntityType<?>, Provider> PROVIDERS = new HashMap<>();

    @FunctionalInterface
    public interface Provider {
        Optional<PlantPort> create(BlockEntity blockEntity, EndpointId endpointId, String configuredName);
    }

    private PlantPortProviders() {
    }

    public static void register(BlockEntityType<?> type, Provider provider) {
        PROVIDERS.put(type, provider);
    }

    /** Makes the port for a block entity through the provider registered for its type, as the host does. */
    public static Optional<PlantPort> create(BlockEntity blockEntity, EndpointId endpointId, String configuredName) {
        Provider provider = PROVIDERS.get(blockEntity.getType());
        return provider == null ? Optional.empty() : provider.create(blockEntity, endpointId, configuredName);
    }

    /** Reads every output the port's schema declares, in order. */
    public static Map<String, SignalValue> readOutputs(PlantPort port) {
        Map<String, SignalValue> values = new LinkedHashMap<>();
        for (PortDef def : port.schema().outputs()) values.put(def.name(), port.readOutput(def.name()));
        return values;
    }
}

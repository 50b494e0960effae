// Stand-in for NeoForge's PayloadRegistrar (net.neoforged.neoforge.network.registration): records payload codecs and handlers.
package net.neoforged.neoforge.network.registration;

import host.ModLoader;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    // One game on one machine: no peer whose protocol version could differ.
    public PayloadRegistrar(String version) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new ModLoader.Payload<>(type, codec, handler, true));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new ModLoader.Payload<>(type, codec, handler, false));
    }

    private PayloadRegistrar add(ModLoader.Payload<?> payload) {
        if (ModLoader.payloads().putIfAbsent(payload.type(), payload) != null)
            throw new IllegalStateException("Payload " + payload.type().id() + " is already registered");
        return this;
    }
}

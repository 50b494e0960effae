package com.norratia.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Handles network payload registration for the mod.
 * All network packets should be registered in this class, grouped by
 * direction (playToServer / playToClient) for clarity and
 * maintainability.
 */
@EventBusSubscriber(modid = "norratia", bus = EventBusSubscriber.Bus.MOD)
public class NetworkHandler {

    /**
     * Registers all network payloads with the framework.
     * Payloads are grouped by direction: client-to-server first,
     * then server-to-client.
     */
    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Registrar is tied to the protocol version. Bump whenever a payload
        // changes shape so a mismatched client/server fails the handshake
        // instead of mis-decoding bytes.
        final PayloadRegistrar registrar = event.registrar("2");

        // Client-to-Server payloads
        registrar.playToServer(
            UpdateBallisticDataPayload.TYPE,
            UpdateBallisticDataPayload.STREAM_CODEC,
            (payload, context) -> UpdateBallisticDataPayload.handle(payload, context)
        );

        // Each handler delegates to the payload's static handle, which queues its own work.
        registrar.playToServer(
            SetTargetAnglesPayload.TYPE,
            SetTargetAnglesPayload.STREAM_CODEC,
            (payload, context) -> SetTargetAnglesPayload.handle(payload, context)
        );

        registrar.playToServer(
            CannonActionPayload.TYPE,
            CannonActionPayload.STREAM_CODEC,
            (payload, context) -> CannonActionPayload.handle(payload, context)
        );

        // Its handler replies with HelmetCalcPayload, which is registered below as a client-bound
        // payload.
        registrar.playToServer(
            HelmetTargetPayload.TYPE,
            HelmetTargetPayload.STREAM_CODEC,
            (payload, context) -> HelmetTargetPayload.handle(payload, context)
        );

        registrar.playToServer(
            HelmetModePayload.TYPE,
            HelmetModePayload.STREAM_CODEC,
            (payload, context) -> HelmetModePayload.handle(payload, context)
        );

        registrar.playToServer(
            HelmetFollowPayload.TYPE,
            HelmetFollowPayload.STREAM_CODEC,
            (payload, context) -> HelmetFollowPayload.handle(payload, context)
        );

        // Server-to-Client payloads
        registrar.playToClient(
            CannonStatusPayload.TYPE,
            CannonStatusPayload.STREAM_CODEC,
            (payload, context) -> CannonStatusPayload.handle(payload, context)
        );

        // This is the reply UpdateBallisticDataPayload sends after accepting a parameter update. A
        // packet that fails validation gets no reply.
        registrar.playToClient(
            ServerResultPayload.TYPE,
            ServerResultPayload.STREAM_CODEC,
            (payload, context) -> ServerResultPayload.handle(payload, context)
        );

        // This is the reply to HelmetTargetPayload. It is sent only when at least one bound
        // computer produced an entry.
        registrar.playToClient(
            HelmetCalcPayload.TYPE,
            HelmetCalcPayload.STREAM_CODEC,
            (payload, context) -> HelmetCalcPayload.handle(payload, context)
        );
    }
}

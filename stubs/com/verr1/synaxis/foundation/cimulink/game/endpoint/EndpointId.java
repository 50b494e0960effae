// Stand-in for Synaxis' EndpointId: the unique id of a network endpoint.
package com.verr1.synaxis.foundation.cimulink.game.endpoint;

import java.util.UUID;

public record EndpointId(UUID id) {
    public static EndpointId random() {
        return new EndpointId(UUID.randomUUID());
    }
}

// Stand-in for Curios' CuriosApi: the entry point to an entity's curios inventory.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import host.Host;
import net.minecraft.world.entity.LivingEntity;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    /** Every living entity has a curios inventory; the server and client copies of a player share one. */
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        Host host = Host.get();
        // Unlike Curios, both player copies share one inventory.
        LivingEntity owner = host != null && entity == host.localPlayer() ? host.serverPlayer() : entity;
        return Optional.of(INVENTORIES.computeIfAbsent(owner, ICuriosItemHandler::new));
    }
}

// Stand-in for CBC's MountedAutocannonContraption (rbasamoyai.createbigcannons.cannon_control.contraption): a mounted autocannon, breech first.
package rbasamoyai.createbigcannons.cannon_control.contraption;

import net.minecraft.core.Direction;

public class MountedAutocannonContraption extends AbstractMountedCannonContraption {

    public MountedAutocannonContraption(Direction orientation) {
        super(orientation);
    }
}

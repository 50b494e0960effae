// Stand-in for CBC's PowderChargeBlock (rbasamoyai.createbigcannons.munitions.big_cannon.propellant): a powder charge block of a given power per charge.
package rbasamoyai.createbigcannons.munitions.big_cannon.propellant;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public class PowderChargeBlock extends Block implements BigCannonPropellantBlock {

    private final float powerPerCharge;

    public PowderChargeBlock(Properties properties, float powerPerCharge) {
        super(properties);
        this.powerPerCharge = powerPerCharge;
    }

    /** A block holding {@code Power} charges (NBT int; 1 without it) gives that many times the power per charge. */
    @Override
    public float getChargePower(StructureBlockInfo data) {
        int charges = data.nbt() != null && data.nbt().contains("Power", 3) ? data.nbt().getInt("Power") : 1;
        return powerPerCharge * charges;
    }
}

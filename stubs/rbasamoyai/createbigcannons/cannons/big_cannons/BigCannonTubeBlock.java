// Stand-in for CBC's BigCannonTubeBlock (rbasamoyai.createbigcannons.cannons.big_cannons): a big cannon barrel or breech block of some material.
package rbasamoyai.createbigcannons.cannons.big_cannons;

import com.dsvv.cbcat.base.IBigCannonBlockPhysics;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Also carries CBC Advanced Technology's barrel physics, which that mod gives CBC's tubes in the game. */
public class BigCannonTubeBlock extends Block implements IBE<BigCannonBlockEntity>, IBigCannonBlockPhysics {

    private final BlockEntityType<BigCannonBlockEntity> type =
            BlockEntityType.Builder.of((pos, state) -> new BigCannonBlockEntity(this.type, pos, state), this).build(null);
    private final int strength;
    private final float pressureCoefficient;
    private final float frictionDrag;

    /**
     * @param strength            charges the material holds safely
     * @param pressureCoefficient share of the gas pressure this block turns into shell speed
     * @param frictionDrag        speed the shell loses passing this block
     */
    public BigCannonTubeBlock(Properties properties, int strength, float pressureCoefficient, float frictionDrag) {
        super(properties);
        this.strength = strength;
        this.pressureCoefficient = pressureCoefficient;
        this.frictionDrag = frictionDrag;
    }

    public int getStrength() {
        return strength;
    }

    @Override
    public float getPressureCoefficient() {
        return pressureCoefficient;
    }

    @Override
    public float getFrictionDrag() {
        return frictionDrag;
    }

    @Override
    public Class<BigCannonBlockEntity> getBlockEntityClass() {
        return BigCannonBlockEntity.class;
    }

    @Override
    public BlockEntityType<BigCannonBlockEntity> getBlockEntityType() {
        return type;
    }
}

// Stand-in for CBC's AbstractAutocannonBreechBlockEntity (rbasamoyai.createbigcannons.cannons.autocannon.breech): an autocannon breech with a round buffer and a magazine.
package rbasamoyai.createbigcannons.cannons.autocannon.breech;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBlockEntity;

public abstract class AbstractAutocannonBreechBlockEntity extends AutocannonBlockEntity {

    /** Rounds waiting to be fired, the next one first. */
    private final Deque<ItemStack> inputBuffer = new ArrayDeque<>();
    private ItemStack magazine = ItemStack.EMPTY;

    protected AbstractAutocannonBreechBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public Deque<ItemStack> getInputBuffer() {
        return inputBuffer;
    }

    public ItemStack getMagazine() {
        return magazine;
    }

    public void setMagazine(ItemStack magazine) {
        this.magazine = magazine;
        setChanged();
    }
}

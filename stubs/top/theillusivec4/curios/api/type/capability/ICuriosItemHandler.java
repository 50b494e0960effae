// Stand-in for Curios' ICuriosItemHandler: an entity's curios slots by slot type ("head", "ring", ...), filled by runs.
package top.theillusivec4.curios.api.type.capability;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

public class ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, List<ItemStack>> slots = new LinkedHashMap<>();

    public ICuriosItemHandler(LivingEntity wearer) {
        this.wearer = wearer;
    }

    /** Puts a stack in slot {@code index} of the slot type, growing the type's slots as needed. */
    public void setStackInSlot(String identifier, int index, ItemStack stack) {
        List<ItemStack> stacks = slots.computeIfAbsent(identifier, k -> new ArrayList<>());
        while (stacks.size() <= index) stacks.add(ItemStack.EMPTY);
        stacks.set(index, stack);
    }

    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        for (Map.Entry<String, List<ItemStack>> entry : slots.entrySet()) {
            List<ItemStack> stacks = entry.getValue();
            for (int i = 0; i < stacks.size(); i++) {
                ItemStack stack = stacks.get(i);
                if (!stack.isEmpty() && filter.test(stack)) {
                    // Visible is always true here; Curios takes it from the slot's render toggle.
                    return Optional.of(new SlotResult(new SlotContext(entry.getKey(), wearer, i, false, true), stack));
                }
            }
        }
        return Optional.empty();
    }
}

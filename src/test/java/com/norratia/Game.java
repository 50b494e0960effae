package com.norratia;

import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.client.BallisticComputerScreen;
import com.norratia.registry.ModBlocks;

import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlock;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedAutocannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedBigCannonContraption;
import rbasamoyai.createbigcannons.cannons.autocannon.barrel.AutocannonBarrelBlock;
import rbasamoyai.createbigcannons.cannons.autocannon.breech.AbstractAutocannonBreechBlockEntity;
import rbasamoyai.createbigcannons.cannons.autocannon.breech.AutocannonBreechBlock;
import rbasamoyai.createbigcannons.cannons.autocannon.material.AutocannonMaterial;
import rbasamoyai.createbigcannons.cannons.autocannon.material.AutocannonMaterialProperties;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonTubeBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.IBigCannonBlockEntity;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonRoundItem;
import rbasamoyai.createbigcannons.munitions.autocannon.ammo_container.AutocannonAmmoContainerItem;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.PowderChargeBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.solid_shot.SolidShotBlock;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;

/** What the tests do as a player in the stand-in host. */
public final class Game {

    /** Field order on the computer's screen. */
    public static final int CANNON_X = 0, CANNON_Y = 1, CANNON_Z = 2, TARGET_X = 3, TARGET_Y = 4, TARGET_Z = 5,
        CHARGES = 6, BARREL = 7, MAX_SIGNAL = 8, MIN_SIGNAL = 9;

    private Game() {}

    public static void hold(Host host, ItemStack stack) {
        host.serverPlayer().setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    /** Places a computer from the hand at {@code pos} (the player looks along its yaw) and empties the hand. */
    public static BallisticComputerBlockEntity placeComputer(Host host, BlockPos pos) {
        // The hand is emptied afterwards, so later right-clicks open the screen instead of using
        // the item.
        hold(host, new ItemStack(ModBlocks.BALLISTIC_COMPUTER_ITEM.get()));
        host.place(pos, Direction.UP);
        hold(host, ItemStack.EMPTY);
        // getBlockEntity gives null when nothing was placed, so this returns null rather than
        // failing.
        return (BallisticComputerBlockEntity) host.serverLevel().getBlockEntity(pos);
    }

    /** Right-clicks the computer with an empty hand and returns the screen that opens. */
    public static BallisticComputerScreen open(Host host, BlockPos pos) {
        host.rightClickBlock(pos);
        // The cast throws ClassCastException if another screen is open, and the result is null if
        // none is.
        return (BallisticComputerScreen) Minecraft.getInstance().screen;
    }

    public static EditBox field(BallisticComputerScreen screen, int index) {
        // The index counts only EditBox children, in the order the screen added them, which is
        // what the field constants assume. An index past the end throws IndexOutOfBoundsException.
        return (EditBox) screen.children().stream().filter(EditBox.class::isInstance).toList().get(index);
    }

    public static void type(BallisticComputerScreen screen, int index, String value) {
        field(screen, index).setValue(value);
    }

    /** Presses the button whose label reads {@code label}. */
    public static void press(BallisticComputerScreen screen, String label) {
        // Uses the first button with that label, and throws NoSuchElementException if there is
        // none.
        screen.children().stream()
            .filter(w -> w instanceof Button b && b.getMessage().getString().equals(label))
            .map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    /** Binds the sight to the computers (right-clicks them with it in hand), then wears it and empties the hand. */
    public static ItemStack wearBound(Host host, ItemStack sight, BlockPos... computers) {
        hold(host, sight);
        // Each right-click with the sight in hand binds one computer. rightClickAir then puts the
        // sight on.
        for (BlockPos p : computers) host.rightClickBlock(p);
        host.rightClickAir();
        // Returns the same stack that was passed in.
        return sight;
    }

    /** Sets a swivel cannon mount (facing north, cannon two blocks above) at {@code pos}. */
    public static CannonMountBlockEntity mount(Host host, BlockPos pos) {
        // Flag 3 notifies neighbours and sends the change to clients.
        host.serverLevel().setBlock(pos, new CannonMountBlock(Properties.of()).defaultBlockState(), 3);
        return (CannonMountBlockEntity) host.serverLevel().getBlockEntity(pos);
    }

    /** Uses the computer item on the mount at {@code mount}, then places it at {@code pos} and empties the hand. */
    public static BallisticComputerBlockEntity bind(Host host, BlockPos mount, BlockPos pos) {
        hold(host, new ItemStack(ModBlocks.BALLISTIC_COMPUTER_ITEM.get()));
        // Using the item on the mount first binds it. The block placed next then carries that
        // binding.
        host.useItemOn(mount, Direction.UP);
        host.place(pos, Direction.UP);
        hold(host, ItemStack.EMPTY);
        return (BallisticComputerBlockEntity) host.serverLevel().getBlockEntity(pos);
    }

    /**
     * A big cannon facing south of strength-6 tubes (CBC AT: pressure 0.5, drag 0.05): a powder charge (2 power a
     * charge) per {@code powers} entry with that {@code Power} NBT (none for 0), a shot (gravity -0.04, drag 0.02,
     * added power 1), an empty tube.
     */
    public static MountedBigCannonContraption bigCannon(boolean dropMortar, int... powers) {
        BigCannonTubeBlock tube = new BigCannonTubeBlock(Properties.of(), 6, 0.5f, 0.05f);
        PowderChargeBlock powder = new PowderChargeBlock(Properties.of(), 2f);
        MountedBigCannonContraption cannon = new MountedBigCannonContraption(Direction.SOUTH, dropMortar);
        // Each entry adds one tube holding one charge, and a power of 0 leaves the charge without
        // NBT. For example, bigCannon(false, 2, 4) gives two charge tubes, the shot tube and the
        // empty tube, and AimLoopTest reads it back as 6 charges.
        for (int power : powers) {
            CompoundTag nbt = new CompoundTag();
            nbt.putInt("Power", power);
            ((IBigCannonBlockEntity) cannon.add(tube.defaultBlockState())).cannonBehavior()
                .loadBlock(new StructureBlockInfo(BlockPos.ZERO, powder.defaultBlockState(), power > 0 ? nbt : null));
        }
        SolidShotBlock shot = new SolidShotBlock(Properties.of(), new BallisticPropertiesComponent(-0.04, 0.02), 1f);
        ((IBigCannonBlockEntity) cannon.add(tube.defaultBlockState())).cannonBehavior()
            .loadBlock(new StructureBlockInfo(BlockPos.ZERO, shot.defaultBlockState(), null));
        cannon.add(tube.defaultBlockState());
        return cannon;
    }

    /**
     * An autocannon facing south: a breech and {@code barrels} barrels (speed 3, +0.5 a barrel for up to 4, rounds
     * live 60 ticks), one round (gravity -0.025, drag 0.005) in the buffer, {@code magazine} rounds (gravity -0.03,
     * drag 0.01) in the magazine.
     */
    public static MountedAutocannonContraption autocannon(int barrels, int magazine) {
        // Speed is 3 plus 0.5 a barrel, counting at most 4 barrels, so 6 barrels give 3 + 4 × 0.5
        // = 5.
        AutocannonMaterial steel = new AutocannonMaterial(new AutocannonMaterialProperties(3f, 0.5f, 4, 60));
        MountedAutocannonContraption cannon = new MountedAutocannonContraption(Direction.SOUTH);
        AbstractAutocannonBreechBlockEntity breech = (AbstractAutocannonBreechBlockEntity)
            cannon.add(new AutocannonBreechBlock(Properties.of(), steel).defaultBlockState());
        AutocannonBarrelBlock barrel = new AutocannonBarrelBlock(Properties.of(), steel);
        for (int i = 0; i < barrels; i++) cannon.add(barrel.defaultBlockState());
        breech.getInputBuffer().add(new ItemStack(new AutocannonRoundItem(new Item.Properties(),
            new BallisticPropertiesComponent(-0.025, 0.005))));
        ItemStack mag = new ItemStack(new AutocannonAmmoContainerItem(new Item.Properties()));
        ItemStack rounds = new ItemStack(new AutocannonRoundItem(new Item.Properties(),
            new BallisticPropertiesComponent(-0.03, 0.01)));
        // A magazine of 0 makes the rounds stack empty.
        rounds.setCount(magazine);
        AutocannonAmmoContainerItem.setMainAmmoStack(mag, rounds);
        breech.setMagazine(mag);
        return cannon;
    }
}

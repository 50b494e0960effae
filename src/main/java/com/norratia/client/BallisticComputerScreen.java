/*
 * Client screen for a ballistic computer block. It collects cannon and target coordinates,
 * charges, barrel length and a signal-angle range, validates them, and turns a firing solution
 * into target angles sent to the server. Calculate checks propellant and the kinetic state of the
 * block entity at the computer's position; requestWorldData then parses every field and sends the
 * inputs to the server. onServerResultReceived supplies the world-space firing position, and
 * performWorldSpaceCalculation solves it, caches the result per computer position and sends the
 * chosen yaw and pitch. Separately, a status read is sent on init and every two seconds from
 * render, and onCannonStatusReceived stores each reply and its physics for render to draw.
 */
package com.norratia.client;

import com.norratia.ballistic.BallisticResult;
import com.norratia.ballistic.BallisticSolver;
import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.cannon.CannonPhysics;
import com.norratia.item.HelmetSightItem;
import com.norratia.menu.BallisticComputerMenu;
import com.norratia.network.CannonActionPayload;
import com.norratia.network.CannonStatusPayload;
import com.norratia.network.ServerResultPayload;
import com.norratia.network.SetTargetAnglesPayload;
import com.norratia.network.UpdateBallisticDataPayload;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * State is filled by init and by the two network callbacks; all drawing is done in render and
 * renderBg.
 */
public class BallisticComputerScreen extends AbstractContainerScreen<BallisticComputerMenu> {

    // Field references
    private EditBox cannonXField;
    private EditBox cannonYField;
    private EditBox cannonZField;
    private EditBox targetXField;
    private EditBox targetYField;
    private EditBox targetZField;
    private EditBox chargesField;
    private EditBox barrelLengthField;
    /**
     * Signal angles are parsed as floats: min must lie in 0-179.9, max in 1-180, and min must be
     * strictly below max.
     */
    private EditBox maxSignalAngleField;
    private EditBox minSignalAngleField;

    // Last calculation result — client-side, never saved to BlockEntity
    private BallisticResult result;
    /**
     * Holds a validation message from calculate or requestWorldData and is drawn in red in place
     * of the result. calculate clears it first, so the next attempt starts without it.
     */
    private String errorMessage;

    // Live cannon status pushed by the server. Null until the first reply;
    // re-pulled every POLL_INTERVAL_MS so the screen tracks a bound cannon.
    private CannonStatusPayload cannonStatus;

    // Physics of the bound cannon from the last status, used by the solver;
    // null until a status arrives, in which case the fallback physics are used.
    private CannonPhysics physics;

    // Last result per computer position. Survives closing and reopening the screen,
    // so the solution stays until the player recalculates.
    private static final Map<BlockPos, CachedResult> RESULT_CACHE = new HashMap<>();

    /**
     * Panel size in pixels. init, render and renderBg each centre it with (screen size - panel
     * size) / 2; for example, a 480-wide screen gives baseX = 100.
     */
    private static final int PANEL_WIDTH = 280;
    private static final int PANEL_HEIGHT = 290;

    /** A result cached for a block entity, tagged with the client level it was solved in. */
    private record CachedResult(WeakReference<Level> level, BallisticResult result) {}

    /**
     * Remember {@code computed} against {@code computerPos} for the current client level.
     * Does nothing when no level is loaded.
     */
    public static void rememberResult(BlockPos computerPos, BallisticResult computed) {
        // Any throwable while reading the client level is swallowed, so caching never interrupts
        // the caller.
        try {
            ClientLevel level = Minecraft.getInstance().level;
            if (level != null) {
                // The level is held through a WeakReference, so the entry does not keep it
                // reachable; cachedResult later compares it by identity with the current level.
                RESULT_CACHE.put(computerPos, new CachedResult(new WeakReference<>(level), computed));
            }
        } catch (Throwable ignored) {}
    }

    /** Cache the result for the open block entity so the menu rebuilds preserve it. */
    private void cacheResult(BallisticResult computed) {
        // Keyed by the menu's block position, the same key that cachedResult reads.
        rememberResult(menu.getBlockPos(), computed);
    }

    /**
     * Returns the cached result for this computer if it was solved in the current level,
     * otherwise null.
     */
    private BallisticResult cachedResult() {
        try {
            CachedResult entry = RESULT_CACHE.get(menu.getBlockPos());
            if (entry == null) return null;
            // Reject anything solved in a previous world — level reloads reuse block positions.
            return entry.level().get() == Minecraft.getInstance().level ? entry.result() : null;
        } catch (Throwable t) {
            // Any failure while reading the cache yields null, which render shows as not
            // calculated.
            return null;
        }
    }

    // Time of the next status poll (ms)
    private long nextPollMs = 0;
    /**
     * render compares Util.getMillis() with nextPollMs, so a read goes out on the first frame at
     * or after the deadline rather than on a timer.
     */
    private static final long POLL_INTERVAL_MS = 2000;

    /**
     * Selects which pitch a solve sends: the direct one for 0, the indirect one for 1. It is
     * loaded from the menu in init, flipped by modeButton, and sent to the server with the
     * ballistic data.
     */
    private int targetMode = 0; // 0=low, 1=high
    private Button modeButton;

    /**
     * Bound for every coordinate field, inclusive at both ends. For example, 30000000 parses but
     * 30000001 throws.
     */
    private static final int COORD_LIMIT = 30_000_000;

    public BallisticComputerScreen(BallisticComputerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = PANEL_WIDTH;
        this.imageHeight = PANEL_HEIGHT;
        // Placing the vanilla title and inventory labels at y = -999 keeps them out of the panel;
        // render draws the title at the top itself.
        this.titleLabelY = -999;
        this.inventoryLabelY = -999;
    }

    /**
     * Minecraft calls this on open and again on window resize. Each call rebuilds every widget
     * from the menu's values, restores the cached result for this computer and sends a status
     * read.
     */
    @Override
    protected void init() {
        super.init();
        // Restore the last solution for this computer; null when nothing is cached yet.
        result = cachedResult();
        // Taken from the menu each time init runs, so a resize resets a toggle that has not yet
        // been sent with Calculate.
        targetMode = menu.targetMode;

        int baseX = (this.width - this.imageWidth) / 2;
        int baseY = (this.height - this.imageHeight) / 2;

        int labelW = 8;
        int fieldW = 50;
        int fieldH = 12;
        // Left column of fields at 56 px from the panel edge and right column at 196 px, just
        // right of the X:/Y:/Z: labels that render draws at 42 and 182.
        int col1X = baseX + labelW + 48;
        int col2X = baseX + labelW + 188;

        int row1 = baseY + 34;
        int row2 = baseY + 50;
        int row3 = baseY + 66;
        int row5 = baseY + 88;
        int row6 = baseY + 104;

        // Each field starts from the menu's stored values, so reopening shows the data last synced
        // from the computer rather than unsent edits.
        cannonXField = createField(col1X, row1, fieldW, fieldH, String.valueOf(menu.cannonX));
        cannonYField = createField(col1X, row2, fieldW, fieldH, String.valueOf(menu.cannonY));
        cannonZField = createField(col1X, row3, fieldW, fieldH, String.valueOf(menu.cannonZ));

        targetXField = createField(col2X, row1, fieldW, fieldH, String.valueOf(menu.targetX));
        targetYField = createField(col2X, row2, fieldW, fieldH, String.valueOf(menu.targetY));
        targetZField = createField(col2X, row3, fieldW, fieldH, String.valueOf(menu.targetZ));

        int chargesW = 30;
        chargesField = createField(col1X, row5, chargesW, fieldH, String.valueOf(menu.charges));
        // Only digits or an empty string can be typed, so charges cannot go negative or
        // fractional. The 1-1000 range is enforced later by parseInt.
        chargesField.setFilter(s -> s.isEmpty() || s.matches("\\d+"));

        int barrelW = 30;
        barrelLengthField = createField(col2X, row5, barrelW, fieldH, String.valueOf(menu.barrelLength));
        barrelLengthField.setFilter(s -> s.isEmpty() || s.matches("\\d+"));

        // The signal-angle and coordinate fields have no filter, so signs and decimals can be
        // typed, and bad text is rejected only when parsed.
        maxSignalAngleField = createField(col2X, row6, barrelW, fieldH, String.valueOf(menu.maxSignalAngle));
        minSignalAngleField = createField(col1X, row6, barrelW, fieldH, String.valueOf(menu.minSignalAngle));

        addRenderableWidget(cannonXField);
        addRenderableWidget(cannonYField);
        addRenderableWidget(cannonZField);
        addRenderableWidget(targetXField);
        addRenderableWidget(targetYField);
        addRenderableWidget(targetZField);
        addRenderableWidget(chargesField);
        addRenderableWidget(barrelLengthField);
        addRenderableWidget(maxSignalAngleField);
        addRenderableWidget(minSignalAngleField);

        int row7 = baseY + 128;
        int btnH = 16;

        modeButton =
                Button.builder(
                                Component.translatable(
                                        targetMode == 0
                                                ? "gui.norratia.low_mode"
                                                : "gui.norratia.high_mode"),
                                btn -> {
                                    // Flips between 0 and 1 and relabels the button. The server
                                    // sees the new mode only with the next
                                    // UpdateBallisticDataPayload, and it only changes which pitch
                                    // the next solve sends.
                                    targetMode = 1 - targetMode;
                                    btn.setMessage(
                                            Component.translatable(
                                                    targetMode == 0
                                                            ? "gui.norratia.low_mode"
                                                            : "gui.norratia.high_mode"));
                                })
                        .bounds(baseX + 4, row7, 60, btnH)
                        .build();
        addRenderableWidget(modeButton);

        addRenderableWidget(
                Button.builder(Component.translatable("gui.norratia.calculate"), btn -> calculate())
                        .bounds(baseX + labelW + 60, row7, 80, btnH)
                        .build());

        // Row 8: cannon binding — the button unbinds the cannon.
        int row8 = baseY + 168;
        // The screen changes none of its own state here; the next status reply shows the
        // unbinding.
        addRenderableWidget(
                Button.builder(Component.translatable("gui.norratia.unbind_cannon"),
                                btn -> sendCannonAction(CannonActionPayload.ACTION_UNBIND))
                        .bounds(baseX + labelW, row8, 80, btnH)
                        .build());

        // Fetch the currently bound cannon's live status.
        sendCannonAction(CannonActionPayload.ACTION_READ);
        // The first read was just sent, so the deadline starts two seconds out and the first frame
        // does not send a duplicate.
        nextPollMs = Util.getMillis() + POLL_INTERVAL_MS;
    }

    /** Send a cannon action targeted at this computer to the server. */
    private void sendCannonAction(int action) {
        // Every action carries this computer's position so the server can tell which computer it
        // concerns.
        PacketDistributor.sendToServer(new CannonActionPayload(menu.getBlockPos(), action));
    }

    /**
     * Handles a cannon status from the server. Mirrors the cannon's position onscreen and
     * refreshes the bound label.
     */
    public void onCannonStatusReceived(CannonStatusPayload payload) {
        // Statuses for any other computer position are dropped, so they cannot overwrite this
        // screen's state.
        if (!payload.pos().equals(menu.getBlockPos())) {
            return;
        }
        // Stored whatever the bound flag says; performWorldSpaceCalculation uses these physics
        // whenever they are non-null. The charges field below is locked only when the status
        // reports both running and autocannon, so a stopped autocannon stays editable.
        this.cannonStatus = payload;
        this.physics = payload.physics();
        // Mirror the bound cannon's position onscreen, but do not auto-calculate:
        // calculation runs only when the player clicks Calculate.
        if (payload.autoFill() && payload.bound()) {
            // Written only when the server sets autoFill and a cannon is bound, and this replaces
            // whatever the player typed in the cannon fields.
            cannonXField.setValue(String.valueOf(payload.cannonPos().getX()));
            cannonYField.setValue(String.valueOf(payload.cannonPos().getY()));
            cannonZField.setValue(String.valueOf(payload.cannonPos().getZ()));
            // Mirror the cannon's charges unless the player is editing the field.
            if (!chargesField.isFocused()) {
                chargesField.setValue(String.valueOf(payload.charges()));
            }
        }
        // Lock the rounds field for a running autocannon; editable again once it stops
        // or when no autocannon is connected.
        chargesField.setEditable(!payload.running() || !payload.isAutocannon());
    }

    /**
     * Parses all ten inputs in order and stops at the first failure, whose message becomes
     * errorMessage; nothing is sent then. On success the values go to the server in one
     * UpdateBallisticDataPayload. No solve happens here.
     */
    private void requestWorldData() {
        // Read the screen's input fields live. These default to the computer's last data but
        // update as the player edits.
        try {
            // Integer.parseInt throws NumberFormatException for text such as "-" or "12a", and
            // that message is shown just like the range messages.
            int cx = parseCoord(cannonXField.getValue(), "Cannon X");
            int cy = parseCoord(cannonYField.getValue(), "Cannon Y");
            int cz = parseCoord(cannonZField.getValue(), "Cannon Z");
            int tx = parseCoord(targetXField.getValue(), "Target X");
            int ty = parseCoord(targetYField.getValue(), "Target Y");
            int tz = parseCoord(targetZField.getValue(), "Target Z");
            int charges = parseInt(chargesField.getValue(), "Charges", 1, 1000);
            int barrelLength = parseInt(barrelLengthField.getValue(), "Barrel Length", 1, 100);
            // Returns {min, max}, or throws when the range is invalid, which skips the send.
            float[] signalAngles = parseSignalAngles();

            // Send the inputs to the server so they survive the screen closing.
            sendCannonData(cx, cy, cz, tx, ty, tz, charges, barrelLength, signalAngles[0], signalAngles[1]);
        } catch (NumberFormatException e) {
            // These are the plain English texts built in the parse helpers, unlike the translated
            // messages that calculate sets.
            errorMessage = e.getMessage();
        }
    }

    /**
     * Handles the server-computed world-space firing position and solves from it, falling
     * back to the computer's stored cannon coordinates when the server result is invalid.
     */
    public void onServerResultReceived(ServerResultPayload payload) {
        int wx, wy, wz;
        if (payload.valid()) {
            // Math.floor maps a fractional position to the block containing it. For example, -3.5
            // becomes -4, where an int cast would give -3.
            wx = (int) Math.floor(payload.worldCx());
            wy = (int) Math.floor(payload.worldCy());
            wz = (int) Math.floor(payload.worldCz());
        } else {
            // Fallback: use raw contraption coordinates if no server data is available.
            wx = menu.cannonX;
            wy = menu.cannonY;
            wz = menu.cannonZ;
        }
        performWorldSpaceCalculation(wx, wy, wz);
    }

    /** Recalculate the world-space solution and push it to the computer's targeting aim. */
    private void performWorldSpaceCalculation(int wx, int wy, int wz) {
        // Any RuntimeException from parsing or solving is swallowed, so invalid input leaves both
        // result and errorMessage unchanged.
        try {
            int tx = parseCoord(targetXField.getValue(), "Target X");
            int ty = parseCoord(targetYField.getValue(), "Target Y");
            int tz = parseCoord(targetZField.getValue(), "Target Z");
            int charges = parseInt(chargesField.getValue(), "Charges", 1, 1000);
            int barrelLength = parseInt(barrelLengthField.getValue(), "Barrel Length", 1, 100);
            // Called only to validate the angle range; its values are not passed to the solver,
            // and an invalid range aborts the whole solve.
            parseSignalAngles();

            // Solve with the bound cannon's physics, or the fallback before one is connected.
            CannonPhysics p = physics != null ? physics : CannonPhysics.fallback();
            // The cannon position comes from the caller, but the target, charges and barrel length
            // are read again from the fields, so edits made after Calculate are used.
            BallisticResult worldResult = BallisticSolver.solve(
                    wx, wy, wz, tx, ty, tz, charges, charges,
                    p.powerPerCharge(), barrelLength,
                    p.gravity(), p.drag(), p.maxAirTime());
            // Stored and cached before the range check, so an out-of-range result is still drawn
            // and restored on reopen, but no angles are sent for it.
            this.result = worldResult;
            cacheResult(worldResult);
            if (worldResult.outOfRange) return;

            float targetYaw = (float) worldResult.yaw;
            // If the chosen solution kind is null, pitch 0 is sent together with the computed yaw.
            float targetPitch =
                    (targetMode == 0)
                            ? (worldResult.direct != null ? (float) worldResult.direct.pitch : 0f)
                            : (worldResult.indirect != null ? (float) worldResult.indirect.pitch : 0f);
            // The one-element list addresses only this computer.
            PacketDistributor.sendToServer(
                    new SetTargetAnglesPayload(List.of(menu.getBlockPos()), targetYaw, targetPitch, false));
        } catch (RuntimeException ignored) {
            // Invalid input — nothing to calculate until fields parse.
        }
    }

    /**
     * Sends the parsed inputs plus the current targetMode, keyed by the computer's position.
     */
    private void sendCannonData(
            int cx,
            int cy,
            int cz,
            int tx,
            int ty,
            int tz,
            int charges,
            int barrelLength,
            float minSignalAngle,
            float maxSignalAngle) {
        PacketDistributor.sendToServer(
                new UpdateBallisticDataPayload(
                        menu.getBlockPos(),
                        cx,
                        cy,
                        cz,
                        tx,
                        ty,
                        tz,
                        charges,
                        barrelLength,
                        maxSignalAngle,
                        minSignalAngle,
                        targetMode));
    }

    /**
     * Exposes the same position that is used to filter statuses and key the result cache.
     */
    public BlockPos getComputerPos() {
        return menu.getBlockPos();
    }

    /**
     * Builds a bordered, visible edit box with white text, limited to 20 characters and prefilled
     * with defaultValue. Callers must still add it as a renderable widget.
     */
    private EditBox createField(int x, int y, int width, int height, String defaultValue) {
        EditBox field = new EditBox(this.font, x, y, width, height, Component.empty());
        field.setMaxLength(20);
        field.setValue(defaultValue);
        field.setBordered(true);
        field.setVisible(true);
        field.setTextColor(0xFFFFFF);
        return field;
    }

    // Checks propellant and kinetic power, then sends the inputs to the server.
    private void calculate() {
        // Cleared first, so an earlier error does not linger past a new attempt.
        errorMessage = null;

        // No charge, no muzzle velocity -> no solution.
        if ("0".equals(chargesField.getValue().trim())) {
            // Only the literal "0" after trimming is caught here; an empty field passes and fails
            // later in parseInt.
            errorMessage = Component.translatable("gui.norratia.no_propellant").getString();
            return;
        }

        // Check cannon stress/power before doing the geometric calculation
        var be =
                Minecraft.getInstance()
                        .level
                        .getBlockEntity(menu.getBlockPos());
        // The kinetic checks run only when the block entity at the computer's position is a
        // KineticBlockEntity; otherwise the inputs are sent without them.
        if (be instanceof KineticBlockEntity kbe) {
            if (kbe.isOverStressed()) {
                errorMessage =
                        Component.translatable(
                                        "gui.norratia.overstressed")
                                .getString();
                return;
            }
            // Compared with exactly 0, so any nonzero speed in either direction passes.
            if (kbe.getSpeed() == 0) {
                errorMessage =
                        Component.translatable(
                                        "gui.norratia.no_power")
                                .getString();
                return;
            }
        }
        // This only sends the inputs; the solve itself runs in performWorldSpaceCalculation,
        // reached through onServerResultReceived.
        requestWorldData();
    }

    /**
     * Trims, rejects empty text, parses an int and checks -COORD_LIMIT..COORD_LIMIT inclusive. For
     * example, " -64 " returns -64.
     */
    private int parseCoord(String value, String name) {
        String trimmed = value.trim();
        if (trimmed.isEmpty()) throw new NumberFormatException(name + " cannot be empty");
        int v = Integer.parseInt(trimmed);
        if (v < -COORD_LIMIT || v > COORD_LIMIT)
            throw new NumberFormatException(name + " must be within " + COORD_LIMIT);
        return v;
    }

    /**
     * Same steps as parseCoord with an inclusive range from the caller. For example, parseInt("0",
     * "Charges", 1, 1000) throws "Charges must be 1-1000".
     */
    private int parseInt(String value, String name, int min, int max) {
        String trimmed = value.trim();
        if (trimmed.isEmpty()) throw new NumberFormatException(name + " cannot be empty");
        int v = Integer.parseInt(trimmed);
        if (v < min || v > max)
            throw new NumberFormatException(name + " must be " + min + "-" + max);
        return v;
    }

    /**
     * Float variant of parseInt; its message joins the float bounds, for example "Max Signal Angle
     * must be 1.0-180.0".
     */
    private float parseFloat(String value, String name, float min, float max) {
        String trimmed = value.trim();
        if (trimmed.isEmpty()) throw new NumberFormatException(name + " cannot be empty");
        float v = Float.parseFloat(trimmed);
        if (v < min || v > max)
            throw new NumberFormatException(name + " must be " + min + "-" + max);
        return v;
    }

    /**
     * Reads both angle fields and requires min < max. For example, min 30 with max 30 throws,
     * while min 30 with max 90 returns {30, 90}.
     */
    private float[] parseSignalAngles() {
        float min = parseFloat(minSignalAngleField.getValue(), "Min Signal Angle", 0f, 179.9f);
        float max = parseFloat(maxSignalAngleField.getValue(), "Max Signal Angle", 1f, 180f);
        if (min >= max)
            throw new NumberFormatException(
                    "Min Signal Angle must be less than Max Signal Angle");
        return new float[] {min, max};
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float pt) {
        // Re-poll the cannon status every POLL_INTERVAL_MS.
        long now = Util.getMillis();
        // The next deadline is counted from this frame, so slow frames delay polls rather than
        // send several in a row.
        if (now >= nextPollMs) {
            nextPollMs = now + POLL_INTERVAL_MS;
            sendCannonAction(CannonActionPayload.ACTION_READ);
        }
        // super.render draws the background and widgets first, so the text drawn after it lies on
        // top of the panel.
        super.render(graphics, mouseX, mouseY, pt);

        int baseX = (this.width - this.imageWidth) / 2;
        int baseY = (this.height - this.imageHeight) / 2;

        graphics.drawString(this.font, this.title, baseX + 8, baseY + 6, 0xFFFFFF, false);

        int labelColor = 0xA0A0A0;
        int valueColor = 0xFFFFFF;
        int greenColor = 0x55FF55;
        int redColor = 0xFF5555;
        int grayColor = 0x888888;
        int orangeColor = 0xFFAA00;

        // Field labels
        graphics.drawString(
                this.font, Component.translatable("gui.norratia.cannon_pos"),
                baseX + 8, baseY + 22, labelColor, false);
        graphics.drawString(
                this.font, Component.translatable("gui.norratia.target_pos"),
                baseX + 150, baseY + 22, labelColor, false);

        graphics.drawString(this.font, "X:", baseX + 42, baseY + 37, labelColor, false);
        graphics.drawString(this.font, "Y:", baseX + 42, baseY + 53, labelColor, false);
        graphics.drawString(this.font, "Z:", baseX + 42, baseY + 69, labelColor, false);
        graphics.drawString(this.font, "X:", baseX + 182, baseY + 37, labelColor, false);
        graphics.drawString(this.font, "Y:", baseX + 182, baseY + 53, labelColor, false);
        graphics.drawString(this.font, "Z:", baseX + 182, baseY + 69, labelColor, false);

        // A running autocannon is labelled in rounds, anything else in charges.
        boolean autocannon = cannonStatus != null && cannonStatus.running() && cannonStatus.isAutocannon();
        graphics.drawString(
                this.font,
                Component.translatable(
                        autocannon ? "gui.norratia.rounds" : "gui.norratia.charges"),
                baseX + 8, baseY + 91, labelColor, false);
        graphics.drawString(this.font, Component.translatable("gui.norratia.barrel_length"),
                baseX + 150, baseY + 91, labelColor, false);

        // For en_us the Max Signal label starts at 130 px instead of 150 px from the panel edge.
        boolean isEnglish = "en_us".equals(Minecraft.getInstance().options.languageCode);
        int maxSignalLabelX = isEnglish ? baseX + 130 : baseX + 150;
        graphics.drawString(this.font, Component.translatable("gui.norratia.max_signal"),
                maxSignalLabelX, baseY + 107, labelColor, false);
        graphics.drawString(this.font, Component.translatable("gui.norratia.min_signal"),
                baseX + 8, baseY + 107, labelColor, false);

        // Cannon stress/RPM on same row as mode + calculate buttons
        var be =
                Minecraft.getInstance()
                        .level
                        .getBlockEntity(menu.getBlockPos());
        // Overstressed is checked first, then zero speed, then RPM. RPM is the absolute
        // theoretical speed truncated to an int; for example, -32.7 shows as 32.
        if (be instanceof KineticBlockEntity kbe) {
            float speed = kbe.getTheoreticalSpeed();
            if (kbe.isOverStressed()) {
                graphics.drawString(
                        this.font,
                        Component.translatable(
                                "gui.norratia.overstressed"),
                        baseX + 196,
                        baseY + 132,
                        redColor,
                        false);
            } else if (speed == 0) {
                graphics.drawString(
                        this.font,
                        Component.translatable(
                                "gui.norratia.no_power"),
                        baseX + 196,
                        baseY + 132,
                        redColor,
                        false);
            } else {
                graphics.drawString(
                        this.font,
                        Component.translatable("gui.norratia.rpm")
                                .append(": " + (int) Math.abs(speed)),
                        baseX + 196,
                        baseY + 132,
                        greenColor,
                        false);
            }
        }

        // Divider above cannon binding section
        graphics.fill(baseX + 8, baseY + 148, baseX + this.imageWidth - 8, baseY + 149, 0xFF444444);

        // Cannon binding section header
        graphics.drawString(
                this.font, Component.translatable("gui.norratia.cannon_binding"),
                baseX + 8, baseY + 154, greenColor, false);

        // Bound cannon status label
        int bindLabelY = baseY + 188;
        // Three cases: a live status with a bound cannon, no status yet but a cannon stored in the
        // menu, or neither. A live status that reports unbound falls into the last case even when
        // the menu has a cannon stored.
        if (cannonStatus != null && cannonStatus.bound()) {
            graphics.drawString(
                    this.font,
                    Component.translatable(
                            "gui.norratia.cannon_bound",
                            cannonStatus.cannonPos().getX(),
                            cannonStatus.cannonPos().getY(),
                            cannonStatus.cannonPos().getZ()),
                    baseX + 8,
                    bindLabelY,
                    valueColor,
                    false);
            // Each further status line sits 11 px lower.
            bindLabelY += 11;
            // Drive-mode readout (type / yaw / pitch) plus the ammo-derived physics.
            if (cannonStatus.running()) {
                // Big cannon is checked before autocannon, and "Auto" is shown when neither flag
                // is set.
                String typeStr = cannonStatus.isBigCannon()
                        ? Component.translatable(
                                "gui.norratia.big_cannon").getString()
                        : cannonStatus.isAutocannon()
                                ? Component.translatable(
                                        "gui.norratia.autocannon").getString()
                                : "Auto";
                graphics.drawString(
                        this.font,
                        Component.literal(
                                typeStr + "  Yaw:" + String.format("%.2f", cannonStatus.yaw())
                                        + "  Pitch:" + String.format("%.2f", cannonStatus.pitch())),
                        baseX + 8, bindLabelY, greenColor, false);
                bindLabelY += 11;
                // Ammo physics: power per charge (big cannon) or muzzle speed (autocannon),
                // plus gravity and the drag retention factor.
                CannonPhysics p = cannonStatus.physics();
                // A physics line appears only for big cannons and autocannons. Drag is printed as
                // 1 - drag; for example, a drag of 0.01 prints 0.990.
                if (cannonStatus.isBigCannon()) {
                    graphics.drawString(this.font,
                            Component.translatable(
                                    "gui.norratia.ammo_physics",
                                    String.format("%.2f", p.powerPerCharge()),
                                    String.format("%.3f", p.gravity()),
                                    String.format("%.3f", 1f - p.drag())),
                            baseX + 8, bindLabelY, valueColor, false);
                } else if (cannonStatus.isAutocannon()) {
                    // Muzzle speed at the cannon's charge count, at least one.
                    graphics.drawString(this.font,
                            Component.translatable(
                                    "gui.norratia.autocannon_physics",
                                    String.format("%.2f",
                                            p.muzzleSpeed(Math.max(1, cannonStatus.charges()))),
                                    String.format("%.3f", p.gravity()),
                                    String.format("%.3f", 1f - p.drag()),
                                    String.format("%.0f", p.maxAirTime())),
                            baseX + 8, bindLabelY, valueColor, false);
                }
            } else {
                graphics.drawString(
                        this.font,
                        Component.translatable(
                                "gui.norratia.cannon_not_assembled"),
                        baseX + 8,
                        bindLabelY,
                        orangeColor,
                        false);
            }
        } else if (cannonStatus == null && menu.hasBoundCannon && menu.boundCannonPos != null) {
            // A cannon is stored on the computer but no live status has arrived yet. Show
            // that a cannon IS bound and prompt a read for its live data.
            graphics.drawString(
                    this.font,
                    Component.translatable(
                            "gui.norratia.cannon_bound",
                            menu.boundCannonPos.getX(), menu.boundCannonPos.getY(),
                            menu.boundCannonPos.getZ()),
                    baseX + 8,
                    bindLabelY,
                    orangeColor,
                    false);
            // Uses the same key as the live case, but in orange and followed by a gray prompt
            // line.
            graphics.drawString(
                    this.font,
                    Component.translatable("gui.norratia.press_read"),
                    baseX + 8,
                    bindLabelY + 11,
                    grayColor,
                    false);
        } else {
            // Reached when no status has arrived and the menu stores no cannon, or when the live
            // status reports unbound.
            graphics.drawString(
                    this.font,
                    Component.translatable(
                            "gui.norratia.no_cannon_bound"),
                    baseX + 8,
                    bindLabelY,
                    grayColor,
                    false);
            graphics.drawString(
                    this.font,
                    Component.translatable(
                            "gui.norratia.hint_bind"),
                    baseX + 8,
                    bindLabelY + 11,
                    grayColor,
                    false);
        }

        // Divider
        graphics.fill(
                baseX + 8,
                baseY + 222,
                baseX + this.imageWidth - 8,
                baseY + 223,
                0xFF444444);

        // --- Results ---
        graphics.drawString(
                this.font, Component.translatable("gui.norratia.results"),
                baseX + 8, baseY + 228, greenColor, false);

        int resultY = baseY + 244;

        // In head-aim mode the aim angles replace the firing solution.
        if (renderHeadAim(graphics, baseX, resultY, greenColor, valueColor)) {
            return;
        }

        // Reached only when head aim is off. An error hides any earlier result until calculate
        // clears it.
        if (errorMessage != null) {
            graphics.drawString(this.font, errorMessage, baseX + 8, resultY, redColor, false);
            return;
        }
        // Null means no result is cached for this position in this level and nothing has been
        // solved since the screen opened.
        if (result == null) {
            graphics.drawString(
                    this.font, Component.translatable("gui.norratia.not_calculated"),
                    baseX + 8, resultY, grayColor, false);
            return;
        }

        int lineSpacing = 11;

        graphics.drawString(
                this.font,
                Component.translatable("gui.norratia.yaw")
                        .append(": " + String.format("%.2f", result.yaw)),
                baseX + 8,
                resultY,
                valueColor,
                false);
        resultY += lineSpacing;

        graphics.drawString(
                this.font,
                Component.translatable("gui.norratia.distance")
                        .append(": " + String.format("%.1f", result.distance)),
                baseX + 8,
                resultY,
                grayColor,
                false);
        // Two extra pixels separate the yaw and distance lines from the solution lines.
        resultY += lineSpacing + 2;

        // An out-of-range result still shows yaw and distance, but no solution lines.
        if (result.outOfRange) {
            graphics.drawString(
                    this.font, Component.translatable("gui.norratia.out_of_range"),
                    baseX + 8, resultY, redColor, false);
            return;
        }

        // Both firing-solution lines, shown regardless of the target mode.
        BallisticFeedback.Line low = BallisticFeedback.lowAngle(result);
        // Each line's text and ARGB colour come from BallisticFeedback, for the low and the high
        // solution in turn.
        graphics.drawString(this.font, low.text(), baseX + 8, resultY, low.argb(), false);
        resultY += lineSpacing;

        BallisticFeedback.Line high = BallisticFeedback.highAngle(result);
        graphics.drawString(this.font, high.text(), baseX + 8, resultY, high.argb(), false);
    }

    /**
     * Draws the head-aim yaw/pitch when the computer is in head-aim mode and reports whether it
     * did. Returns {@code false} when there is no level, no computer block entity or head-aim is
     * off, so the caller falls through to the normal feedback.
     */
    private boolean renderHeadAim(GuiGraphics graphics, int baseX, int resultY, int greenColor, int valueColor) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return false;
        // Head aim applies only when the block entity here is a BallisticComputerBlockEntity with
        // head aim enabled.
        if (!(mc.level.getBlockEntity(menu.getBlockPos()) instanceof BallisticComputerBlockEntity be)
                || !be.isHeadAim()) {
            return false;
        }

        LocalPlayer player = mc.player;
        float yaw;
        float pitch;
        // When HelmetSightItem.isWearingFollowing reports true, live view angles are shown instead
        // of the computer's stored targets.
        if (player != null && HelmetSightItem.isWearingFollowing(player)) {
            // The helmet sight follows the player's view, read live.
            yaw = player.getYRot();
            // Minecraft's X rotation is positive when looking down, so negating it makes upward
            // pitch positive; looking 20 degrees up shows 20.
            pitch = -player.getXRot();
        } else {
            // No helmet sight on — show the computer's target angles.
            yaw = be.getTargetYaw();
            // Read from the client-side copy of the block entity.
            pitch = be.getTargetPitch();
        }

        graphics.drawString(
                this.font,
                Component.translatable("gui.norratia.head_aim"),
                baseX + 8,
                resultY,
                greenColor,
                false);
        resultY += 13;
        graphics.drawString(
                this.font,
                Component.translatable("gui.norratia.yaw")
                        .append(": " + String.format("%.2f", normalizeYaw(yaw))),
                baseX + 8,
                resultY,
                valueColor,
                false);
        resultY += 11;
        graphics.drawString(
                this.font,
                Component.translatable("gui.norratia.pitch_angle")
                        .append(": " + String.format("%.2f", pitch)),
                baseX + 8,
                resultY,
                valueColor,
                false);
        return true;
    }

    /** Yaw in the 0-360 range. */
    private static float normalizeYaw(float yaw) {
        // Java's % keeps the sign of the dividend, so adding 360 and taking % again also maps
        // negatives. For example, -90 becomes 270 and 450 becomes 90.
        return ((yaw % 360f) + 360f) % 360f;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float pt, int mouseX, int mouseY) {
        int baseX = (this.width - this.imageWidth) / 2;
        int baseY = (this.height - this.imageHeight) / 2;
        // A translucent dark fill covers the panel, then four 1-px gray borders are drawn along
        // its edges.
        graphics.fill(
                baseX, baseY, baseX + this.imageWidth, baseY + this.imageHeight, 0xCC0A0A0A);
        graphics.fill(baseX, baseY, baseX + this.imageWidth, baseY + 1, 0xFF444444);
        graphics.fill(
                baseX,
                baseY + this.imageHeight - 1,
                baseX + this.imageWidth,
                baseY + this.imageHeight,
                0xFF444444);
        graphics.fill(baseX, baseY, baseX + 1, baseY + this.imageHeight, 0xFF444444);
        graphics.fill(
                baseX + this.imageWidth - 1,
                baseY,
                baseX + this.imageWidth,
                baseY + this.imageHeight,
                0xFF444444);
    }

    /**
     * No foreground labels are drawn here; all text comes from render.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {}
}

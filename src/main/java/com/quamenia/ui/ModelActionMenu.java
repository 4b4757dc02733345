/*
 * Builds and handles a 27-slot management menu for one named static model. The constructor fills
 * the slots from the model's stored data. Each click on a button slot calls the manager to change
 * that model, and every click that reaches the slot switch ends by rebuilding the slots. That
 * rebuild keeps labels such as the visibility toggle, the delete confirmation and the next preset
 * in step with the new state. The model is looked up by name through the manager on each refresh
 * and click, so a name that no longer resolves closes the viewer's screen. The delete-confirm flag
 * and the preset cursor live only in this menu instance.
 */
package com.quamenia.ui;

import com.quamenia.QuameNiaConfig;
import com.quamenia.QuameNiaConfigManager;
import com.quamenia.StaticModelData;
import com.quamenia.StaticModelManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_5321;
import net.minecraft.class_747;
import net.minecraft.class_7924;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class ModelActionMenu extends class_1707 {
    private final StaticModelManager manager;
    private final class_3222 viewer;
    private final String modelName;
    private final QuameNiaConfig config;
    private final class_1277 menuContainer;
    /**
     * Set by the first delete click when confirmations are enabled; nothing in this class clears
     * it again, and a newly opened menu starts unarmed.
     */
    private boolean deleteArmed = false;
    /**
     * Cursor into the list built by presets(). Every use takes it modulo the list size, because
     * that list can grow or shrink between clicks.
     */
    private int presetIndex = 0;

    public ModelActionMenu(int syncId, class_1661 playerInventory, StaticModelManager manager, class_3222 viewer, String modelName) {
        // The container is created here and passed on, so the same instance goes to the superclass
        // and into menuContainer for refresh() to fill.
        this(syncId, playerInventory, manager, viewer, modelName, new class_1277(27));
    }

    private ModelActionMenu(int syncId, class_1661 playerInventory, StaticModelManager manager, class_3222 viewer, String modelName, class_1277 container) {
        super(class_3917.field_17326, syncId, playerInventory, container, 3);
        this.manager = manager;
        this.viewer = viewer;
        this.modelName = modelName;
        this.config = QuameNiaConfigManager.getConfig();
        this.menuContainer = container;
        // The buttons are filled before the menu is opened, once open() has found the model.
        refresh();
    }

    public static void open(class_3222 player, StaticModelManager manager, String modelName) {
        // A model deleted elsewhere closes the viewer's screen instead of opening an empty menu.
        if (manager.get(modelName).isEmpty()) {
            player.method_7346();
            return;
        }
        // The factory builds a fresh menu each time the screen opens, titled "Manage <name>", and
        // casts the opening player to class_3222.
        player.method_17355(new class_747(
                (id, inv, ply) -> new ModelActionMenu(id, inv, manager, (class_3222) ply, modelName),
                class_2561.method_43470("Manage " + modelName)
        ));
    }

    /**
     * Not cached, so renames, moves and deletions made through the manager are seen; empty when no
     * model has this name.
     */
    private Optional<StaticModelData> data() {
        return manager.get(modelName);
    }

    /**
     * Clears every slot, then places the info item in slot 4 and the buttons in the slots that
     * method_7593 switches on; the two sets of slot numbers must match. If the model is gone, the
     * slots stay empty and the screen is closed.
     */
    private void refresh() {
        menuContainer.method_5448();
        Optional<StaticModelData> maybeData = data();
        if (maybeData.isEmpty()) {
            viewer.method_7346();
            return;
        }
        StaticModelData data = maybeData.get();
        List<class_2561> infoLore = new ArrayList<>();
        infoLore.add(class_2561.method_43470("World: " + data.getWorld()));
        // The int casts truncate toward zero, so 10.7 shows as 10 and -0.5 as 0.
        infoLore.add(class_2561.method_43470("Pos: " + (int) data.getX() + " " + (int) data.getY() + " " + (int) data.getZ()));
        infoLore.add(class_2561.method_43470("Yaw: " + data.getYaw()));
        infoLore.add(class_2561.method_43470("Scale: " + data.getScale()));
        infoLore.add(class_2561.method_43470(data.isVisible() ? "Visible" : "Hidden"));
        infoLore.add(class_2561.method_43470("Species: " + (data.toProperties().getSpecies() == null ? "unknown" : data.toProperties().getSpecies())));
        infoLore.add(class_2561.method_43470("Props: " + summarizeProps(data.getProperties())));
        class_1799 info = new class_1799(class_1802.field_23256);
        info.method_57379(class_9334.field_49631, class_2561.method_43470("Model: " + data.getName()));
        info.method_57379(class_9334.field_49632, new class_9290(infoLore));
        menuContainer.method_5447(4, info);

        menuContainer.method_5447(10, button(class_1802.field_8634, "Teleport to Model"));
        menuContainer.method_5447(11, button(class_1802.field_38747, "Move Model to You"));
        menuContainer.method_5447(12, button(class_1802.field_8781, "Rotate -15°"));
        menuContainer.method_5447(13, button(class_1802.field_8781, "Rotate +15°"));
        menuContainer.method_5447(14, button(class_1802.field_8251, "Face Player"));
        menuContainer.method_5447(15, button(class_1802.field_8725, "Scale -0.1"));
        menuContainer.method_5447(16, button(class_1802.field_8777, "Scale +0.1"));
        menuContainer.method_5447(6, presetButton());
        menuContainer.method_5447(7, button(class_1802.field_8557, "Reset Scale to Default"));

        menuContainer.method_5447(18, button(class_1802.field_8153, "Nudge Up 0.25"));
        menuContainer.method_5447(19, button(class_1802.field_8782, "Nudge Down 0.25"));

        // These two labels read the current visibility and deleteArmed, which is why each handled
        // click re-runs refresh().
        menuContainer.method_5447(20, button(class_1802.field_8449, data.isVisible() ? "Hide Model" : "Show Model"));
        menuContainer.method_5447(21, button(class_1802.field_8448, "Rename (chat suggestion)"));
        menuContainer.method_5447(22, button(class_1802.field_8077, deleteArmed ? "Confirm Delete" : "Delete Model"));
        menuContainer.method_5447(26, button(class_1802.field_8107, "Back to List"));
    }

    private class_1799 button(class_1792 item, String name) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        return stack;
    }

    @Override
    public void method_7593(int slot, int button, class_1713 actionType, class_1657 player) {
        // Clicks from any other player type return before refresh().
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }
        // Re-read on each click, so a model deleted since the menu opened closes the screen
        // instead of acting on stale data.
        Optional<StaticModelData> maybeData = data();
        if (maybeData.isEmpty()) {
            serverPlayer.method_7346();
            return;
        }
        StaticModelData data = maybeData.get();
        // Slots without a case, such as the info item in slot 4 or empty slots, reach default and
        // only refresh.
        switch (slot) {
            case 6 -> applyPreset(serverPlayer, data, button);
            case 7 -> resetScale(serverPlayer);
            // Uses the live entity's world, position and rotation when the manager has one.
            // Otherwise it uses the stored coordinates in the world named by the data, and reports
            // when that world can't be resolved.
            case 10 -> manager.getEntity(modelName).ifPresentOrElse(
                    entity -> serverPlayer.method_14251((class_3218) entity.method_37908(), entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.method_36454(), entity.method_36455()),
                    () -> {
                        class_3218 level = resolveModelLevel(data, serverPlayer);
                        if (level != null) {
                            serverPlayer.method_14251(
                                    level,
                                    data.getX(), data.getY(), data.getZ(), data.getYaw(), data.getPitch()
                            );
                        } else {
                            serverPlayer.method_43496(class_2561.method_43470("World for this model is not loaded."));
                        }
                    }
            );
            case 11 -> {
                // Takes the player's world, position, yaw and pitch, so the model also changes
                // world when the player is elsewhere.
                manager.moveTo(modelName, serverPlayer.method_51469(), serverPlayer.method_19538(), serverPlayer.method_36454(), serverPlayer.method_36455());
                serverPlayer.method_43496(class_2561.method_43470("Moved " + data.getName() + " to you."));
            }
            case 12 -> {
                manager.rotate(modelName, -15.0f);
                serverPlayer.method_43496(class_2561.method_43470("Rotated " + data.getName() + " -15°."));
            }
            case 13 -> {
                manager.rotate(modelName, 15.0f);
                serverPlayer.method_43496(class_2561.method_43470("Rotated " + data.getName() + " +15°."));
            }
            case 14 -> {
                // The yaw from the model toward the player is passed as a relative amount, like the
                // ±15 buttons. A player 5 blocks west gives 90, and with a stored yaw of 30 that gives 60.
                class_243 playerPos = serverPlayer.method_19538();
                // Subtracting 90 turns the atan2 angle, measured from +X, into a yaw measured from
                // +Z. A player 5 blocks toward +Z (dx 0, dz 5) gives atan2 90, so 0.
                float towardPlayer = (float) Math.toDegrees(Math.atan2(playerPos.field_1350 - data.getZ(), playerPos.field_1352 - data.getX())) - 90.0f;
                manager.rotate(modelName, normalizeYaw(towardPlayer) - data.getYaw());
                serverPlayer.method_43496(class_2561.method_43470("Facing " + data.getName() + " toward you."));
            }
            case 15 -> adjustScale(serverPlayer, data, -0.1f, button);
            case 16 -> adjustScale(serverPlayer, data, 0.1f, button);
            case 18 -> nudge(serverPlayer, data, new class_243(0, 0.25, 0));
            case 19 -> nudge(serverPlayer, data, new class_243(0, -0.25, 0));
            case 20 -> {
                // The model is re-read after the toggle because data still holds the visibility
                // from before it.
                manager.toggleVisibility(modelName);
                manager.get(modelName).ifPresent(updated ->
                        serverPlayer.method_43496(class_2561.method_43470((updated.isVisible() ? "Showed " : "Hid ") + updated.getName()))
                );
            }
            case 21 -> suggestRename(serverPlayer, data);
            case 22 -> {
                // With confirmations off, the first click deletes. With them on, the first click
                // only arms the flag, and refresh() relabels the button "Confirm Delete". The next
                // click deletes and closes the screen, and the refresh that follows finds no
                // model.
                if (config.getGui().isConfirmDeletes() && !deleteArmed) {
                    deleteArmed = true;
                    serverPlayer.method_43496(class_2561.method_43470("Click delete again to confirm."));
                } else {
                    manager.despawn(modelName);
                    serverPlayer.method_43496(class_2561.method_43470("Deleted model " + data.getName()));
                    serverPlayer.method_7346();
                }
            }
            // The list menu replaces this screen; refresh() still runs on this instance
            // afterwards.
            case 26 -> ModelListMenu.open(serverPlayer, manager);
            default -> {}
        }
        refresh();
    }

    /**
     * Button 1 scales the step by five, so -0.1 becomes -0.5 and a stored scale of 1.0 becomes
     * 0.5. The message reads the scale back after setScale rather than using newScale, so it shows
     * what the manager stored.
     */
    private void adjustScale(class_3222 player, StaticModelData data, float delta, int button) {
        // Right-click applies a five times larger step
        float step = button == 1 ? delta * 5.0f : delta;
        float newScale = data.getScale() + step;
        manager.setScale(modelName, newScale);
        manager.get(modelName).ifPresent(updated ->
                player.method_43496(class_2561.method_43470("Scale set to " + updated.getScale()))
        );
    }

    /**
     * Adds the offset to the stored position and keeps the stored yaw and pitch. For example, y
     * 64.0 with +0.25 gives 64.25, which formatVec reports as 64. The world comes from the live
     * entity when there is one, else from the stored world key.
     */
    private void nudge(class_3222 player, StaticModelData data, class_243 offset) {
        class_243 newPos = data.getPos().method_1019(offset);
        class_3218 level = manager.getEntity(modelName)
                .map(entity -> (class_3218) entity.method_37908())
                .orElseGet(() -> resolveModelLevel(data, player));
        if (level != null) {
            manager.moveTo(modelName, level, newPos, data.getYaw(), data.getPitch());
            player.method_43496(class_2561.method_43470("Moved " + data.getName() + " to " + formatVec(newPos)));
        } else {
            player.method_43496(class_2561.method_43470("World for this model is not loaded."));
        }
    }

    /**
     * The click action carries "/cmodel rename <name> " with a trailing space, so the new name can
     * be typed straight after it.
     */
    private void suggestRename(class_3222 player, StaticModelData data) {
        class_2561 message = class_2561.method_43470("Click to rename " + data.getName()).method_10862(
                class_2583.field_24360.method_10958(
                        new class_2558(class_2558.class_2559.field_11745, "/cmodel rename " + data.getName() + " ")
                )
        );
        player.method_43496(message);
    }

    /**
     * Names the preset the next left click would apply, using the same modulo as applyPreset: an
     * index of 5 with 3 presets names entry 2.
     */
    private class_1799 presetButton() {
        class_1799 stack = new class_1799(class_1802.field_8407);
        stack.method_57379(class_9334.field_49631, class_2561.method_43470("Apply Skin/Preset"));
        List<class_2561> lore = new ArrayList<>();
        List<String> presets = presets();
        if (presets.isEmpty()) {
            lore.add(class_2561.method_43470("Configure presets in quamenia-config.json"));
        } else {
            lore.add(class_2561.method_43470("Click to apply next preset"));
            lore.add(class_2561.method_43470("Next: " + presets.get(presetIndex % presets.size())));
        }
        stack.method_57379(class_9334.field_49632, new class_9290(lore));
        return stack;
    }

    private void applyPreset(class_3222 player, StaticModelData data, int button) {
        List<String> presets = presets();
        if (presets.isEmpty()) {
            player.method_43496(class_2561.method_43470("No presets configured."));
            return;
        }
        // Right-click steps the preset index back by one before applying
        if (button == 1) {
            // Adding the size before the modulo keeps the result non-negative: index 0 with 3
            // presets becomes 2. Since the index advances after each apply, a right click straight
            // after a left click re-applies the same preset.
            presetIndex = (presetIndex - 1 + presets.size()) % presets.size();
        }
        String preset = presets.get(presetIndex % presets.size());
        boolean applied = manager.applyPropertyPreset(modelName, preset);
        // The index advances whether or not the apply succeeded, so the next click moves past a
        // preset that failed.
        presetIndex = (presetIndex + 1) % presets.size();
        if (applied) {
            player.method_43496(class_2561.method_43470("Applied preset \"" + preset + "\" to " + data.getName()));
        } else {
            player.method_43496(class_2561.method_43470("Failed to apply preset."));
        }
    }

    private List<String> presets() {
        // LinkedHashSet drops duplicates and keeps first-seen order: spawn defaults, then
        // configured presets, then properties the manager knows. presetIndex walks this order.
        Set<String> presets = new LinkedHashSet<>();
        presets.addAll(config.getSpawnDefaults().getDefaultProperties());
        presets.addAll(config.getPropertyPresets());
        presets.addAll(manager.collectKnownProperties());
        presets.removeIf(String::isBlank);
        return presets.stream().toList();
    }

    private void resetScale(class_3222 player) {
        // Uses the configured spawn default scale; the message reads back the value the manager
        // stored.
        float scale = config.getSpawnDefaults().getDefaultScale();
        manager.setScale(modelName, scale);
        manager.get(modelName).ifPresent(updated ->
                player.method_43496(class_2561.method_43470("Scale reset to " + updated.getScale()))
        );
    }

    /**
     * Builds a registry key from the stored world key and looks it up through the player's
     * field_13995. Callers treat a null result as the world not being loaded.
     */
    private class_3218 resolveModelLevel(StaticModelData data, class_3222 player) {
        class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, data.getWorldKey());
        return player.field_13995.method_3847(key);
    }

    private float normalizeYaw(float yaw) {
        // Java's % keeps the dividend's sign, so negatives need +360: -90 gives 270, and 450 gives
        // 90. The result lies in [0, 360).
        float wrapped = yaw % 360.0f;
        return wrapped < 0 ? wrapped + 360.0f : wrapped;
    }

    private String formatVec(class_243 vec) {
        // Each component is truncated toward zero, so -3.75 prints as -3.
        return "%d %d %d".formatted((int) vec.field_1352, (int) vec.field_1351, (int) vec.field_1350);
    }

    private String summarizeProps(String properties) {
        // Null and blank input both give "(none)". Longer than 60 characters keeps the first 57
        // plus "...", which is exactly 60 characters.
        String trimmed = properties == null ? "" : properties.trim();
        if (trimmed.length() > 60) {
            return trimmed.substring(0, 57) + "...";
        }
        return trimmed.isEmpty() ? "(none)" : trimmed;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // Returns the same empty stack constant for every index, so this method moves nothing.
        return class_1799.field_8037;
    }
}

/*
 * Shows every static model in a paged 54-slot menu. The first 45 slots hold one named item per
 * model, sorted by name ignoring case, and the last row holds page, bulk-action, preset-info and
 * close buttons. Clicking a model slot opens ModelActionMenu for that name, and the bulk buttons
 * call the manager and then rebuild the page. The sorted list is rebuilt and cached in entries on
 * each refresh, and clicks index it with the same page arithmetic. That way a click resolves to
 * the model shown when the slots were last filled.
 */
package com.quamenia.ui;

import com.quamenia.QuameNiaConfig;
import com.quamenia.StaticModelData;
import com.quamenia.StaticModelManager;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_747;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class ModelListMenu extends class_1707 {
    /**
     * 45 model slots leave the last row of nine, slots 45 to 53, for controls.
     */
    private static final int PAGE_SIZE = 45;
    private final StaticModelManager manager;
    private final class_3222 viewer;
    private final QuameNiaConfig config;
    private final class_1277 menuContainer;
    /**
     * The snapshot from the last refresh; click indices resolve against it, not against the
     * manager's current list.
     */
    private List<StaticModelData> entries;
    private int page;

    public ModelListMenu(int syncId, class_1661 playerInventory, StaticModelManager manager, class_3222 viewer, int page) {
        this(syncId, playerInventory, manager, viewer, page, new class_1277(54));
    }

    private ModelListMenu(int syncId, class_1661 playerInventory, StaticModelManager manager, class_3222 viewer, int page, class_1277 container) {
        super(class_3917.field_17327, syncId, playerInventory, container, 6);
        this.manager = manager;
        this.viewer = viewer;
        this.config = manager.getConfig();
        this.menuContainer = container;
        this.page = page;
        refresh();
    }

    public static void open(class_3222 player, StaticModelManager manager) {
        player.method_17355(new class_747((id, inv, ply) -> new ModelListMenu(id, inv, manager, (class_3222) ply, 0), class_2561.method_43470("QuameNia Admin")));
    }

    private void refresh() {
        // Clears all 54 slots, controls included, because the bulk buttons are placed only when
        // the config allows them.
        for (int i = 0; i < menuContainer.method_5439(); i++) {
            menuContainer.method_5447(i, class_1799.field_8037);
        }
        entries = manager.getAll().stream()
                .sorted(Comparator.comparing(StaticModelData::getName, String.CASE_INSENSITIVE_ORDER))
                .toList();
        // Page 2 starts at entry 90. A short last page leaves its remaining model slots empty.
        int start = page * PAGE_SIZE;
        for (int slot = 0; slot < PAGE_SIZE; slot++) {
            int idx = start + slot;
            if (idx >= entries.size()) break;
            StaticModelData data = entries.get(idx);
            PokemonProperties props = data.toProperties();
            List<class_2561> lore = new ArrayList<>();
            lore.add(class_2561.method_43470("Species: " + (props.getSpecies() == null ? "unknown" : props.getSpecies())));
            lore.add(class_2561.method_43470("World: " + data.getWorld()));
            lore.add(class_2561.method_43470("Pos: " + (int) data.getX() + " " + (int) data.getY() + " " + (int) data.getZ()));
            lore.add(class_2561.method_43470("Scale: " + data.getScale()));
            lore.add(class_2561.method_43470(data.isVisible() ? "Visible" : "Hidden"));
            if (config.getGui().isShowPropertySummary()) {
                lore.add(class_2561.method_43470("Props: " + summarizeProps(data.getProperties())));
            }
            class_1799 stack = new class_1799(class_1802.field_8448);
            stack.method_57379(class_9334.field_49631, class_2561.method_43470(data.getName()));
            stack.method_57379(class_9334.field_49632, new class_9290(lore));
            menuContainer.method_5447(slot, stack);
        }
        // Previous Page is shown even on page 0, where its click does nothing.
        menuContainer.method_5447(45, buttonItem(class_1802.field_8107, "Previous Page"));
        // The click handler checks the same flag, so hidden bulk slots can't be used.
        if (config.getGui().isAllowBulkActions()) {
            menuContainer.method_5447(46, buttonItem(class_1802.field_28410, "Show All Models"));
            menuContainer.method_5447(47, buttonItem(class_1802.field_8794, "Hide All Models"));
            menuContainer.method_5447(48, buttonItem(class_1802.field_8619, "Refresh Entities"));
            menuContainer.method_5447(50, presetsButton());
        }
        menuContainer.method_5447(49, buttonItem(class_1802.field_8077, "Close"));
        menuContainer.method_5447(53, buttonItem(class_1802.field_8107, "Next Page"));
    }

    private class_1799 buttonItem(class_1792 item, String name) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        return stack;
    }

    private class_1799 presetsButton() {
        class_1799 stack = new class_1799(class_1802.field_8529);
        List<class_2561> lore = new ArrayList<>();
        QuameNiaConfig.SpawnDefaults defaults = config.getSpawnDefaults();
        lore.add(class_2561.method_43470("Default Scale: " + defaults.getDefaultScale()));
        lore.add(class_2561.method_43470("Default Visible: " + defaults.isDefaultVisible()));
        if (!defaults.getDefaultProperties().isEmpty()) {
            lore.add(class_2561.method_43470("Spawn Defaults: " + String.join(" ", defaults.getDefaultProperties())));
        }
        if (!config.getPropertyPresets().isEmpty()) {
            lore.add(class_2561.method_43470("Presets: " + String.join(" ", config.getPropertyPresets())));
        } else {
            lore.add(class_2561.method_43470("Presets: none configured"));
        }
        stack.method_57379(class_9334.field_49631, class_2561.method_43470("Defaults & Presets"));
        stack.method_57379(class_9334.field_49632, new class_9290(lore));
        return stack;
    }

    private String summarizeProps(String properties) {
        String trimmed = properties == null ? "" : properties.trim();
        if (trimmed.length() > 60) {
            return trimmed.substring(0, 57) + "...";
        }
        return trimmed.isEmpty() ? "(none)" : trimmed;
    }

    @Override
    public void method_7593(int slot, int button, class_1713 actionType, class_1657 player) {
        // A negative slot index is ignored.
        if (slot < 0) return;
        if (slot < PAGE_SIZE) {
            // Slot 3 on page 1 maps to entry 48 of the cached list; model slots past the end of
            // the list do nothing.
            int idx = page * PAGE_SIZE + slot;
            if (idx < entries.size()) {
                StaticModelData data = entries.get(idx);
                // Opens for the viewer field, not the clicking player parameter.
                ModelActionMenu.open(viewer, manager, data.getName());
            }
            return;
        }
        // On page 0 this falls through to the checks below, none of which match slot 45.
        if (slot == 45 && page > 0) {
            page--;
            refresh();
            return;
        }
        if (config.getGui().isAllowBulkActions()) {
            if (slot == 46) {
                int count = manager.setAllVisibility(true);
                viewer.method_43496(class_2561.method_43470("Marked " + count + " models visible."));
                refresh();
                return;
            }
            if (slot == 47) {
                int count = manager.setAllVisibility(false);
                viewer.method_43496(class_2561.method_43470("Hid " + count + " models."));
                refresh();
                return;
            }
            if (slot == 48) {
                int refreshed = manager.refreshAll();
                viewer.method_43496(class_2561.method_43470("Re-applied settings to " + refreshed + " models."));
                refresh();
                return;
            }
            // Only sends text, so no refresh is needed.
            if (slot == 50) {
                viewer.method_43496(class_2561.method_43470("Spawn defaults: " + String.join(" ", config.getSpawnDefaults().getDefaultProperties())));
                if (!config.getPropertyPresets().isEmpty()) {
                    viewer.method_43496(class_2561.method_43470("Presets: " + String.join(" ", config.getPropertyPresets())));
                } else {
                    viewer.method_43496(class_2561.method_43470("No presets configured in quamenia-config.json"));
                }
                return;
            }
        }
        // Advances only when the next page has entries: with exactly 45 models, (0 + 1) * 45 < 45
        // is false and the page stays 0.
        if (slot == 53 && (page + 1) * PAGE_SIZE < entries.size()) {
            page++;
            refresh();
            return;
        }
        // Closes only for a class_3222 player.
        if (slot == 49 && player instanceof class_3222 serverPlayer) {
            serverPlayer.method_7346();
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        return class_1799.field_8037;
    }
}

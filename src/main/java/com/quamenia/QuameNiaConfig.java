/*
 * Holds the settings that Gson maps to and from the config file. The field initializers give a
 * fresh instance its defaults, and each getter replaces a null section with its default. A section
 * written as null in the JSON would otherwise stay null after deserialization. withDefaults runs
 * all three getters once, so later callers get non-null sections.
 */
package com.quamenia;

import java.util.ArrayList;
import java.util.List;

public class QuameNiaConfig {
    private SpawnDefaults spawnDefaults = SpawnDefaults.defaults();
    /**
     * Wrapped in an ArrayList so the returned list is modifiable, since List.of alone would reject
     * changes.
     */
    private List<String> propertyPresets = new ArrayList<>(List.of(
            "shiny=true",
            "vdayeevee_skin=true"
    ));
    private GuiSettings gui = GuiSettings.defaults();

    public SpawnDefaults getSpawnDefaults() {
        if (spawnDefaults == null) {
            spawnDefaults = SpawnDefaults.defaults();
        }
        return spawnDefaults;
    }

    public List<String> getPropertyPresets() {
        // A null preset list becomes an empty list, not the two entries above, so a null in the
        // file leaves no presets.
        if (propertyPresets == null) {
            propertyPresets = new ArrayList<>();
        }
        return propertyPresets;
    }

    public GuiSettings getGui() {
        if (gui == null) {
            gui = GuiSettings.defaults();
        }
        return gui;
    }

    /**
     * Accepts null, as Gson returns for an empty file, by creating a new instance, and calls each
     * getter only to fill its null sections.
     */
    public static QuameNiaConfig withDefaults(QuameNiaConfig config) {
        QuameNiaConfig cfg = config == null ? new QuameNiaConfig() : config;
        cfg.getSpawnDefaults();
        cfg.getPropertyPresets();
        cfg.getGui();
        return cfg;
    }

    /**
     * Only defaultProperties needs null repair, because the other fields are primitives that are
     * either read from the file or keep their initial values.
     */
    public static final class SpawnDefaults {
        private float defaultScale = 1.0f;
        private boolean defaultVisible = true;
        private boolean facePlayerOnSpawn = true;
        private List<String> defaultProperties = new ArrayList<>();
        private boolean appendPropertyPresets = false;

        public static SpawnDefaults defaults() {
            SpawnDefaults defaults = new SpawnDefaults();
            defaults.ensureNonNull();
            return defaults;
        }

        public float getDefaultScale() {
            return defaultScale;
        }

        public boolean isDefaultVisible() {
            return defaultVisible;
        }

        public boolean isFacePlayerOnSpawn() {
            return facePlayerOnSpawn;
        }

        public List<String> getDefaultProperties() {
            ensureNonNull();
            return defaultProperties;
        }

        public boolean isAppendPropertyPresets() {
            return appendPropertyPresets;
        }

        private void ensureNonNull() {
            if (defaultProperties == null) {
                defaultProperties = new ArrayList<>();
            }
        }
    }

    /**
     * All fields are primitives with true as their initial value, so no null repair is needed.
     */
    public static final class GuiSettings {
        private boolean confirmDeletes = true;
        private boolean showPropertySummary = true;
        private boolean allowBulkActions = true;

        public static GuiSettings defaults() {
            return new GuiSettings();
        }

        public boolean isConfirmDeletes() {
            return confirmDeletes;
        }

        public boolean isShowPropertySummary() {
            return showPropertySummary;
        }

        public boolean isAllowBulkActions() {
            return allowBulkActions;
        }
    }
}

/*
 * Owns the one QuameNiaConfig instance and moves it between memory and quamenia-config.json in the
 * Fabric config directory with pretty-printed Gson. load reads the file, fills missing sections
 * and writes it straight back, so the first start creates the file. A file that fails to parse is
 * copied aside first, because that save would overwrite it. Read and write errors are logged, not
 * thrown.
 */
package com.quamenia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

public final class QuameNiaConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("quamenia-config.json");

    /**
     * Until load runs, getConfig returns a default instance rather than null.
     */
    private static QuameNiaConfig config = QuameNiaConfig.withDefaults(new QuameNiaConfig());

    private QuameNiaConfigManager() {
    }

    public static QuameNiaConfig getConfig() {
        return config;
    }

    public static void load() {
        config = QuameNiaConfig.withDefaults(read());
        // Writing right after reading creates the file on first start and adds any sections the
        // file lacked.
        save();
    }

    public static void save() {
        try {
            // Creates the directory first so saving also works when it does not exist yet.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            QuameNia.LOGGER.error("[QuameNia] Failed to save config", e);
        }
    }

    private static QuameNiaConfig read() {
        if (!Files.exists(CONFIG_PATH)) {
            return new QuameNiaConfig();
        }

        // Catches every Exception, not just IOException, so malformed JSON reported by Gson also
        // falls back to defaults.
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            QuameNiaConfig read = GSON.fromJson(reader, QuameNiaConfig.class);
            return QuameNiaConfig.withDefaults(read);
        } catch (Exception e) {
            QuameNia.LOGGER.error("[QuameNia] Failed to read config, using defaults; it is kept as quamenia-config.json.broken", e);
            keepUnreadable(CONFIG_PATH);
            return new QuameNiaConfig();
        }
    }

    /**
     * Copies a file that could not be read to <file>.broken, as the saves that follow write over it.
     */
    static void keepUnreadable(Path file) {
        try {
            // REPLACE_EXISTING keeps only the latest unreadable copy, so a second bad file
            // overwrites the earlier .broken file.
            Files.copy(file, file.resolveSibling(file.getFileName() + ".broken"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            QuameNia.LOGGER.error("[QuameNia] Failed to keep a copy of the unreadable " + file.getFileName(), e);
        }
    }
}

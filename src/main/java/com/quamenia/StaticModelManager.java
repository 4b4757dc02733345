/*
 * Keeps a persistent, name-keyed set of static Pokémon models and the live entity for each one.
 * Records are read from and written back to a JSON list in the config directory, and nearly every
 * change ends with save(). Entities are found through the models and liveModels maps, which share
 * lowercase keys. getEntity tries the tracked UUID, then a nearby tagged entity, then a fresh
 * spawn. handleEntityLoad drops tagged entities that have no record or that duplicate a tracked
 * one. attachServer must run before load, or load respawns nothing.
 */
package com.quamenia;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.properties.FlagProperty;
import com.cobblemon.mod.common.pokemon.properties.UncatchableProperty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class StaticModelManager {

    /**
     * Pretty printing keeps the saved JSON list readable when edited by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type LIST_TYPE = new TypeToken<List<StaticModelData>>() {}.getType();
    /**
     * Every scale passes through clampScale, so stored and applied scales stay within these
     * bounds.
     */
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 10.0f;

    private final Path storagePath;
    /**
     * Keys are lowercased names while each record keeps its name as typed. Insertion order fixes
     * the order of the saved file and of getAllNames.
     */
    private final Map<String, StaticModelData> models = new LinkedHashMap<>();
    /**
     * Maps a lowercased name to the UUID of the entity last spawned or adopted for it. An entry
     * can go stale, so lookups check the world again.
     */
    private final Map<String, UUID> liveModels = new HashMap<>();
    private QuameNiaConfig config;
    /**
     * Stays null until attachServer. Until then, every lookup and spawn returns null or empty, but
     * records can still be changed and saved.
     */
    private MinecraftServer server;

    public StaticModelManager(QuameNiaConfig config) {
        this.storagePath = FabricLoader.getInstance().getConfigDir().resolve("quamenia.json");
        // Loading is left to load(), which needs the server already attached for respawnAll to do
        // anything.
        this.config = QuameNiaConfig.withDefaults(config);
    }

    public synchronized void attachServer(MinecraftServer server) {
        this.server = server;
    }

    public synchronized QuameNiaConfig getConfig() {
        return config;
    }

    public synchronized void reloadConfig(QuameNiaConfig config) {
        this.config = QuameNiaConfig.withDefaults(config);
    }

    /**
     * Both maps are cleared first, so a reload replaces the old state instead of merging into it.
     * Entities still tracked under old UUIDs are no longer known and can be dropped by
     * handleEntityLoad as they load.
     */
    public synchronized void load() {
        models.clear();
        liveModels.clear();
        if (Files.exists(storagePath)) {
            try (Reader reader = Files.newBufferedReader(storagePath)) {
                List<StaticModelData> loaded = GSON.fromJson(reader, LIST_TYPE);
                if (loaded != null) {
                    // Scale and yaw are repaired on load, so a hand-edited scale of 50 is stored
                    // as 10 and a yaw of -90 as 270.
                    loaded.forEach(data -> {
                        sanitize(data);
                        models.put(normalize(data.getName()), data);
                    });
                }
            } catch (Exception e) {
                QuameNia.LOGGER.error("[QuameNia] Failed to read saved models; they are kept as " + storagePath.getFileName() + ".broken", e);
                QuameNiaConfigManager.keepUnreadable(storagePath);
            }
        }
        // The save at the end rewrites the file in clean form. After a read failure it writes only
        // what was read, possibly nothing.
        respawnAll();
        save();
    }

    public synchronized void save() {
        try {
            Files.createDirectories(storagePath.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(storagePath)) {
                GSON.toJson(new ArrayList<>(models.values()), LIST_TYPE, writer);
            }
        } catch (IOException e) {
            QuameNia.LOGGER.error("[QuameNia] Failed to save models", e);
        }
    }

    /**
     * The unmodifiable view is backed by the live map, so iterating it outside the lock can
     * overlap later changes.
     */
    public synchronized Collection<StaticModelData> getAll() {
        return Collections.unmodifiableCollection(models.values());
    }

    public synchronized List<String> getAllNames() {
        return models.values().stream().map(StaticModelData::getName).toList();
    }

    /**
     * Tokens are split on single spaces and kept once each in first-seen order. For example,
     * "shiny scale=2" and "shiny" give [shiny, scale=2].
     */
    public synchronized List<String> collectKnownProperties() {
        Set<String> tokens = new LinkedHashSet<>();
        for (StaticModelData data : models.values()) {
            if (data.getProperties() == null || data.getProperties().isBlank()) {
                continue;
            }
            for (String token : data.getProperties().split(" ")) {
                if (!token.isBlank()) {
                    tokens.add(token);
                }
            }
        }
        return new ArrayList<>(tokens);
    }

    public synchronized Optional<StaticModelData> get(String name) {
        return Optional.ofNullable(models.get(normalize(name)));
    }

    public synchronized boolean exists(String name) {
        return models.containsKey(normalize(name));
    }

    /**
     * Resolves an entity in three steps: by tracked UUID in the model's world, then a tagged
     * entity near the stored position, then a new spawn. Callers such as setScale and refreshAll
     * can therefore spawn a missing entity as a side effect. It returns empty only when there is
     * no record, no server, or the spawn fails.
     */
    public synchronized Optional<PokemonEntity> getEntity(String name) {
        String key = normalize(name);
        UUID uuid = liveModels.get(key);
        StaticModelData data = models.get(key);
        if (data == null || server == null) {
            return Optional.empty();
        }
        PokemonEntity fromUuid = getEntityByUuid(data, uuid);
        if (fromUuid != null) {
            return Optional.of(fromUuid);
        }
        PokemonEntity nearby = findNearbyModelEntity(data);
        if (nearby != null) {
            liveModels.put(key, nearby.method_5667());
            return Optional.of(nearby);
        }
        PokemonEntity respawned = spawnFromData(data);
        if (respawned != null) {
            liveModels.put(key, respawned.method_5667());
        }
        return Optional.ofNullable(respawned);
    }

    public synchronized PokemonEntity create(String name, PokemonProperties properties, class_3218 level, class_243 pos, float yaw, float pitch) {
        return create(name, properties, level, pos, yaw, pitch, config.getSpawnDefaults().isDefaultVisible());
    }

    /**
     * Names clash case-insensitively, so "Statue" is rejected if "statue" exists. The record is
     * saved even when no entity could be spawned, and the method then returns null.
     */
    public synchronized PokemonEntity create(String name, PokemonProperties properties, class_3218 level, class_243 pos, float yaw, float pitch, boolean visible) {
        String key = normalize(name);
        if (models.containsKey(key)) {
            throw new IllegalArgumentException("Model with that name already exists.");
        }
        // An explicit scale wins over the configured default, then gets clamped. A scale of 20
        // becomes 10, and 0.05 becomes 0.1.
        float baseScale = clampScale(properties.getScaleModifier() == null ? config.getSpawnDefaults().getDefaultScale() : properties.getScaleModifier());
        PokemonProperties prepared = prepareSpawnDefaults(properties, baseScale);
        // A scale that arrives through the default properties or presets overrides the base scale
        // chosen above.
        float finalScale = prepared.getScaleModifier() == null ? baseScale : prepared.getScaleModifier();
        StaticModelData data = new StaticModelData(name, prepared.asString(" "), level.method_27983().method_29177(), pos, yaw, pitch, finalScale, visible);
        data.setProperties(prepared.asString(" "));
        models.put(key, data);
        PokemonEntity entity = spawnFromData(data, prepared);
        if (entity != null) {
            liveModels.put(key, entity.method_5667());
        }
        save();
        return entity;
    }

    /**
     * The record is removed and saved even when the entity cannot be reached, because there is no
     * server, the world is missing, or the UUID is no longer present.
     */
    public synchronized boolean despawn(String name) {
        String key = normalize(name);
        StaticModelData removed = models.remove(key);
        if (removed == null) {
            return false;
        }
        UUID uuid = liveModels.remove(key);
        if (uuid != null && server != null) {
            class_3218 level = getLevel(removed.getWorldKey());
            if (level != null) {
                class_1297 existing = level.method_14190(uuid);
                if (existing != null) {
                    existing.method_31472();
                }
            }
        }
        save();
        return true;
    }

    public synchronized boolean setScale(String name, float scale) {
        String key = normalize(name);
        StaticModelData data = models.get(key);
        if (data == null) {
            return false;
        }
        float clamped = clampScale(scale);
        data.setScale(clamped);
        PokemonProperties props = prepareProperties(data.toProperties(), clamped);
        data.setProperties(props.asString(" "));
        // getEntity is keyed by the raw name and normalizes it again, so any casing of the name
        // works here.
        getEntity(name).ifPresent(entity -> ModelEntityUtil.applyScale(entity, clamped));
        save();
        return true;
    }

    public synchronized boolean toggleVisibility(String name) {
        String key = normalize(name);
        StaticModelData data = models.get(key);
        if (data == null) {
            return false;
        }
        data.setVisible(!data.isVisible());
        getEntity(name).ifPresent(entity -> ModelEntityUtil.applyVisibility(entity, data.isVisible()));
        save();
        return true;
    }

    /**
     * The return value counts only records whose flag changed. Visibility is still pushed to the
     * entity of every model, and the file is written only when something changed.
     */
    public synchronized int setAllVisibility(boolean visible) {
        int changed = 0;
        for (StaticModelData data : models.values()) {
            if (data.isVisible() != visible) {
                data.setVisible(visible);
                changed++;
            }
            getEntity(data.getName()).ifPresent(entity -> ModelEntityUtil.applyVisibility(entity, visible));
        }
        if (changed > 0) {
            save();
        }
        return changed;
    }

    /**
     * The preset is appended to the stored property string and the result is parsed again. The
     * scale comes from the merged properties when present, otherwise from the stored scale. The
     * old entity is replaced rather than updated, so every property of the preset takes effect.
     */
    public synchronized boolean applyPropertyPreset(String name, String preset) {
        String key = normalize(name);
        StaticModelData data = models.get(key);
        if (data == null) {
            return false;
        }
        String combined = mergeProperties(data.getProperties(), preset);
        PokemonProperties parsed = PokemonProperties.Companion.parse(combined, " ", "=");
        float scale = clampScale(parsed.getScaleModifier() == null ? data.getScale() : parsed.getScaleModifier());
        PokemonProperties prepared = prepareProperties(parsed, scale);
        data.setProperties(prepared.asString(" "));
        data.setScale(scale);

        // Tracking is removed before the respawn, as in moveTo, so the new entity is not treated
        // as a duplicate when it loads.
        UUID uuid = liveModels.remove(key);
        if (uuid != null && server != null) {
            class_3218 level = getLevel(data.getWorldKey());
            if (level != null) {
                class_1297 entity = level.method_14190(uuid);
                if (entity != null) {
                    entity.method_31472();
                }
            }
        }
        PokemonEntity respawned = spawnFromData(data, prepared);
        if (respawned != null) {
            liveModels.put(key, respawned.method_5667());
        }
        save();
        return true;
    }

    /**
     * Counts models that ended up with an entity, including ones respawned by getEntity during
     * this call.
     */
    public synchronized int refreshAll() {
        int refreshed = 0;
        for (StaticModelData data : models.values()) {
            PokemonEntity entity = getEntity(data.getName()).orElse(null);
            if (entity != null) {
                ModelEntityUtil.applyStaticSettings(entity, data, data.getName());
                refreshed++;
            }
        }
        return refreshed;
    }

    public synchronized boolean moveTo(String name, class_3218 level, class_243 pos, float yaw, float pitch) {
        String key = normalize(name);
        StaticModelData data = models.get(key);
        if (data == null) {
            return false;
        }
        // The entity is looked up before the record is updated, so it is found in its old world.
        PokemonEntity entity = getEntity(name).orElse(null);
        data.setWorld(level.method_27983().method_29177());
        data.setPos(pos);
        data.setYaw(yaw);
        data.setPitch(pitch);

        // Levels are compared by identity. Only a move within the same level keeps the existing
        // entity; otherwise it is replaced in the new world.
        if (entity != null && entity.method_37908() == level) {
            ModelEntityUtil.moveAndFace(entity, pos, yaw, pitch);
        } else {
            if (entity != null) {
                entity.method_31472();
            }
            // Tracking is dropped first, so the new entity is not taken for a duplicate as it loads.
            liveModels.remove(key);
            PokemonEntity respawned = spawnFromData(data);
            if (respawned != null) {
                liveModels.put(key, respawned.method_5667());
            }
        }
        save();
        return true;
    }

    public synchronized boolean rotate(String name, float deltaYaw) {
        String key = normalize(name);
        StaticModelData data = models.get(key);
        if (data == null) {
            return false;
        }
        // The result is wrapped into [0, 360). For example, a yaw of 350 turned by 30 is stored as
        // 20.
        float yaw = normalizeYaw(data.getYaw() + deltaYaw);
        data.setYaw(yaw);
        getEntity(name).ifPresent(entity -> ModelEntityUtil.moveAndFace(entity, data.getPos(), yaw, data.getPitch()));
        save();
        return true;
    }

    /**
     * Fails when the old name is unknown or the new key is taken. Changing only case, such as
     * "statue" to "Statue", fails because both names give the same key.
     */
    public synchronized boolean rename(String oldName, String newName) {
        String oldKey = normalize(oldName);
        String newKey = normalize(newName);
        if (!models.containsKey(oldKey) || models.containsKey(newKey)) {
            return false;
        }
        StaticModelData data = models.remove(oldKey);
        data.setName(newName);
        models.put(newKey, data);
        UUID uuid = liveModels.remove(oldKey);
        // The entity is tracked under the new key only if it is found in the world. Otherwise it
        // stays untracked until getEntity locates or respawns it.
        if (uuid != null && server != null) {
            class_3218 level = getLevel(data.getWorldKey());
            if (level != null) {
                class_1297 entity = level.method_14190(uuid);
                if (entity instanceof PokemonEntity pokemonEntity) {
                    ModelEntityUtil.applyStaticSettings(pokemonEntity, data, newName);
                    liveModels.put(newKey, uuid);
                }
            }
        }
        save();
        return true;
    }

    /**
     * Handles tagged Pokémon entities as they load. An entity with no matching record is
     * discarded, and so is one whose UUID differs from the tracked one. Otherwise the entity is
     * adopted and its static settings are applied again, which keeps at most one accepted entity
     * per name.
     */
    public synchronized void handleEntityLoad(class_1297 entity) {
        if (!(entity instanceof PokemonEntity pokemonEntity)) {
            return;
        }
        if (!ModelEntityUtil.isModelEntity(pokemonEntity)) {
            return;
        }
        Optional<String> nameOpt = ModelEntityUtil.readModelName(pokemonEntity);
        if (nameOpt.isEmpty()) {
            return;
        }
        String nameKey = normalize(nameOpt.get());
        StaticModelData data = models.get(nameKey);
        if (data == null) {
            pokemonEntity.method_31472();
            return;
        }
        UUID currentUuid = liveModels.get(nameKey);
        if (currentUuid != null && !currentUuid.equals(pokemonEntity.method_5667())) {
            pokemonEntity.method_31472();
            return;
        }
        liveModels.put(nameKey, pokemonEntity.method_5667());
        ModelEntityUtil.applyStaticSettings(pokemonEntity, data, data.getName());
    }

    /**
     * Not synchronized, because it reads no state of this manager.
     */
    public boolean isModelEntity(class_1297 entity) {
        return ModelEntityUtil.isModelEntity(entity);
    }

    private void respawnAll() {
        models.values().forEach(this::spawnFromData);
    }

    private PokemonEntity spawnFromData(StaticModelData data) {
        return spawnFromData(data, null);
    }

    /**
     * Prepared properties are computed from the record when none are passed in. They are written
     * back into the record, so the stored string always holds the clamped scale and the
     * uncatchable flag. The UUID is recorded only after the entity has been added to the level.
     */
    private PokemonEntity spawnFromData(StaticModelData data, PokemonProperties prepared) {
        if (server == null) {
            return null;
        }
        class_3218 level = getLevel(data.getWorldKey());
        if (level == null) {
            QuameNia.LOGGER.warn("[QuameNia] Tried to spawn model {} in missing world {}", data.getName(), data.getWorld());
            return null;
        }
        PokemonProperties properties = prepared == null ? prepareProperties(data.toProperties(), data.getScale()) : prepared;
        data.setProperties(properties.asString(" "));
        PokemonEntity entity = properties.createEntity(level);
        ModelEntityUtil.applyStaticSettings(entity, data, data.getName());
        level.method_8649(entity);
        liveModels.put(normalize(data.getName()), entity.method_5667());
        return entity;
    }

    /**
     * Looks only in the record's stored world, and only accepts entities that still carry the
     * model tag.
     */
    private PokemonEntity getEntityByUuid(StaticModelData data, UUID uuid) {
        if (uuid == null || server == null) {
            return null;
        }
        class_3218 level = getLevel(data.getWorldKey());
        if (level == null) {
            return null;
        }
        class_1297 entity = level.method_14190(uuid);
        if (entity instanceof PokemonEntity pokemonEntity && ModelEntityUtil.isModelEntity(pokemonEntity)) {
            return pokemonEntity;
        }
        return null;
    }

    private PokemonEntity findNearbyModelEntity(StaticModelData data) {
        if (server == null) {
            return null;
        }
        class_3218 level = getLevel(data.getWorldKey());
        if (level == null) {
            return null;
        }
        // The search box is built from the stored position with extents of 2.0, so an entity that
        // has drifted further away is not found. The first match is taken when several carry the
        // name.
        class_238 box = class_238.method_30048(data.getPos(), 2.0, 2.0, 2.0);
        List<PokemonEntity> found = level.method_8390(
                PokemonEntity.class,
                box,
                entity -> ModelEntityUtil.isModelEntity(entity, data.getName())
        );
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Default properties come after the caller's tokens, and presets come after both when
     * appending is enabled. The merged string is then parsed once. A scale found anywhere in it
     * replaces the fallback.
     */
    private PokemonProperties prepareSpawnDefaults(PokemonProperties properties, float fallbackScale) {
        String merged = mergeProperties(properties.asString(" "), String.join(" ", config.getSpawnDefaults().getDefaultProperties()));
        if (config.getSpawnDefaults().isAppendPropertyPresets() && !config.getPropertyPresets().isEmpty()) {
            merged = mergeProperties(merged, String.join(" ", config.getPropertyPresets()));
        }
        PokemonProperties parsed = PokemonProperties.Companion.parse(merged.trim(), " ", "=");
        float scale = clampScale(parsed.getScaleModifier() == null ? fallbackScale : parsed.getScaleModifier());
        return prepareProperties(parsed, scale);
    }

    // Copies the properties with the given scale and exactly one uncatchable flag.
    private PokemonProperties prepareProperties(PokemonProperties properties, float scale) {
        PokemonProperties copy = properties.copy();
        copy.setScaleModifier(scale);
        // Matches flags by the first key of the uncatchable property, which removes any earlier
        // copy before the single flag is added again.
        copy.getCustomProperties().removeIf(prop -> prop instanceof FlagProperty flag && flag.getKey().equals(UncatchableProperty.INSTANCE.getKeys().iterator().next()));
        copy.getCustomProperties().add(UncatchableProperty.INSTANCE.uncatchable());
        return copy;
    }

    /**
     * Non-finite input maps to 1.0 rather than to a bound. For example, NaN and Infinity both give
     * 1.0, and 0 gives 0.1.
     */
    private float clampScale(float scale) {
        if (Float.isNaN(scale) || Float.isInfinite(scale)) {
            return 1.0f;
        }
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }

    /**
     * Locale.ROOT keeps lowercasing the same across server locales. A null name throws here.
     */
    private String normalize(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    /**
     * Either side may be null or blank. For example, (" a ", null) gives "a", and ("a", "b") gives
     * "a b". Duplicate keys are not removed here.
     */
    private String mergeProperties(String base, String addition) {
        String first = base == null ? "" : base.trim();
        String second = addition == null ? "" : addition.trim();
        if (first.isEmpty()) {
            return second;
        }
        if (second.isEmpty()) {
            return first;
        }
        return (first + " " + second).trim();
    }

    private float normalizeYaw(float yaw) {
        // Java's % keeps the sign of the dividend, so negatives need the +360. For example, -90
        // gives 270, and 725 gives 5.
        float wrapped = yaw % 360f;
        return wrapped < 0 ? wrapped + 360f : wrapped;
    }

    private void sanitize(StaticModelData data) {
        data.setScale(clampScale(data.getScale()));
        data.setYaw(normalizeYaw(data.getYaw()));
    }

    /**
     * Turns the stored dimension id into a registry key and resolves it on the attached server. It
     * returns null when there is no server or no such world.
     */
    private class_3218 getLevel(class_2960 dimensionId) {
        return getLevel(class_5321.method_29179(class_7924.field_41223, dimensionId));
    }

    private class_3218 getLevel(class_5321<class_1937> key) {
        return server == null ? null : server.method_3847(key);
    }
}

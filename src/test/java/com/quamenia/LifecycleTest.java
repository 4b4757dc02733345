/*
 * Checks what happens across server start and stop: how the config and saved-models files are
 * read, repaired and written; how records are sanitised on load; and how model entities found in a
 * world are matched to records. It also checks that the event listeners make balls thrown at a
 * model fail and cancel battles with it, while a wild Pokémon is left alone. Files written before
 * start() are what the mod loads, since each test begins with an empty config directory.
 */
package com.quamenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class LifecycleTest extends StandInServerTest {

    @Test
    void configFillsNullAndMissingSectionsAndIsSavedOnStop() throws IOException {
        // One section is null, one is missing, and gui gives only one of its values.
        write("quamenia-config.json", "{\"spawnDefaults\": null, \"gui\": {\"allowBulkActions\": false}}");
        start();
        // Start alone rewrites the config with the defaults filled in and the given false kept.
        assertPrinted(read("quamenia-config.json"), "\"defaultScale\": 1.0", "\"propertyPresets\"", "\"confirmDeletes\": true", "\"allowBulkActions\": false");
        // The file is deleted before stop to show that stop writes the config anew from what is
        // held in memory.
        Files.delete(CONFIG.resolve("quamenia-config.json"));
        type("stop");
        assertPrinted(read("quamenia-config.json"), "\"allowBulkActions\": false");
    }

    @Test
    void brokenFilesAreLoggedAndKeptBesideTheDefaults() throws IOException {
        write("quamenia-config.json", "{ not json");
        // A record list cut off mid-array, so it cannot be parsed.
        write("quamenia.json", "[{name: statue, properties: eevee},");
        assertPrinted(start(), "Failed to read config, using defaults", "Failed to read saved models");
        assertPrinted(read("quamenia-config.json"), "\"allowBulkActions\": true");
        // Each broken file is moved aside unchanged under a .broken suffix, and a default file
        // takes its name.
        assertEquals("[]", read("quamenia.json"));
        assertEquals("{ not json", read("quamenia-config.json.broken"));
        assertEquals("[{name: statue, properties: eevee},", read("quamenia.json.broken"));
    }

    @Test
    void modelsComeBackAfterARestart() {
        // Before stop, the model is scaled to 2 and hidden through its menu: click 0 opens statue
        // and click 20 hides it. The second start must rebuild it hidden, at the same place and
        // angles, with scale 2 in its properties.
        start("move 3 70 -4 90 0", "/cmodel spawn eevee statue shiny=true", "/cmodel scale statue 2", "/cmodel gui", "click 0", "click 20", "stop");
        assertPrinted(start("entities"), "minecraft:overworld at 3.00 70.00 -4.00 yaw 90.0 pitch 0.0 invisible invulnerable no-gravity",
                "quamenia.name:statue", "no-AI | eevee scale 2.0 from [eevee shiny=true scale_modifier=2.0 uncatchable]");
    }

    @Test
    void loadSanitisesRecordsAndOnlyLogsAMissingWorld() throws IOException {
        // Three records: scale 25 is above the range, the second has yaw 725 and scale NaN, and
        // the third is in a world that is not loaded.
        write("quamenia.json", "[{name: big, properties: eevee, world: 'minecraft:overworld', yaw: -90, scale: 25, visible: true},"
                + "{name: nan, properties: eevee, world: 'minecraft:overworld', yaw: 725, scale: NaN, visible: true},"
                + "{name: lost, properties: eevee, world: 'minecraft:the_end', scale: 1}]");
        String printed = start("entities");
        // Yaw -90 becomes 270 and 725 becomes 5 (725 − 720), so yaw ends up in 0 to 360. Scale 25
        // is clamped to 10, and NaN is replaced by 1.
        assertPrinted(printed, "Tried to spawn model lost in missing world minecraft:the_end", "yaw 270.0", "eevee scale 10.0", "yaw 5.0", "eevee scale 1.0");
        // Only the two records in loaded worlds get entities, yet lost stays in the rewritten
        // file.
        assertEquals(2, printed.lines().filter(line -> line.contains("quamenia.model")).count());
        assertPrinted(read("quamenia.json"), "\"yaw\": 270.0", "\"scale\": 10.0", "\"yaw\": 5.0", "\"scale\": 1.0", "\"name\": \"lost\"");
    }

    @Test
    void loadedModelEntitiesAreAdoptedOnlyWhenTheirNameHasARecordAndNoTrackedEntity() throws IOException {
        // lost has a record but no entity, because the_end is not loaded. Its x of 7 lets the test
        // see whose settings an adopted entity ends up with.
        write("quamenia.json", "[{name: lost, properties: eevee, world: 'minecraft:the_end', x: 7, scale: 1, visible: true}]");
        start("/cmodel spawn eevee statue");
        class_3218 world = server.player.method_51469();
        // All three entities are built from statue's settings but given different names. STATUE
        // matches a name whose entity is already tracked, nobody has no record, and lost has a
        // record but no entity.
        PokemonEntity copy = loadMarked(world, "STATUE");
        PokemonEntity orphan = loadMarked(world, "nobody");
        PokemonEntity adopted = loadMarked(world, "lost");
        // The two that are not adopted are gone from the world when looked up by id.
        assertNull(world.method_14190(copy.method_5667()));
        assertNull(world.method_14190(orphan.method_5667()));
        assertEquals(adopted, world.method_14190(adopted.method_5667()));
        // The adopted entity is moved from statue's place to the lost record's x of 7.
        assertEquals(7, adopted.method_23317());
    }

    private PokemonEntity loadMarked(class_3218 world, String name) {
        // statue's record supplies the place and settings, so only the name tag differs between
        // the entities.
        StaticModelData data = QuameNia.getModelManager().get("statue").orElseThrow();
        PokemonEntity entity = PokemonProperties.Companion.parse("eevee", " ", "=").createEntity(world);
        ModelEntityUtil.applyStaticSettings(entity, data, name);
        // The entity is added only after it is marked, so it already carries the model tags when
        // the world receives it.
        world.method_8649(entity);
        return entity;
    }

    @Test
    void ballsThrownAtModelsAlwaysFail() {
        // The first line is the model, with zero shakes and no success. The wild Pikachu's
        // four-shake success shows that only the model is affected.
        assertEquals("Capture: CaptureContext[shakes=0, successful=false, critical=false]\n"
                + "Capture: CaptureContext[shakes=4, successful=true, critical=false]\n", againstModelAndWild("ball"));
    }

    @Test
    void battlesWithModelsAreCancelled() {
        // The model battle comes first and is cancelled; the wild one starts.
        assertEquals("Battle cancelled before it started.\nBattle started.\n", againstModelAndWild("battle"));
    }

    private String againstModelAndWild(String action) {
        start("/cmodel spawn eevee statue");
        PokemonEntity wild = PokemonProperties.Companion.parse("pikachu", " ", "=").createEntity(server.player.method_51469());
        server.player.method_51469().method_8649(wild);
        PokemonEntity model = QuameNia.getModelManager().getEntity("statue").orElseThrow();
        // Confirms the tracked entity counts as a model before the outcomes are compared.
        assertTrue(QuameNia.getModelManager().isModelEntity(model));
        // Both actions go in one call with the model first, so the model's outcome is the first
        // printed line.
        return type(action + " " + model.method_5667(), action + " " + wild.method_5667());
    }
}

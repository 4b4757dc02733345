/*
 * Drives the /cmodel commands through the server that StandInServerTest starts, typing lines and
 * checking the printed replies, the entity dump and the saved quamenia.json. Each test begins with
 * an empty config directory, so the default config applies unless the test writes
 * quamenia-config.json before start. The cases cover spawn, despawn, scale, rename, opening the
 * admin panel, tab completion and the operator-level gate.
 */
package com.quamenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class CModelCommandsTest extends StandInServerTest {

    @Test
    void spawnPlacesAStaticModelAtThePlayerAndRefusesATakenName() throws IOException {
        // The move line sets the player's place and angles before spawning. The second spawn uses
        // STATUE to show that a taken name is found ignoring case.
        String printed = start("move 3 70 -4 -90 10", "/cmodel spawn eevee statue shiny=true", "/cmodel spawn pikachu STATUE", "entities");
        // The model takes the player's position, yaw -90 and pitch 10, its head turns to the same
        // yaw, and it carries the mark tag and the name tag.
        assertPrinted(printed, "Spawned model \"statue\" at your location.", "Model with that name already exists.",
                "at 3.00 70.00 -4.00 yaw -90.0 pitch 10.0 invulnerable no-gravity tags [quamenia.model, quamenia.name:statue] head -90.0 no-AI | eevee scale 1.0");
        assertPrinted(read("quamenia.json"), "\"name\": \"statue\"", "eevee shiny\\u003dtrue scale_modifier\\u003d1.0 uncatchable");
    }

    @Test
    void spawnMergesCallerDefaultsThenPresetsWithOneUncatchableFlag() throws IOException {
        // Turns off facing the player, turns on appending presets, and sets three default
        // properties, one of them uncatchable.
        write("quamenia-config.json", "{spawnDefaults: {facePlayerOnSpawn: false, appendPropertyPresets: true,"
                + " defaultProperties: ['shiny=false', 'gender=male', 'uncatchable']}, propertyPresets: ['shiny=true', 'skin=1']}");
        String printed = start("move 0 64 0 90 20", "/cmodel spawn eevee statue uncatchable scale_modifier=25 shiny=false", "entities");
        // Facing off leaves yaw and pitch at 0 instead of the player's 90 and 20. The typed
        // scale_modifier=25 is stored as 10.0. shiny ends up true although both the defaults and
        // the typed line say false, so the presets are applied last. uncatchable appears once,
        // though it was given twice.
        assertPrinted(printed, "yaw 0.0 pitch 0.0", "eevee scale 10.0 from [eevee shiny=true gender=male scale_modifier=10.0 skin=1 uncatchable]");
    }

    @Test
    void despawnRemovesRecordAndEntity() throws IOException {
        // despawn matches STATUE to statue and echoes the typed name. The second despawn then
        // finds nothing left.
        String printed = start("/cmodel spawn eevee statue", "/cmodel despawn STATUE", "/cmodel despawn statue", "entities");
        assertPrinted(printed, "Removed model \"STATUE\".", "No model found with name \"statue\".");
        assertFalse(printed.contains("quamenia.model"));
        // With the only record gone, the file holds an empty JSON array.
        assertEquals("[]", read("quamenia.json"));
    }

    @Test
    void scaleIsBoundedByItsArgumentAndStoredClamped() throws IOException {
        // 10.5 is refused by the float argument's upper bound before the command runs. 0.05 passes
        // that bound and is echoed as typed, but the entity and the file both hold 0.1.
        String printed = start("/cmodel spawn eevee statue", "/cmodel scale statue 10.5", "/cmodel scale statue 0.05", "/cmodel scale ghost 2", "entities");
        assertPrinted(printed, "Float must not be more than 10.0, found 10.5", "Updated scale for \"statue\" to 0.05.",
                "No model found with name \"ghost\".", "eevee scale 0.1");
        assertPrinted(read("quamenia.json"), "\"scale\": 0.1");
    }

    @Test
    void renameMovesRecordAndEntityToAFreeName() throws IOException {
        // OTHER clashes with the existing other when case is ignored, and the missing ghost fails
        // with the same message. Only the rename to the free name bust goes through.
        String printed = start("/cmodel spawn eevee statue", "/cmodel spawn eevee other", "/cmodel rename statue OTHER",
                "/cmodel rename ghost x", "/cmodel rename statue bust", "entities");
        assertPrinted(printed, "Unable to rename \"statue\" to \"OTHER\" (duplicate or missing).", "Unable to rename \"ghost\" to \"x\"",
                "Renamed model to \"bust\".", "tags [quamenia.model, quamenia.name:bust]", "tags [quamenia.model, quamenia.name:other]");
        assertPrinted(read("quamenia.json"), "\"name\": \"other\"", "\"name\": \"bust\"");
    }

    @Test
    void onlyPlayersOpenTheAdminList() {
        // The first line is expected to be refused because it does not come from a player; /cmodel
        // admin then prints the panel heading.
        assertPrinted(start("cmodel gui", "/cmodel admin"), "Only players can open the admin panel.", "== QuameNia Admin ==");
    }

    @Test
    void tabOffersSpeciesModelNamesAndPropertiesInOrder() throws IOException {
        // One default property and one preset, to check that they lead the property suggestions.
        write("quamenia-config.json", "{spawnDefaults: {defaultProperties: ['form=alola']}, propertyPresets: ['shiny=true']}");
        String printed = start("/cmodel spawn eevee statue gender=female", "tab /cmodel spawn ", "tab /cmodel scale ST", "tab /cmodel spawn eevee x ");
        // Species are offered as resource ids in the registry's order, and "ST" completes to
        // statue ignoring case. Property suggestions run: config default, preset, the saved
        // statue's own tokens, then a fixed tail of keys.
        assertPrinted(printed, "cobblemon:bulbasaur  cobblemon:charmander  cobblemon:squirtle  cobblemon:pikachu  cobblemon:eevee\nstatue\n",
                "form=alola  shiny=true  eevee  gender=female  scale_modifier=1.0  uncatchable  shiny=false  gender=male  scale_modifier=  form=  palette=");
    }

    @Test
    void playersWithoutTheOpLevelCannotUseCmodel() {
        // deop takes away the operator level, so the command is unknown and tab offers nothing. op
        // restores it and gui opens again.
        assertPrinted(start("deop", "/cmodel gui", "tab /cmodel ", "op", "/cmodel gui"),
                "Unknown or incomplete command", "(no suggestions)", "== QuameNia Admin ==");
    }
}

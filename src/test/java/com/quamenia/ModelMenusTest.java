/*
 * Exercises the admin list and the per-model menu by clicking slot numbers and reading the printed
 * menus, chat replies and entity dumps. The list sorts models ignoring case, 45 to a page, with
 * page arrows in slots 45 and 53 and bulk buttons beside them when the config allows. Clicking a
 * model opens its menu, whose slots move, rotate, scale, restyle, hide, rename, delete or
 * teleport. manageStatue gives every single-model test the same starting point.
 */
package com.quamenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class ModelMenusTest extends StandInServerTest {

    /** Starts with one model, "statue", at 0.5 64 0.5 and its menu open; returns what the lines print. */
    private String manageStatue(String... lines) {
        // The list then holds only statue, so click 0 opens its menu. start's own output is
        // dropped, and only what the given lines print is returned.
        start("/cmodel spawn eevee statue", "/cmodel gui", "click 0");
        return type(lines);
    }

    /**
     * Each model entity in an entity dump shows its model tag on its own line, so the line count
     * is the model count.
     */
    private static long models(String printed) {
        return printed.lines().filter(line -> line.contains("quamenia.model")).count();
    }

    @Test
    void listSortsModelsIgnoringCaseAndOpensTheirMenu() {
        // A sorts ahead of b and c ignoring case, although it was spawned second. Click 1
        // therefore opens b, whose slot 4 shows its summary.
        assertPrinted(start("/cmodel spawn eevee b", "/cmodel spawn pikachu A", "/cmodel spawn eevee c", "/cmodel gui", "click 1"),
                "0: A | Species: pikachu | World: minecraft:overworld | Pos: 0 64 0 | Scale: 1.0 | Visible | Props: pikachu scale_modifier=1.0 uncatchable",
                "1: b |", "2: c |", "== Manage b ==", "4: Model: b |");
    }

    @Test
    void pagesHold45ModelsAndStopAtBothEnds() throws IOException {
        // 46 records named m00 to m45; the two digits keep name order the same as number order.
        write("quamenia.json", IntStream.range(0, 46).mapToObj("{name: m%02d, properties: eevee, world: overworld, scale: 1}"::formatted)
                .collect(Collectors.joining(",", "[", "]")));
        start("/cmodel gui");
        // pages[0] is the text before the first reprint, and pages 1 to 4 follow the four clicks.
        // Previous on the first page stays on m00, next shows m45 alone, next again stays there,
        // and previous returns to m00.
        String[] pages = type("click 45", "click 53", "click 53", "click 45").split("== QuameNia Admin ==");
        assertPrinted(pages[1], "0: m00", "44: m44");
        assertPrinted(pages[2], "0: m45");
        assertFalse(pages[2].contains("1: m"));
        assertPrinted(pages[3], "0: m45");
        assertPrinted(pages[4], "0: m00");
    }

    @Test
    void bulkButtonsChangeEveryModelAndReport() {
        start("/cmodel spawn eevee a", "/cmodel spawn eevee b", "/cmodel gui");
        // Hiding twice reports 2 and then 0, because the second pass finds nothing still visible.
        // 46 then shows both models, 48 re-applies settings, 50 prints the config, and 49 closes
        // the menu.
        assertPrinted(type("click 47", "click 47", "click 46", "click 48", "click 50", "click 49"),
                "Hid 2 models.", "0: a", "Hidden", "Hid 0 models.", "Marked 2 models visible.", "Re-applied settings to 2 models.",
                "Spawn defaults: ", "Presets: shiny=true vdayeevee_skin=true", "(menu closed)");
    }

    @Test
    void bulkButtonsAreGoneAndInertWhenNotAllowed() throws IOException {
        write("quamenia-config.json", "{gui: {allowBulkActions: false}}");
        start("/cmodel spawn eevee a", "/cmodel gui");
        String printed = type("click 47", "click 48", "entities");
        // (?m) lets ^ match at each line start, so any row printed for slot 46, 47, 48 or 50 fails
        // the test.
        assertFalse(Pattern.compile("(?m)^(46|47|48|50): ").matcher(printed).find(), printed);
        // The clicks also have no effect: nothing is hidden or re-applied.
        assertFalse(printed.contains("invisible") || printed.contains("Hid") || printed.contains("Re-applied"), printed);
    }

    @Test
    void teleportTakesThePlayerToTheModelOrSaysItsWorldIsMissing() throws IOException {
        write("quamenia.json", "[{name: lost, properties: eevee, world: 'minecraft:the_end', scale: 1}]");
        // statue is spawned in the nether at 5 70 5 before the player goes back to the overworld.
        // lost then sorts into slot 0 and statue into slot 1. click 10 teleports, player prints
        // the player's place, 26 goes back, and lost's teleport fails because the_end is not
        // loaded.
        String printed = start("move 5 70 5 0 0 minecraft:the_nether", "/cmodel spawn eevee statue", "move 0 0 0 0 0 minecraft:overworld",
                "/cmodel gui", "click 1", "click 10", "player", "click 26", "click 0", "click 10");
        assertPrinted(printed, "== Manage statue ==", "player", "minecraft:the_nether at 5.00 70.00 5.00", "== Manage lost ==",
                "World for this model is not loaded.");
    }

    @Test
    void moveBringsTheModelToThePlayerInItsWorldOrAnother() {
        // The first move stays in the overworld; the second follows the player into the nether.
        String printed = manageStatue("move 2 64 2 30 0", "click 11", "entities", "move 100 50 100 45 0 minecraft:the_nether", "click 11");
        assertPrinted(printed, "Moved statue to you.", "minecraft:overworld at 2.00 64.00 2.00 yaw 30.0");
        String entities = type("entities");
        // Exactly one model entity after the move across worlds, so none is left in the overworld.
        assertEquals(1, models(entities), entities);
        assertPrinted(entities, "minecraft:the_nether at 100.00 50.00 100.00 yaw 45.0");
        // Teleport then lands the player at the model's new place in the nether.
        assertPrinted(type("click 10", "player"), "minecraft:the_nether at 100.00 50.00 100.00");
    }

    @Test
    void rotateWrapsTheYawAndFacesThePlayer() {
        // From yaw 0, −15° wraps to 345, and two +15° steps give 15. The player at x −4.5 stands 5
        // blocks toward negative x of the model at 0.5, and facing that way is yaw 90.
        assertPrinted(manageStatue("click 12", "entities", "click 13", "click 13", "entities", "move -4.5 64 0.5 -90 0", "click 14", "entities"),
                "Rotated statue -15°.", "yaw 345.0", "Rotated statue +15°.", "yaw 15.0", "Facing statue toward you.", "yaw 90.0");
    }

    @Test
    void scaleStepsRightClickStepsFiveTimesAndResets() {
        // 16 raises 1.0 by 0.1 to 1.1. Each right click on 15 takes five steps of 0.1 down: to
        // 0.6, then to 0.1, and the third leaves the entity at the 0.1 floor. 7 resets the scale
        // to 1.0.
        assertPrinted(manageStatue("click 16", "click 15 right", "click 15 right", "click 15 right", "entities", "click 7", "entities"),
                "Scale set to 1.1", "Scale set to 0.6", "Scale set to 0.1", "eevee scale 0.1 ", "Scale reset to 1.0", "eevee scale 1.0 ");
    }

    @Test
    void presetsApplyInTurnAndRightClickStepsBack() {
        // Left clicks apply the presets in config order, and the right click applies
        // vdayeevee_skin=true again. Both presets stay in the properties, so applying one does not
        // remove the other.
        String printed = manageStatue("click 6", "click 6", "click 6 right", "entities");
        assertPrinted(printed, "Applied preset \"shiny=true\" to statue", "Applied preset \"vdayeevee_skin=true\" to statue",
                "Applied preset \"vdayeevee_skin=true\" to statue", "from [eevee shiny=true scale_modifier=1.0 vdayeevee_skin=true uncatchable]");
        // Still a single model entity after three preset changes.
        assertEquals(1, models(printed));
    }

    @Test
    void nudgeMovesTheModelAQuarterBlock() {
        // From y 64: two raises and one lower of 0.25 each give 64.25. The message shows the
        // coordinates as whole numbers.
        assertPrinted(manageStatue("click 18", "click 18", "click 19", "entities"), "Moved statue to 0 64 0", "at 0.50 64.25 0.50");
    }

    @Test
    void hideAndShowToggleTheModel() {
        String printed = manageStatue("click 20", "entities", "click 20", "entities");
        assertPrinted(printed, "Hid statue", "20: Show Model", "invisible", "Showed statue", "20: Hide Model");
        // The last printed line comes from the second dump, so the model is visible again.
        assertFalse(printed.lines().reduce((first, last) -> last).orElseThrow().contains("invisible"));
    }

    @Test
    void renameSuggestsTheCommandInChat() {
        // The chat line carries a click action that fills in the rename command with the current
        // name.
        assertPrinted(manageStatue("click 21"), "Click to rename statue [click suggests: /cmodel rename statue ]");
    }

    @Test
    void deleteWaitsForASecondClickWhenConfirmationIsOn() throws IOException {
        // The first delete only asks, and an unrelated rotate click in between does not drop the
        // pending confirmation. The second delete removes the entity and the record and closes the
        // menu.
        String printed = manageStatue("click 22", "click 12", "click 22", "entities");
        assertPrinted(printed, "Click delete again to confirm.", "22: Confirm Delete", "Rotated statue -15°.", "Deleted model statue", "(menu closed)");
        assertEquals(0, models(printed));
        assertEquals("[]", read("quamenia.json"));
    }

    @Test
    void deleteIsImmediateWhenConfirmationIsOff() throws IOException {
        write("quamenia-config.json", "{gui: {confirmDeletes: false}}");
        assertPrinted(manageStatue("click 22"), "Deleted model statue", "(menu closed)");
    }

    @Test
    void backReturnsToTheList() {
        String printed = manageStatue("click 26");
        // Back reprints the list at once, heading first, with statue in slot 0.
        assertTrue(printed.startsWith("== QuameNia Admin ==\n0: statue |"), printed);
    }
}

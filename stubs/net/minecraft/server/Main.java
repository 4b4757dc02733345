// Stand-in for the dedicated Minecraft server with Fabric: it starts the mod's server entrypoints and runs an admin's console lines.
package net.minecraft.server;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.api.reactive.EventObservable;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.PokemonBattle;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1277;
import net.minecraft.class_1297;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7924;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!handle(server, line)) {
                return;
            }
        }
        handle(server, "stop");
    }

    /** Starts the mods' server entrypoints as Fabric does, then a server with two worlds and one op player. */
    public static MinecraftServer start() {
        Event.clearAll();
        EventObservable.clearAll();
        // Only the server entrypoints run here, while Fabric on a dedicated server first runs
        // every main entrypoint, so a mod's ModInitializer code is never called.
        FabricLoader.getInstance().getEntrypoints("server", DedicatedServerModInitializer.class)
                .forEach(DedicatedServerModInitializer::onInitializeServer);
        MinecraftServer server = new MinecraftServer();
        // The registry access handed to command callbacks is empty here, whereas Minecraft's
        // supplies the game's registries to argument types that look up items, blocks and the
        // like.
        CommandRegistrationCallback.EVENT.invoker().register(server.dispatcher, new class_7157() { }, class_2170.class_5364.field_25421);
        // SERVER_STARTING is never fired here, though Fabric fires it before SERVER_STARTED, so
        // listeners of that event do not run.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        System.out.println("Server started: /<command>, <console command>, tab, click, move, player, entities, ball, battle, op, deop, stop");
        return server;
    }

    /** Runs one console line; false once the server has stopped. */
    public static boolean handle(MinecraftServer server, String line) {
        class_3222 player = server.player;
        class_1707 menu = player.field_7512;
        String[] words = line.strip().split(" +");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> {
                    // Only SERVER_STOPPING fires here, while Fabric also fires SERVER_STOPPED once
                    // the server has shut down.
                    ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
                    System.out.println("Server stopped.");
                    return false;
                }
                case "tab" -> {
                    String typed = line.stripLeading().substring(3).stripLeading();
                    List<String> offered = server.dispatcher.getCompletionSuggestions(typed.substring(slash(typed)), source(server, typed)).list();
                    System.out.println(offered.isEmpty() ? "(no suggestions)" : String.join("  ", offered));
                }
                case "click" -> {
                    if (menu == null) {
                        System.out.println("No menu is open.");
                        return true;
                    }
                    menu.method_7593(Integer.parseInt(words[1]), words.length > 2 && words[2].equals("right") ? 1 : 0, class_1713.field_7790, player);
                    printMenu(player);
                    return true;
                }
                case "move" -> {
                    class_3218 world = words.length > 6
                            ? server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(words[6])))
                            : player.method_51469();
                    if (world == null) {
                        System.out.println("No world " + words[6]);
                        return true;
                    }
                    player.method_14251(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                            Float.parseFloat(words[4]), Float.parseFloat(words[5]));
                    System.out.println(player);
                }
                case "player" -> System.out.println(player);
                case "entities" -> server.method_3738().forEach(world -> world.method_27909().forEach(System.out::println));
                case "ball", "battle" -> throwOrBattle(server, words[0], words[1]);
                // Here op and deop just set the level, while Minecraft's op command gives the
                // configured operator level and resends the command tree so the client sees its
                // new commands.
                case "op" -> player.permissionLevel = 4;
                case "deop" -> player.permissionLevel = 0;
                default -> {
                    String typed = line.strip();
                    server.dispatcher.execute(typed.substring(slash(typed)), source(server, typed));
                }
            }
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("An unexpected error occurred: " + e);
        }
        if (player.field_7512 != menu && player.field_7512 != null) {
            printMenu(player);
        }
        return true;
    }

    private static int slash(String typed) {
        return typed.startsWith("/") ? 1 : 0;
    }

    /** A line with a slash is typed by the player, one without by the console. */
    private static class_2168 source(MinecraftServer server, String typed) {
        return new class_2168(server, typed.startsWith("/") ? server.player : null);
    }

    private static void printMenu(class_3222 player) {
        if (player.field_7512 == null) {
            System.out.println("(menu closed)");
            return;
        }
        System.out.println("== " + player.menuTitle + " ==");
        class_1277 container = player.field_7512.method_7629();
        for (int slot = 0; slot < container.method_5439(); slot++) {
            if (container.method_5438(slot) != class_1799.field_8037) {
                System.out.println(slot + ": " + container.method_5438(slot));
            }
        }
    }

    /** A ball thrown at the entity, or a battle started against it; the capture calculation itself always succeeds here. */
    private static void throwOrBattle(MinecraftServer server, String what, String id) {
        PokemonEntity target = null;
        for (class_3218 world : server.method_3738()) {
            for (class_1297 entity : world.method_27909()) {
                if (entity instanceof PokemonEntity pokemon && entity.method_5667().toString().startsWith(id)) {
                    target = pokemon;
                }
            }
        }
        if (target == null) {
            System.out.println("No Pokémon entity " + id);
        } else if (what.equals("ball")) {
            PokeBallCaptureCalculatedEvent event = new PokeBallCaptureCalculatedEvent(target, new CaptureContext(4, true, false));
            CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.emit(event);
            System.out.println("Capture: " + event.getCaptureResult());
        } else {
            BattleStartedEvent.Pre event = new BattleStartedEvent.Pre(
                    new PokemonBattle(List.of(new ActiveBattlePokemon(new BattlePokemon(target.getPokemon())))));
            CobblemonEvents.BATTLE_STARTED_PRE.emit(event);
            System.out.println(event.isCanceled() ? "Battle cancelled before it started." : "Battle started.");
        }
    }
}

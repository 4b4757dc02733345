/*
 * Server-side entry point that loads the config, builds the one StaticModelManager, and connects
 * commands, lifecycle events and Cobblemon events to it. The manager is built during
 * initialization but is only given the server and loaded from storage when SERVER_STARTED fires.
 * On SERVER_STOPPING, models are saved before the config. Commands reach this shared instance
 * through the static getModelManager, which is null until onInitializeServer runs. The capture and
 * battle hooks block catching or battling any entity the manager reports as a model.
 */
package com.quamenia;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Objects;
import java.util.stream.StreamSupport;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuameNia implements DedicatedServerModInitializer {
    public static final String MOD_ID = "quamenia";
    public static final Logger LOGGER = LoggerFactory.getLogger("QuameNia");
    public static final String PERMISSION_NODE = "quamenia.admin";

    private static StaticModelManager modelManager;

    @Override
    public void onInitializeServer() {
        // The config must be loaded first, because the manager receives the config object at
        // construction.
        QuameNiaConfigManager.load();
        modelManager = new StaticModelManager(QuameNiaConfigManager.getConfig());

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                CModelCommands.register(dispatcher, registryAccess));

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            modelManager.attachServer(server);
            modelManager.load();
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            modelManager.save();
            QuameNiaConfigManager.save();
        });

        // Every entity loaded into a server world is passed to the manager, and the world argument
        // is not passed on.
        ServerEntityEvents.ENTITY_LOAD.register(this::handleEntityLoad);
        CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.subscribe(this::denyCaptureOnStaticModel);
        CobblemonEvents.BATTLE_STARTED_PRE.subscribe(this::cancelBattlesWithStaticModels);
    }

    private void handleEntityLoad(class_1297 entity, class_3218 world) {
        modelManager.handleEntityLoad(entity);
    }

    /**
     * Replaces the calculated capture result with a fixed CaptureContext(0, false, false) for
     * model entities, so the roll the event computed is discarded.
     */
    private void denyCaptureOnStaticModel(PokeBallCaptureCalculatedEvent event) {
        PokemonEntity entity = event.getPokemonEntity();
        if (modelManager.isModelEntity(entity)) {
            event.setCaptureResult(new CaptureContext(0, false, false));
        }
    }

    /**
     * Checks every active battle slot and skips slots without a battle Pokémon and Pokémon with no
     * spawned entity. A single model entity among the rest cancels the whole battle before it
     * starts.
     */
    private void cancelBattlesWithStaticModels(BattleStartedEvent.Pre event) {
        boolean hasStatic = StreamSupport.stream(event.getBattle().getActivePokemon().spliterator(), false)
                .map(ActiveBattlePokemon::getBattlePokemon)
                .filter(Objects::nonNull)
                .map(BattlePokemon::getEffectedPokemon)
                .map(Pokemon::getEntity)
                .filter(Objects::nonNull)
                .anyMatch(modelManager::isModelEntity);

        if (hasStatic) {
            event.cancel();
        }
    }

    public static StaticModelManager getModelManager() {
        return modelManager;
    }

    /**
     * Uses the fabric-permissions API with the server's operator permission level as the required
     * fallback level, which applies when no permission provider decides the quamenia.admin node.
     */
    public static boolean hasPermission(class_2168 source) {
        int opLevel = source.method_9211().method_3798();
        return Permissions.check(source, PERMISSION_NODE, opLevel);
    }

    /**
     * Same check for a player object, taking the fallback level from the player's server.
     */
    public static boolean hasPermission(class_3222 player) {
        int opLevel = player.field_13995.method_3798();
        return Permissions.check(player, PERMISSION_NODE, opLevel);
    }
}

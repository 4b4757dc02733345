/*
 * Registers the "/cmodel" command tree and runs each subcommand by reading Brigadier arguments
 * from the context and handing the work to the model manager from QuameNia.getModelManager(). The
 * three suggestion providers rebuild their tab-completion lists on every request from the species
 * registry, the manager's model names and the config, so they follow current state without
 * caching. Each handler returns 1 on success and 0 on a handled failure, and sends the failure
 * text back to the command source instead of throwing. The permission check sits once at the root
 * of the tree, so every subcommand inherits it.
 */
package com.quamenia;

import com.quamenia.ui.ModelListMenu;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public final class CModelCommands {

    /**
     * These names are shared between the argument declarations in register and the
     * getString/getFloat lookups in the handlers. A name that differs between the two makes the
     * lookup fail only when the command runs, not when it registers.
     */
    private static final String ARG_POKEMON = "pokemon";
    private static final String ARG_NAME = "modelName";
    private static final String ARG_PROPERTIES = "properties";
    private static final String ARG_SCALE = "scale";
    private static final String ARG_NEW_NAME = "newName";

    /**
     * Suggests each species by its resource identifier string, and the LinkedHashSet drops repeats
     * while keeping registry order.
     */
    private static final SuggestionProvider<class_2168> SPECIES_SUGGESTIONS = (ctx, builder) -> {
        Set<String> values = new LinkedHashSet<>();
        PokemonSpecies.getSpecies().forEach(species -> values.add(species.getResourceIdentifier().toString()));
        return class_2172.method_9265(values, builder);
    };

    private static final SuggestionProvider<class_2168> MODEL_NAME_SUGGESTIONS = (ctx, builder) -> {
        List<String> names = QuameNia.getModelManager().getAllNames();
        return class_2172.method_9265(names, builder);
    };

    /**
     * Merges, in this order, the config's default properties, the property presets, the properties
     * the manager collected from existing models, then fixed hints. The LinkedHashSet keeps a
     * repeated entry at its first position, so "shiny=true" from the presets is listed once, at
     * the preset position. Entries ending in "=" only prompt the user to type a value.
     */
    private static final SuggestionProvider<class_2168> PROPERTY_SUGGESTIONS = (ctx, builder) -> {
        QuameNiaConfig config = QuameNiaConfigManager.getConfig();
        Set<String> values = new LinkedHashSet<>();

        config.getSpawnDefaults().getDefaultProperties().forEach(values::add);
        config.getPropertyPresets().forEach(values::add);

        values.addAll(QuameNia.getModelManager().collectKnownProperties());

        values.add("shiny=true");
        values.add("shiny=false");
        values.add("gender=male");
        values.add("gender=female");
        values.add("scale_modifier=");
        values.add("form=");
        values.add("palette=");

        return class_2172.method_9265(values, builder);
    };

    private CModelCommands() {
    }

    /**
     * Spawn has two execution points: with only species and name it calls spawn(ctx, false), and
     * with a trailing greedy string that takes the rest of the line it calls spawn(ctx, true).
     * Model names are single words, so they cannot hold spaces. The scale argument is bounded to
     * 0.05–10, so the parser rejects out-of-range values before scale runs. "gui" and "admin" run
     * the same handler.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registry) {
        dispatcher.register(class_2170.method_9247("cmodel")
                .requires(QuameNia::hasPermission)
                .then(class_2170.method_9247("spawn")
                        .then(class_2170.method_9244(ARG_POKEMON, StringArgumentType.word())
                                .suggests(SPECIES_SUGGESTIONS)
                                .then(class_2170.method_9244(ARG_NAME, StringArgumentType.word())
                                        .executes(ctx -> spawn(ctx, false))
                                        .then(class_2170.method_9244(ARG_PROPERTIES, StringArgumentType.greedyString())
                                                .suggests(PROPERTY_SUGGESTIONS)
                                                .executes(ctx -> spawn(ctx, true))))))
                .then(class_2170.method_9247("despawn")
                        .then(class_2170.method_9244(ARG_NAME, StringArgumentType.word())
                                .suggests(MODEL_NAME_SUGGESTIONS)
                                .executes(CModelCommands::despawn)))
                .then(class_2170.method_9247("scale")
                        .then(class_2170.method_9244(ARG_NAME, StringArgumentType.word())
                                .suggests(MODEL_NAME_SUGGESTIONS)
                                .then(class_2170.method_9244(ARG_SCALE, FloatArgumentType.floatArg(0.05f, 10f))
                                        .executes(CModelCommands::scale))))
                .then(class_2170.method_9247("rename")
                        .then(class_2170.method_9244(ARG_NAME, StringArgumentType.word())
                                .suggests(MODEL_NAME_SUGGESTIONS)
                                .then(class_2170.method_9244(ARG_NEW_NAME, StringArgumentType.word())
                                        .executes(CModelCommands::rename))))
                .then(class_2170.method_9247("gui").executes(CModelCommands::openAdmin))
                .then(class_2170.method_9247("admin").executes(CModelCommands::openAdmin)));
    }

    /**
     * Joins the species and any property text into one space-separated string for
     * PokemonProperties to parse, with keys and values split at "=". For example,
     * "cobblemon:eevee" with "shiny=true" becomes "cobblemon:eevee shiny=true". Blank property
     * text leaves just the species.
     */
    private static int spawn(CommandContext<class_2168> ctx, boolean hasProperties) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        // A player is required here, because the player's world, position and facing set where and
        // how the model spawns.
        class_3222 player = source.method_9207();
        String pokemon = StringArgumentType.getString(ctx, ARG_POKEMON);
        String name = StringArgumentType.getString(ctx, ARG_NAME);
        String propertiesInput = hasProperties ? StringArgumentType.getString(ctx, ARG_PROPERTIES) : "";
        String combined = propertiesInput.isBlank() ? pokemon : pokemon + " " + propertiesInput;
        PokemonProperties properties = PokemonProperties.Companion.parse(combined, " ", "=");
        QuameNiaConfig config = QuameNiaConfigManager.getConfig();
        // When facePlayerOnSpawn is off, both yaw and pitch are 0 rather than the player's facing.
        float yaw = config.getSpawnDefaults().isFacePlayerOnSpawn() ? player.method_36454() : 0f;
        float pitch = config.getSpawnDefaults().isFacePlayerOnSpawn() ? player.method_36455() : 0f;

        // Only an IllegalArgumentException from create becomes a failure reply, and its message is
        // shown unchanged. Any other exception goes on to the dispatcher.
        try {
            QuameNia.getModelManager().create(
                    name,
                    properties,
                    player.method_51469(),
                    player.method_19538(),
                    yaw,
                    pitch,
                    config.getSpawnDefaults().isDefaultVisible());

            source.method_9226(() -> class_2561.method_43470("Spawned model \"" + name + "\" at your location."), true);
            return 1;
        } catch (IllegalArgumentException ex) {
            source.method_9213(class_2561.method_43470(ex.getMessage()));
            return 0;
        }
    }

    /**
     * The manager returns false when no model has the name, which becomes the error reply and
     * result 0.
     */
    private static int despawn(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        String name = StringArgumentType.getString(ctx, ARG_NAME);
        boolean removed = QuameNia.getModelManager().despawn(name);

        if (!removed) {
            source.method_9213(class_2561.method_43470("No model found with name \"" + name + "\"."));
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470("Removed model \"" + name + "\"."), true);
        return 1;
    }

    /**
     * The value already lies within 0.05–10 because of the argument type, so false from setScale
     * only reflects the manager rejecting the name.
     */
    private static int scale(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        String name = StringArgumentType.getString(ctx, ARG_NAME);
        float scale = FloatArgumentType.getFloat(ctx, ARG_SCALE);
        boolean updated = QuameNia.getModelManager().setScale(name, scale);

        if (!updated) {
            source.method_9213(class_2561.method_43470("No model found with name \"" + name + "\"."));
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470("Updated scale for \"" + name + "\" to " + scale + "."), true);
        return 1;
    }

    /**
     * A single false from the manager covers both a missing old name and a new name already in
     * use, so the reply cannot tell the user which case happened.
     */
    private static int rename(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        String name = StringArgumentType.getString(ctx, ARG_NAME);
        String newName = StringArgumentType.getString(ctx, ARG_NEW_NAME);
        boolean renamed = QuameNia.getModelManager().rename(name, newName);

        if (!renamed) {
            source.method_9213(class_2561.method_43470("Unable to rename \"" + name + "\" to \"" + newName + "\" (duplicate or missing)."));
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470("Renamed model to \"" + newName + "\"."), true);
        return 1;
    }

    /**
     * Unlike spawn, this looks up the player with method_44023 and handles a null result, so a
     * non-player source gets a reply instead of an exception.
     */
    private static int openAdmin(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        class_3222 player = source.method_44023();

        if (player == null) {
            source.method_9213(class_2561.method_43470("Only players can open the admin panel."));
            return 0;
        }

        ModelListMenu.open(player, QuameNia.getModelManager());
        return 1;
    }
}

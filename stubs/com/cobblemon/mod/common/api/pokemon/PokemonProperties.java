// Stand-in for Cobblemon's Pokémon properties: parsed from text, written back, and made into an entity.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.properties.UncatchableProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.class_3218;

public class PokemonProperties {
    public static final Companion Companion = new Companion();
    private static final List<String> VALUE_KEYS = List.of("shiny", "gender", "form");
    private String species;
    private Float scaleModifier;
    private final Map<String, String> values = new LinkedHashMap<>();
    private final List<CustomPokemonProperty> customProperties = new ArrayList<>();

    public String getSpecies() {
        return species;
    }

    public Float getScaleModifier() {
        return scaleModifier;
    }

    public void setScaleModifier(Float scaleModifier) {
        this.scaleModifier = scaleModifier;
    }

    public List<CustomPokemonProperty> getCustomProperties() {
        return customProperties;
    }

    public PokemonProperties copy() {
        PokemonProperties copy = new PokemonProperties();
        copy.species = species;
        copy.scaleModifier = scaleModifier;
        copy.values.putAll(values);
        copy.customProperties.addAll(customProperties);
        return copy;
    }

    /** Writes the properties so that parsing the text again gives the same properties. */
    public String asString(String delimiter) {
        List<String> parts = new ArrayList<>();
        if (species != null) {
            parts.add(species);
        }
        values.forEach((key, value) -> parts.add(key + "=" + value));
        if (scaleModifier != null) {
            parts.add("scale_modifier=" + scaleModifier);
        }
        customProperties.forEach(property -> parts.add(property.asString()));
        return String.join(delimiter, parts);
    }

    public PokemonEntity createEntity(class_3218 world) {
        return new PokemonEntity(world, new Pokemon(copy()));
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * A bare token naming a species (by name or resource id) sets the species and "uncatchable" sets that flag;
         * other bare tokens are dropped. A later token for a key replaces an earlier one.
         */
        public PokemonProperties parse(String text, String delimiter, String assigner) {
            PokemonProperties properties = new PokemonProperties();
            Map<String, CustomPokemonProperty> custom = new LinkedHashMap<>();
            for (String token : text.split(Pattern.quote(delimiter))) {
                int at = token.indexOf(assigner);
                String key = (at < 0 ? token : token.substring(0, at)).toLowerCase(Locale.ROOT);
                String value = at < 0 ? null : token.substring(at + assigner.length());
                if (UncatchableProperty.INSTANCE.getKeys().contains(key)) {
                    custom.put(key, UncatchableProperty.INSTANCE.uncatchable());
                } else if (value == null) {
                    PokemonSpecies.getSpecies().stream()
                            .filter(species -> species.getName().equals(key) || species.getResourceIdentifier().toString().equals(key))
                            .findFirst().ifPresent(species -> properties.species = species.getName());
                } else if (key.equals("scale_modifier")) {
                    try {
                        properties.scaleModifier = Float.parseFloat(value);
                    } catch (NumberFormatException e) {
                        // Not a number: the token is dropped.
                    }
                } else if (VALUE_KEYS.contains(key)) {
                    properties.values.put(key, value);
                } else {
                    // Any other key, such as level, is kept here as its raw token; Cobblemon's
                    // parser reads level into the properties' own level field.
                    custom.put(key, () -> token);
                }
            }
            properties.customProperties.addAll(custom.values());
            return properties;
        }
    }
}

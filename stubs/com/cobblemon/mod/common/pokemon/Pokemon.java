// Stand-in for Cobblemon's Pokémon: the properties it was made from, its scale and its entity.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

/**
 * Built from properties, unlike Cobblemon's Pokemon, which is made empty and then has properties
 * applied.
 */
public class Pokemon {
    private final PokemonProperties properties;
    private float scaleModifier;
    private PokemonEntity entity;

    public Pokemon(PokemonProperties properties) {
        this.properties = properties;
        this.scaleModifier = properties.getScaleModifier() == null ? 1.0f : properties.getScaleModifier();
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    public void setEntity(PokemonEntity entity) {
        this.entity = entity;
    }

    public void setScaleModifier(float scaleModifier) {
        this.scaleModifier = scaleModifier;
    }

    @Override
    public String toString() {
        return properties.getSpecies() + " scale " + scaleModifier + " from [" + properties.asString(" ") + "]";
    }
}

// Stand-in for Cobblemon's Pokémon entity: a mob holding its Pokémon.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1308;
import net.minecraft.class_3218;

/**
 * Extends the mob directly; Cobblemon's extends a tameable animal.
 */
public class PokemonEntity extends class_1308 {
    private final Pokemon pokemon;

    public PokemonEntity(class_3218 world, Pokemon pokemon) {
        super(world);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    @Override
    public String toString() {
        return super.toString() + " | " + pokemon;
    }
}

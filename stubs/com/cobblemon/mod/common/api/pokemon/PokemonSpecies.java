// Stand-in for Cobblemon's species registry: a handful of species.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

/**
 * Five species only; Cobblemon loads species from data.
 */
public final class PokemonSpecies {
    private static final List<Species> SPECIES = Stream.of("bulbasaur", "charmander", "squirtle", "pikachu", "eevee")
            .map(Species::new).toList();

    private PokemonSpecies() {
    }

    public static Collection<Species> getSpecies() {
        return SPECIES;
    }
}

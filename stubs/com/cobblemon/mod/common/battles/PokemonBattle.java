// Stand-in for Cobblemon's battle: its active Pokémon slots.
package com.cobblemon.mod.common.battles;

import java.util.List;

public class PokemonBattle {
    private final List<ActiveBattlePokemon> activePokemon;

    public PokemonBattle(List<ActiveBattlePokemon> activePokemon) {
        this.activePokemon = activePokemon;
    }

    public Iterable<ActiveBattlePokemon> getActivePokemon() {
        return activePokemon;
    }
}

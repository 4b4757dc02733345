// Stand-in for Cobblemon's capture event: the calculated outcome of a ball thrown at a Pokémon, which listeners may replace.
package com.cobblemon.mod.common.api.events.pokeball;

import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class PokeBallCaptureCalculatedEvent {
    private final PokemonEntity pokemonEntity;
    private CaptureContext captureResult;

    public PokeBallCaptureCalculatedEvent(PokemonEntity pokemonEntity, CaptureContext captureResult) {
        this.pokemonEntity = pokemonEntity;
        this.captureResult = captureResult;
    }

    public PokemonEntity getPokemonEntity() {
        return pokemonEntity;
    }

    public CaptureContext getCaptureResult() {
        return captureResult;
    }

    public void setCaptureResult(CaptureContext captureResult) {
        this.captureResult = captureResult;
    }
}

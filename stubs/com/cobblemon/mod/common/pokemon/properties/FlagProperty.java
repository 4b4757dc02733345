// Stand-in for Cobblemon's flag property: a key that is present or not.
package com.cobblemon.mod.common.pokemon.properties;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;

public class FlagProperty implements CustomPokemonProperty {
    private final String key;

    public FlagProperty(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String asString() {
        return key;
    }
}

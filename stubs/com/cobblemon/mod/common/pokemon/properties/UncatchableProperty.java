// Stand-in for Cobblemon's uncatchable property.
package com.cobblemon.mod.common.pokemon.properties;

import java.util.List;

/**
 * Implements no property type, unlike Cobblemon's.
 */
public final class UncatchableProperty {
    public static final UncatchableProperty INSTANCE = new UncatchableProperty();

    private UncatchableProperty() {
    }

    public List<String> getKeys() {
        return List.of("uncatchable");
    }

    public FlagProperty uncatchable() {
        return new FlagProperty("uncatchable");
    }
}

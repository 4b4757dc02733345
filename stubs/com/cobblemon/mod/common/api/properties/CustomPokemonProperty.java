// Stand-in for Cobblemon's custom property: one that writes itself back as text.
package com.cobblemon.mod.common.api.properties;

@FunctionalInterface
public interface CustomPokemonProperty {
    String asString();
}

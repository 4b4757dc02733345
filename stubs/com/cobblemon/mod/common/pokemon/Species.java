// Stand-in for Cobblemon's species: a name and its resource id.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_2960;

public class Species {
    private final String name;

    public Species(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public class_2960 getResourceIdentifier() {
        return class_2960.method_60654("cobblemon:" + name);
    }
}

package com.quamenia;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_243;

/**
 * Marks model entities and shapes them. The mark and the model's name are command tags, so they
 * are saved with the entity itself.
 */
public final class ModelEntityUtil {
    private static final String MODEL_TAG = QuameNia.MOD_ID + ".model";
    private static final String NAME_TAG_PREFIX = QuameNia.MOD_ID + ".name:";

    private ModelEntityUtil() {
    }

    public static boolean isModelEntity(class_1297 entity) {
        return entity instanceof PokemonEntity && entity.method_5752().contains(MODEL_TAG);
    }

    /**
     * Names match ignoring case, as the records are keyed.
     */
    public static boolean isModelEntity(PokemonEntity entity, String name) {
        return isModelEntity(entity) && readModelName(entity).filter(name::equalsIgnoreCase).isPresent();
    }

    public static Optional<String> readModelName(PokemonEntity entity) {
        return entity.method_5752().stream()
                .filter(tag -> tag.startsWith(NAME_TAG_PREFIX))
                .map(tag -> tag.substring(NAME_TAG_PREFIX.length()))
                .findFirst();
    }

    /**
     * Marks the entity with the name, replacing any name it carried before, and makes it a static
     * model at the record's place, angles, scale and visibility.
     */
    public static void applyStaticSettings(PokemonEntity entity, StaticModelData data, String name) {
        readModelName(entity).ifPresent(oldName -> entity.method_5738(NAME_TAG_PREFIX + oldName));
        entity.method_5780(MODEL_TAG);
        entity.method_5780(NAME_TAG_PREFIX + name);
        entity.method_5977(true);
        entity.method_5684(true);
        entity.method_5875(true);
        moveAndFace(entity, data.getPos(), data.getYaw(), data.getPitch());
        applyScale(entity, data.getScale());
        applyVisibility(entity, data.isVisible());
    }

    public static void applyScale(PokemonEntity entity, float scale) {
        entity.getPokemon().setScaleModifier(scale);
    }

    public static void applyVisibility(PokemonEntity entity, boolean visible) {
        entity.method_5648(!visible);
    }

    public static void moveAndFace(PokemonEntity entity, class_243 pos, float yaw, float pitch) {
        entity.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);
        entity.method_5847(yaw);
    }
}

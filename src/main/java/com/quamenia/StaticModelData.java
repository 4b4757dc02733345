/*
 * Holds one saved model as plain fields so that Gson can write and read it: the Cobblemon property
 * text, the world id as text, the position split into x, y and z, the two angles, the scale and
 * the visibility. The constructor, setWorld and setPos take game types and flatten them.
 * getWorldKey, getPos and toProperties rebuild those types from the fields on every call, so each
 * call returns a new object built from the current fields.
 */
package com.quamenia;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

import net.minecraft.class_243;
import net.minecraft.class_2960;

/**
 * One saved model. Gson writes and reads the fields as they are, with the world kept as its id
 * text.
 */
public class StaticModelData {
    private String name;
    private String properties;
    private String world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private float scale;
    private boolean visible;

    /**
     * The world and position go through setWorld and setPos, so a record built here is stored the
     * same way as one changed later.
     */
    public StaticModelData(String name, String properties, class_2960 world, class_243 pos, float yaw, float pitch, float scale, boolean visible) {
        this.name = name;
        this.properties = properties;
        setWorld(world);
        setPos(pos);
        this.yaw = yaw;
        this.pitch = pitch;
        this.scale = scale;
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The text that PokemonProperties.asString(" ") writes.
     */
    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getWorld() {
        return world;
    }

    public class_2960 getWorldKey() {
        return class_2960.method_60654(world);
    }

    public void setWorld(class_2960 world) {
        // The identifier is kept in its toString form, namespace and path such as
        // minecraft:overworld, which is the text getWorldKey parses back.
        this.world = world.toString();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public class_243 getPos() {
        // A new position object is built from the three fields on each call. To change the record,
        // pass a position to setPos.
        return new class_243(x, y, z);
    }

    public void setPos(class_243 pos) {
        this.x = pos.field_1352;
        this.y = pos.field_1351;
        this.z = pos.field_1350;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public PokemonProperties toProperties() {
        // The text is split with a space between tokens and = between key and value, matching the
        // form getProperties describes. Each call parses afresh, so edits to the returned object
        // are lost unless they are written back with setProperties.
        return PokemonProperties.Companion.parse(properties, " ", "=");
    }
}

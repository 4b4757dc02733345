// Stand-in for Minecraft's entity: only what QuameNia and the stand-in server call.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new LinkedHashSet<>();
    class_1937 world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private boolean invisible;
    private boolean invulnerable;
    private boolean noGravity;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        // Values are stored as given, while the game keeps yaw modulo 360 and clamps pitch to the
        // range -90 to 90.
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** Removes the entity from its world; the entity keeps its world, as in the game. */
    public void method_31472() {
        ((class_3218) world).entities.remove(uuid);
    }

    public boolean method_5780(String tag) {
        // No limit here; the game refuses a new tag, returning false, once the entity already has
        // 1024.
        return tags.add(tag);
    }

    public Set<String> method_5752() {
        return tags;
    }

    public boolean method_5738(String tag) {
        return tags.remove(tag);
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    @Override
    public String toString() {
        return String.format("%s %s at %.2f %.2f %.2f yaw %.1f pitch %.1f%s%s%s tags %s", uuid, world.method_27983().method_29177(),
                x, y, z, yaw, pitch, invisible ? " invisible" : "", invulnerable ? " invulnerable" : "", noGravity ? " no-gravity" : "", tags);
    }
}

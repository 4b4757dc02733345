// Stand-in for Minecraft's server player: only what QuameNia and the stand-in server call.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    /** The player's op level; the stand-in server's op and deop set it. */
    public int permissionLevel = 4;
    /** The open menu's title, which the game shows on the client. */
    public class_2561 menuTitle;
    private final class_1661 inventory = new class_1661();
    private int syncId;

    public class_3222(MinecraftServer server, class_3218 world) {
        super(world);
        this.field_13995 = server;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public void method_17355(class_747 factory) {
        field_7512 = factory.method_17357(++syncId, inventory, this);
        menuTitle = factory.method_5476();
    }

    public void method_7346() {
        field_7512 = null;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        method_5808(x, y, z, yaw, pitch);
    }

    public void method_43496(class_2561 message) {
        System.out.println(message);
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    @Override
    public String toString() {
        return "player " + super.toString() + " op level " + permissionLevel;
    }
}

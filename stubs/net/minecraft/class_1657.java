// Stand-in for Minecraft's player entity: only what QuameNia and the stand-in server call.
package net.minecraft;

public class class_1657 extends class_1309 {
    /** The open menu, or null when none is open. */
    public class_1707 field_7512;

    public class_1657(class_1937 world) {
        super(world);
    }
}

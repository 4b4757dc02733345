// Stand-in for Minecraft's menu types: the 3-row and 6-row chests.
package net.minecraft;

public final class class_3917 {
    public static final class_3917 field_17326 = new class_3917();
    public static final class_3917 field_17327 = new class_3917();

    private class_3917() {
    }
}

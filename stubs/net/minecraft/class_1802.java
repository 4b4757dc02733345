// Stand-in for Minecraft's items: the ones QuameNia's menus show.
package net.minecraft;

public final class class_1802 {
    /**
     * Items here are bare objects with no id or properties; only their identity tells them apart.
     */
    public static final class_1792 field_8448 = new class_1792();
    public static final class_1792 field_8107 = new class_1792();
    public static final class_1792 field_28410 = new class_1792();
    public static final class_1792 field_8794 = new class_1792();
    public static final class_1792 field_8619 = new class_1792();
    public static final class_1792 field_8077 = new class_1792();
    public static final class_1792 field_8529 = new class_1792();
    public static final class_1792 field_23256 = new class_1792();
    public static final class_1792 field_8634 = new class_1792();
    public static final class_1792 field_38747 = new class_1792();
    public static final class_1792 field_8781 = new class_1792();
    public static final class_1792 field_8251 = new class_1792();
    public static final class_1792 field_8725 = new class_1792();
    public static final class_1792 field_8777 = new class_1792();
    public static final class_1792 field_8407 = new class_1792();
    public static final class_1792 field_8557 = new class_1792();
    public static final class_1792 field_8153 = new class_1792();
    public static final class_1792 field_8782 = new class_1792();
    public static final class_1792 field_8449 = new class_1792();

    private class_1802() {
    }
}

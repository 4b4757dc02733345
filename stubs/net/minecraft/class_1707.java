// Stand-in for Minecraft's chest menu: rows of slots shown from one container; clicks come to method_7593.
package net.minecraft;

public class class_1707 {
    private final class_1277 container;

    public class_1707(class_3917 type, int syncId, class_1661 playerInventory, class_1277 container, int rows) {
        this.container = container;
    }

    /** The plain chest menu moves items; QuameNia's menus replace this. */
    public void method_7593(int slot, int button, class_1713 actionType, class_1657 player) {
    }

    public boolean method_7597(class_1657 player) {
        return true;
    }

    public class_1799 method_7601(class_1657 player, int index) {
        return class_1799.field_8037;
    }

    public class_1277 method_7629() {
        return container;
    }
}

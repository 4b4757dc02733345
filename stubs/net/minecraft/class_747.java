// Stand-in for Minecraft's named menu factory: a menu factory with a title.
package net.minecraft;

public class class_747 implements class_1270 {
    private final class_1270 factory;
    private final class_2561 title;

    public class_747(class_1270 factory, class_2561 title) {
        this.factory = factory;
        this.title = title;
    }

    @Override
    public class_1707 method_17357(int syncId, class_1661 playerInventory, class_1657 player) {
        return factory.method_17357(syncId, playerInventory, player);
    }

    public class_2561 method_5476() {
        return title;
    }
}

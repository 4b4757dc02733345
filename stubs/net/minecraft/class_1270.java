// Stand-in for Minecraft's menu factory: makes a menu for a player.
package net.minecraft;

@FunctionalInterface
public interface class_1270 {
    class_1707 method_17357(int syncId, class_1661 playerInventory, class_1657 player);
}

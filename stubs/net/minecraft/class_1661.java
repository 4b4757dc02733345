// Stand-in for Minecraft's player inventory: QuameNia's menus only pass it on.
package net.minecraft;

public class class_1661 {
}

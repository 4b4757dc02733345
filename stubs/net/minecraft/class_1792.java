// Stand-in for Minecraft's item: QuameNia only names items for its buttons.
package net.minecraft;

public class class_1792 {
}

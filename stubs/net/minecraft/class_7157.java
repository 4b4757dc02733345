// Stand-in for Minecraft's command registry access: QuameNia only passes it on.
package net.minecraft;

public interface class_7157 {
}

// Stand-in for Minecraft's lore component: its lines of text.
package net.minecraft;

import java.util.List;

public record class_9290(List<class_2561> lines) {
}

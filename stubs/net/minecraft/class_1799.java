// Stand-in for Minecraft's item stack: its components, printed as name and lore.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    /** The item itself only matters to the game's client. */
    public class_1799(class_1792 item) {
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    @Override
    public String toString() {
        class_9290 lore = (class_9290) components.get(class_9334.field_49632);
        return components.get(class_9334.field_49631)
                + (lore == null ? "" : lore.lines().stream().map(Object::toString).collect(Collectors.joining(" | ", " | ", "")));
    }
}

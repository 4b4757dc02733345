// Stand-in for Minecraft's server world: it keeps and finds its entities.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

public class class_3218 extends class_1937 {
    final Map<UUID, class_1297> entities = new LinkedHashMap<>();

    public class_3218(class_5321<class_1937> key) {
        super(key);
    }

    public class_1297 method_14190(UUID uuid) {
        return entities.get(uuid);
    }

    /** Adds the entity, then fires ENTITY_LOAD, as the game does. */
    public boolean method_8649(class_1297 entity) {
        entities.put(entity.method_5667(), entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    /**
     * Only each entity's position is tested against the box, whereas Minecraft takes any entity
     * whose bounding box intersects it.
     */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return entities.values().stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> box.method_1006(entity.method_19538())).filter(predicate).toList();
    }

    public Iterable<class_1297> method_27909() {
        return List.copyOf(entities.values());
    }
}

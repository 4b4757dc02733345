// Stand-in for fabric-permissions-api: with no permission provider, the op-level fallback answers.
package me.lucko.fabric.api.permissions.v0;

import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

/**
 * Ignores permission names; the library consults any provider first.
 */
public final class Permissions {
    private Permissions() {
    }

    public static boolean check(class_2168 source, String permission, int defaultRequiredLevel) {
        return source.method_9259(defaultRequiredLevel);
    }

    public static boolean check(class_1297 entity, String permission, int defaultRequiredLevel) {
        return entity instanceof class_3222 player && player.method_5687(defaultRequiredLevel);
    }
}

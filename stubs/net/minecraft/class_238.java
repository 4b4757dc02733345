// Stand-in for Minecraft's box.
package net.minecraft;

public class class_238 {
    private final class_243 min;
    private final class_243 max;

    private class_238(class_243 min, class_243 max) {
        this.min = min;
        this.max = max;
    }

    /** The box of the given size around the center. */
    public static class_238 method_30048(class_243 center, double dx, double dy, double dz) {
        class_243 half = new class_243(dx / 2, dy / 2, dz / 2);
        // Negative sizes leave min above max, matching nothing; Minecraft's box orders the corners
        // instead.
        return new class_238(center.method_1019(new class_243(-half.field_1352, -half.field_1351, -half.field_1350)), center.method_1019(half));
    }

    public boolean method_1006(class_243 pos) {
        return pos.field_1352 >= min.field_1352 && pos.field_1352 < max.field_1352
                && pos.field_1351 >= min.field_1351 && pos.field_1351 < max.field_1351
                && pos.field_1350 >= min.field_1350 && pos.field_1350 < max.field_1350;
    }
}

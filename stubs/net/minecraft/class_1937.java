// Stand-in for Minecraft's world: only what QuameNia and the stand-in server call.
package net.minecraft;

public abstract class class_1937 {
    private final class_5321<class_1937> key;

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }
}

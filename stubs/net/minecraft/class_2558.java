// Stand-in for Minecraft's click event of a text.
package net.minecraft;

public final class class_2558 {
    final String value;

    /** The stand-in only has the one action QuameNia uses, so the value is all it keeps. */
    public class_2558(class_2559 action, String value) {
        this.value = value;
    }

    public enum class_2559 {
        /** Suggests a command in the chat box. */
        field_11745
    }
}

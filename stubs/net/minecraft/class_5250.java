// Stand-in for Minecraft's mutable text: plain text with a style; printed with the command its click suggests.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = class_2583.field_24360;

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public String toString() {
        return style.clickEvent == null ? text : text + " [click suggests: " + style.clickEvent.value + "]";
    }
}

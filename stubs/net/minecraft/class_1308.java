// Stand-in for Minecraft's mob: only what QuameNia and the stand-in server call.
package net.minecraft;

public class class_1308 extends class_1309 {
    private boolean aiDisabled;

    public class_1308(class_1937 world) {
        super(world);
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    @Override
    public String toString() {
        return super.toString() + (aiDisabled ? " no-AI" : "");
    }
}

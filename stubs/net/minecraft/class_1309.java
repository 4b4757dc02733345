// Stand-in for Minecraft's living entity: only what QuameNia and the stand-in server call.
package net.minecraft;

public class class_1309 extends class_1297 {
    private float headYaw;

    public class_1309(class_1937 world) {
        super(world);
    }

    public void method_5847(float headYaw) {
        this.headYaw = headYaw;
    }

    @Override
    public String toString() {
        return super.toString() + " head " + headYaw;
    }
}

// Stand-in for Minecraft's command source: the console (no player) or the player; what it is sent is printed.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public class_3222 method_44023() {
        return player;
    }

    /**
     * The broadcastToOps flag is ignored and the feedback is only printed, while Minecraft also
     * relays feedback to other online operators when that flag is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println(feedback.get());
    }

    public void method_9213(class_2561 message) {
        System.out.println(message);
    }

    /** The console has every level. */
    public boolean method_9259(int level) {
        return player == null || player.method_5687(level);
    }
}

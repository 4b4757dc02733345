// Stand-in for Minecraft's dedicated server: its two worlds, its one online player and its command tree.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class MinecraftServer {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final class_3222 player;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();

    public MinecraftServer() {
        for (String id : new String[] {"minecraft:overworld", "minecraft:the_nether"}) {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(id));
            worlds.put(key, new class_3218(key));
        }
        player = new class_3222(this, worlds.values().iterator().next());
        player.method_5808(0.5, 64, 0.5, 0, 0);
    }

    public int method_3798() {
        // This is fixed at 4 here, while a dedicated Minecraft server reads it from
        // op-permission-level in server.properties, which defaults to 4.
        return 4;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }
}

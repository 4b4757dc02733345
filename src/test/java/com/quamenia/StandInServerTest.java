package com.quamenia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs the stand-in server in this JVM, over a game dir whose config/ starts empty, and collects
 * what it prints, the log included.
 */
abstract class StandInServerTest {
    static final Path CONFIG = Path.of("config");
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private final PrintStream stderr = System.err;
    MinecraftServer server;

    @BeforeEach
    void emptyConfigDir() throws IOException {
        Files.createDirectories(CONFIG);
        try (Stream<Path> files = Files.list(CONFIG)) {
            for (Path file : files.toList()) {
                Files.delete(file);
            }
        }
        PrintStream capture = new PrintStream(printed, true, UTF_8);
        System.setOut(capture);
        System.setErr(capture);
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(stdout);
        System.setErr(stderr);
    }

    /** Starts the server and types the lines; returns all that was printed from the start on. */
    String start(String... lines) {
        printed.reset();
        server = Main.start();
        return typeOn(lines);
    }

    /** Types the lines into the running server; returns what they printed. */
    String type(String... lines) {
        printed.reset();
        return typeOn(lines);
    }

    private String typeOn(String... lines) {
        for (String line : lines) {
            Main.handle(server, line);
        }
        return printed.toString(UTF_8);
    }

    static void write(String file, String json) throws IOException {
        Files.writeString(CONFIG.resolve(file), json);
    }

    static String read(String file) throws IOException {
        return Files.readString(CONFIG.resolve(file));
    }

    /** Each part is printed, in this order. */
    static void assertPrinted(String printed, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = printed.indexOf(part, from);
            assertTrue(at >= 0, "missing \"" + part + "\" after position " + from + " in:\n" + printed);
            from = at + part.length();
        }
    }
}

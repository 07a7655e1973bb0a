package org.jalvevo;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;

/** The stand-in server with the plug-in as built in target/classes, started in a folder of its own. */
class Console {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Server server;

    Console(File folder, boolean vault) throws Exception {
        server = new Server(folder, new File("target/classes"), vault, new PrintStream(output, true));
    }

    Console(File folder) throws Exception {
        this(folder, true);
    }

    /** Runs the console lines and gives what the server printed since the last call. */
    String run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
        String printed = output.toString();
        // Resetting makes each call return only the output of its own lines.
        output.reset();
        // Server.run logs uncaught exceptions with their stack trace instead of throwing them, so
        // any "\tat " in the output fails the test.
        assertFalse(printed.contains("\tat "), printed);
        return printed;
    }
}

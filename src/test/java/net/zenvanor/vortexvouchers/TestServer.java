/*
 * Starts a game server in a temporary folder after writing the given files into
 * plugins/VortexVouchers, and captures everything it prints in one buffer. Tests feed it text
 * lines through run and read what each batch printed, or inspect data-folder files through file
 * and read.
 */
package net.zenvanor.vortexvouchers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import standin.GameServer;

/**
 * The stand-in server in a temporary folder, with files written into the plug-in's data folder first.
 */
final class TestServer {

    /**
     * A voucher whose only condition holds just for Steve. It ends with the Console Commands list
     * so tests can append more items to it.
     */
    static final String VIP = """
            Item:
              type: NAME_TAG
              name: "§6VIP"
            Conditions:
              name:
                Condition: "%player_name% == Steve"
                Commands:
                - "[MESSAGE] <red>Not you"
            Console Commands:
            - "[MESSAGE] <green>Hi <player>"
            """;

    final GameServer server;
    private final File data;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    TestServer(Path folder, Map<String, String> files) throws Exception {
        data = folder.resolve("plugins/VortexVouchers").toFile();
        for (Map.Entry<String, String> file : files.entrySet()) {
            Path path = data.toPath().resolve(file.getKey());
            // Keys such as Vouchers/vip.yml need their folders made first.
            Files.createDirectories(path.getParent());
            Files.writeString(path, file.getValue());
        }
        // The print stream flushes on each line, so output is in the buffer before run reads it.
        server = new GameServer(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        server.start();
    }

    /**
     * Handles the lines and returns what was printed since the last call; menus drop clicks within 250 ms.
     */
    String run(String... lines) throws InterruptedException {
        for (String line : lines) {
            // Sleeping 260 ms before every click keeps each one 10 ms past the window; lines
            // without a click run at once.
            if (line.contains(" click ")) Thread.sleep(260);
            server.handle(line);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        // Cleared so the next call returns only its own lines' output.
        out.reset();
        return printed;
    }

    File file(String name) {
        return new File(data, name);
    }

    String read(String name) throws IOException {
        return Files.readString(file(name).toPath());
    }
}

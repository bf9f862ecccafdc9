/*
 * Runs the voucher command on a test server built in a temporary folder, with one voucher file,
 * vip, and two joined players, only one of whom is op. Each test sends console or player lines
 * through run and checks the collected output text. The cases cover help for empty or unknown
 * words, giving with and without an amount, refusals that hand out no item, tab completion and the
 * editor listing.
 */
package net.zenvanor.vortexvouchers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {

    @TempDir
    Path folder;
    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer(folder, Map.of("Vouchers/vip.yml", TestServer.VIP));
        // Only the first player is made op, so the permission checks differ between the two
        // players.
        server.run("join Steve", "join Alex", "op Steve");
    }

    @AfterEach
    void stop() throws Exception {
        // A fresh server is built for each test, so each one is stopped afterwards.
        server.server.stop();
    }

    @Test
    void helpIsSentForNoOrAnUnknownWord() throws Exception {
        String out = server.run("voucher", "voucher nope");
        // (?s) lets .* span lines, so the help text must appear both before and after the echoed
        // second command.
        assertTrue(out.matches("(?s).*open the voucher editor.*> voucher nope.*open the voucher editor.*"));
    }

    @Test
    void giveGivesTheAmountOrOne() throws Exception {
        String out = server.run("voucher give Steve vip 3", "Steve inv", "Steve: /voucher give Alex vip", "Alex inv");
        assertTrue(out.contains("Gave 3x vip to Steve."));
        assertTrue(out.contains("[Steve] 0 NAME_TAG x3 \"VIP\""));
        assertTrue(out.contains("[Steve] Gave 1x vip to Alex."));
        assertTrue(out.contains("[Alex] 0 NAME_TAG x1 \"VIP\""));
    }

    @Test
    void wrongWordsAndMissingPermissionsGiveNothing() throws Exception {
        String out = server.run("Alex: /voucher", "Alex: /voucher give Alex vip", "voucher give Nobody vip", "voucher give Steve nope",
                "voucher give Steve vip 0", "voucher give Steve vip x", "voucher give Steve", "voucher edit", "Steve inv", "Alex inv");
        // The permission message must appear twice, once for each refused player line, followed by
        // each refusal in the order the lines were sent.
        assertTrue(out.matches("(?s).*(\\[Alex] You don't have permission to do that.\\n.*){2}"
                + "That player is not online.*There is no voucher.*at least 1.*not a whole number.*There is no voucher.*Only players.*"));
        assertFalse(out.contains("NAME_TAG"));
    }

    @Test
    void tabCompletesSubCommandsPlayersAndVouchers() throws Exception {
        String out = server.run("Steve tab /voucher ", "Steve tab /voucher give a", "Steve tab /voucher give Steve ", "Alex tab /voucher ");
        // The player without permission gets an empty suggestion list.
        assertTrue(out.contains("[Steve] tab: edit, give, reset\n[Steve] tab: Alex\n[Steve] tab: vip\n[Alex] tab: \n"));
    }

    @Test
    void editOpensTheListingForAPlayer() throws Exception {
        String out = server.run("Steve: /voucher edit");
        assertTrue(out.contains("[Steve] menu: Vouchers\n[Steve]   10 NAME_TAG x1 \"VIP\" |  | Left-Click to Get"));
    }
}

/*
 * Drives the voucher editor menus as an operator named Steve, feeding clicks and chat answers as
 * text lines and checking the printed menus, the inventory and the YAML files written to the data
 * folder. Each test calls open, which starts a fresh server with that test's voucher files and
 * runs the edit command before the test's own lines. The shared server field is stopped after
 * every test.
 */
package net.zenvanor.vortexvouchers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {

    @TempDir
    Path folder;
    /**
     * Set by open, which every test calls; stop relies on it being set.
     */
    private TestServer server;

    private String open(Map<String, String> files, String... lines) throws Exception {
        server = new TestServer(folder, files);
        // The output of these setup lines is thrown away, because run clears the buffer on each
        // call and only the second call's output is returned.
        server.run("join Steve", "op Steve", "Steve: /voucher edit");
        return server.run(lines);
    }

    @AfterEach
    void stop() throws Exception {
        server.server.stop();
    }

    @Test
    void listingCreatesGivesAndDeletes() throws Exception {
        // Clicking 49 on the listing and typing vip creates Vouchers/vip.yml and opens its editor.
        String out = open(Map.of(), "Steve click 49", "Steve: vip");
        assertTrue(out.contains("[Steve] menu: Voucher: vip"));
        assertTrue(server.file("Vouchers/vip.yml").exists());
        // VIP is refused as a clash with vip, and typing cancel gives up the second creation. A
        // plain click on slot 10, the only voucher listed, gives one to Steve, and it lands in
        // inventory slot 0.
        out = server.run("Steve click 36", "Steve click 49", "Steve: VIP", "Steve click 49", "Steve: cancel", "Steve click 10", "Steve inv");
        assertTrue(out.matches("(?s).*already exists.*menu: Vouchers.*menu: Vouchers.*You received 1x vip.*\\[Steve] 0 PAPER x1\\n"));
        // Shift-right-click on a listed voucher deletes its file.
        server.run("Steve click 10 SHIFT_RIGHT");
        assertFalse(server.file("Vouchers/vip.yml").exists());
    }

    @Test
    void listingPagesThroughThirtyVouchers() throws Exception {
        Map<String, String> files = new HashMap<>();
        // Numbering from 10 to 39 keeps every name two digits long, so name order matches number
        // order: v10 is first and v39 last.
        for (int i = 10; i < 40; i++) files.put("Vouchers/v" + i + ".yml", "Item:\n  type: PAPER\n  name: v" + i + "\n");
        // Slot 51 turns to page two.
        String out = open(files, "Steve click 51");
        // Page two starts with v38 at slot 10, so page one held 28 vouchers and page two the
        // remaining 2 of 30, with nothing at slot 12 and no Next Page.
        assertTrue(out.contains("10 PAPER x1 \"v38\"") && out.contains("11 PAPER x1 \"v39\"") && out.contains("47 ARROW x1 \"Previous Page\""));
        assertFalse(out.contains("Next Page") || out.contains("12 PAPER"));
        // Slot 47 turns back; page one starts at v10 and shows Next Page at 51 but no Previous
        // Page.
        out = server.run("Steve click 47");
        assertTrue(out.contains("10 PAPER x1 \"v10\"") && out.contains("51 ARROW x1 \"Next Page\""));
        assertFalse(out.contains("Previous Page"));
    }

    @Test
    void editorTakesTheClickedInventoryItem() throws Exception {
        // Steve first receives voucher a, an emerald. With a.yml and vip.yml listed in name order,
        // right-clicking slot 11 opens vip's editor.
        String out = open(Map.of("Vouchers/a.yml", "Item:\n  type: EMERALD\n", "Vouchers/vip.yml", TestServer.VIP),
                "voucher give Steve a", "Steve click 11 RIGHT", "Steve click 45", "Steve click 46");
        // The first click after that puts Steve's emerald into vip, shown at slot 13. The second
        // click finds an empty slot and is refused.
        assertTrue(out.matches("(?s).*menu: Voucher: vip\\n.*13 EMERALD x1.*That slot is empty.*"));
        // The copied item keeps a's own voucher tag under data, so vip's item now carries
        // vortexvouchers:voucher: a.
        assertTrue(server.read("Vouchers/vip.yml").startsWith("Item:\n  type: EMERALD\n  data:\n    vortexvouchers:voucher: a\n"));
    }

    @Test
    void commandListAddsEditsAndDeletesKeepingTheOtherKeys() throws Exception {
        // Right-clicking the only voucher opens its editor, and slot 20 opens its player commands,
        // [spawn]. Slot 40 adds say one, and a click on 11, the second entry, replaces it with say
        // two. Slot 40 then adds say three, and right-clicking 12 deletes it, leaving [spawn, say
        // two].
        open(Map.of("Vouchers/vip.yml", TestServer.VIP + "Player Commands:\n- spawn\nAnti Dupe Prevention: false\n"), "Steve click 10 RIGHT",
                "Steve click 20", "Steve click 40", "Steve: say one", "Steve click 11", "Steve: say two", "Steve click 40", "Steve: say three",
                "Steve click 12 RIGHT");
        // The rewrite keeps the console commands, the conditions and the anti dupe key. It writes
        // the keys in its own order and drops the quotes around §6VIP.
        assertEquals("""
                Item:
                  type: NAME_TAG
                  name: §6VIP
                Player Commands:
                - spawn
                - say two
                Console Commands:
                - '[MESSAGE] <green>Hi <player>'
                Conditions:
                  name:
                    Condition: '%player_name% == Steve'
                    Commands:
                    - '[MESSAGE] <red>Not you'
                Anti Dupe Prevention: false
                """, server.read("Vouchers/vip.yml"));
    }

    @Test
    void conditionsAreAddedEditedAndDeleted() throws Exception {
        // Slot 22 opens the condition list and 40 adds one named level. Slot 10 opens it, 20 sets
        // its expression, and 22 then 40 add a command to it.
        open(Map.of("Vouchers/vip.yml", "Item:\n  type: PAPER\n"), "Steve click 10 RIGHT", "Steve click 22", "Steve click 40", "Steve: level",
                "Steve click 10", "Steve click 20", "Steve: %player_food% > 10", "Steve click 22", "Steve click 40", "Steve: [MESSAGE] hungry");
        assertTrue(server.read("Vouchers/vip.yml").contains("""
                Conditions:
                  level:
                    Condition: '%player_food% > 10'
                    Commands:
                    - '[MESSAGE] hungry'
                """));
        // Going back and shift-left-clicking the only condition removes it, and the empty map is
        // written as {}.
        server.run("Steve click 36", "Steve click 22", "Steve click 10 SHIFT_LEFT");
        assertTrue(server.read("Vouchers/vip.yml").contains("Conditions: {}"));
    }
}

/*
 * Checks what happens when a voucher in Steve's or Alex's inventory is used: the commands and
 * message formats it runs, and the condition that makes it refuse other players. It also tests the
 * condition expression evaluator on its own, and the anti-dupe check that remembers claimed item
 * IDs in the database across a restart until reset. Each test builds its own server on the
 * temporary folder and stops it at the end.
 */
package net.zenvanor.vortexvouchers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import net.zenvanor.vinject.di.ConfigurationContainer;
import net.zenvanor.vortexvouchers.api.VortexVouchersApi;
import net.zenvanor.vortexvouchers.config.VoucherEntry;
import net.zenvanor.vortexvouchers.voucher.ConditionParser;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RedeemTest {

    @TempDir
    Path folder;

    @Test
    void redeemRunsTheCommandsOrKeepsTheVoucher() throws Exception {
        // The appended lines extend Console Commands, because VIP ends with that list.
        TestServer server = new TestServer(folder, Map.of("Vouchers/vip.yml", TestServer.VIP
                + "- give <player> diamond [RANDOM_NUMBER:1:5]\n- \"[SOUND] ENTITY_PLAYER_LEVELUP 1.0 2.0\"\nPlayer Commands:\n- spawn\n"));
        // Steve holds 2 and Alex 1, and each uses slot 0.
        String out = server.run("join Steve", "join Alex", "voucher give Steve vip 2", "voucher give Alex vip", "Steve use 0", "Alex use 0", "Steve inv", "Alex inv");
        // Steve passes the name condition and gets the message, then a console give with a number
        // from 1 to 5, which the server rejects, then the sound with its volume and pitch, then
        // spawn run as Steve. Alex fails and gets only the condition's message. Steve's 2 drop to
        // 1 while Alex keeps his 1.
        assertTrue(out.matches("(?s).*\\[Steve] Hi Steve\\n> give Steve diamond [1-5]\\nUnknown command\\n"
                + "\\[Steve] sound ENTITY_PLAYER_LEVELUP 1.0 2.0\\n\\[Steve] > spawn\\n.*"
                + "\\[Alex] Not you\\n\\[Steve] 0 NAME_TAG x1 \"VIP\"\\n\\[Alex] 0 NAME_TAG x1 \"VIP\"\\n"));
        server.server.stop();
    }

    @Test
    void conditionOperatorsAndPrecedence() throws Exception {
        TestServer server = new TestServer(folder, Map.of());
        server.run("join Steve");
        // true || false && false holds only because && binds tighter than ||; the bracketed
        // failing case shows the other grouping. abc < abd compares as text, 20 <= 20.0 compares
        // as numbers, and == and != are case-sensitive.
        String[] holding = {"(%player_health% < 25 && %player_food% > 10) || !%player_is_flying%", "true || false && false",
                "10 > 9", "abc < abd", "%player_name% == Steve && %player_name% != steve", "20 <= 20.0 && 2 >= 1", "!(false)"};
        // Malformed input, such as an unclosed bracket, two values without an operator or a
        // missing right side, must give false rather than throw.
        String[] failing = {"%player_health% < 10", "(true || false) && false", "!true", "9 == 10", "(true", "true true", "a < "};
        for (String condition : holding) assertTrue(ConditionParser.evaluateCondition(condition, Bukkit.getPlayerExact("Steve")), condition);
        for (String condition : failing) assertFalse(ConditionParser.evaluateCondition(condition, Bukkit.getPlayerExact("Steve")), condition);
        server.server.stop();
    }

    @Test
    void commandFormats() throws Exception {
        TestServer server = new TestServer(folder, Map.of("Vouchers/f.yml", """
                Item:
                  type: PAPER
                Console Commands:
                - "say [RANDOM:a:b] [RANDOM_NUMBER:7:7] <player>"
                - "[MESSAGE:Voucher.Claimed]"
                - "[SOUND] entity_player_levelup"
                - "[SOUND] NOPE"
                """));
        String out = server.run("join Steve", "voucher give Steve f", "Steve use 0");
        // [RANDOM:a:b] picks one of its options, and a range from 7 to 7 can only give 7.
        // [MESSAGE:key] prints the message stored under that key. A lower-case sound name is
        // accepted with volume and pitch 1.0, while an unknown one is reported.
        assertTrue(out.matches("(?s).*> say [ab] 7 Steve\\nUnknown command\\n\\[Steve] This voucher has already been claimed.\\n"
                + "\\[Steve] sound ENTITY_PLAYER_LEVELUP 1.0 1.0\\nUnknown sound in '\\[SOUND] NOPE'\\n"));
        server.server.stop();
    }

    @Test
    void antiDupeRefusesCopiesAcrossRestartsUntilReset() throws Exception {
        Map<String, String> files = Map.of("config.yml", "Protection:\n  Anti Dupe Prevention: true\n",
                "Vouchers/vip.yml", TestServer.VIP.replace("%player_name% == Steve", "%player_food% > 30"));
        TestServer server = new TestServer(folder, files);
        // Steve copy 0 duplicates slot 0 into slot 1.
        String out = server.run("join Steve", "voucher give Steve vip", "Steve copy 0", "Steve inv", "Steve use 0");
        // The \1 back-reference makes the copy carry the same 8-character ID as the original.
        assertTrue(out.matches("(?s).*0 NAME_TAG x1 \"VIP\" \\|  \\| ID: (\\w{8})\\n\\[Steve] 1 NAME_TAG x1 \"VIP\" \\|  \\| ID: \\1\\n\\[Steve] Not you\\n"));
        VoucherEntry vip = (VoucherEntry) VortexVouchersApi.voucherManager.getVoucher("vip");
        // The condition is loosened in memory and saved to vip.yml. Without the save, the voucher
        // reloaded after the restart would still refuse Steve, and the last use would not print Hi
        // Steve.
        vip.getConditions().get("name").setCondition("%player_food% > 10");
        ConfigurationContainer.getInstance().saveItemObject(vip, false);
        // The refused first use did not mark the ID, so slot 0 now redeems. Its copy in slot 1
        // shares the ID and is refused.
        assertTrue(server.run("Steve use 0", "Steve use 1").endsWith("[Steve] Hi Steve\n[Steve] This voucher has already been claimed.\n"));
        server.server.stop();

        // A new server on the same folder reloads config.yml, vip.yml and the database, so the
        // claim made before the restart still blocks slot 1 until voucher reset clears it.
        server = new TestServer(folder, Map.of());
        out = server.run("join Steve", "Steve use 1", "voucher reset", "Steve use 1");
        assertTrue(out.endsWith("already been claimed.\n> voucher reset\nEvery voucher claim has been reset.\n[Steve] Hi Steve\n"));
        server.server.stop();
    }
}

/*
 * Checks plug-in startup and shutdown and the public voucher API. A first start writes a commented
 * default config.yml and a SQLite database with two tables, and stopping disables the plug-in. The
 * API's lookup by id and by item agree with its give call.
 */
package net.zenvanor.vortexvouchers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zenvanor.vortexvouchers.api.VortexVouchersApi;
import net.zenvanor.vortexvouchers.api.voucher.Voucher;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path folder;

    @Test
    void startWritesTheConfigOpensBothTablesAndStops() throws Exception {
        TestServer server = new TestServer(folder, Map.of());
        String out = server.run("join Steve");
        assertTrue(out.contains("bStats started with id 29102"));
        // No config.yml was given, so this is the default written on first start.
        assertTrue(server.read("config.yml").contains("""
                Protection:
                  # This setting will enable voucher tracking in the database.
                  # If enabled it will prevent vouchers from being used more than once.
                  # Note: This will disable item stacking for vouchers because each item will be unique.
                  Anti Dupe Prevention: false
                """));
        List<String> tables = new ArrayList<>();
        // Ordering by name makes the list comparison below independent of the order the tables
        // were created in.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + server.file("database.db"));
             ResultSet result = connection.createStatement().executeQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name")) {
            while (result.next()) tables.add(result.getString(1));
        }
        // Both tables exist even with anti dupe off.
        assertEquals(List.of("vortexvouchers_claims", "vortexvouchers_tracking"), tables);
        server.server.stop();
        assertFalse(VortexVouchersApi.plugin.isEnabled());
    }

    @Test
    void apiLooksUpAndGivesVouchers() throws Exception {
        TestServer server = new TestServer(folder, Map.of("Vouchers/vip.yml", TestServer.VIP));
        server.run("join Steve");
        assertTrue(VortexVouchersApi.plugin.isEnabled());
        Voucher vip = VortexVouchersApi.voucherManager.getVoucher("vip");
        // Both vouchers go into slot 0 as one stack of 2.
        VortexVouchersApi.voucherManager.giveVoucher("vip", 2, Bukkit.getPlayerExact("Steve"));
        ItemStack given = Bukkit.getPlayerExact("Steve").getInventory().getItem(0);
        assertEquals(2, given.getAmount());
        // Looking the voucher up from the given item returns the same instance as the lookup by
        // id.
        assertSame(vip, VortexVouchersApi.voucherManager.getVoucher(given));
        server.server.stop();
    }
}

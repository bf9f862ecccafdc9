/*
 * Handles the admin /voucher command, which needs the admin permission. Its subcommands print
 * help, open the listing GUI, give vouchers and reset claims. The command framework maps the
 * placeholders in the give pattern onto parameters, and a Voucher argument is looked up by id (see
 * VoucherResolver). Tab completions come from the methods marked for each parameter. The manager
 * and GUI arrive by injection or through the setters.
 */
package net.zenvanor.vortexvouchers.command;

import java.util.List;

import net.zenvanor.vinject.annotation.Inject;
import net.zenvanor.vortexvouchers.api.voucher.Voucher;
import net.zenvanor.vortexvouchers.api.voucher.VoucherManager;
import net.zenvanor.vortexvouchers.core.command.CommandSuggester;
import net.zenvanor.vortexvouchers.core.command.annotation.BaseCommand;
import net.zenvanor.vortexvouchers.core.command.annotation.Command;
import net.zenvanor.vortexvouchers.core.command.annotation.Current;
import net.zenvanor.vortexvouchers.core.command.annotation.Param;
import net.zenvanor.vortexvouchers.core.command.annotation.Permission;
import net.zenvanor.vortexvouchers.core.command.annotation.Sender;
import net.zenvanor.vortexvouchers.core.command.annotation.SubCommand;
import net.zenvanor.vortexvouchers.core.command.annotation.TabComplete;
import net.zenvanor.vortexvouchers.core.text.MiniMessagePlaceholder;
import net.zenvanor.vortexvouchers.core.text.lang.Lang;
import net.zenvanor.vortexvouchers.gui.VoucherListingGui;
import net.zenvanor.vortexvouchers.voucher.VoucherManagerImpl;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("voucher")
@Permission("vortexvouchers.admin")
public class VoucherCommand implements CommandSuggester {

    @Inject
    private VoucherManager voucherManager;
    @Inject
    private VoucherListingGui voucherListingGui;

    @BaseCommand
    public void baseCommand(@Sender CommandSender sender) {
        // Each entry of the Voucher.Help list goes out as its own message, so an empty list sends
        // nothing.
        for (String line : Lang.getList("Voucher.Help"))
            Lang.send(sender, line);
    }

    @SubCommand("edit")
    @Permission("vortexvouchers.admin.edit")
    public void edit(@Sender Player player) {
        // The sender is typed as Player because the listing GUI is opened for that player.
        voucherListingGui.open(player);
    }

    /**
     * amount defaults to 1 when omitted, so "/voucher give Steve basic" gives one voucher.
     */
    @SubCommand("give {player} {voucher} {amount=1}")
    @Permission("vortexvouchers.admin.give")
    public void give(@Sender CommandSender sender, @Param("player") Player target, @Param("voucher") Voucher voucher, @Param("amount") int amount) {
        // The checks run in the order player, voucher, amount, so only the first failing argument
        // is reported.
        if (target == null) {
            Lang.send(sender, "General.Player Not Found");
            return;
        }
        if (voucher == null) {
            Lang.send(sender, "Voucher.Item Not Found");
            return;
        }
        // Zero is rejected as well as negatives; for example, an amount of 0 sends General.Less
        // Than Zero and gives nothing.
        if (amount < 1) {
            Lang.send(sender, "General.Less Than Zero");
            return;
        }
        // The manager receives the id and the amount, not the resolved Voucher object.
        voucherManager.giveVoucher(voucher.id(), amount, target);
        // Fills the Voucher.Give message; for example, an amount of 3 becomes the string "3" for
        // the amount placeholder.
        Lang.send(sender, "Voucher.Give", new MiniMessagePlaceholder("item", voucher.id()), new MiniMessagePlaceholder("amount", String.valueOf(amount)), new MiniMessagePlaceholder("player", target.getName()));
    }

    @TabComplete(param = "voucher")
    public List<String> tabCompleteVoucher(@Sender CommandSender sender) {
        // Suggests every voucher id whatever the sender has typed, unlike the player completion,
        // which passes on the current text.
        return voucherManager.getVouchers().stream().map(Voucher::id).toList();
    }

    @TabComplete(param = "player")
    public List<String> tabCompletePlayer(@Current String current) {
        // The partly typed text goes to the suggester's online-player filter.
        return filterOnlinePlayers(current);
    }

    @SubCommand(
            value = "reset"
    )
    @Permission("vortexvouchers.admin.reset")
    public void reset(@Sender CommandSender sender) {
        // resetClaims exists only on VoucherManagerImpl, not on the interface, so any other
        // manager implementation gets the error message.
        if (this.voucherManager instanceof VoucherManagerImpl managerImpl) {
            managerImpl.resetClaims();
            Lang.send(sender, "Voucher.Reset Success");
        }
        else {
            Lang.send(sender, "Voucher.Reset Error");
        }
    }

    /**
     * These setters let the manager and the GUI be supplied directly instead of through field
     * injection.
     */
    public void setVoucherManager(VoucherManager voucherManager) {
        this.voucherManager = voucherManager;
    }

    public void setVoucherListingGui(VoucherListingGui voucherListingGui) {
        this.voucherListingGui = voucherListingGui;
    }
}

/*
 * Looks up vouchers in the VoucherDirectory, builds voucher items tagged with their ID in the
 * item's persistent data, and tracks claimed single-use copies for anti-dupe. Claimed UUIDs are
 * cached in a synchronized in-memory set, which is filled from the claim repository on the first
 * isClaimed or markClaimed call; each new claim is written to both the set and the repository.
 * Copies given while anti-dupe is on carry a random UUID, which the listener checks and then
 * marks.
 */
package net.zenvanor.vortexvouchers.voucher;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.zenvanor.vinject.annotation.Inject;
import net.zenvanor.vinject.annotation.component.Component;
import net.zenvanor.vortexvouchers.VortexVouchers;
import net.zenvanor.vortexvouchers.api.voucher.Voucher;
import net.zenvanor.vortexvouchers.api.voucher.VoucherManager;
import net.zenvanor.vortexvouchers.config.MainConfig;
import net.zenvanor.vortexvouchers.config.VoucherDirectory;
import net.zenvanor.vortexvouchers.config.VoucherEntry;
import net.zenvanor.vortexvouchers.core.text.AdventureUtils;
import net.zenvanor.vortexvouchers.database.VoucherClaim;
import net.zenvanor.vortexvouchers.database.VoucherClaimRepository;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.Nullable;

@Component(registerSubclasses = VoucherManager.class)
public class VoucherManagerImpl implements VoucherManager {

    @Inject
    private VoucherDirectory voucherDirectory;
    @Inject
    private MainConfig mainConfig;
    @Inject
    private VoucherClaimRepository claimRepository;

    private final Set<UUID> claimedUuids = Collections.synchronizedSet(new HashSet<>());
    /**
     * Set after the first load attempt, whether or not anything was read, so the repository is
     * read at most once.
     */
    private boolean claimsLoaded = false;

    private void ensureClaimsLoaded() {
        if (!claimsLoaded) {
            if (mainConfig.isAntiDupePrevention()) {
                // Load all claims from DB so lookups stay in memory
                claimRepository.findAll().forEach(claim -> claimedUuids.add(claim.getUniqueId()));
            }
            claimsLoaded = true;
        }
    }

    @Override
    @Nullable
    public Voucher getVoucher(ItemStack itemStack) {
        if (itemStack == null) return null;
        if (itemStack.getType() == Material.AIR) return null;
        if (!itemStack.hasItemMeta()) return null;
        // The voucher ID tag is the only marker; an item without it is never treated as a voucher,
        // whatever it looks like.
        String id = itemStack.getItemMeta().getPersistentDataContainer().get(VortexVouchers.VOUCHER_KEY, PersistentDataType.STRING);
        if (id == null) return null;
        // The ID is resolved against the current directory, so an item whose entry has been
        // deleted returns null.
        return getVoucher(id);
    }
    
    @Nullable
    public UUID getVoucherUniqueId(ItemStack itemStack) {
        if (itemStack == null || !itemStack.hasItemMeta()) return null;
        String uuidStr = itemStack.getItemMeta().getPersistentDataContainer().get(VortexVouchers.UNIQUE_ID_KEY, PersistentDataType.STRING);
        // A malformed string makes UUID.fromString throw IllegalArgumentException.
        return uuidStr != null ? UUID.fromString(uuidStr) : null;
    }
    
    public boolean isClaimed(UUID uuid) {
        ensureClaimsLoaded();
        return claimedUuids.contains(uuid);
    }
    
    public void markClaimed(UUID uuid) {
        ensureClaimsLoaded();
        // add returns false for a UUID already in the set, so a repeated claim writes no second
        // record.
        if (claimedUuids.add(uuid)) {
            claimRepository.save(VoucherClaim.builder()
                    .uniqueId(uuid)
                    .claimedAt(System.currentTimeMillis())
                    .build());
        }
    }

    public void resetClaims() {
        claimRepository.deleteAll();
        // claimsLoaded stays true, so later lookups use the emptied set and do not reload from the
        // repository.
        claimedUuids.clear();
    }

    @Override
    public void giveVoucher(String id, int amount, Player player) {
        Voucher voucher = getVoucher(id);
        if (voucher == null) return;

        boolean enableAntiDupe = mainConfig.isAntiDupePrevention();
        // Both switches must be on: the global one in MainConfig and, for VoucherEntry vouchers,
        // the entry's own flag. Other Voucher types follow the global setting alone.
        if (enableAntiDupe && voucher instanceof VoucherEntry entry) {
            enableAntiDupe = entry.isAntiDupePrevention();
        }

        // Each unit becomes its own stack of 1 with its own UUID, so copies never stack and each
        // one is claimed separately; an amount of 0 or less gives nothing.
        for (int i = 0; i < amount; i++) {
            ItemStack itemStack = voucher.item().clone();
            itemStack.setAmount(1);
            ItemMeta itemMeta = itemStack.getItemMeta();
            if (itemMeta != null) {
                itemMeta.getPersistentDataContainer().set(VortexVouchers.VOUCHER_KEY, PersistentDataType.STRING, id);
                
                if (enableAntiDupe) {
                    UUID uniqueId = UUID.randomUUID();
                    itemMeta.getPersistentDataContainer().set(VortexVouchers.UNIQUE_ID_KEY, PersistentDataType.STRING, uniqueId.toString());
                    // Shows the first 8 characters of the UUID in the lore, under a blank line.
                    AdventureUtils.appendItemLore(itemMeta, "", "§8ID: " + uniqueId.toString().substring(0, 8));
                }
                
                itemStack.setItemMeta(itemMeta);
            }
            player.getInventory().addItem(itemStack);
        }
    }

    @Override
    public Voucher getVoucher(String id) {
        for (Voucher voucher : voucherDirectory.getVouchers()) {
            // Exact, case-sensitive match; the first entry with that ID wins.
            if (voucher.id().equals(id)) return voucher;
        }
        return null;
    }

    @Override
    public List<Voucher> getVouchers() {
        // Stream.toList returns an unmodifiable list, so callers cannot change the directory
        // through it.
        return voucherDirectory.getVouchers().stream().map(v -> (Voucher)v).toList();
    }

    public void setVoucherDirectory(VoucherDirectory voucherDirectory) {
        this.voucherDirectory = voucherDirectory;
    }

    public void setMainConfig(MainConfig mainConfig) {
        this.mainConfig = mainConfig;
    }

    public void setClaimRepository(VoucherClaimRepository claimRepository) {
        this.claimRepository = claimRepository;
    }
}

// Stand-in for the game server's API (Bukkit): a player; a fresh one (health 20, food 20, not flying) holds every permission once op.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import standin.GameServer;

public class Player implements CommandSender, InventoryHolder {
    private final String name;
    private final Inventory inventory = new Inventory(this, 36, "Inventory");
    private boolean op;
    private Inventory openInventory;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Every permission is granted exactly when the player is op, whereas Bukkit also grants non-op
     * players the permissions whose default is true.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        GameServer.current.print(this, message);
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        updateInventory();
    }

    public void closeInventory() {
        openInventory = null;
    }

    public void updateInventory() {
        if (openInventory != null) GameServer.current.printMenu(this, openInventory);
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound + " " + volume + " " + pitch);
    }

    /**
     * Health, food and flight are fixed in this stub, while a real player's values change in play.
     */
    public double getHealth() {
        return 20;
    }

    public int getFoodLevel() {
        return 20;
    }

    public boolean isFlying() {
        return false;
    }
}

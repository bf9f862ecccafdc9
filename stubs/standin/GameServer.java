// Stand-in for the game server: loads the plug-in of plugin.yml, plays admin and players from console lines, keeps inventories in players/.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class GameServer {
    public static GameServer current;
    public final PrintStream out;
    public final PluginManager pluginManager = new PluginManager();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            out.println(strip(message));
        }
    };
    private final File folder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;

    public GameServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        current = this;
    }

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(new File("."), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && server.handle(line); line = in.readLine()) {
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public void start() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet().forEach(c -> commands.put(c, new PluginCommand()));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), commands);
        pluginManager.addPlugin(plugin);
        log("Loading " + name);
        plugin.onLoad();
        log("Enabling " + name);
        plugin.setEnabled(true);
    }

    public void stop() throws IOException {
        log("Disabling " + plugin.getName());
        plugin.setEnabled(false);
        for (Player player : players.values()) {
            Map<Integer, Object> items = new LinkedHashMap<>();
            for (int i = 0; i < 36; i++) {
                if (player.getInventory().getItem(i) != null) items.put(i, player.getInventory().getItem(i).serialize());
            }
            playerFile(player.getName()).getParentFile().mkdirs();
            Files.writeString(playerFile(player.getName()).toPath(), new Yaml().dump(items));
        }
    }

    private File playerFile(String name) {
        return new File(folder, "players/" + name + ".yml");
    }

    /**
     * No join event is fired here, unlike Bukkit, which fires PlayerJoinEvent.
     */
    private void join(String name) throws IOException {
        Player player = new Player(name);
        players.put(name, player);
        if (playerFile(name).exists()) {
            Map<Integer, Map<String, Object>> items = new Yaml().load(Files.readString(playerFile(name).toPath()));
            items.forEach((slot, item) -> player.getInventory().setItem(slot, ItemStack.deserialize(item)));
        }
        log(name + " joined");
    }

    /**
     * Unlike a real console, where each line is a command, 'join name', 'op name', 'name: text'
     * and 'name verb args' act for players; other lines go to dispatch as the console.
     */
    public boolean handle(String line) {
        if (line.trim().equals("stop")) return false;
        String[] words = line.stripLeading().split(" ", 3);
        Player player = players.get(words[0].replaceAll(":$", ""));
        try {
            if (words[0].equals("join") && words.length > 1) {
                join(words[1]);
            } else if (words[0].equals("op") && players.containsKey(words[1])) {
                players.get(words[1]).setOp(true);
                log(words[1] + " is op");
            } else if (player != null && words[0].endsWith(":")) {
                chat(player, line.substring(line.indexOf(':') + 1).trim());
            } else if (player == null || words.length < 2 || !act(player, words[1], words.length > 2 ? words[2] : "")) {
                if (!line.isBlank()) dispatch(console, line);
            }
        } catch (RuntimeException | IOException e) {
            log("Could not do '" + line + "': " + e);
        }
        return true;
    }

    private boolean act(Player player, String verb, String rest) {
        Inventory own = player.getInventory();
        switch (verb) {
            case "click" -> click(player, rest.trim().split(" "));
            case "use" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, own.getItem(Integer.parseInt(rest.trim()))));
            case "tab" -> tab(player, rest);
            case "copy" -> own.setItem(own.firstEmpty(), own.getItem(Integer.parseInt(rest.trim())).clone());
            case "inv" -> {
                for (int i = 0; i < own.getSize(); i++) {
                    if (own.getItem(i) != null) print(player, i + " " + describe(own.getItem(i)));
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private void click(Player player, String[] args) {
        Inventory top = player.getOpenInventory();
        if (top == null) {
            print(player, "no menu is open");
            return;
        }
        int raw = Integer.parseInt(args[0]);
        ClickType type = args.length > 1 ? ClickType.valueOf(args[1].toUpperCase()) : ClickType.LEFT;
        boolean inTop = raw < top.getSize();
        // With a 27-slot menu, raw 27 becomes slot 0 of the player's inventory here, while
        // Bukkit's converted slot there is 9, as its slots 0 to 8 are the hotbar.
        pluginManager.callEvent(new InventoryClickEvent(top, inTop ? top : player.getInventory(), inTop ? raw : raw - top.getSize(), type));
    }

    /**
     * Without a completer the reply is empty, where Bukkit tries an executor that implements
     * TabCompleter and then player names.
     */
    private void tab(Player player, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        List<String> completions = command == null || command.getTabCompleter() == null ? List.of()
                : command.getTabCompleter().onTabComplete(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        print(player, "tab: " + String.join(", ", completions));
    }

    /**
     * The event runs on this thread before the broadcast, not asynchronously as in Bukkit.
     */
    private void chat(Player player, String text) {
        if (text.startsWith("/")) {
            player.performCommand(text.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) out.println("<" + player.getName() + "> " + text);
    }

    public boolean dispatch(CommandSender sender, String line) {
        out.println((sender instanceof Player ? "[" + sender.getName() + "] " : "") + "> " + line);
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            out.println("Unknown command");
            return false;
        }
        try {
            // A false result sends nothing, while Bukkit sends the command's usage text.
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            log("Error in command '" + line + "': " + e);
            return false;
        }
    }

    public void print(Player player, String message) {
        out.println("[" + player.getName() + "] " + strip(message));
    }

    public void printMenu(Player player, Inventory inventory) {
        print(player, "menu: " + inventory.getTitle());
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null && !item.getType().name().endsWith("GLASS_PANE")) print(player, "  " + i + " " + describe(item));
        }
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        StringBuilder text = new StringBuilder(item.getType() + " x" + item.getAmount());
        if (meta.getDisplayName() != null) text.append(" \"").append(meta.getDisplayName()).append('"');
        if (meta.hasLore()) text.append(" | ").append(String.join(" | ", meta.getLore()));
        return text.toString();
    }

    public void log(String message) {
        out.println("[Server] " + message);
    }

    private static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}

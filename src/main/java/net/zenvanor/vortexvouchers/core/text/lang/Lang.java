/*
 * Holds the parsed lang.yml as a nested map, replaced as a whole on each load, and resolves dotted
 * keys by walking it section by section. send treats its argument as a key and falls back to
 * sending it as literal text, so callers may pass either. runConsoleCommands first fills
 * placeholders into each line. It then messages the player, plays a sound or dispatches the line
 * as a console command.
 */
package net.zenvanor.vortexvouchers.core.text.lang;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.zenvanor.vortexvouchers.core.text.AdventureUtils;
import net.zenvanor.vortexvouchers.core.text.MiniMessagePlaceholder;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

/**
 * The texts of lang.yml under dotted keys ("Voucher.Help"), sent as MiniMessage.
 */
public final class Lang {

    /**
     * The bounds are inclusive, so [RANDOM_NUMBER:1:3] yields 1, 2 or 3; min must not exceed max.
     */
    private static final Pattern RANDOM_NUMBER = Pattern.compile("\\[RANDOM_NUMBER:(-?\\d+):(-?\\d+)]");
    /**
     * [RANDOM:a:b:c] picks one of a, b and c at random.
     */
    private static final Pattern RANDOM = Pattern.compile("\\[RANDOM:([^]]+)]");
    /**
     * Empty until load runs; a file that parses to nothing also leaves it empty.
     */
    private static Map<String, Object> values = Map.of();

    private Lang() {
    }

    public static void load(File file) throws IOException {
        Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
        values = loaded == null ? Map.of() : loaded;
    }

    private static Object get(String key) {
        Object value = values;
        // "Voucher.Help" reads values[Voucher][Help]; a missing part or a non-map value along the
        // way makes the result null.
        for (String part : key.split("\\.")) value = value instanceof Map<?, ?> section ? section.get(part) : null;
        return value;
    }

    /**
     * The text under key, or the key itself where there is none.
     */
    public static String getString(String key) {
        return get(key) instanceof String text ? text : key;
    }

    public static List<String> getList(String key) {
        // A non-list value gives an empty list, and each item is turned into a string.
        return get(key) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public static void send(CommandSender sender, String keyOrText, MiniMessagePlaceholder... placeholders) {
        sender.sendMessage(AdventureUtils.toLegacy(getString(keyOrText), placeholders));
    }

    /**
     * Runs each line for the player: [MESSAGE] text, [MESSAGE:key], [SOUND] sound [volume] [pitch], or else a
     * console command; <player>, [RANDOM_NUMBER:min:max] and [RANDOM:a:b:c] are filled in first.
     */
    public static void runConsoleCommands(Player player, List<String> commands) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (String command : commands) {
            // The replacements run in this order, so text picked by [RANDOM:...] is not scanned
            // again for <player> or numbers.
            String line = command.replace("<player>", player.getName());
            line = RANDOM_NUMBER.matcher(line).replaceAll(m -> String.valueOf(random.nextInt(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) + 1)));
            line = RANDOM.matcher(line).replaceAll(m -> {
                String[] options = m.group(1).split(":");
                // quoteReplacement keeps any $ and backslash in an option literal.
                return Matcher.quoteReplacement(options[random.nextInt(options.length)]);
            });
            if (line.startsWith("[MESSAGE:")) {
                // The key is the text between the colon and the first ]; [MESSAGE:Voucher.Help]
                // sends that key's text.
                send(player, line.substring(9, line.indexOf(']')));
            } else if (line.startsWith("[MESSAGE]")) {
                // Everything after the tag, trimmed, is passed to send as either a key or literal
                // text.
                send(player, line.substring(9).trim());
            } else if (line.startsWith("[SOUND]")) {
                // "[SOUND] entity_player_levelup 0.5 2" plays at volume 0.5 and pitch 2; missing
                // numbers default to 1.
                String[] args = line.substring(7).trim().split(" ");
                try {
                    player.playSound(player.getLocation(), Sound.valueOf(args[0].toUpperCase()),
                            args.length > 1 ? Float.parseFloat(args[1]) : 1f, args.length > 2 ? Float.parseFloat(args[2]) : 1f);
                } catch (IllegalArgumentException e) {
                    Bukkit.getConsoleSender().sendMessage("Unknown sound in '" + line + "'");
                }
            } else {
                // Any other line runs as the console, with the player's name already filled in.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
            }
        }
    }
}

/*
 * Tokenizes the condition after PlaceholderAPI fills it in, then parses it by recursive descent.
 * Each level calls the next tighter one: or, and, comparison, unary. Values pass between the
 * levels either as Boolean results or as raw token strings, and truth counts a string as true only
 * when it is "true", ignoring case. All levels share one cursor, position, and the condition holds
 * only if it evaluates true and every token has been used.
 */
package net.zenvanor.vortexvouchers.voucher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Evaluates a condition such as "(%player_health% < 20 && %player_food% > 10) || !%player_is_flying%".
 * Binding from loosest: ||, &&, comparisons, ! and ( ). Numbers compare as numbers, other text as text;
 * an expression that doesn't parse is false.
 */
public final class ConditionParser {

    /**
     * Operators are listed first so that "<=" is not split into "<" and "="; the last alternative
     * takes any run of other characters, spaces included, which is trimmed later.
     */
    private static final Pattern TOKEN = Pattern.compile("\\|\\||&&|==|!=|<=|>=|[<>()!]|[^|&=!<>()]+");
    private static final List<String> COMPARISONS = List.of("==", "!=", "<=", ">=", "<", ">");
    private final List<String> tokens;
    /**
     * Advanced by accept, and by unary each time it takes an operand.
     */
    private int position;

    private ConditionParser(List<String> tokens) {
        this.tokens = tokens;
    }

    public static boolean evaluateCondition(String condition, Player player) {
        // Without PlaceholderAPI, %...% stays as literal text and is compared as text.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) condition = PlaceholderAPI.setPlaceholders(player, condition);
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(condition);
        while (matcher.find()) {
            if (!matcher.group().isBlank()) tokens.add(matcher.group().trim());
        }
        ConditionParser parser = new ConditionParser(tokens);
        try {
            boolean result = truth(parser.or());
            // Leftover tokens, as in "1 2", make the result false even when the parsed part is
            // true.
            return result && parser.position == tokens.size();
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            return false;
        }
    }

    private Object or() {
        Object left = and();
        while (accept("||")) {
            Object right = and();
            // Both sides have already been parsed; only the boolean result is short-circuited.
            left = truth(left) || truth(right);
        }
        return left;
    }

    private Object and() {
        Object left = comparison();
        while (accept("&&")) {
            Object right = comparison();
            left = truth(left) && truth(right);
        }
        return left;
    }

    private Object comparison() {
        Object left = unary();
        for (String operator : COMPARISONS) {
            // Only one comparison is parsed per level, so "1 < 2 < 3" leaves tokens unused and the
            // whole condition is false.
            if (accept(operator)) return compare(String.valueOf(left), operator, String.valueOf(unary()));
        }
        return left;
    }

    private Object unary() {
        // ! binds to a single operand, so "!a == b" compares (!a) with b.
        if (accept("!")) return !truth(unary());
        if (accept("(")) {
            Object value = or();
            if (!accept(")")) throw new IllegalArgumentException("Missing )");
            return value;
        }
        // Any other token, an operator included, is taken as a plain value.
        return tokens.get(position++);
    }

    private boolean accept(String token) {
        if (position >= tokens.size() || !tokens.get(position).equals(token)) return false;
        position++;
        return true;
    }

    private static boolean truth(Object value) {
        // Only "true", in any case, is true; a number such as 1 is false.
        return value instanceof Boolean bool ? bool : Boolean.parseBoolean(String.valueOf(value));
    }

    private static boolean compare(String left, String operator, String right) {
        int order;
        try {
            // The comparison is numeric when both sides parse, so "10" > "9" is true, while as
            // text it would be false.
            order = Double.compare(Double.parseDouble(left), Double.parseDouble(right));
        } catch (NumberFormatException e) {
            // Text is compared with String.compareTo, which is case-sensitive.
            order = left.compareTo(right);
        }
        return switch (operator) {
            case "==" -> order == 0;
            case "!=" -> order != 0;
            case "<" -> order < 0;
            case ">" -> order > 0;
            case "<=" -> order <= 0;
            // ">=" is the only operator left at this point.
            default -> order >= 0;
        };
    }
}

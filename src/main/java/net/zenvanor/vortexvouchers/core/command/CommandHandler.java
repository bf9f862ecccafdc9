/*
 * Dispatches one command's words, by reflection, to annotated methods of a handler object.
 * onCommand picks a method with find and checks @Permission on both the class and the method. It
 * then maps the pattern's {names} to the typed words with words and fills each parameter: @Sender
 * gets the sender if its type fits, @Param gets a parsed int or the result of resolve, and any
 * other parameter stays null. onTabComplete offers sub-command names for the first word; for later
 * words it calls the @TabComplete method whose param matches the slot being typed. A
 * RuntimeException thrown by a handler method reaches the caller unwrapped.
 */
package net.zenvanor.vortexvouchers.core.command;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvanor.vortexvouchers.core.command.annotation.BaseCommand;
import net.zenvanor.vortexvouchers.core.command.annotation.Current;
import net.zenvanor.vortexvouchers.core.command.annotation.Param;
import net.zenvanor.vortexvouchers.core.command.annotation.Permission;
import net.zenvanor.vortexvouchers.core.command.annotation.Sender;
import net.zenvanor.vortexvouchers.core.command.annotation.SubCommand;
import net.zenvanor.vortexvouchers.core.command.annotation.TabComplete;
import net.zenvanor.vortexvouchers.core.text.lang.Lang;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Runs the methods of one @Command class: no words or an unknown first word run @BaseCommand, else the
 * @SubCommand whose pattern ("give {player} {amount=1}") starts with that word.
 */
public class CommandHandler implements CommandExecutor, TabCompleter {

    private final Object handler;
    /**
     * Tried in list order, and the first resolver that supports a type wins.
     */
    private final List<ParameterResolver<?>> resolvers;

    public CommandHandler(Object handler, List<ParameterResolver<?>> resolvers) {
        this.handler = handler;
        this.resolvers = resolvers;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no words, find gets null, which equalsIgnoreCase never matches, so the @BaseCommand
        // method is chosen.
        Method method = find(args.length == 0 ? null : args[0]);
        // No sub-command matched and no @BaseCommand exists; returning true still keeps Bukkit
        // from printing the usage.
        if (method == null) return true;
        if (!permitted(sender, method)) {
            Lang.send(sender, "General.No Permission");
            return true;
        }
        // For the pattern "give {player} {amount=1}" and the args [give, Steve], words is
        // {player=Steve, amount=1}.
        Map<String, String> words = words(method, args);
        Parameter[] parameters = method.getParameters();
        Object[] values = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            Class<?> type = parameters[i].getType();
            if (parameters[i].isAnnotationPresent(Sender.class)) {
                // A @Sender typed Player turns the console away with the players-only message.
                if (!type.isInstance(sender)) {
                    Lang.send(sender, "General.Players Only");
                    return true;
                }
                values[i] = sender;
            } else if (parameters[i].isAnnotationPresent(Param.class)) {
                // A slot with no typed word and no default gives null here.
                String word = words.get(parameters[i].getAnnotation(Param.class).value());
                if (type == int.class || type == Integer.class) {
                    try {
                        // parseInt(null) also throws NumberFormatException, so a missing number is
                        // reported as an invalid number.
                        values[i] = Integer.parseInt(word);
                    } catch (NumberFormatException e) {
                        Lang.send(sender, "General.Invalid Number");
                        return true;
                    }
                } else {
                    // Other types may come back null when the word does not resolve, and the
                    // handler method receives that null.
                    values[i] = resolve(word, type);
                }
            }
        }
        // The handler method's return value is ignored.
        invoke(method, values);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> result = new ArrayList<>();
        // With zero or one word typed, the first word of every permitted sub-command is suggested
        // if it starts with the lowercased prefix.
        if (args.length <= 1) {
            for (Method method : handler.getClass().getMethods()) {
                SubCommand subCommand = method.getAnnotation(SubCommand.class);
                String name = subCommand == null ? "" : subCommand.value().split(" ")[0];
                if (subCommand != null && permitted(sender, method) && name.startsWith(args.length == 0 ? "" : args[0].toLowerCase())) result.add(name);
            }
            // Natural order, so the suggestions are alphabetical.
            result.sort(null);
            return result;
        }
        // find may return the @BaseCommand method, which has no @SubCommand, so nothing is
        // suggested in that case.
        Method method = find(args[0]);
        SubCommand subCommand = method == null ? null : method.getAnnotation(SubCommand.class);
        if (subCommand == null || !permitted(sender, method)) return result;
        String[] pattern = subCommand.value().split(" ");
        // Past the pattern's last slot, nothing is suggested.
        if (args.length > pattern.length) return result;
        // For example, the args [give, St] against "give {player} {amount=1}" read pattern[1],
        // giving the name player.
        String name = pattern[args.length - 1].replaceAll("[{}]", "").split("=")[0];
        // Only the first @TabComplete method for that name, in getMethods order, is used.
        for (Method complete : handler.getClass().getMethods()) {
            TabComplete tabComplete = complete.getAnnotation(TabComplete.class);
            if (tabComplete == null || !tabComplete.param().equals(name)) continue;
            Parameter[] parameters = complete.getParameters();
            Object[] values = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i].isAnnotationPresent(Sender.class)) values[i] = sender;
                // @Current gets the word being typed, which may be empty.
                if (parameters[i].isAnnotationPresent(Current.class)) values[i] = args[args.length - 1];
            }
            return (List<String>) invoke(complete, values);
        }
        return result;
    }

    private Method find(String first) {
        Method base = null;
        for (Method method : handler.getClass().getMethods()) {
            SubCommand subCommand = method.getAnnotation(SubCommand.class);
            // A matching sub-command returns at once; a @BaseCommand seen along the way is kept
            // only as the fallback.
            if (subCommand != null && subCommand.value().split(" ")[0].equalsIgnoreCase(first)) return method;
            if (method.isAnnotationPresent(BaseCommand.class)) base = method;
        }
        return base;
    }

    private boolean permitted(CommandSender sender, Method method) {
        // The class-level and method-level @Permission must both be held, and either may be
        // absent.
        for (Permission permission : new Permission[]{handler.getClass().getAnnotation(Permission.class), method.getAnnotation(Permission.class)}) {
            if (permission != null && !sender.hasPermission(permission.value())) return false;
        }
        return true;
    }

    private static Map<String, String> words(Method method, String[] args) {
        Map<String, String> words = new HashMap<>();
        SubCommand subCommand = method.getAnnotation(SubCommand.class);
        String[] pattern = subCommand == null ? new String[0] : subCommand.value().split(" ");
        // The loop starts at 1 because pattern[0] is the sub-command word; slot i of the pattern
        // is read from args[i].
        for (int i = 1; i < pattern.length; i++) {
            // The limit of 2 keeps any further = signs inside the default.
            String[] parameter = pattern[i].replaceAll("[{}]", "").split("=", 2);
            // A typed word wins over the default; with neither, the name maps to null.
            words.put(parameter[0], i < args.length ? args[i] : parameter.length > 1 ? parameter[1] : null);
        }
        return words;
    }

    private Object resolve(String word, Class<?> type) {
        // Strings pass through as they are, and null stays null, before any resolver is asked.
        if (word == null || type == String.class) return word;
        // Looked up among online players; the result is null when none has that name.
        if (type == Player.class) return Bukkit.getPlayerExact(word);
        for (ParameterResolver<?> resolver : resolvers) {
            if (resolver.supports(type)) return resolver.resolve(word);
        }
        return null;
    }

    private Object invoke(Method method, Object[] values) {
        try {
            return method.invoke(handler, values);
        } catch (InvocationTargetException e) {
            // Unwraps the handler's exception: runtime exceptions are rethrown as they are, and
            // checked ones are wrapped in IllegalStateException.
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Drives the plug-in's lifecycle through abstract hooks that a subclass fills in. On load the
 * dependency container scans and builds the components, and the classes it returns are kept for
 * enabling. On enable, the verifyLicense hook runs first and lang.yml is loaded. The kept classes
 * are then walked twice: the first pass registers listeners, gathers parameter resolvers and
 * builds API components, and the second binds each @Command class to a CommandHandler.
 * initDatabase is for the subclass to call; the connection it opens is closed on disable.
 */
package net.zenvanor.vortexvouchers.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.zenvanor.vinject.di.DependencyContainer;
import net.zenvanor.vortexvouchers.core.command.CommandHandler;
import net.zenvanor.vortexvouchers.core.command.ParameterResolver;
import net.zenvanor.vortexvouchers.core.command.annotation.Command;
import net.zenvanor.vortexvouchers.core.command.annotation.Resolver;
import net.zenvanor.vortexvouchers.core.gui.GuiListener;
import net.zenvanor.vortexvouchers.core.spi.ChatPrompts;
import net.zenvanor.vortexvouchers.core.text.lang.Lang;
import net.zenvanor.vortexvouchers.core.vinject.annotation.Api;
import net.zenvanor.vortexvouchers.core.vinject.annotation.RegisterListener;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Nullable;

/**
 * Loads the @Root package through the container, then wires its listeners, commands and API on enable.
 */
public abstract class VortexPlugin extends JavaPlugin {

    /**
     * Filled by onLoad and read by onEnable, so enabling depends on loading having run first.
     */
    private List<Class<?>> classes;
    /**
     * Set only by initDatabase; it stays null if a subclass never calls it, and onDisable then has
     * nothing to close.
     */
    private Connection connection;

    @Override
    public void onLoad() {
        // Runs before the container loads, so the subclass can act before any component exists.
        onPreComponentLoad();
        classes = DependencyContainer.getInstance().load(this, getDataFolder());
        onPluginLoad();
    }

    @Override
    public void onEnable() {
        try {
            // An IllegalStateException from the hook disables the plug-in and stops enabling here;
            // its message goes to the log.
            verifyLicense();
        } catch (IllegalStateException e) {
            getLogger().severe("Disabled: " + e.getMessage());
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        File langFile = new File(getDataFolder(), "lang.yml");
        try {
            // The bundled lang.yml is copied only when no file exists, so an edited copy in the
            // data folder is kept.
            if (!langFile.exists()) Files.copy(getResource("lang.yml"), langFile.toPath());
            Lang.load(langFile);
        } catch (IOException e) {
            throw new IllegalStateException("Could not load lang.yml", e);
        }
        DependencyContainer container = DependencyContainer.getInstance();
        PluginManager pluginManager = Bukkit.getPluginManager();
        // These two listeners are built directly, not through the container.
        pluginManager.registerEvents(new GuiListener(), this);
        pluginManager.registerEvents(new ChatPrompts(this), this);
        List<ParameterResolver<?>> resolvers = new ArrayList<>();
        // Resolvers are gathered in a pass of their own, so the list is complete before the second
        // pass hands it to each CommandHandler.
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(RegisterListener.class)) pluginManager.registerEvents((Listener) container.getDependency(type), this);
            if (type.isAnnotationPresent(Resolver.class)) resolvers.add((ParameterResolver<?>) container.getDependency(type));
            // Fetching an @Api class only makes the container build it; the instance is not kept
            // here.
            if (type.isAnnotationPresent(Api.class)) container.getDependency(type);
        }
        for (Class<?> type : classes) {
            Command command = type.getAnnotation(Command.class);
            if (command == null) continue;
            CommandHandler handler = new CommandHandler(container.getDependency(type), resolvers);
            // The value of @Command must name a command that the plug-in declares, because it is
            // looked up with getCommand.
            PluginCommand pluginCommand = getCommand(command.value());
            // One handler serves as both the executor and the tab completer for the command.
            pluginCommand.setExecutor(handler);
            pluginCommand.setTabCompleter(handler);
        }
        onPluginEnable();
        Integer bstatsId = getBstatsPluginId();
        // A null id leaves metrics off.
        if (bstatsId != null) new Metrics(this, bstatsId);
    }

    @Override
    public void onDisable() {
        // The subclass hook runs while the database connection is still open.
        onPluginDisable();
        try {
            if (connection != null) connection.close();
        } catch (SQLException e) {
            getLogger().warning("Could not close the database: " + e.getMessage());
        }
    }

    /**
     * Opens database.db in the data folder for the repositories.
     */
    protected void initDatabase() {
        try {
            // Creates the data folder if it is absent, so that SQLite has a parent folder to
            // create the file in.
            getDataFolder().mkdirs();
            // The SQLite file sits in the data folder, and this same connection is handed to the
            // container.
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(getDataFolder(), "database.db"));
            DependencyContainer.getInstance().registerDatabase(connection);
        } catch (SQLException e) {
            throw new IllegalStateException("Could not open the database", e);
        }
    }

    /**
     * Throwing IllegalStateException here stops enabling and disables the plug-in.
     */
    protected abstract void verifyLicense() throws IllegalStateException;

    protected abstract void onPreComponentLoad();

    protected abstract void onPluginLoad();

    protected abstract void onPluginEnable();

    protected abstract void onPluginDisable();

    /**
     * Return null to send no metrics.
     */
    protected abstract @Nullable Integer getBstatsPluginId();
}

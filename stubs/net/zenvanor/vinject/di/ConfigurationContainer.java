// Stand-in for the injection library net.zenvanor.vinject: reads and writes the @YamlConfiguration and @YamlDirectory classes as YAML files in the data folder.
package net.zenvanor.vinject.di;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.zenvanor.vinject.annotation.yaml.Comment;
import net.zenvanor.vinject.annotation.yaml.Key;
import net.zenvanor.vinject.annotation.yaml.YamlCollection;
import net.zenvanor.vinject.annotation.yaml.YamlConfiguration;
import net.zenvanor.vinject.annotation.yaml.YamlDirectory;
import net.zenvanor.vinject.annotation.yaml.YamlId;
import net.zenvanor.vinject.annotation.yaml.YamlItem;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class ConfigurationContainer {
    private static final ConfigurationContainer INSTANCE = new ConfigurationContainer();
    private final Map<Class<?>, Object> configs = new HashMap<>();
    private final Yaml yaml;
    private File folder;

    private ConfigurationContainer() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        yaml = new Yaml(options);
    }

    public static ConfigurationContainer getInstance() {
        return INSTANCE;
    }

    public Map<Class<?>, Object> load(File folder, List<Class<?>> classes) {
        this.folder = folder;
        configs.clear();
        try {
            for (Class<?> type : classes) {
                YamlConfiguration config = type.getAnnotation(YamlConfiguration.class);
                YamlDirectory directory = type.getAnnotation(YamlDirectory.class);
                if (config != null) {
                    File file = new File(folder, config.file());
                    configs.put(type, file.exists() ? read(type, file) : type.getDeclaredConstructor().newInstance());
                    if (!file.exists()) saveConfig(type, false);
                } else if (directory != null) {
                    Object instance = type.getDeclaredConstructor().newInstance();
                    configs.put(type, instance);
                    File[] files = new File(folder, directory.dir()).listFiles((dir, name) -> name.endsWith(".yml"));
                    if (files == null) continue;
                    Arrays.sort(files);
                    for (File file : files) {
                        Object item = setId(read(directory.target(), file), file.getName().replaceAll("\\.yml$", ""));
                        items(instance).add(item);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the YAML files", e);
        }
        return configs;
    }

    public void saveItemObject(Object item, boolean async) {
        configs.keySet().stream().map(type -> type.getAnnotation(YamlDirectory.class))
                .filter(directory -> directory != null && directory.target().isInstance(item))
                .forEach(directory -> write(new File(folder, directory.dir() + "/" + get(item, YamlId.class) + ".yml"), item));
    }

    public void saveConfig(Class<?> type, boolean async) {
        YamlConfiguration config = type.getAnnotation(YamlConfiguration.class);
        if (config != null) {
            write(new File(folder, config.file()), configs.get(type));
            return;
        }
        File dir = new File(folder, type.getAnnotation(YamlDirectory.class).dir());
        List<String> kept = new ArrayList<>();
        for (Object item : items(configs.get(type))) {
            saveItemObject(item, async);
            kept.add(get(item, YamlId.class) + ".yml");
        }
        File[] files = dir.listFiles((d, name) -> name.endsWith(".yml") && !kept.contains(name));
        if (files != null) Arrays.stream(files).forEach(File::delete);
    }

    public void registerAndSaveItemObject(Class<?> type, String id, Object item) {
        items(configs.get(type)).add(setId(item, id));
        saveItemObject(item, false);
    }

    @SuppressWarnings("unchecked")
    private List<Object> items(Object directory) {
        return (List<Object>) get(directory, YamlCollection.class);
    }

    private static Field field(Class<?> type, Class<? extends Annotation> annotation) {
        Field found = Arrays.stream(type.getDeclaredFields()).filter(f -> f.isAnnotationPresent(annotation)).findFirst().orElseThrow();
        found.setAccessible(true);
        return found;
    }

    private static Object get(Object instance, Class<? extends Annotation> annotation) {
        return get(instance, field(instance.getClass(), annotation));
    }

    private static Object setId(Object item, String id) {
        try {
            field(item.getClass(), YamlId.class).set(item, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return item;
    }

    private Object read(Class<?> type, File file) throws Exception {
        Map<String, Object> map = yaml.load(Files.readString(file.toPath()));
        return read(type, map == null ? Map.of() : map);
    }

    private static Object read(Class<?> type, Map<String, Object> map) throws Exception {
        Object instance = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getDeclaredFields()) {
            Key key = field.getAnnotation(Key.class);
            if (key == null) continue;
            Object value = map;
            for (String part : key.value().split("\\.")) value = value instanceof Map<?, ?> section ? section.get(part) : null;
            if (value == null) continue;
            field.setAccessible(true);
            field.set(instance, fromYaml(value, field.getGenericType()));
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value, Type type) throws Exception {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType parameterized ? parameterized.getRawType() : type);
        if (raw == ItemStack.class) return ItemStack.deserialize((Map<String, Object>) value);
        if (raw == List.class) return new ArrayList<>((List<Object>) value);
        if (raw != Map.class) return value;
        Class<?> itemType = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[1];
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            boolean item = itemType.isAnnotationPresent(YamlItem.class);
            result.put(entry.getKey(), item ? setId(read(itemType, (Map<String, Object>) entry.getValue()), entry.getKey()) : entry.getValue());
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toYaml(Object instance) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field field : instance.getClass().getDeclaredFields()) {
            Key key = field.getAnnotation(Key.class);
            Object value = key == null ? null : get(instance, field);
            if (value == null) continue;
            Map<String, Object> section = map;
            String[] path = key.value().split("\\.");
            for (int i = 0; i < path.length - 1; i++) {
                section = (Map<String, Object>) section.computeIfAbsent(path[i], k -> new LinkedHashMap<>());
            }
            if (value instanceof ItemStack item) value = item.serialize();
            if (value instanceof Map<?, ?> values) value = values.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                    e -> e.getValue().getClass().isAnnotationPresent(YamlItem.class) ? toYaml(e.getValue()) : e.getValue(), (a, b) -> a, LinkedHashMap::new));
            section.put(path[path.length - 1], value);
        }
        return map;
    }

    private static Object get(Object instance, Field field) {
        try {
            field.setAccessible(true);
            return field.get(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void write(File file, Object instance) {
        String text = yaml.dump(toYaml(instance));
        for (Field field : instance.getClass().getDeclaredFields()) {
            Comment comment = field.getAnnotation(Comment.class);
            if (comment == null) continue;
            String[] path = field.getAnnotation(Key.class).value().split("\\.");
            String indent = "  ".repeat(path.length - 1);
            String lines = Arrays.stream(comment.value()).map(line -> indent + "# " + line + "\n").collect(Collectors.joining());
            int at = ("\n" + text).indexOf("\n" + indent + path[path.length - 1] + ":");
            if (at >= 0) text = text.substring(0, at) + lines + text.substring(at);
        }
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), text);
        } catch (Exception e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }
}

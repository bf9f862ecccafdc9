// Stand-in for the injection library net.zenvanor.vinject: creates the components of the @Root package once and fills their @Inject fields.
package net.zenvanor.vinject.di;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;
import net.zenvanor.vinject.annotation.Inject;
import net.zenvanor.vinject.annotation.component.Component;
import net.zenvanor.vinject.annotation.component.Repository;
import net.zenvanor.vinject.annotation.component.Root;
import net.zenvanor.vinject.database.repository.SqlRepository;

public class DependencyContainer {
    private static final DependencyContainer INSTANCE = new DependencyContainer();
    private final Map<Class<?>, Object> dependencies = new HashMap<>();
    private final List<SqlRepository> repositories = new ArrayList<>();

    public static DependencyContainer getInstance() {
        return INSTANCE;
    }

    public List<Class<?>> load(Object root, File dataFolder) {
        dependencies.clear();
        repositories.clear();
        List<Class<?>> classes;
        try (ScanResult scan = new ClassGraph().enableClassInfo().acceptPackages(root.getClass().getAnnotation(Root.class).packageName()).scan()) {
            classes = scan.getAllClasses().loadClasses();
        }
        for (Class<?> type = root.getClass(); type != Object.class; type = type.getSuperclass()) {
            dependencies.put(type, root);
            for (Class<?> face : type.getInterfaces()) dependencies.put(face, root);
        }
        dependencies.putAll(ConfigurationContainer.getInstance().load(dataFolder, classes));
        List<Object> components = new ArrayList<>();
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Repository.class)) {
                SqlRepository repository = new SqlRepository(type);
                repositories.add(repository);
                dependencies.put(type, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, repository));
            }
            Component component = type.getAnnotation(Component.class);
            if (component == null) continue;
            Object instance = create(type);
            components.add(instance);
            for (Class<?> extra : component.registerSubclasses()) dependencies.put(extra, instance);
        }
        components.forEach(this::inject);
        return classes;
    }

    public void registerDatabase(Connection connection) throws SQLException {
        for (SqlRepository repository : repositories) repository.connect(connection);
    }

    public <T> T getDependency(Class<T> type) {
        Object found = dependencies.get(type);
        if (found == null && !type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
            found = create(type);
            inject(found);
        }
        return type.cast(found);
    }

    private Object create(Class<?> type) {
        try {
            Object instance = type.getDeclaredConstructor().newInstance();
            dependencies.put(type, instance);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + type.getName(), e);
        }
    }

    private void inject(Object instance) {
        for (Field field : instance.getClass().getDeclaredFields()) {
            if (!field.isAnnotationPresent(Inject.class)) continue;
            try {
                field.setAccessible(true);
                field.set(Modifier.isStatic(field.getModifiers()) ? null : instance, getDependency(field.getType()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

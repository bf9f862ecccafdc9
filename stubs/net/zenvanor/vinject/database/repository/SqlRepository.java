// Stand-in for the injection library net.zenvanor.vinject: a CrudRepository over one @Entity table of the SQLite database.
package net.zenvanor.vinject.database.repository;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.UUID;

import net.zenvanor.vinject.annotation.database.Column;
import net.zenvanor.vinject.annotation.database.Entity;
import net.zenvanor.vinject.annotation.database.Id;

public class SqlRepository implements InvocationHandler {
    private final Class<?> entity;
    private final String table;
    private final List<Field> fields = new ArrayList<>();
    private Connection connection;

    public SqlRepository(Class<?> repository) {
        entity = (Class<?>) ((ParameterizedType) repository.getGenericInterfaces()[0]).getActualTypeArguments()[0];
        table = entity.getAnnotation(Entity.class).table();
        for (Field field : entity.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            fields.add(field);
        }
    }

    public void connect(Connection connection) throws SQLException {
        this.connection = connection;
        StringJoiner columns = new StringJoiner(", ");
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            Class<?> type = field.getType();
            boolean number = type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class;
            columns.add(field.getName() + (number ? " INTEGER" : " TEXT")
                    + (field.isAnnotationPresent(Id.class) || column != null && column.primaryKey() ? " PRIMARY KEY" : "")
                    + (column != null && !column.nullable() ? " NOT NULL" : ""));
        }
        execute("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        switch (method.getName()) {
            case "save" -> save(args[0]);
            case "findAll" -> {
                return findAll();
            }
            case "deleteAll" -> execute("DELETE FROM " + table);
            default -> throw new UnsupportedOperationException(method.getName());
        }
        return args == null ? null : args[0];
    }

    private void execute(String sql) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    private void save(Object row) throws Exception {
        StringJoiner names = new StringJoiner(", ");
        fields.forEach(field -> names.add(field.getName()));
        String sql = "INSERT OR REPLACE INTO " + table + " (" + names + ") VALUES (" + "?, ".repeat(fields.size() - 1) + "?)";
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(row);
                statement.setObject(i + 1, value instanceof UUID ? value.toString() : value);
            }
            statement.executeUpdate();
        }
    }

    private List<Object> findAll() throws Exception {
        List<Object> rows = new ArrayList<>();
        try (Statement statement = connection.createStatement(); ResultSet result = statement.executeQuery("SELECT * FROM " + table)) {
            while (result.next()) {
                Object row = entity.getDeclaredConstructor().newInstance();
                for (Field field : fields) field.set(row, read(result.getObject(field.getName()), field.getType()));
                rows.add(row);
            }
        }
        return rows;
    }

    private static Object read(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) return value;
        if (type == UUID.class) return UUID.fromString(value.toString());
        if (type == Long.class || type == long.class) return ((Number) value).longValue();
        if (type == Boolean.class || type == boolean.class) return ((Number) value).intValue() != 0;
        return value;
    }
}

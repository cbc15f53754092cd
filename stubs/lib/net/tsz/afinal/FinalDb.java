// Stands in for afinal's FinalDb: keeps entity objects in SQLite tables of a database in the app's
// databases folder. One table per class (@Table's name, else the class name with '.' as '_'), one
// column per field, the @Id field (else id or _id) as key; tables are created when first used.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<Class<?>, Entity> ENTITIES = Collections.synchronizedMap(new HashMap<Class<?>, Entity>());
    private final SQLiteDatabase db;
    private final Set<Class<?>> created = Collections.synchronizedSet(new HashSet<Class<?>>());

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The debug argument is ignored here; in afinal a true value makes each SQL statement be
     * logged.
     */
    public static FinalDb create(Context context, String dbName, boolean debug) {
        return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void save(Object entity) {
        Entity e = entity(entity.getClass());
        ContentValues values = values(e, entity);
        boolean auto = e.autoId() && ((Number) get(e.id, entity)).longValue() == 0;
        if (auto) {
            values.remove(column(e.id));
        }
        long row = db.insertOrThrow(e.table, null, values);
        // The new row id is written back into the entity here; afinal's save leaves the id field
        // alone, and only its saveBindId sets it.
        if (auto) {
            set(e.id, entity, e.id.getType() == long.class || e.id.getType() == Long.class ? (Object) row : (Object) (int) row);
        }
    }

    public void update(Object entity) {
        Entity e = entity(entity.getClass());
        ContentValues values = values(e, entity);
        values.remove(column(e.id));
        db.update(e.table, values, keyWhere(e), new String[]{String.valueOf(get(e.id, entity))});
    }

    public void delete(Object entity) {
        Entity e = entity(entity.getClass());
        db.delete(e.table, keyWhere(e), new String[]{String.valueOf(get(e.id, entity))});
    }

    public void deleteAll(Class<?> clazz) {
        db.delete(entity(clazz).table, null, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        Entity e = entity(clazz);
        List<T> list = find(clazz, keyWhere(e), new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return find(clazz, null, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return find(clazz, strWhere, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return find(clazz, strWhere, null, orderBy);
    }

    private <T> List<T> find(Class<T> clazz, String where, String[] args, String orderBy) {
        Entity e = entity(clazz);
        List<T> list = new ArrayList<T>();
        Cursor c = db.query(e.table, null, where, args, null, null, orderBy);
        try {
            Map<String, Integer> columns = new HashMap<String, Integer>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                columns.put(c.getColumnName(i).toLowerCase(Locale.ROOT), i);
            }
            while (c.moveToNext()) {
                T item = clazz.newInstance();
                for (Field f : e.fields) {
                    Integer i = columns.get(column(f).toLowerCase(Locale.ROOT));
                    if (i != null && !c.isNull(i)) {
                        set(f, item, read(c, i, f.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        } finally {
            c.close();
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return c.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return c.getLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (type == double.class || type == Double.class) {
            return c.getDouble(i);
        }
        return c.getString(i);
    }

    private static ContentValues values(Entity e, Object entity) {
        ContentValues values = new ContentValues();
        for (Field f : e.fields) {
            Object v = get(f, entity);
            if (v instanceof Boolean) {
                values.put(column(f), (Boolean) v ? 1 : 0);
            } else if (v instanceof Double) {
                values.put(column(f), (Double) v);
            } else if (v instanceof Number) {
                values.put(column(f), ((Number) v).longValue());
            } else {
                values.put(column(f), v == null ? null : v.toString());
            }
        }
        return values;
    }

    private static String keyWhere(Entity e) {
        return "\"" + column(e.id) + "\" = ?";
    }

    private static String column(Field f) {
        Id id = f.getAnnotation(Id.class);
        return id != null && id.column().length() > 0 ? id.column() : f.getName();
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static void set(Field f, Object entity, Object value) {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    private Entity entity(Class<?> clazz) {
        Entity e = ENTITIES.get(clazz);
        if (e == null) {
            e = new Entity(clazz);
            ENTITIES.put(clazz, e);
        }
        if (created.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(e.table).append("\" (");
            for (Field f : e.fields) {
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT" : t == double.class || t == Double.class ? "REAL" : "INTEGER";
                sql.append(f == e.fields.get(0) ? "\"" : ", \"").append(column(f)).append("\" ").append(type);
                if (f == e.id) {
                    sql.append(e.autoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return e;
    }

    private static class Entity {
        final String table;
        final List<Field> fields = new ArrayList<Field>();
        Field id;

        Entity(Class<?> clazz) {
            Table t = clazz.getAnnotation(Table.class);
            table = t != null ? t.name() : clazz.getName().replace('.', '_');
            for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !stored(f.getType())) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                    if (f.isAnnotationPresent(Id.class)
                            || id == null && (f.getName().equals("_id") || f.getName().equals("id"))) {
                        id = f;
                    }
                }
            }
            if (id == null) {
                throw new IllegalStateException("no id field in " + clazz.getName());
            }
        }

        boolean autoId() {
            Class<?> t = id.getType();
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        /**
         * Fields of other types are skipped and never stored; afinal also keeps types such as
         * float and Date as columns.
         */
        private static boolean stored(Class<?> t) {
            return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == boolean.class || t == Boolean.class || t == double.class || t == Double.class;
        }
    }
}

/*
 * Stand-in for Realm Java's io.realm.RealmQuery (see Realm.java for why): conditions and a sort
 * collected on the query, run over the store's rows when findFirst, findAll or max is called. Only
 * the members the app calls.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addCondition(fieldName, value);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        conditionFields.add(Realm.field(clazz, fieldName));
        conditionValues.add(value);
        return this;
    }

    /** Sorts what this query finds; nulls come first in ascending order, last in descending. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = Realm.field(clazz, fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    /** The largest value of a numeric field among the matching rows (Long for integer fields), or null when none match. */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Number max = null;
        for (E row : find()) {
            Number value = (Number) Realm.get(field, row);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        if (max instanceof Integer || max instanceof Short || max instanceof Byte) {
            return max.longValue();
        }
        return max;
    }

    public E findFirst() {
        List<E> rows = find();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The results are the rows found at this call and stay fixed afterwards, unlike Realm, whose
     * RealmResults from findAll update themselves as the stored data changes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, find());
    }

    @SuppressWarnings("unchecked")
    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (RealmObject row : realm.store.rows(clazz)) {
            if (matches(row)) {
                found.add((E) row);
            }
        }
        if (sortField != null) {
            Collections.sort(found, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    int result = compareValues(Realm.get(sortField, a), Realm.get(sortField, b));
                    return sortOrder == Sort.DESCENDING ? -result : result;
                }
            });
        }
        return found;
    }

    private boolean matches(RealmObject row) {
        for (int i = 0; i < conditionFields.size(); i++) {
            Object value = Realm.get(conditionFields.get(i), row);
            Object wanted = conditionValues.get(i);
            boolean equal = (value instanceof Number && wanted instanceof Number)
                    ? compare((Number) value, (Number) wanted) == 0
                    : (value == null ? wanted == null : value.equals(wanted));
            if (!equal) {
                return false;
            }
        }
        return true;
    }

    private static int compare(Number a, Number b) {
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(a.doubleValue(), b.doubleValue());
        }
        return Long.compare(a.longValue(), b.longValue());
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare((Number) a, (Number) b);
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}

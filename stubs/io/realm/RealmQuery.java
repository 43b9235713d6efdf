// Stand-in for Realm (io.realm), in memory: Realm's native library cannot load under Robolectric.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Conditions are joined by AND; or() starts a new group, so "a AND b OR c" reads (a AND b) OR c.
 * Fields are named as in the model class, or as a link path such as "domain.domainName".
 */
public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;
    private String distinctField;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v != null && (casing == Case.INSENSITIVE
                ? ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                : ((String) v).contains(value)));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = Arrays.asList(values);
        return add(fieldName, list::contains);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    /** Ascending; nulls first, strings ignoring case (then "A" before "a"). */
    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortOrder = sortOrder;
        return sort(fieldName);
    }

    /** Keeps the first row for each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        distinctField = fieldName;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** Loaded at once, like findAll. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        Object[] rows = evaluate();
        return rows.length == 0 ? null : (E) rows[0];
    }

    public long count() {
        return evaluate().length;
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        groups.get(groups.size() - 1).add(row -> test.test(Realm.value(row, fieldName)));
        return this;
    }

    Object[] evaluate() {
        Realm.LOCK.lock();
        try {
            List<Object> rows = new ArrayList<>();
            for (Object row : Realm.table(clazz)) {
                for (List<Predicate<Object>> group : groups) {
                    if (group.stream().allMatch(test -> test.test(row))) {
                        rows.add(row);
                        break;
                    }
                }
            }
            if (sortField != null)
                rows.sort((a, b) -> (sortOrder == Sort.ASCENDING ? 1 : -1) * compare(Realm.value(a, sortField), Realm.value(b, sortField)));
            if (distinctField != null) {
                Set<Object> seen = new HashSet<>();
                rows.removeIf(row -> !seen.add(Realm.value(row, distinctField)));
            }
            return rows.toArray();
        } finally {
            Realm.LOCK.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof String) {
            int byLetters = ((String) a).compareToIgnoreCase((String) b);
            if (byLetters != 0) return byLetters;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}

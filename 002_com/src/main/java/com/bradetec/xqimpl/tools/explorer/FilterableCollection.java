/*
 * Filters a collection of objects by a case-insensitive substring search over chosen properties.
 * Each property is named by a field and read through its public no-argument getter. The getters
 * are resolved by reflection once, at construction, and kept in m_classMethods. filter then calls
 * each of them on every element of the base collection and gathers the matches into a set.
 */
package com.bradetec.xqimpl.tools.explorer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterableCollection<T> {

    /**
     * No base collection is set here, so setBaseCollection must be called before filter.
     */
    public FilterableCollection(Class<T> classModel, String... fields) {
        this.fields = fields;
        this.clazz = classModel;
        prepareSearchFields();
    }

    public FilterableCollection(Class<T> classModel, Collection<T> baseCollection, String... fields) {
        this.baseCollection = baseCollection;
        this.fields = fields;
        this.clazz = classModel;
        prepareSearchFields();
    }

    private void prepareSearchFields() {

        m_classMethods = new ArrayList<Method>();

        // A field whose getter cannot be found is dropped silently. This includes an empty or null
        // name, which fails inside getterize within the try. setFields and setClazz do not rebuild
        // this list.
        for ( String field : fields ) {
            Method classMethod = null;
            try {
                classMethod = clazz.getMethod(getterize(field));
            } catch ( Exception e) {
                // intentionally left blank
            }
            if ( classMethod != null ) {
                m_classMethods.add(classMethod);
            }
        }

        return;
    }


    /**
     * The first letter is capitalised and "get" is prepended, so "name" becomes "getName".
     */
    private String getterize(String field) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("get");
        stringBuilder.append(String.valueOf(field.charAt(0)).
                toUpperCase());
        stringBuilder.append(field.substring(1, field.length()));
        return stringBuilder.toString();
    }

    public List<T> filter(String value) throws InvocationTargetException, IllegalAccessException {

        Set<T> result = new HashSet<T>();

        // The search term is lower-cased and trimmed. An empty term matches every element that has
        // at least one getter returning non-null.
        String searchString = value.toLowerCase().trim();

        for ( T element : baseCollection ) {

            for ( Method classMethod : m_classMethods ) {

                // An element matched by several getters is added only once, because result is a
                // set. The returned list therefore has no duplicates and no guaranteed order.
                if ( classMethod.invoke(element) != null &&
                        classMethod.invoke(element).toString().toLowerCase().contains(searchString) ) {
                    result.add(element);
                }
            }
        }

        return new ArrayList<T>(result);
    }


// ========================= getters and setters =========================


    public Collection<T> getBaseCollection() {
        return baseCollection;
    }

    public void setBaseCollection(Collection<T> m_baseCollection) {
        this.baseCollection = m_baseCollection;
    }

    public String[] getFields() {
        return fields;
    }

    public void setFields(String[] fields) {
        this.fields = fields;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public void setClazz(Class<T> clazz) {
        this.clazz = clazz;
    }

    private Collection<T> baseCollection;

    private String[] fields;

    private Class<T> clazz;

    private List<Method> m_classMethods;
}

// Stands in for DBFlow 3.x (library): a model held as column values. The project only declares
// it in the generated *_Container classes; no instance is created.
package com.raizlabs.android.dbflow.structure.container;

public interface ModelContainer<TModel, DataClass> {

    long getLngValue(String key);

    int getIntValue(String key);

    float getFltValue(String key);

    boolean getBoolValue(String key);

    String getStringValue(String key);

    Object getValue(String key);

    void put(String columnName, Object value);

    void putDefault(String columnName);

    <TOther> ModelContainer<TOther, ?> getInstance(Object inValue, Class<TOther> columnClass);
}

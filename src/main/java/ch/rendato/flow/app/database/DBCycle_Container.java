/*
 * Maps DBCycle data held in a DBFlow ModelContainer, a name-keyed value store, to the DBCycle
 * table and back. It mirrors DBCycle_Adapter but reads and writes through the keys id, name,
 * startsat and themeId. toModel copies those values into a new DBCycle, loadFromCursor fills a
 * container from a row, and toForeignKeyContainer wraps only a model's id for use where a DBCycle
 * is referenced. The binding methods use the same placeholder layout as the adapter: id comes
 * first in full writes and is left out of inserts.
 */
package ch.rendato.flow.app.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class DBCycle_Container extends ModelContainerAdapter<DBCycle> {

    
    public DBCycle_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
      // Records the Java type of each column in the inherited columnMap, under the same keys that
      // the methods below read and write.
      columnMap.put("id", long.class);
      columnMap.put("name", String.class);
      columnMap.put("startsat", long.class);
      columnMap.put("themeId", long.class);
    }

    @Override
    public final Class<DBCycle> getModelClass() {
      return DBCycle.class;
    }

    @Override
    public final String getTableName() {
      return "`DBCycle`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ModelContainer<DBCycle, ?> modelContainer) {
          
        // Only name is null-checked and written as SQL NULL when absent; startsat and themeId are
        // written as getLngValue returns them.
        String modelContainername = modelContainer.getStringValue("name");
        if (modelContainername != null) {
          values.put(DBCycle_Table.name.getCursorKey(), modelContainername);
        } else {
          values.putNull(DBCycle_Table.name.getCursorKey());
        }


        values.put(DBCycle_Table.startsat.getCursorKey(), modelContainer.getLngValue("startsat"));

        values.put(DBCycle_Table.themeId.getCursorKey(), modelContainer.getLngValue("themeId"));

    }

    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<DBCycle, ?> modelContainer) {
      // Adds the id key ahead of the insert columns, for writes that must name the primary key.
      values.put(DBCycle_Table.id.getCursorKey(), modelContainer.getLngValue("id"));
      bindToInsertValues(values, modelContainer);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<DBCycle, ?> modelContainer, int start) {
          
        // With start 0 this fills the three placeholders of the insert. bindToStatement passes 1,
        // so id can take placeholder 1 ahead of name, startsat and themeId.
        String modelContainername = modelContainer.getStringValue("name");
        if (modelContainername != null) {
          statement.bindString(1 + start, modelContainername);
        } else {
          statement.bindNull(1 + start);
        }


        statement.bindLong(2 + start, modelContainer.getLngValue("startsat"));

        statement.bindLong(3 + start, modelContainer.getLngValue("themeId"));

    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<DBCycle, ?> modelContainer) {
      statement.bindLong(1, modelContainer.getLngValue("id"));
      bindToInsertStatement(statement, modelContainer, 1);
    }

    @Override
    public final boolean exists(ModelContainer<DBCycle, ?> modelContainer, DatabaseWrapper wrapper) {
      // Skips the count query for ids of 0 or less, which mark a container whose row has not been
      // inserted.
      return modelContainer.getLngValue("id") > 0 && new Select(Method.count()).from(DBCycle.class)
              .where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<DBCycle, ?> modelContainer) {
      ConditionGroup clause = ConditionGroup.clause();
      clause.and(DBCycle_Table.id.eq(modelContainer.getLngValue("id")));
      return clause;
    }

    @Override
    public final DBCycle toModel(ModelContainer<DBCycle, ?> modelContainer) {
      // Builds a new model on each call, copying the four container values into its fields.
      DBCycle model = new DBCycle();
      
        model.id =  modelContainer.getLngValue("id");
          
        model.name = modelContainer.getStringValue("name");
          
        model.startsat =  modelContainer.getLngValue("startsat");
          
        model.themeId =  modelContainer.getLngValue("themeId");
      return model;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<DBCycle, ?> modelContainer) {
        
        int indexid = cursor.getColumnIndex("id");
        // A column that is absent (index -1) or NULL is handed to putDefault instead of being
        // skipped. The same pattern repeats for the other three columns.
        if(indexid != -1 && !cursor.isNull(indexid)) {
          modelContainer.put("id", cursor.getLong(indexid));
        } else {
          modelContainer.putDefault("id");
        }

        
        int indexname = cursor.getColumnIndex("name");
        if(indexname != -1 && !cursor.isNull(indexname)) {
          modelContainer.put("name", cursor.getString(indexname));
        } else {
          modelContainer.putDefault("name");
        }

        
        int indexstartsat = cursor.getColumnIndex("startsat");
        if(indexstartsat != -1 && !cursor.isNull(indexstartsat)) {
          modelContainer.put("startsat", cursor.getLong(indexstartsat));
        } else {
          modelContainer.putDefault("startsat");
        }

        
        int indexthemeId = cursor.getColumnIndex("themeId");
        if(indexthemeId != -1 && !cursor.isNull(indexthemeId)) {
          modelContainer.put("themeId", cursor.getLong(indexthemeId));
        } else {
          modelContainer.putDefault("themeId");
        }

    }

    @Override
    public final ForeignKeyContainer<DBCycle> toForeignKeyContainer(DBCycle model) {
        // Holds only the primary key, which is enough to identify the referenced cycle row; name,
        // startsat and themeId are not copied.
        ForeignKeyContainer<DBCycle> foreignKeyContainer = new ForeignKeyContainer<>(DBCycle.class);
        foreignKeyContainer.put(DBCycle_Table.id, model.id);
      return foreignKeyContainer;
    }

}

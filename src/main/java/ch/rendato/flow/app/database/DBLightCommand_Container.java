/*
 * Does the same row mapping as DBLightCommand_Adapter, but for a ModelContainer that holds
 * DBLightCommand fields as named values instead of a DBLightCommand instance. The constructor
 * registers each field name with its Java type in columnMap. The bind methods read those names
 * back through typed getters, loadFromCursor fills them from a query row, and toModel copies them
 * into a new DBLightCommand. Statement positions and id handling follow the same order as the
 * adapter's insert and compiled queries. The vibe link is carried as a nested container holding
 * only the DBVibe id.
 */
package ch.rendato.flow.app.database;

import android.content.ContentValues;
import android.database.Cursor;

import ch.rendato.flow.app.model.lights.LightCommandType;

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

/**
 * This is used to convert the {@link DBLightCommand} into something that the database can understand.
 */
public final class DBLightCommand_Container
    extends ModelContainerAdapter<DBLightCommand> {

    /**
     * Creates an instance of adapter with the specified {@link DatabaseDefinition}
     *
     * @param databaseDefinition The database that this model is associated with.
     */
    public DBLightCommand_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // These keys are the names every get*Value and put call in this class uses; note that
        // vibeContainer is the field name, while the table column is vibeContainer_id.
        columnMap.put("id", long.class);
        columnMap.put("vibeContainer", ForeignKeyContainer.class);
        columnMap.put("lightIdentifier", String.class);
        columnMap.put("commandType", LightCommandType.class);
        columnMap.put("isOn", boolean.class);
        columnMap.put("brightness", int.class);
        columnMap.put("saturation", int.class);
        columnMap.put("hue", int.class);
        columnMap.put("x", float.class);
        columnMap.put("y", float.class);
        columnMap.put("colorTemperature", int.class);

    }

    @Override
    public final Class<DBLightCommand> getModelClass() {
        return DBLightCommand.class;
    }

    @Override
    public final String getTableName() {
        return "`DBLightCommand`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ModelContainer<DBLightCommand, ?> model) {
        // getInstance turns the stored vibeContainer value into a DBVibe container; when it gives
        // null, NULL is written. Only the referenced id is used.
        ModelContainer<DBVibe, ?> ref_vibeContainer = model.getInstance(model.getValue("vibeContainer"), DBVibe.class);
        if (ref_vibeContainer != null) {
            values.put(DBLightCommand_Table.vibeContainer_id.getCursorKey(), ref_vibeContainer.getLngValue("id"));
        } else {
            values.putNull("`vibeContainer_id`");
        }

        String ref_lightIdentifier = model.getStringValue("lightIdentifier");
        if (ref_lightIdentifier != null) {
            values.put(DBLightCommand_Table.lightIdentifier.getCursorKey(), ref_lightIdentifier);
        } else {
            values.putNull(DBLightCommand_Table.lightIdentifier.getCursorKey());
        }

        // Written as the container's string value for commandType; a null value writes NULL.
        String refcommandType = model.getStringValue("commandType");
        if (refcommandType != null) {
            values.put(DBLightCommand_Table.commandType.getCursorKey(), refcommandType);
        } else {
            values.putNull(DBLightCommand_Table.commandType.getCursorKey());
        }

        // ContentValues gets a Boolean here, while bindToInsertStatement binds the same field as 1
        // or 0.
        values.put(DBLightCommand_Table.isOn.getCursorKey(), model.getBoolValue("isOn"));
        values.put(DBLightCommand_Table.brightness.getCursorKey(), model.getIntValue("brightness"));
        values.put(DBLightCommand_Table.saturation.getCursorKey(), model.getIntValue("saturation"));
        values.put(DBLightCommand_Table.hue.getCursorKey(), model.getIntValue("hue"));
        values.put(DBLightCommand_Table.x.getCursorKey(), model.getFltValue("x"));
        values.put(DBLightCommand_Table.y.getCursorKey(), model.getFltValue("y"));
        values.put(DBLightCommand_Table.colorTemperature.getCursorKey(), model.getIntValue("colorTemperature"));
    }

    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<DBLightCommand, ?> model) {
        // Adds the id, which bindToInsertValues leaves out so the database can assign it on
        // insert.
        values.put(DBLightCommand_Table.id.getCursorKey(), model.getLngValue("id"));

        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<DBLightCommand, ?> model, int start) {
        // Same 1-based positions as the adapter: start 0 matches the ten columns of the insert
        // query, and start 1 shifts every field one place to leave room for the id.
        ModelContainer<DBVibe, ?> ref_vibeContainer = model.getInstance(model.getValue("vibeContainer"), DBVibe.class);
        if (ref_vibeContainer != null) {
            statement.bindLong(1 + start, ref_vibeContainer.getLngValue("id"));
        } else {
            statement.bindNull(1 + start);
        }

        String ref_lightIdentifier = model.getStringValue("lightIdentifier");
        if (ref_lightIdentifier != null) {
            statement.bindString(2 + start, ref_lightIdentifier);
        } else {
            statement.bindNull(2 + start);
        }

        String refcommandType = model.getStringValue("commandType");
        if (refcommandType != null) {
            statement.bindString(3 + start, refcommandType);
        } else {
            statement.bindNull(3 + start);
        }

        // The boolean becomes 1L or 0L, matching how the adapter stores isOn.
        statement.bindLong(4 + start, model.getBoolValue("isOn") ? 1L : 0L);
        statement.bindLong(5 + start, model.getIntValue("brightness"));
        statement.bindLong(6 + start, model.getIntValue("saturation"));
        statement.bindLong(7 + start, model.getIntValue("hue"));
        statement.bindDouble(8 + start, model.getFltValue("x"));
        statement.bindDouble(9 + start, model.getFltValue("y"));
        statement.bindLong(10 + start, model.getIntValue("colorTemperature"));
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<DBLightCommand, ?> model) {
        // id fills placeholder 1 of the compiled insert query; with start 1 the other fields
        // occupy 2 to 11.
        statement.bindLong(1, model.getLngValue("id"));
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final boolean exists(ModelContainer<DBLightCommand, ?> model, DatabaseWrapper wrapper) {
        // An id of 0 or less short-circuits to false without a query; otherwise the row is counted
        // by id through getPrimaryConditionClause.
        return model.getLngValue("id") > 0 && new Select(Method.count()).from(DBLightCommand.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<DBLightCommand, ?> model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DBLightCommand_Table.id.eq(model.getLngValue("id")));
        return clause;
    }

    @Override
    public final DBLightCommand toModel(ModelContainer<DBLightCommand, ?> model) {
        // Builds a new DBLightCommand on every call rather than filling an existing one.
        DBLightCommand ret = new DBLightCommand();
        ret.id = model.getLngValue("id");

        ModelContainer<DBVibe, ?> ref_vibeContainer = model.getInstance(model.getValue("vibeContainer"), DBVibe.class);
        if (ref_vibeContainer != null) {

            // The link is rewrapped as a ForeignKeyContainer built from the DBVibe container; when
            // there is none, vibeContainer is not set here.
            ret.vibeContainer = new ForeignKeyContainer<>(ref_vibeContainer);
        }

        ret.lightIdentifier = model.getStringValue("lightIdentifier");

        // valueOf needs the stored text to be the exact name of a LightCommandType constant. Any
        // other name throws IllegalArgumentException; a NULL column leaves the field null.
        String refcommandType = model.getStringValue("commandType");
        ret.commandType = refcommandType != null ? LightCommandType.valueOf(refcommandType) : null;

        ret.isOn = model.getBoolValue("isOn");

        ret.brightness = model.getIntValue("brightness");

        ret.saturation = model.getIntValue("saturation");

        ret.hue = model.getIntValue("hue");

        ret.x = model.getFltValue("x");

        ret.y = model.getFltValue("y");

        ret.colorTemperature = model.getIntValue("colorTemperature");

        return ret;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<DBLightCommand, ?> model) {

            // A missing column (index -1) or a NULL value calls putDefault with the field name
            // instead of leaving the key unset.
            int index_id = cursor.getColumnIndex("id");
            if(index_id != -1 && !cursor.isNull(index_id)) {
                model.put("id", cursor.getLong(index_id));
            } else {
                model.putDefault("id");
            }

            // The vibe link is rebuilt as a ForeignKeyContainer holding only the DBVibe id from
            // vibeContainer_id, not the full DBVibe row.
            int index_vibeContainer = cursor.getColumnIndex("vibeContainer_id");
            if(index_vibeContainer != -1 && !cursor.isNull(index_vibeContainer)) {
                ForeignKeyContainer<DBVibe> ref_vibeContainer = new ForeignKeyContainer<>(DBVibe.class);
                ref_vibeContainer.put("id", cursor.getLong(index_vibeContainer));
                model.put("vibeContainer", ref_vibeContainer);
            } else {
                model.putDefault("vibeContainer");
            }

            int index_lightIdentifier = cursor.getColumnIndex("lightIdentifier");
            if(index_lightIdentifier != -1 && !cursor.isNull(index_lightIdentifier)) {
                model.put("lightIdentifier", cursor.getString(index_lightIdentifier));
            } else {
                model.putDefault("lightIdentifier");
            }

            int index_commandType = cursor.getColumnIndex("commandType");
            if(index_commandType != -1 && !cursor.isNull(index_commandType)) {
                // valueOf throws IllegalArgumentException for text that is not a LightCommandType
                // constant name; the exception leaves this method with id, vibeContainer and
                // lightIdentifier already put.
                model.put("commandType", LightCommandType.valueOf(cursor.getString(index_commandType)));
            } else {
                model.putDefault("commandType");
            }

            int index_isOn = cursor.getColumnIndex("isOn");
            if(index_isOn != -1 && !cursor.isNull(index_isOn)) {
                // isOn is put as the raw int from the column, and the bind methods and toModel
                // read it back through getBoolValue.
                model.put("isOn", cursor.getInt(index_isOn));
            } else {
                model.putDefault("isOn");
            }

            int index_brightness = cursor.getColumnIndex("brightness");
            if(index_brightness != -1 && !cursor.isNull(index_brightness)) {
                model.put("brightness", cursor.getInt(index_brightness));
            } else {
                model.putDefault("brightness");
            }

            int index_saturation = cursor.getColumnIndex("saturation");
            if(index_saturation != -1 && !cursor.isNull(index_saturation)) {
                model.put("saturation", cursor.getInt(index_saturation));
            } else {
                model.putDefault("saturation");
            }

            int index_hue = cursor.getColumnIndex("hue");
            if(index_hue != -1 && !cursor.isNull(index_hue)) {
                model.put("hue", cursor.getInt(index_hue));
            } else {
                model.putDefault("hue");
            }

            int index_x = cursor.getColumnIndex("x");
            if(index_x != -1 && !cursor.isNull(index_x)) {
                // x and y come back through getFloat, so REAL values are narrowed to float
                // precision.
                model.put("x", cursor.getFloat(index_x));
            } else {
                model.putDefault("x");
            }

            int index_y = cursor.getColumnIndex("y");
            if(index_y != -1 && !cursor.isNull(index_y)) {
                model.put("y", cursor.getFloat(index_y));
            } else {
                model.putDefault("y");
            }

            int index_colorTemperature = cursor.getColumnIndex("colorTemperature");
            if(index_colorTemperature != -1 && !cursor.isNull(index_colorTemperature)) {
                model.put("colorTemperature", cursor.getInt(index_colorTemperature));
            } else {
                model.putDefault("colorTemperature");
            }
        }

    @Override
    public final ForeignKeyContainer<DBLightCommand> toForeignKeyContainer(DBLightCommand model) {
        // Wraps only the model's id: a model with id 7 gives a container holding id 7, which is
        // enough for another row to reference this one.
        ForeignKeyContainer<DBLightCommand> ret = new ForeignKeyContainer<>(DBLightCommand.class);
        ret.put(DBLightCommand_Table.id, model.id);
        return ret;
    }
}

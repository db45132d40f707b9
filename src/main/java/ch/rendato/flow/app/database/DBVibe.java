/*
 * Represents a stored vibe with a name. Its light commands are fetched from the DBLightCommand
 * table on demand and cached in a field.
 */
package ch.rendato.flow.app.database;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class DBVibe extends BaseModel
{
    long id;
    String name;
    List<DBLightCommand> lightCommands;

    // Lazily loads the commands belonging to this vibe
    public List<DBLightCommand> getLightCommands() {
        // A null or empty list both trigger the query, so a vibe with no commands queries again on
        // each call. Rows match when vibeContainer_id equals this vibe's id.
        if(this.lightCommands == null || this.lightCommands.size() == 0)
        {
           this.lightCommands = SQLite.select()
                    .from(DBLightCommand.class)
                    .where(DBLightCommand_Table.vibeContainer_id.eq(this.id))
                    .queryList();
        }
        return lightCommands;
    }
    public DBVibe() {
    }
    public DBVibe(String name) {
        this.name = name;
    }
    public long getId() {
        return id;
    }
    public String getName() {
        return name;
    }
}

/*
 * Plain holder for one stored theme: a name, three int colour values and a flag. The theme adapter
 * and container read and fill it directly through its package-private fields.
 */
package ch.rendato.flow.app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DBTheme extends BaseModel
{
    long id;
    String name;
    int topColor;
    int middleColor;
    int bottomColor;
    boolean modifyable;

    public DBTheme() {

    }
    /**
     * Leaves id at 0, which the adapter's exists check treats as unsaved until an insert writes
     * the generated key back through updateAutoIncrement.
     */
    public DBTheme(String name, int topColor, int middleColor, int bottomColor, boolean modifyable) {
        this.name = name;
        this.topColor = topColor;
        this.middleColor = middleColor;
        this.bottomColor = bottomColor;
        this.modifyable = modifyable;
    }
    public long getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public int getTopColor() {
        return topColor;
    }
    public int getMiddleColor() { return middleColor; }
    public int getBottomColor() { return bottomColor; }
    public boolean isModifyable() {
        return modifyable;
    }
}

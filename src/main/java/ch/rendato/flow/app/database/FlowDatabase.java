package ch.rendato.flow.app.database;

import android.graphics.Color;

import ch.rendato.flow.app.alarm.Alarm;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.model.lights.BasicLight;
import ch.rendato.flow.app.model.theme.Theme;
import ch.rendato.flow.app.model.vibe.Vibe;
import ch.rendato.flow.app.util.Logger;

import com.afollestad.materialdialogs.MaterialDialog;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.InvalidDBConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalTime;

/**
 * Translates between the DB* row classes and the model objects. Apart from
 * getLightCommandsForVibe, callers only receive model types.
 */
public class FlowDatabase {

    /**
     * Used only to reach the alarm provider when a vibe is deleted.
     */
    private FlowApplication mApplication = null;

    //###################################
    //#            Database             #
    //###################################

    public static final String NAME = "HVDBr";

    public static final int VERSION = 1;

    /**
     * Injects the application that needs the database
     * @param application (injected)
     */
    public FlowDatabase(FlowApplication application){
        mApplication = application;
    }

    //###################################
    //#             Cycles              #
    //###################################

    /**
     * Returns all cycles in the database
     * @return list of cycles
     */
    public List<Cycle> getCycles(){
        // The start time is stored as milliseconds of the day, so this gives time-of-day order:
        // 06:00 (21,600,000) comes before 12:00 (43,200,000). The column is named by a raw string,
        // so renaming it means changing this text too.
        List<DBCycle> dbcycles = SQLite.select().from(DBCycle.class).orderBy(NameAlias.builder("startsat").build(), true).queryList();
        List<Cycle> cycles = new ArrayList<>();
        for(DBCycle dbCycle : dbcycles){
            cycles.add(new Cycle(dbCycle.getId(), dbCycle.getName(), dbCycle.getStartsAt(), getThemeById(dbCycle.getThemeId())));
        }
        return cycles;
    }

    /**
     * Searches for a cycle with a given id. The cycle has to exist.
     * @param id of searched cycle
     * @return cycle with the given id
     */
    public Cycle getCycle(long id){
        // The row must exist. querySingle yields null when nothing matches, and that null is
        // dereferenced on the next line.
        DBCycle dbCycle = SQLite.select().from(DBCycle.class).where(DBCycle_Table.id.eq(id)).querySingle();
        return new Cycle(dbCycle.getId(), dbCycle.getName(), dbCycle.getStartsAt(), getThemeById(dbCycle.getThemeId()));
    }

    /**
     * Creates a new cycle in the database
     * @param cycle cycle to add to the database
     * @return generated cycle
     */
    public Cycle createCycle(Cycle cycle){
        DBCycle dbCycle = new DBCycle(cycle.getName(), cycle.getStartsAt(), cycle.getTheme());
        dbCycle.save();
        // The id is only known after save(). The returned cycle carries it, while the argument
        // object does not.
        return new Cycle(dbCycle.getId(), dbCycle.getName(), dbCycle.getStartsAt(), cycle.getTheme());
    }

    /**
     * Edits a cycle in the database. A cycle with the same Id has to exist. If not, use createCycle instead
     * @param cycle edited cycle to update in the database
     * @return the updated cycle, or the given cycle if no matching one was found
     */
    public Cycle editCycle(Cycle cycle){
        DBCycle dbCycle = SQLite.select().from(DBCycle.class).where(DBCycle_Table.id.eq(cycle.getId())).querySingle();
        // A missing row is only logged, and the argument is then returned unchanged.
        if(dbCycle == null){
            Logger.logError(this, "Tried to edit cycle, but no cycle with matching id found.");
        } else {
            dbCycle.name = cycle.getName();
            // Stored as milliseconds of the day, so 17:00 becomes 61,200,000.
            dbCycle.startsat = cycle.getStartsAt().getMillisOfDay();
            // Only the theme id is stored. The theme itself is not saved here and must already
            // have an id.
            dbCycle.themeId = cycle.getTheme().getId();
            dbCycle.save();
            cycle = new Cycle(dbCycle.getId(), dbCycle.getName(), dbCycle.getStartsAt(), cycle.getTheme());
        }
        return cycle;
    }

    /**
     * Deletes the cycle from the database
     * @param cycle to delete
     */
    public void deleteCycle(Cycle cycle){
        DBCycle dbCycle = SQLite.select().from(DBCycle.class).where(DBCycle_Table.id.eq(cycle.getId())).querySingle();
        if(dbCycle == null){
            Logger.logError(this, "Tried to delete cycle, but no cycle with matching id found.");
        } else {
            // first disassociate the cycle from the vibes
            List<Vibe> vibes = getVibes(cycle);
            // Join rows are removed before the cycle row so that none of them points at a deleted
            // cycle. The vibes themselves are kept.
            for (Vibe vibe : vibes) {
                disassociateVibeFromCycle(vibe, cycle);
            }
            // then delete the cycle
            dbCycle.delete();
        }
    }

    //###################################
    //#              Vibes              #
    //###################################

    /**
     * Creates a new vibe in the database
     * @param vibe vibe to add to the database
     * @param basicLights lights to link to the vibe
     * @return generated Vibe with generated ID
     */
    public Vibe createVibe(Vibe vibe, List<BasicLight> basicLights){
        // The vibe is saved first so that it has an id before the light commands refer to it. An
        // empty list gives a vibe with no commands.
        DBVibe dbVibe = new DBVibe(vibe.getName());
        dbVibe.save();
        for(BasicLight basicLight : basicLights){
            DBLightCommand dbLightCommand = new DBLightCommand(dbVibe, basicLight);
            dbLightCommand.save();
        }
        return new Vibe(dbVibe.getId(), dbVibe.getName());
    }

    /**
     * Edits the vibe in the database. A vibe with the same id must exist. If not, use createVibe instead
     * @param vibe vibe to save in the database
     * @param selectedLights lights to associate to the vibe
     * @return vibe which was modified
     */
    public Vibe modifyVibe(Vibe vibe, List<BasicLight> selectedLights){

        // save new vibe name
        DBVibe dbVibe = SQLite.select().from(DBVibe.class).where(DBVibe_Table.id.eq(vibe.getId())).querySingle();
        // The vibe must exist; there is no null check.
        dbVibe.name = vibe.getName();
        dbVibe.save();

        // delete all previous associated lights
        SQLite.delete().from(DBLightCommand.class).where(DBLightCommand_Table.vibeContainer_id.eq(vibe.getId())).execute();

        // associate the new lights to the vibe
        for(BasicLight basicLight : selectedLights){
            // These rows are inserted after the bulk delete of the vibe's old light commands.
            // Reversing that order would delete the new commands as well.
            DBLightCommand dbLightCommand = new DBLightCommand(dbVibe, basicLight);
            dbLightCommand.save();
        }

        return new Vibe(dbVibe.getId(), dbVibe.getName());
    }

    /**
     * Searches for a vibe with a given id. The vibe has to exist.
     * @param id of searched Vibe
     * @return vibe with id
     */
    public Vibe getVibe(long id){
        DBVibe dbVibe = SQLite.select().from(DBVibe.class).where(DBVibe_Table.id.eq(id)).querySingle();
        return new Vibe(dbVibe.getId(), dbVibe.getName());
    }

    /**
     * Creates an assosication between vibe and cycle
     * @param vibe vibe to associate to a cycle
     * @param cycle cycle to associate to a vibe
     */
    public void associateVibeToCycle(Vibe vibe, Cycle cycle){
        // The count check makes this idempotent: associating the same pair twice leaves a single
        // join row.
        long alreadyAssociatedCount = SQLite.selectCountOf().from(DBCycle_DBVibe.class).where(DBCycle_DBVibe_Table.dBCycle_id.eq(cycle.getId())).and(DBCycle_DBVibe_Table.dBVibe_id.eq(vibe.getId())).count();
        if(alreadyAssociatedCount <= 0) {
            DBCycle dbCycle = SQLite.select().from(DBCycle.class).where(DBCycle_Table.id.eq(cycle.getId())).querySingle();
            DBVibe dbVibe = SQLite.select().from(DBVibe.class).where(DBVibe_Table.id.eq(vibe.getId())).querySingle();
            DBCycle_DBVibe association = new DBCycle_DBVibe();
            association.setDBVibe(dbVibe);
            association.setDBCycle(dbCycle);
            association.save();
        }
    }

    /**
     * Removes an association between cycle and vibe
     * @param vibe vibe to disassociate from a cycle
     * @param cycle cycle to disassociate from a vibe
     */
    public void disassociateVibeFromCycle(Vibe vibe, Cycle cycle){
        // Deletes nothing, without error, when the pair is not associated.
        SQLite.delete().from(DBCycle_DBVibe.class).where(DBCycle_DBVibe_Table.dBCycle_id.eq(cycle.getId())).and(DBCycle_DBVibe_Table.dBVibe_id.eq(vibe.getId())).execute();
    }

    /**
     * Removes the vibe association from all cycles
     * @param vibe to remove from cycle associations
     */
    public void disassociateVibeFromAllCycles(Vibe vibe){
        // Only join rows are removed; the vibe and its light commands stay.
        SQLite.delete().from(DBCycle_DBVibe.class).where(DBCycle_DBVibe_Table.dBVibe_id.eq(vibe.getId())).execute();
    }

    /**
     * Gets all cycles associated to a given vibe
     * @param vibe checked vibe
     * @return list of cycles which include this vibe
     */
    public List<Cycle> getCycles(Vibe vibe){
        // TODO: join neccecary?
        List<DBCycle_DBVibe> associationList = SQLite.select().from(DBCycle_DBVibe.class).where(DBCycle_DBVibe_Table.dBVibe_id.eq(vibe.getId())).queryList();
        List<DBCycle> dbCycles = new ArrayList<>();
        // The result follows the order of the join rows, not the start time order used by
        // getCycles().
        for(DBCycle_DBVibe dbCycle_dbVibe : associationList){
            dbCycles.add(dbCycle_dbVibe.getDBCycle());
        }
        List<Cycle> cycles = new ArrayList<>();
        for(DBCycle dbCycle : dbCycles){
            cycles.add(new Cycle(dbCycle.getId(),dbCycle.getName(),dbCycle.getStartsAt(), getThemeById(dbCycle.getThemeId())));
        }
        return cycles;
    }

    /**
     * Deletes the vibe from the database
     * @param vibe to delete
     */
    public void deleteVibe(Vibe vibe){
        deleteVibe(vibe.getId());
    }

    /**
     * Deletes a vibe from the database
     * @param vibeId id of vibe to delete
     */
    public void deleteVibe(long vibeId){
        Logger.logInfo(this, "Deleting vibe with id " + vibeId + ".");
        // delete associations
        SQLite.delete().from(DBCycle_DBVibe.class).where(DBCycle_DBVibe_Table.dBVibe_id.eq(vibeId)).execute();
        // delete lightcommands
        SQLite.delete().from(DBLightCommand.class).where(DBLightCommand_Table.vibeContainer_id.eq(vibeId)).execute();
        // remove possible alarms
        List<Alarm> alarmsForVibe = getAlarmsForVibe(vibeId);
        // Alarms are read before the vibe row is deleted below, because getAlarmsForVibe builds
        // each Alarm through getVibe, which expects the vibe row to still exist. They are removed
        // through the application's alarm provider rather than through deleteAlarm here.
        for(Alarm alarm : alarmsForVibe){
            mApplication.getAlarmProvider().deleteAlarm(alarm);
        }
        // delete vibe itself
        SQLite.delete().from(DBVibe.class).where(DBVibe_Table.id.eq(vibeId)).execute();
    }

    /**
     * Gets all vibes associated to a cycle
     * @param cycle checked cycle
     * @return list of vibes assiciated to the given cycle
     */
    public List<Vibe> getVibes(Cycle cycle){
        List<DBCycle_DBVibe> associationList = SQLite.select().from(DBCycle_DBVibe.class).where(DBCycle_DBVibe_Table.dBCycle_id.eq(cycle.getId())).queryList();
        List<DBVibe> dbVibes = new ArrayList<>();
        for(DBCycle_DBVibe dbCycle_dbVibe : associationList){
            dbVibes.add(dbCycle_dbVibe.getDBVibe());
        }
        List<Vibe> vibese = new ArrayList<>();
        for(DBVibe dbVibe : dbVibes){
            vibese.add(new Vibe(dbVibe.getId(),dbVibe.getName()));
        }
        return vibese;
    }

    /**
     * Gets all vibes in the database
     * @return list of vibes in the database
     */
    public List<Vibe> getVibes(){
        List<DBVibe> dbVibes = SQLite.select().from(DBVibe.class).orderBy(NameAlias.builder("name").build(), true).queryList();
        List<Vibe> vibes = new ArrayList<>();
        for(DBVibe dbVibe : dbVibes){
            vibes.add(new Vibe(dbVibe.getId(), dbVibe.getName()));
        }
        return vibes;
    }

    /**
     * Gets all lightcommands associated to a vibe
     * @param vibe checked vibe
     * @return list of lightcommands associated to the vibe
     */
    public List<DBLightCommand> getLightCommandsForVibe(Vibe vibe){
        DBVibe dbVibe = SQLite.select().from(DBVibe.class).where(DBVibe_Table.id.eq(vibe.getId())).querySingle();
        // A missing vibe gives an empty list, never null.
        if(dbVibe == null){
            Logger.logInfo(this, "Tried to get DBLightCommands for vibe, but could not find vibe.");
            return new ArrayList<>();
        } else {
            // Returns database rows, not model objects.
            return dbVibe.getLightCommands();
        }
    }

    //###################################
    //#              Theme              #
    //###################################

    /**
     * Searches for a theme with a given id. If it doesn't exist, a placeholder theme is returned.
     * @param id of searched theme
     * @return theme with given id, or a placeholder theme if it does not exist.
     */
    public Theme getThemeById(long id){
        DBTheme dbTheme = SQLite.select().from(DBTheme.class).where(DBTheme_Table.id.eq(id)).querySingle();
        // Never returns null. A cycle whose theme id has no row gets a fixed, non-modifiable
        // placeholder theme, which is not saved.
        return dbTheme != null ?
                new Theme(dbTheme.getId(), dbTheme.getName(), dbTheme.getTopColor(), dbTheme.getMiddleColor(), dbTheme.getBottomColor(), dbTheme.isModifyable()) :
                new Theme(9999,"FUCK", Color.RED, Color.GREEN, Color.BLACK, false);
    }


    /**
     * Creates a new theme in the database
     * @param theme theme to add to the database
     * @return generate theme with ID
     */
    public Theme createTheme(Theme theme){
        // The returned theme carries the generated id; the argument does not.
        DBTheme dbTheme = new DBTheme(theme.getName(),theme.getTopColor(), theme.getMiddleColor(), theme.getBottomColor(), theme.isModifyable());
        dbTheme.save();
        return new Theme(dbTheme.getId(), dbTheme.getName(), dbTheme.getTopColor(), dbTheme.getMiddleColor(), dbTheme.getBottomColor(), dbTheme.isModifyable());
    }

    /**
     * Gets all themes in the databse
     * @return list of themes from db
     */
    public List<Theme> getThemes(){
        List<DBTheme> dbThemes = SQLite.select().from(DBTheme.class).orderBy(NameAlias.builder("name").build(), true).queryList();
        List<Theme> themes = new ArrayList<>();
        for(DBTheme dbTheme : dbThemes){
            themes.add(new Theme(dbTheme.getId(), dbTheme.getName(), dbTheme.getTopColor(), dbTheme.getMiddleColor(), dbTheme.getBottomColor(), dbTheme.isModifyable()));
        }
        return themes;
    }

    /**
     * Update a existing theme
     * @param theme theme to edit in db
     */
    public void modifyTheme(Theme theme){
        // A theme without an id cannot be matched to a row, so it is rejected before any query.
        if(!theme.hasId()){
            Logger.logError(this, "Tried to modify theme, but no id is set.");
        } else {
            DBTheme dbTheme = SQLite.select()
                    .from(DBTheme.class)
                    .where(DBTheme_Table.id.eq(theme.getId()))
                    .querySingle();
            if (dbTheme == null) {
                Logger.logError(this, "Failed to load theme from databse.");
            } else if(!dbTheme.isModifyable()){
                Logger.logError(this, "Tried to modify unmodifyable theme.");
            } else {
                dbTheme.name = theme.getName();
                dbTheme.topColor = theme.getTopColor();
                dbTheme.middleColor = theme.getMiddleColor();
                dbTheme.bottomColor = theme.getBottomColor();
                dbTheme.save();
            }
        }
    }

    /**
     * Get a non modifyable theme from db. If none exist, a database representation of the default theme is built and saved.
     * @return database representation of a nonmodifyable theme
     */
    private DBTheme getRandomNonModifyableTheme() {
        // Takes whichever non-modifiable row the query returns first, with no ordering.
        DBTheme dbTheme = SQLite.select().from(DBTheme.class).where(DBTheme_Table.modifyable.eq(false)).querySingle();
        if (dbTheme == null) {
            // The fallback is saved, so the cycles moved to it point at a stored row.
            Theme theme = Theme.instantiateDefault();
            dbTheme = new DBTheme(theme.getName(), theme.getTopColor(), theme.getMiddleColor(), theme.getBottomColor(), theme.isModifyable());
            dbTheme.save();
        }
        return dbTheme;
    }

    /**
     * Deletes a theme from the database
     * @param theme to delete
     */
    public void deleteTheme(Theme theme){
        // get a non modifyable theme
        DBTheme alternativeTheme = getRandomNonModifyableTheme();

        // set the used themes in cycles to the alternative theme
        List<DBCycle> dbCycles = SQLite.select().from(DBCycle.class).where(DBCycle_Table.themeId.eq(theme.getId())).queryList();
        // Cycles are moved to the alternative theme before the theme row is deleted, so no cycle
        // keeps the deleted id. Such a cycle would otherwise load as the placeholder from
        // getThemeById.
        for(DBCycle dbCycle : dbCycles){
            dbCycle.themeId = alternativeTheme.getId();
            dbCycle.update();
        }

        // delete the theme
        SQLite.delete().from(DBTheme.class).where(DBTheme_Table.id.eq(theme.getId())).execute();
    }

    //###################################
    //#           Miscelleaneous        #
    //###################################

    /**
     * Not implemented; always throws.
     */
    public void wipeDatabase(){
        throw new MaterialDialog.NotImplementedException("Nopedy nope nope.");
    }

    //###################################
    //#              Alarms             #
    //###################################

    /**
     * Creates a new alarm in the database
     * @param alarm to save
     */
    public void createAlarm(Alarm alarm){
        // The time is stored as milliseconds of the day (07:30 becomes 27,000,000), the vibe only
        // by its id, and the days as seven separate flags starting with Sunday.
        DBAlarm dbAlarm = new DBAlarm(
                alarm.getTime().getMillisOfDay(),
                alarm.getScene().getId(),
                alarm.isActiveOn(Alarm.Day.SUNDAY),
                alarm.isActiveOn(Alarm.Day.MONDAY),
                alarm.isActiveOn(Alarm.Day.TUESDAY),
                alarm.isActiveOn(Alarm.Day.WEDNESDAY),
                alarm.isActiveOn(Alarm.Day.THURSDAY),
                alarm.isActiveOn(Alarm.Day.FRIDAY),
                alarm.isActiveOn(Alarm.Day.SATURDAY),
                alarm.isTurnedOn());
        dbAlarm.save();
    }

    /**
     * Removes an alarm from the database
     * @param alarmId to delete
     */
    public void deleteAlarm(long alarmId){
        SQLite.delete().from(DBAlarm.class)
                .where(DBAlarm_Table.id.eq(alarmId))
                .execute();
    }

    /**
     * Modifies an existing alarm in the database
     * @param alarm with the same id than the alarm to overwrite exists already
     */
    public void modifyAlarm(Alarm alarm){
        DBAlarm dbAlarm = SQLite.select().from(DBAlarm.class).where(DBAlarm_Table.id.eq(alarm.getId())).querySingle();
        if(dbAlarm == null){
            Logger.logError(this, "Tried to modify alarm, but did not find it.");
        } else {
            dbAlarm.setTime(alarm.getTime().getMillisOfDay());
            dbAlarm.setIsturnedon(alarm.isTurnedOn());
            dbAlarm.setVibeid(alarm.getScene().getId());
            dbAlarm.setSunday(alarm.isActiveOn(Alarm.Day.SUNDAY));
            dbAlarm.setMonday(alarm.isActiveOn(Alarm.Day.MONDAY));
            dbAlarm.setTuesday(alarm.isActiveOn(Alarm.Day.TUESDAY));
            dbAlarm.setWednesday(alarm.isActiveOn(Alarm.Day.WEDNESDAY));
            dbAlarm.setThursday(alarm.isActiveOn(Alarm.Day.THURSDAY));
            dbAlarm.setFriday(alarm.isActiveOn(Alarm.Day.FRIDAY));
            dbAlarm.setSaturday(alarm.isActiveOn(Alarm.Day.SATURDAY));
            dbAlarm.save();
        }
    }

    /**
     * Get all alarms for a given vibe
     * @param vibeId for which to find the alarms
     * @return list of alarms with given vibe
     */
    private List<Alarm> getAlarmsForVibe(long vibeId) {
        List<DBAlarm> dbAlarms = SQLite.select().from(DBAlarm.class).where(DBAlarm_Table.vibeid.eq(vibeId)).queryList();
        List<Alarm> alarms = new ArrayList<>();
        for(DBAlarm dbAlarm : dbAlarms){
            // The day flags are passed in Sunday-to-Saturday order, the same order in which
            // createAlarm and modifyAlarm store them.
            Alarm alarm = new Alarm(dbAlarm.getId(), LocalTime.fromMillisOfDay(dbAlarm.getTime()),
                    new boolean[]{dbAlarm.isSunday(),dbAlarm.isMonday(),dbAlarm.isTuesday(),dbAlarm.isWednesday(),dbAlarm.isThursday(),dbAlarm.isFriday(),dbAlarm.isSaturday()},
                    getVibe(dbAlarm.getVibeid()),
                    dbAlarm.isturnedon);
            alarms.add(alarm);
        }
        return alarms;
    }

    /**
     * Get all alarms in the database
     * @return list of alarms in the database
     */
    public List<Alarm> getAlarms() {
        // Sorted by time of day, earliest first, because time holds milliseconds of the day.
        List<DBAlarm> dbAlarms = SQLite.select().from(DBAlarm.class).orderBy(NameAlias.builder("time").build(), true).queryList();
        List<Alarm> alarms = new ArrayList<>();
        for(DBAlarm dbAlarm : dbAlarms){
            Alarm alarm = new Alarm(dbAlarm.getId(), LocalTime.fromMillisOfDay(dbAlarm.getTime()),
                    new boolean[]{dbAlarm.isSunday(),dbAlarm.isMonday(),dbAlarm.isTuesday(),dbAlarm.isWednesday(),dbAlarm.isThursday(),dbAlarm.isFriday(),dbAlarm.isSaturday()},
                    getVibe(dbAlarm.getVibeid()),
                    dbAlarm.isturnedon);
            alarms.add(alarm);
        }
        return alarms;
    }

    /**
     * Get an alarm from the database by its ID
     * @param id of alarm to find
     * @return alarm with given id. null if it does not exist.
     */
    public Alarm getAlarm(long id) {
        DBAlarm dbAlarm = SQLite.select().from(DBAlarm.class).where(DBAlarm_Table.id.eq(id)).querySingle();
        if(dbAlarm == null){
            Logger.logInfo(this, "Searched for alarm " + id + ", but did not find it.");
            // Unlike getCycle and getVibe, a missing row here gives null, which callers must
            // check.
            return null;
        } else {
            return new Alarm(dbAlarm.getId(), LocalTime.fromMillisOfDay(dbAlarm.getTime()),
                    new boolean[]{dbAlarm.isSunday(), dbAlarm.isMonday(), dbAlarm.isTuesday(), dbAlarm.isWednesday(), dbAlarm.isThursday(), dbAlarm.isFriday(), dbAlarm.isSaturday()},
                    getVibe(dbAlarm.getVibeid()),
                    dbAlarm.isturnedon);
        }
    }


    //###################################
    //#          Datacollection         #
    //###################################

    /**
     * Returns the number of database items for a given class
     * @param dbModelClass of which the elements should be counted
     * @return element count
     */
    public long countItems(Class dbModelClass){
        try {
            // Only InvalidDBConfiguration is turned into 0. A result of 0 therefore does not prove
            // the table is empty, and other exceptions propagate.
            return SQLite.selectCountOf().from(dbModelClass).count();
        } catch (InvalidDBConfiguration invalidDBConfiguration) {
            Logger.logWarning(this, "Invalid DB config when counting " + dbModelClass.getSimpleName() + " items in db.");
            return 0;
        }
    }

    /**
     * Returns the number of vibes in the database
     * @return number of vibes in the database
     */
    public long countVibes(){ return countItems(DBVibe.class); }

    /**
     * Returns the number of cycles in the database
     * @return number of cycles in the database
     */
    public long countCycles(){ return countItems(DBCycle.class); }

    /**
     * Returns the number of lightCommands in th database
     * @return number of lightcommands in the database
     */
    public long countLightCommands(){ return countItems(DBLightCommand.class);}

    /**
     * Returns the number of themes in the database
     * @return the number of themes in the database
     */
    public long countThemes() { return countItems(DBTheme.class);}
}

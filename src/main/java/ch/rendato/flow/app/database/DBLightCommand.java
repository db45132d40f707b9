/*
 * Stores the state one light should take within a vibe as a DBFlow model: a light identifier, a
 * LightCommandType naming which kind of state applies, and flat fields covering every kind. It is
 * filled either field by field or from a light's current state, and getState turns the stored
 * fields back into a state object. Only the fields of the chosen kind are set; the rest keep their
 * zero defaults.
 */
package ch.rendato.flow.app.database;

import ch.rendato.flow.app.model.lights.BasicLight;
import ch.rendato.flow.app.model.lights.CTColorLight;
import ch.rendato.flow.app.model.lights.CTLight;
import ch.rendato.flow.app.model.lights.ColorLight;
import ch.rendato.flow.app.model.lights.DimmableLight;
import ch.rendato.flow.app.model.lights.LightCommandType;
import ch.rendato.flow.app.model.lights.OnOffLight;
import ch.rendato.flow.app.model.lights.states.BasicState;
import ch.rendato.flow.app.model.lights.states.CTState;
import ch.rendato.flow.app.model.lights.states.DimmableState;
import ch.rendato.flow.app.model.lights.states.HueSatState;
import ch.rendato.flow.app.model.lights.states.OnOffState;
import ch.rendato.flow.app.model.lights.states.XYState;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

public class DBLightCommand extends BaseModel {

    long id;

    /**
     * The vibe is held as a DBFlow foreign-key container made by FlowManager's container adapter,
     * not as the DBVibe model itself.
     */
    ForeignKeyContainer<DBVibe> vibeContainer;

    String lightIdentifier;

    /**
     * Decides which of the flat fields are meaningful and which state class getState builds.
     */
    LightCommandType commandType;

    boolean isOn;

    int brightness;

    int saturation;

    int hue;

    float x;

    float y;

    int colorTemperature;



    public DBLightCommand(){
        super();
    }

    /**
     * Copies every argument as given, so the caller must pass values that fit commandType; fields
     * that type ignores are stored anyway.
     */
    public DBLightCommand(DBVibe vibe, String lightIdentifier, LightCommandType commandType, boolean isOn, int brightness, int saturation, int hue, float x, float y, int colorTemperature) {
        this.vibeContainer = FlowManager.getContainerAdapter(DBVibe.class).toForeignKeyContainer(vibe);
        this.lightIdentifier = lightIdentifier;
        this.commandType = commandType;
        this.isOn = isOn;
        this.brightness = brightness;
        this.saturation = saturation;
        this.hue = hue;
        this.x = x;
        this.y = y;
        this.colorTemperature = colorTemperature;
    }

    /**
     * Branches are tried in order and the first matching light type wins; a light matching none
     * gets only the vibe and identifier, with commandType left null.
     */
    public DBLightCommand(DBVibe vibe, BasicLight light) {
        this.vibeContainer = FlowManager.getContainerAdapter(DBVibe.class).toForeignKeyContainer(vibe);
        this.lightIdentifier = light.getIdentifier();
        if (light instanceof ColorLight) {
            ColorLight colorLight = (ColorLight) light;
            // A color light without a hue/saturation state falls back to its XY state.
            if (colorLight.getHueSatState() != null){
                setFields(colorLight.getHueSatState());
            } else {
                setFields(colorLight.getXYState());
            }
        } else if (light instanceof CTColorLight) {
            CTColorLight ctColorLight = (CTColorLight) light;
            // Precedence is hue/saturation, then XY, then color temperature, so a light holding
            // both colour states keeps only its hue/saturation values.
            if (ctColorLight.getHueSatState() != null){
                setFields(ctColorLight.getHueSatState());
            } else if (ctColorLight.getXYState() != null) {
                setFields(ctColorLight.getXYState());
            } else {
                setFields(ctColorLight.getCTState());
            }
        } else if (light instanceof CTLight) {
            CTLight ctLight = (CTLight) light;
            setFields(ctLight.getState());
        } else if (light instanceof DimmableLight) {
            DimmableLight dimmableLight = (DimmableLight) light;
            setFields(dimmableLight.getState());
        } else if (light instanceof OnOffLight) {
            OnOffLight onOffLight = (OnOffLight) light;
            setFields(onOffLight.getState());
        }
    }

    /**
     * Each setFields overload sets commandType together with just the fields that kind uses;
     * on/off never sets brightness, so it stays 0.
     */
    private void setFields(OnOffState onOffState) {
        this.commandType = LightCommandType.OnOff;
        this.isOn = onOffState.isOn();
    }

    private void setFields(XYState xyState) {
        this.commandType = LightCommandType.XY;
        this.isOn = xyState.isOn();
        this.brightness = xyState.getBrightness();
        this.x = xyState.getX();
        this.y = xyState.getY();
    }

    /**
     * Color temperature and brightness are copied; hue, saturation, x and y stay untouched.
     */
    private void setFields(CTState ctState) {
        this.commandType = LightCommandType.CT;
        this.isOn = ctState.isOn();
        this.colorTemperature = ctState.getCt();
        this.brightness = ctState.getBrightness();
    }

    private void setFields(HueSatState hueSatState) {
        this.commandType = LightCommandType.HueSat;
        this.isOn = hueSatState.isOn();
        this.brightness = hueSatState.getBrightness();
        this.hue = hueSatState.getHue();
        this.saturation = hueSatState.getSat();
    }

    private void setFields(DimmableState dimmableState) {
        this.commandType = LightCommandType.Dimmable;
        this.isOn = dimmableState.isOn();
        this.brightness = dimmableState.getBrightness();
    }

    /**
     * Each case passes only the fields its state type owns, always with true as the second
     * argument; for example a Dimmable command with isOn true and brightness 120 yields new
     * DimmableState(true, true, 120).
     */
    public BasicState getState(){
        switch (commandType) {
            case OnOff:
                return new OnOffState(this.isOn, true);
            case Dimmable:
                return new DimmableState(this.isOn, true, this.brightness);
            case HueSat:
                return new HueSatState(this.isOn, true, this.brightness, this.hue, this.saturation);
            case XY:
                return new XYState(this.isOn, true, this.brightness, this.x, this.y);
            case CT:
                return new CTState(this.isOn, true, this.brightness, this.colorTemperature);
            default:
                return null;
        }
    }

    public long getId() {
        return id;
    }

    public String getLightIdentifier() {
        return lightIdentifier;
    }

    public LightCommandType getCommandType() {
        return commandType;
    }

    public boolean isOn() {
        return isOn;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getHue() {
        return hue;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

}

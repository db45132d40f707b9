package ch.rendato.flow.app.model.lights;

/**
 * Contains the TYPES of lightCommands (not commands themselves).
 * 
 * Each LightCommandType specifies what is needed to execute the lightcommand.
 */
public enum LightCommandType {
	/**
	 * Constant names match the getType() strings of the states, except Dimmable, whose state
	 * reports "DIM".
	 */
	OnOff,
	Dimmable,
	HueSat,
	XY,
	CT,
}

/*
 * Holds a named colour theme made of top, middle and bottom colour ints, an id and a modifiable
 * flag. An id or middle colour of -1 marks that value as absent, which hasId and hasMiddleColor
 * test.
 */
package ch.rendato.flow.app.model.theme;

import android.graphics.Color;

public class Theme {

	private long mId;
	private String mName;
	private int mTopColor;
	private int mMiddleColor;
	private int mBottomColor;
	private boolean mModifyable;

	public Theme(long id, String name, int topColor, int middleColor, int bottomColor, boolean modifyable) {
		mId = id;
		mName = name;
		mTopColor = topColor;
		mMiddleColor = middleColor;
		mBottomColor = bottomColor;
		mModifyable = modifyable;

	}

	public Theme(String name, int topColor, int middleColor, int bottomColor, boolean modifyable) {
		// An id of -1 means no id has been assigned yet, so hasId returns false.
		mId = -1;
		mName = name;
		mTopColor = topColor;
		mMiddleColor = middleColor;
		mBottomColor = bottomColor;
		mModifyable = modifyable;
	}

	public Theme(String name, int topColor, int bottomColor) {
		mId = -1;
		mName = name;
		mTopColor = topColor;
		// Two-colour theme: the -1 middle colour makes hasMiddleColor return false, and the theme
		// is always created as not modifiable.
		mMiddleColor = -1;
		mBottomColor = bottomColor;
		mModifyable = false;
	}

	public long getId() {
		return mId;
	}

	public boolean hasId() {
		// Zero and every positive id count as assigned; only negative ids mean none.
		return mId >= 0;
	}

	public String getName() {
		return mName;
	}

	public int getTopColor() {
		return mTopColor;
	}

	public int getMiddleColor() {
		return mMiddleColor;
	}

	public int getBottomColor() {
		return mBottomColor;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setTopColor(int topColor) {
		mTopColor = topColor;
	}

	public boolean hasMiddleColor() {
		return mMiddleColor != -1;
	}

	public void setMiddleColor(int middleColor) {
		mMiddleColor = middleColor;
	}

	public void setBottomColor(int bottomColor) {
		mBottomColor = bottomColor;
	}

	public boolean isModifyable() {
		return mModifyable;
	}

	/**
	 * Builds a new unmodifiable theme named Default from three parsed hex colour strings, with id
	 * -1 so hasId is false; Color.parseColor throws IllegalArgumentException for a malformed
	 * string.
	 */
	public static Theme instantiateDefault() {
		int topColor = Color.parseColor("#01E7CE");
		int middleColor = Color.parseColor("#0198BC");
		int bottomColor = Color.parseColor("#003052");

		return new Theme(-1, "Default", topColor, middleColor, bottomColor, false);
	}

}

package ch.rendato.flow.app.model.vibe;

/**
 * A vibe (shown as "scene" in the UI). An id of -1 marks a vibe that has not been saved yet.
 */
public class Vibe {

	private long mId;
	private String mName;

	public Vibe(long id, String name) {
		mId = id;
		mName = name;
	}

	public Vibe(String name) {
		mId = -1L;
		mName = name;
	}

	public long getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

}

package ch.rendato.flow.app.model.cycle;

import org.joda.time.LocalTime;

import ch.rendato.flow.app.model.theme.Theme;

/**
 * A cycle starts at a time of day and shows a theme. An id of -1 marks a cycle that has not been
 * saved yet.
 */
public class Cycle {

	private long mId;
	private String mName;
	private LocalTime mStartsAt;
	private Theme mTheme;

	public Cycle(long id, String name, LocalTime startsAt, Theme theme) {
		mId = id;
		mName = name;
		mStartsAt = startsAt;
		mTheme = theme;
	}

	public Cycle(String name, LocalTime startsAt, Theme theme) {
		mId = -1;
		mName = name;
		mStartsAt = startsAt;
		mTheme = theme;
	}

	public long getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public LocalTime getStartsAt() {
		return mStartsAt;
	}

	public Theme getTheme() {
		return mTheme;
	}

}

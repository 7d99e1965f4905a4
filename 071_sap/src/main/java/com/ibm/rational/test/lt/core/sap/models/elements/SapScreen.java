package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * A screen of a SAP test: the events done on it and the requests that it sent, with its optional
 * verification point of its title.
 */
public class SapScreen extends SapModelElement {

	public SapScreen() {
		super();
	}

	public SapScreen(String title, String timestamp) {
		super(title, timestamp);
		set("sapVPTitle", title); //$NON-NLS-1$
	}

	/** The name that the test shows: the title, else the default label. */
	@Override
	public String getLabelName() {
		String name = getSapName();
		return name == null || name.length() == 0 ? getDefaultLabelName() : name;
	}

	public String getDefaultLabelName() {
		return getDefaultLabelName(getSapName());
	}

	/** The screen's label for this title: the title, or "Screen" with the screen's position when it has none. */
	public String getDefaultLabelName(String title) {
		if (title != null && title.trim().length() != 0) {
			return title;
		}
		return "Screen " + getScreenNumber(); //$NON-NLS-1$
	}

	/** The position (from 1) of the screen among the screens of its parent; 0 when it has none. */
	private int getScreenNumber() {
		if (!(eContainer() instanceof com.ibm.rational.test.common.models.behavior.CBElementHost)) {
			return 0;
		}
		int position = 0;
		for (Object e : ((com.ibm.rational.test.common.models.behavior.CBElementHost) eContainer()).getElements()) {
			if (e instanceof SapScreen) {
				position++;
			}
			if (e == this) {
				return position;
			}
		}
		return 0;
	}

	/**
	 * The index in the screen's elements where the elements that are added and moved begin: past
	 * its recorded screen shots and object model, which the test's tree doesn't show.
	 */
	public int getAddPosition() {
		int position = 0;
		while (position < getElements().size() && (getElements().get(position) instanceof SapScreenShot
				|| getElements().get(position) instanceof SapTraverseElement)) {
			position++;
		}
		return position;
	}

	/** The verification point of the title (on or off). */
	public SapVPScreenTitle getSapVPScreenTitle() {
		return new SapVPScreenTitle(this);
	}

	/** Turns the verification point of the title on or off; true if that changed it. */
	public boolean setSapVPScreenTitle(boolean enabled) {
		if (getBoolean("sapVPScreenTitleEnabled") == enabled) { //$NON-NLS-1$
			return false;
		}
		set("sapVPScreenTitleEnabled", enabled); //$NON-NLS-1$
		return true;
	}

	public boolean getRemoveFromStats() {
		return getBoolean("removeFromStats"); //$NON-NLS-1$
	}

	public void setRemoveFromStats(boolean remove) {
		set("removeFromStats", remove); //$NON-NLS-1$
	}

	public boolean getRemoveErrorLog() {
		return getBoolean("removeErrorLog"); //$NON-NLS-1$
	}

	public void setRemoveErrorLog(boolean remove) {
		set("removeErrorLog", remove); //$NON-NLS-1$
	}
}

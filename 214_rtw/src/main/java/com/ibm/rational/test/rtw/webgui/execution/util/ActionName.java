/*
 * Maps each recorded action to its event key and display label, and fromString looks an entry up
 * from an event key. Entries are checked in declaration order, so that order decides which entry
 * wins when keys repeat.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

public enum ActionName {
	TAP(ActionConstants.TAPEVENT, ActionConstants.TAP_DISPLAY_NAME),
	LONGTAP(ActionConstants.LONGTAPEVENT, ActionConstants.LONGTAP_DISPLAY_NAME),
	/**
	 * SCROLL and SWIPE differ by event key but both display "Swipe".
	 */
	SCROLL(ActionConstants.SCROLLEVENT, ActionConstants.SWIPE_DISPLAY_NAME),
	DOUBLETAP(ActionConstants.DOUBLETAPEVENT, ActionConstants.DOUBLETAP_DISPLAY_NAME),
	ENTERTEXT(ActionConstants.INPUTEVENT,ActionConstants.ENTERTEXT_DISPLAY_NAME),
	
	BACK(ActionConstants.BACKEVENT, ActionConstants.BACK_DISPLAY_NAME),
	CAMERA(ActionConstants.CAMERAONEVENT, ActionConstants.CAMERAON_DISPLAY_NAME),
	HOME(ActionConstants.HOMEEVENT, ActionConstants.HOME_DISPLAY_NAME),
	OVERVIEW(ActionConstants.OVERVIEWEVENT, ActionConstants.OVERVIEW_DISPLAY_NAME),
	ROTATEPORTRAIT(ActionConstants.ROTATEPORTRAIT, ActionConstants.ROTATEPORTRAIT_DISPLAY_NAME),
	ROTATELANDSCAPE(ActionConstants.ROTATELANDSCAPE, ActionConstants.ROTATELANDSCAPE_DISPLAY_NAME),
	VOLUMEDOWN(ActionConstants.VOLUMEDOWNEVENT, ActionConstants.VOLUMEDOWN_DISPLAY_NAME),
	VOLUMEUP(ActionConstants.VOLUMEUPEVENT, ActionConstants.VOLUMEUP_DISPLAY_NAME),
	VOLUMEMUTE(ActionConstants.VOLUMEMUTEEVENT, ActionConstants.VOLUMEMUTE_DISPLAY_NAME),
	SCREENLOCK(ActionConstants.SCREENLOCKEVENT, ActionConstants.SCREENLOCK_DISPLAY_NAME),
	SCREENUNLOCK(ActionConstants.SCREENUNLOCKEVENT, ActionConstants.SCREENUNLOCK_DISPLAY_NAME),
	RECEIVESMS(ActionConstants.RECEIVESMSEVENT, ActionConstants.RECEIVESMS_DISPLAY_NAME),
	RECEIVECALL(ActionConstants.RECEIVECALLEVENT, ActionConstants.RECEIVECALL_DISPLAY_NAME),
	
	APPCLOSE(ActionConstants.APPCLOSEEVENT, ActionConstants.APPCLOSE_DISPLAY_NAME),
	CLICK(ActionConstants.CLICKEVENT, ActionConstants.CLICK_DISPLAY_NAME),
	APPLAUNCH(ActionConstants.APPLAUNCHEVENT, ActionConstants.APPLAUNCH_DISPLAY_NAME),
	KEYPRESS(ActionConstants.INPUTEVENT, ActionConstants.KEYPRESS_DISPLAY_NAME),
	HOTKEYPRESS(ActionConstants.HOTKEYEVENT, ActionConstants.HOTKEYPRESS_DISPLAY_NAME),
	HOVER(ActionConstants.HOVEREVENT, ActionConstants.HOVER_DISPLAY_NAME),
	DOUBLECLICK(ActionConstants.DOUBLECLICKEVENT, ActionConstants.DOUBLE_CLICK_DISPLAY_NAME),
	DRAG(ActionConstants.DRAGEVENT, ActionConstants.DRAG_DISPLAY_NAME),
	SWIPE(ActionConstants.SWIPEEVENT, ActionConstants.SWIPE_DISPLAY_NAME),
	SELECT(ActionConstants.SELECTEVENT, ActionConstants.SELECT_DISPLAY_NAME),
        
	SETVALUE(ActionConstants.SETVALUEEVENT, ActionConstants.SET_VALUE_DISPLAY_NAME),
	INPUTKEYS(ActionConstants.INPUTKEYSEVENT, ActionConstants.INPUT_KEYS_DISPLAY_NAME),
	CLICKATPOINT(ActionConstants.CLICKATPOINTEVENT, ActionConstants.CLICK_DISPLAY_NAME),
	TAPATPOINT(ActionConstants.TAPATPOINTEVENT, ActionConstants.TAP_DISPLAY_NAME);

	/**
	 * Holds the display label despite its name, such as "Click" for CLICK.
	 */
	private String action;
	private String event;

	/**
	 * The parameter order is event key first and display label second, matching each constant's
	 * arguments above.
	 */
	private ActionName(final String event, final String action) {
		this.event = event;
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public String getEvent() {
		return event;
	}

	/**
	 * Compares case-insensitively and returns the first match in declaration order. "ONCLICK"
	 * gives CLICK, and "oninput" gives ENTERTEXT because it precedes KEYPRESS, which has the same
	 * key. A null or unknown text matches nothing and yields null, so callers must check the
	 * result.
	 */
	public static ActionName fromString(final String text) {
		for (final ActionName actionType : ActionName.values()) {
			if (actionType.event.equalsIgnoreCase(text)) {
				return actionType;
			}
		}
		return null;
	}
}

/*
 * Models one window-level event (creation, activation, destruction or caption change) as a
 * synchronized event whose kind and caption live in element properties rather than Java fields.
 * Each constructor stores those properties first and then names the element from getCitrixLabel,
 * which combines kind, caption and the parent window's id. getCitrixCustomCode maps the same kind,
 * the synchronisation state and the local timeout onto a single waitWindowEvent call.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * 
 * CitrixWindowEvent represents the creation, activation, destruction or caption change
 * of a window
 * 
 */

public class CitrixWindowEvent extends CitrixSynchronizedEvent implements ICustomCodeTranslator {

    /**
     * Property key for the event kind; getCitrixLabel accepts only the four constants below and
     * throws on any other value.
     */
    private static final String P_EVENT_KIND = "_koevt";
	public static final int CREATE = 0;
	public static final int ACTIVATE = 1;
	public static final int DESTROY = 3;
	public static final int WCAPTION = 6;
	private static String P_CAPTION = "caption";

	/**
	 * Builds an activation CitrixWindowEvent referring to no window.
	 */
	public CitrixWindowEvent() {
		// With no window, the label reports window id 0.
		this(null, ACTIVATE);
	}

	/**
	 * Builds an CitrixWindowEvent referring to the specified win.
	 * 
	 * @param thisWin
	 * @param evt
	 * @param caption
	 */
	public CitrixWindowEvent(CitrixWindow thisWin, int evt, String caption) {
		super(thisWin);
		setType(getClass().getName());
		// Kind and caption must be set before setName, because getCitrixLabel reads both.
		setProperty(P_EVENT_KIND, evt);
		// This will enable logging
		if (caption != null){
			setVerdictLogStatus(true);
		}
		// Unlike the two-argument constructor, the state is 2 for every kind here.
		setSynchronisationState(2);
		setProperty(P_CAPTION, caption == null ? "" : caption);

		setName(getCitrixLabel());
	}

	public CitrixWindowEvent(CitrixWindow thisWin, int evt) {
		super(thisWin);
		setType(getClass().getName()); //$NON-NLS-1$
		setProperty(P_EVENT_KIND, evt);
		// CREATE gets state 2 (Event_Conditional in the generated code); every other kind gets 3
		// (Event_Optional).
		if (evt == CREATE)
			setSynchronisationState(2);
		else
			setSynchronisationState(3);

		setProperty(P_CAPTION, ""); //$NON-NLS-1$

		setName(getCitrixLabel());
	}

	@Override
	public String getCitrixLabel() {
		String win_title = getCaption();
		if (win_title == null)
			win_title = ""; //$NON-NLS-1$
		// The label arguments are the caption and the parent window id, or 0 when there is no
		// parent.
		Object marg[] = { win_title, new Integer(getParentWindow() != null ? getParentWindow().getWinId() : 0) };

		switch (getKindOfEvent()) {
		case CREATE:
			return CitrixPlugin.getResourceString("LABEL_WINDOW_CREATE", marg); //$NON-NLS-1$
		case ACTIVATE:
			return CitrixPlugin.getResourceString("LABEL_WINDOW_ACTIVATE", marg); //$NON-NLS-1$
		case DESTROY:
			return CitrixPlugin.getResourceString("LABEL_WINDOW_DESTROY", marg); //$NON-NLS-1$
		case WCAPTION:
			return CitrixPlugin.getResourceString("LABEL_WINDOW_WCAPTION", marg); //$NON-NLS-1$
		default:
			// This is also reachable from the constructors, since they call getCitrixLabel through
			// setName.
			throw new Error("InternalError: unknown CitrixWindowEvent type (" + getKindOfEvent() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public int getKindOfEvent() {
		return getIntProperty(P_EVENT_KIND);
	}

	public void setKindOfEvent(int koevt) {
		setProperty(P_EVENT_KIND, koevt);
	}

  @Override
	public CBActionElement doClone() {
		CBActionElement elem = super.doClone();
		CitrixWindowEvent cpy = (CitrixWindowEvent) elem;
		cpy.setKindOfEvent(getKindOfEvent());
		// Kind and caption are copied onto the clone from this event's properties.
		cpy.setProperty(P_CAPTION, getCaption());
		return cpy;
	}

	public String getCaption() {
		// allow no null values
		return getStringProperty(P_CAPTION, ""); //$NON-NLS-1$
	}

	public void setCaption(String str) {
		setProperty(P_CAPTION, str);
	}

	@Override
	protected void addReference(Notification n) {
		n.getNewValue();
		super.addReference(n);
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
											Class baseClass, NotificationChain msgs) {
		// Following the EMF convention, non-negative IDs are delegated to the dynamic inverse
		// removal, while negative IDs denote the container, which is cleared.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			default:
				return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	@Override
	public String getCitrixCustomCode() {
		
		String kind = "";
		switch (getKindOfEvent()) {
		case CREATE:
			kind = "ICitrixConstants.Window_Create";
			break;
		case ACTIVATE:
			kind = "ICitrixConstants.Window_Activate";
			break;
		case DESTROY:
			kind = "ICitrixConstants.Window_Destroy";
			break;
		case WCAPTION:
			kind = "ICitrixConstants.Window_Change_Caption";
			break;
		}
		
		String priority = null;
		// States 1 to 3 map to mandatory, conditional and optional.
		switch (getSynchronisationState()) {
		case 1:
			priority = "ICitrixConstants.Event_Mandatory";
			break;
		case 2:
			priority = "ICitrixConstants.Event_Conditional";
			break;
		case 3:
			priority = "ICitrixConstants.Event_Optional";
			break;
		}
		
		// This needs a parent window. For example, window 5, CREATE, state 2 and timeout 3000 give
		// cc.waitWindowEvent(null, w5, ICitrixConstants.Window_Create,
		// ICitrixConstants.Event_Conditional, 3000);
		String ret = "cc.waitWindowEvent(null, w" + getParentWindow().getWinId() + ", " + kind + ", " + priority + ", "
				+ getLocalTimeout() + ");";
		
		return ret;
	}
}

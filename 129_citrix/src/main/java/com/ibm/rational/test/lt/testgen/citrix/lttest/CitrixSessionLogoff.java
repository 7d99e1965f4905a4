/*
 * Models the end of a Citrix session as either a disconnect or a logoff, stored as an int property
 * whose value selects the localized label that becomes the element's name. Each constructor that
 * takes an event kind stores it before building the label, because getLabel reads it. doClone
 * copies the kind and keeps the original name.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

public class CitrixSessionLogoff extends CitrixTimeStampedEvent implements ISearchableThinkTime {
	/**
	 * Holds DISCONNECT (0) or LOGOFF (1); getLabel returns "" for any other value.
	 */
	private static final String P_EVENT_KIND = "_koevt";
	
	// les 2 types de deconnexion
	public static final int DISCONNECT = 0;
	public static final int LOGOFF = 1;
	

    public CitrixSessionLogoff() {
        super();
    }
    
	/**
	 * The kind must be stored before setName because getLabel switches on it.
	 */
	public CitrixSessionLogoff(String testName, int evt) {
		super();
		this.setType(this.getClass().getName());

		this.setProperty(P_EVENT_KIND, evt);
		//enregistre le label du sous-composant
		this.setName(getLabel(testName));
	}
	
	/**
	 * Same order as above, then the recorded input packet time is stored.
	 */
	public CitrixSessionLogoff(String testName, int evt, long inputPacketRecordedTime) {
		super();
		this.setType(this.getClass().getName());

		this.setProperty(P_EVENT_KIND, evt);
		this.setName(getLabel(testName));
		this.setInputPacketRecordedTime(inputPacketRecordedTime);
	}

    public CitrixSessionLogoff(int evt) {
    	this("", evt);
    }
    
    /**
     * Adds itself to the given window before any property is set; a null window throws at once.
     */
    public CitrixSessionLogoff(CitrixWindow thisWin, String testName, int evt)
    {
    	super();
    	this.setType(this.getClass().getName());

    	//ajoute le sub-component (seul) dans l'architecture
    	thisWin.addElement(this);

    	this.setProperty(P_EVENT_KIND, evt);
    	this.setName(getLabel(testName));		
    }

	public int getKindOfEvent()
    {
		return getIntProperty(P_EVENT_KIND);
    }

    public void setLogoff()
    {
		this.setProperty(P_EVENT_KIND, LOGOFF);
    }

    public void setDisconnect()
    {
     	this.setProperty(P_EVENT_KIND, DISCONNECT);
     }

    /**
     * Only DISCONNECT turns into LOGOFF; LOGOFF and any unexpected value turn into DISCONNECT.
     */
    public void switchKindOfEvent()
    {
    	if (getKindOfEvent() == DISCONNECT)
    	   	this.setProperty(P_EVENT_KIND, LOGOFF);
    	else
        	this.setProperty(P_EVENT_KIND, DISCONNECT);
   }
    
    /**
     * Unlike the login label, a null session name is passed to the formatter unchanged.
     */
    public String getLabel(String sessionName) {
		String resName = "";
		
		Object marg[] = new Object[1];
		marg[0] = sessionName;

	    switch (getKindOfEvent()) {
			case DISCONNECT:
				resName = CitrixPlugin.getResourceString("LABEL_WINDOW_DISCONNECT", marg );
				break;
			case LOGOFF:
				resName = CitrixPlugin.getResourceString("LABEL_WINDOW_LOGOFF", marg );
				break;
	    }
    	
        return resName;
    }

    @Override
	public CBActionElement doClone() {
		CBActionElement elem = super.doClone();
		CitrixSessionLogoff cpy = (CitrixSessionLogoff) elem;
		cpy.setProperty (P_EVENT_KIND, getKindOfEvent());
	    // The copy keeps the original's name.
	    cpy.setName (getName());
		return cpy;
	}

}

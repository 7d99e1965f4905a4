/*
 * Models one recorded mouse event as integer properties (button mask, event type, start and end
 * coordinates) kept through the inherited property methods. Each setter stores its value and then
 * rebuilds the element name from getCitrixLabel, so the displayed name always follows the latest
 * values. getCitrixLabel and getCitrixCustomCode both branch on the event type: the first formats
 * a localized label, the second writes a playMouse call as text. doClone copies the six values
 * onto the copy made by the parent clone.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

public class CitrixMouse extends CitrixTimeStampedEvent implements ISearchableThinkTime, ICustomCodeTranslator
{
	private static final String P_BUTTON_ID = "buttonId";
	private static final String P_EVENT_TYPE = "eventType";
	private static final String P_POS_X1 = "posX1";
	private static final String P_POS_Y1 = "posY1";
	private static final String P_POS_X2 = "posX2";
	private static final String P_POS_Y2 = "posY2";
	
	/**
	 * Bit flags combined into the button mask, so a mask of 3 means left and right held together.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int MIDDLE = 4;

	/**
	 * Event type codes; getCitrixLabel throws for any value outside 0 to 4.
	 */
	public static final int MOVE = 0;
	public static final int DOWN = 1;
	public static final int UP = 2;
	public static final int DOUBLE = 3;
	public static final int CLICK = 4;
	
	/**
	 * The three strings from getListOfRecordingOptions come in the same order as these codes.
	 */
	public static final int ALL_MOUSE_MOVE = 0;
	public static final int RELEVANT_MOUSE_MOVE = 1;
	public static final int ONLY_LAST_MOUSE_MOVE = 2;
	
	public static String[] getListOfRecordingOptions()
	{
		return new String[] { CitrixPlugin.getResourceString("STR_ALL"),
								CitrixPlugin.getResourceString("STR_RELEVANT"),
								CitrixPlugin.getResourceString("STR_ONLY_LAST") };
	}
	
	public CitrixMouse()
	{
		this(null);
	}
	
	public CitrixMouse(CitrixWindow thisWin)
	{
		super(thisWin);

		setType(getClass().getName());
		
		// Every property starts at zero, so a fresh event is a MOVE with no button at (0,0).
		setProperty(P_BUTTON_ID, 0);
		
		setProperty(P_EVENT_TYPE, 0);
				
		setProperty(P_POS_X1, 0);
		setProperty(P_POS_X2, 0);
		
		setProperty(P_POS_Y1, 0);
		setProperty(P_POS_Y2, 0);

	}
	
	
	/**
	 * Joins the names of the held buttons with "+" in left, right, middle order; mask 5 gives the
	 * left and middle names, and a mask with none of the three bits gives an empty string.
	 */
	public String getCitrixButtonLabel()
	{
	    String btns = "";
	    
	    if (isLeftButton())
	        btns = CitrixPlugin.getResourceString("STR_MOUSE_LEFT");
	    
        if (isRightButton())
        {
            if (btns.length()>0)
                btns = btns+"+";
            btns += CitrixPlugin.getResourceString("STR_MOUSE_RIGHT");
        }
        
        if (isMiddleButton())
        {
            if (btns.length()>0)
                btns = btns+"+";
            btns += CitrixPlugin.getResourceString("STR_MOUSE_MIDDLE");
        }

        return btns;
	}
	
    
    public String getCitrixLabel()
    {
        String btns = getCitrixButtonLabel();
        // The resource patterns receive X1, Y1, X2, Y2 and then the button text, in this
        // positional order.
        Object[] marg = new Object[] {
                new Integer(getPosX1()),
                new Integer(getPosY1()),
                new Integer(getPosX2()),
                new Integer(getPosY2()),
                btns
        };
                
        switch(getEventType())
        {
        	case MOVE:
        	    // A move with no button held uses a different label from a drag with buttons held.
        	    if (btns.equals(""))
        	        return CitrixPlugin.getResourceString("LABEL_MOUSE_MOVE_0", marg);
        	    else
        	        return CitrixPlugin.getResourceString("LABEL_MOUSE_MOVE_1", marg);
        	        
        	case DOWN: 
				return CitrixPlugin.getResourceString("LABEL_MOUSE_DOWN", marg);

        	case UP:
				return CitrixPlugin.getResourceString("LABEL_MOUSE_UP", marg);

        	case DOUBLE: 
                return CitrixPlugin.getResourceString("LABEL_MOUSE_DOUBLE", marg);

        	case CLICK:
            	return CitrixPlugin.getResourceString("LABEL_MOUSE_CLICK", marg);
            
        	default:
        		// Because every setter calls this method, setEventType with an unknown value
        		// stores it and then throws here.
        		throw new Error ( "InternalError: unknown CitrixMouse event type (" + getEventType() + ")");
        }
    }
	
	
	
	public int getButtonId()
	{
		return getIntProperty(P_BUTTON_ID);
	}
	
	
    public void setButtonId(int mask)
    {
       
        setProperty(P_BUTTON_ID, mask);

        setName(getCitrixLabel());
    }
	
    
	public boolean isLeftButton()
	{
		if ((getButtonId() & LEFT) != 0)
        	return true;
        return false;
	}
	
	
	public boolean isRightButton()
	{
		if ((getButtonId() & RIGHT) != 0)
        	return true;
        return false;
	}
	
	
	public boolean isMiddleButton()
	{
		if ((getButtonId() & MIDDLE) != 0)
        	return true;
        return false;
	}
	
	
	public void setEventType(int evt)
	{
		setProperty(P_EVENT_TYPE, evt);

		setName(getCitrixLabel());
	}
	
	
	public int getEventType()
	{
		return getIntProperty(P_EVENT_TYPE);
	}
	
	
	/**
	 * Also sets X2 so a single-point event has equal start and end; call setPosX2 afterwards to
	 * give a different end.
	 */
	public void setPosX1(int pos)
	{
		setProperty(P_POS_X1, pos);
		setProperty(P_POS_X2, pos);
		setName(getCitrixLabel());
	}
	
	
	public void setPosY1(int pos)
	{
		setProperty(P_POS_Y1, pos);
		setProperty(P_POS_Y2, pos);
		setName(getCitrixLabel());
	}
	
	
	public int getPosX1()
	{
		return getIntProperty(P_POS_X1);
	}

	
	public int getPosY1()
	{
		return getIntProperty(P_POS_Y1);
	}
	
	public void setPosX2(int pos)
	{
		setProperty(P_POS_X2, pos);
		setName(getCitrixLabel());
	}
	
	
	public void setPosY2(int pos)
	{
		setProperty(P_POS_Y2, pos);
		setName(getCitrixLabel());
	}

	
	public int getPosX2()
	{
		return getIntProperty(P_POS_X2);
	}

	
	public int getPosY2()
	{
		return getIntProperty(P_POS_Y2);
	}

	public CBActionElement doClone()
	{
		CBActionElement elem = super.doClone();
		
		CitrixMouse cpy = (CitrixMouse) elem;
		
        // X1 and Y1 are copied before X2 and Y2 because setPosX1 and setPosY1 overwrite the end
        // coordinates.
        cpy.setPosX1 (this.getPosX1 ());
        cpy.setPosY1 (this.getPosY1 ());
        cpy.setPosX2 (this.getPosX2 ());
        cpy.setPosY2 (this.getPosY2 ());
        cpy.setEventType (this.getEventType ());
        cpy.setButtonId (this.getButtonId ());
        
        return cpy;
	}
	
	
	/**
	 * Uses only the start point, and picks one button with left taking priority over right and
	 * then middle, so mask 3 yields MouseLeft; kind stays empty for event types outside 0 to 4.
	 */
	public String getCitrixCustomCode()
	{
		String kind = "";
		
		switch(getEventType())
		{
		    case MOVE:
        		kind = "ICitrixConstants.MouseMove";
        		break;
        	
		    case DOWN:
        		kind = "ICitrixConstants.MouseDown";
        		break;
        	
		    case UP:
        		kind = "ICitrixConstants.MouseUp";
        		break;
        	
		    case DOUBLE:
        		kind = "ICitrixConstants.MouseDblClick";
        		break;
        	
		    case CLICK:
            	kind = "ICitrixConstants.MouseClick"; 
        		break;
		}
		
		String button = "ICitrixConstants.MouseNone";
		
		if (isLeftButton())
		    button = "ICitrixConstants.MouseLeft";
		else if (isRightButton())
		    button = "ICitrixConstants.MouseRight";
		else if (isMiddleButton())
		    button = "ICitrixConstants.MouseMiddle";
		 
		// A left click at (10,20) yields "cc.playMouse(null, 10, 20, ICitrixConstants.MouseClick,
		// ICitrixConstants.MouseLeft);".
		String ret = "cc.playMouse(null, "
					+ getPosX1() + ", " + getPosY1()
					+", " + kind + ", " + button + ");";
				 
		return ret;
	}
}

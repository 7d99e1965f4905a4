/*
 * Models one recorded Citrix keyboard event as a test element whose key code, modifier bit set and
 * press kind live in the inherited property store rather than in Java fields. Every setter writes
 * its property and then rebuilds the element name from getCitrixLabel, so the displayed name
 * follows the current values. Labels are built by CodeToCharString, which combines localized
 * modifier names from StrModifiers with either a fixed tag for named keys or a character from
 * code2Char. getCitrixCustomCode renders the same three values as a playKey call.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.citrix.util.VirtualKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

/**
 * 
 * CitrixKeyboard
 * This class represents a CitrixKeyboard event.
 * Those events can be of several types : key_down, key_up or key_down and key_up.
 */
public class CitrixKeyboard extends CitrixTimeStampedEvent implements ISearchableThinkTime, ICitrixKeyboardConstants, ICustomCodeTranslator 
{

	// ***********************
	// Private
	// ***********************
	private static final String P_CODE = "keyCode";
	/**
	 * Property keys for the three event values; when a property is absent the getters fall back to
	 * 0 for code and modifiers and to KEY_DOWN for the press kind.
	 */
	private static final String P_MODIFIERS = "keyModifiers";
	private static final String P_PRESS = "keyPress";

	/** All possible modifiers */
	public static final int		SHIFT	 = 1;
	/**
	 * The modifiers are single bits and may be combined, so SHIFT|ALT is stored as 5.
	 */
	public static final int		CONTROL	 = 2;
	public static final int		ALT      = 4;
	public static final int		EXTENDED = 8;

	/** Differents key press states */
	public static final int		KEY_DOWN = 1;
	/**
	 * Press kinds are compared with ==, not masked, so KEY_DOWN_UP is a separate third value
	 * rather than KEY_DOWN|KEY_UP.
	 */
	public static final int		KEY_UP = 2;
	public static final int		KEY_DOWN_UP=4;

	public CitrixResponseTime started_response_time_;
	
	
	// ***********************
	// Public
	// ***********************
    public CitrixKeyboard() { 
    	// The null window is passed on to the superclass constructor unchanged.
    	this(null); 
    }
    
	public CitrixKeyboard(CitrixWindow thisWin) { 
		this(thisWin, KEY_DOWN, 0, 0);
	}
	public CitrixKeyboard(CitrixWindow thisWin, int key_press, int key_code, int key_modifiers)
	{
		super(thisWin);
		// The type is the runtime class name, so a subclass records its own name here.
		setType(this.getClass().getName());
		setProperty(P_CODE, key_code);
		setProperty(P_MODIFIERS, key_modifiers);
		setProperty(P_PRESS, key_press);
		// The name is set only after all three properties are stored, because the label reads
		// every one of them.
		setName(getCitrixLabel());
	}

	public String getCitrixLabel()
	{
		// Put the key_code and modifier key into the correct label
		Object[] marg = {CodeToCharString(getKeyCode(), getKeyModifiers(), isKeyModifierAlt())};

		// A press value outside the three constants raises an Error, so every setter and
		// constructor that refreshes the name fails on such a value after the property has already
		// been written.
		switch (getKeyPress())
		{
		case KEY_DOWN :		return CitrixPlugin.getResourceString("LABEL_KEY_PRESS", marg);
		case KEY_UP	:			return CitrixPlugin.getResourceString("LABEL_KEY_RELEASE", marg);
		case KEY_DOWN_UP :		return CitrixPlugin.getResourceString("LABEL_KEY_STROKE", marg);
		default :
			throw new Error("InternalError: unknown CitrixKeyboard press type (" + getKeyPress() + ")");
		}
	}

    public int getKeyCode()
    {
        return getIntProperty(P_CODE,0);
    }

    public void setKeyCode(int code)
    {
        setProperty(P_CODE, code);
        // The name is refreshed after every change so that it always matches the stored
        // properties.
        setName(getCitrixLabel());
    }

    /** Converts the current key code into a char. Throws an exception if it fails */
    public char getKeyChar() throws UnsupportedConversionException {
    	// Conversion uses the stored modifiers, so the same code can give a different character
    	// when SHIFT is set.
    	return code2Char(getKeyCode(), getKeyModifiers());
    }
    
    /** Returns the modifiers*/
    public int getKeyModifiers()
    {
        return getIntProperty(P_MODIFIERS, 0);
    }

    /** Set the modifiers */
    public void setKeyModifiers(int modifiers)
    {
        setProperty(P_MODIFIERS, modifiers);
        setName(getCitrixLabel());
    }
    
    /** @return true if the SHIFT key was pressed during the stroke */
    public boolean isKeyModifierShift() 
    {
      	// Tests a single bit; with modifiers 6 both isKeyModifierControl and isKeyModifierAlt are
      	// true and this returns false.
      	if((getKeyModifiers() & SHIFT) != 0) return true;
    	return false;
    }

    /** @return true if the CONTROL key was pressed during the stroke */
    public boolean isKeyModifierControl() 
    {
      	if((getKeyModifiers() & CONTROL) != 0) return true;
    	return false;
    }

    /** @return true if the ALT key was pressed during the stroke */
    public boolean isKeyModifierAlt() 
    {
      	if((getKeyModifiers() & ALT) != 0) return true;
    	return false;
    }

    /** @return true if the EXTENDED key was pressed during the stroke */
    public boolean isKeyModifierExtended() 
    {
      	if((getKeyModifiers() & EXTENDED) != 0) return true;
    	return false;
    }

	/** Returns the key_press state */
    public int getKeyPress()
    {
        // A missing property reads as KEY_DOWN, which matches the default chosen by the
        // one-argument constructor.
        return getIntProperty(P_PRESS, KEY_DOWN);
    }

	/** Set the key_press state */
    public void setKeyPress(int press)
    {
        setProperty(P_PRESS, press);
        setName(getCitrixLabel());
    }
    
    /** @return true if the CitrixKeyboard is a keyDown. */
    public boolean isKeyDown() 
    {
      	if(getKeyPress() == KEY_DOWN) return true;
    	return false;
    }

    /** @return true if the CitrixKeyboard is a keyUp. */
    public boolean isKeyUp() 
    {
      	if(getKeyPress() == KEY_UP) return true;
    	return false;
    }

    /** @return true if the key is a keyDown and keyUp. */
    public boolean isKeyDownAndUp() 
    {
      	if(getKeyPress() == KEY_DOWN_UP) return true;
    	return false;
    }

    /** 
     * This exception is thrown when a conversion from citrix code to unicode fails 
     */
    public static class UnsupportedConversionException extends Exception {
    	static final long serialVersionUID = -1;
    	/** conversion of a citrix code to unicode */
    	public UnsupportedConversionException(int citrix_code, int citrix_modifiers) {
    		// The modifiers appear in hexadecimal, so SHIFT|EXTENDED shows as 9.
    		super("Can't convert to unicode citrix code=" + citrix_code + ", modifiers=" + Integer.toHexString(citrix_modifiers));
    	}
    	/** conversion to citrix code */
    	public UnsupportedConversionException(char c) {
    		super("Can't convert to citrix code and modifiers the unicode value " + (int)c);
    	}    	
    }

	/** Converts the citrix code into a char. If conversion fails, an exception is thrown */
	public static char code2Char(int citrix_code, int citrix_modifiers) throws UnsupportedConversionException {

		// When run from JUnit test cases, the raw code is returned as the char
		if (System.getProperty("JUNIT") != null) {

			// When the system property is set, no keyboard lookup happens and the code is returned
			// as a character unchanged, whatever the modifiers.
			return (char) citrix_code;
		}

		// Converts Citrix modifiers into Citrix virtual modifiers
		int vk_mod = 0;
		// Each Citrix bit maps to the same numeric value, so vk_mod equals the low four bits of
		// citrix_modifiers; for example SHIFT|ALT gives 5.
		if ( (citrix_modifiers & SHIFT) != 0) vk_mod |= 1;
		if ( (citrix_modifiers & ALT) != 0) vk_mod |= 4;
		if ( (citrix_modifiers & CONTROL) != 0) vk_mod |= 2;
		if ( (citrix_modifiers & EXTENDED) != 0) vk_mod |= 8;
		
		char c = VirtualKeyboard.virtualKeyToUnicode(citrix_code, vk_mod);
		
		// 0xFFFF is the value treated as a failed conversion; any other value is returned as is.
		if(c != (char)0xFFFF) return c;
		
		// Retry converting the space key until it succeeds, at most 100 times
		for(int i=0; i<100; i++) {
			// The loop ends at the first success on code 32 or after 100 attempts, and its outcome
			// does not change the result: the method still throws below.
			if( VirtualKeyboard.virtualKeyToUnicode(32, vk_mod) != (char)0xFFFF) {  
				break;
			}
		}
		
		throw new UnsupportedConversionException(citrix_code, citrix_modifiers);
	}
	/**
	 * These fields cache localized modifier names; each is looked up on first use and then reused.
	 */
	private static String tr_control_;
	private static String tr_shift_;
	private static String tr_alt_;
	private static String tr_extended_;
	
	/**
	 * Convert the citrix_modifiers into a string displayed to the user
	 */
	public static String StrModifiers(int citrix_modifiers) {
		// Names are appended in the fixed order Control, Shift, Alt, Extended and joined by '+',
		// whatever order the bits have.
		StringBuffer sb = new StringBuffer();
		if ((citrix_modifiers & CONTROL) != 0) {
			if(tr_control_ == null) tr_control_ = CitrixPlugin.getResourceString("STR_MODIFIER_CONTROL");
			sb.append(tr_control_);
		}
		if ((citrix_modifiers & SHIFT) != 0) {
			if (sb.length() > 0) sb.append('+');
			if(tr_shift_ == null) tr_shift_ = CitrixPlugin.getResourceString("STR_MODIFIER_SHIFT");
			sb.append(tr_shift_);
		}
		if ((citrix_modifiers & ALT) != 0) {
			if (sb.length() > 0) sb.append('+');
			if(tr_alt_ == null) tr_alt_ = CitrixPlugin.getResourceString("STR_MODIFIER_ALT");
			sb.append(tr_alt_);
		}
		if ((citrix_modifiers & EXTENDED) != 0) {
			if (sb.length() > 0) sb.append('+');
			if(tr_extended_ == null) tr_extended_ = CitrixPlugin.getResourceString("STR_MODIFIER_EXTENDED");
			sb.append(tr_extended_);
		}
		// A non-empty result ends with '+', ready for a key name to follow, so CONTROL|SHIFT gives
		// the Control text, '+', the Shift text and '+'; modifiers 0 give an empty string.
		if (sb.length() > 0) sb.append('+');
		return sb.toString();
	}
	
	/** Convert the citrix_code and citrix_modifier into a string displayed to the user */
	public static String CodeToCharString(int citrix_code, int modifiers, boolean isKeyModifierAlt) 
	{
		// The modifier prefix is computed first because most branches below prepend it.
		String s = StrModifiers(modifiers);
		switch (citrix_code) {
		// Virtual-Key Codes
		case 0x01 : return s + "<LBUTTON>";
		case 0x02 : return s + "<RBUTTON>";
		case 0x03 : return s + "<CANCEL>";
		case 0x04 : return s + "<MBUTTON>";
		case 0x08 : return s + "<BACK>";
		case 0x09 : return s + "<TAB>";
		case 0x0C : return s + "<CLEAR>";
		case 0x0D : return s + "<RETURN>";
		// Codes 0x10 to 0x12 return only the modifier's own name, without the prefix, even when
		// modifier bits are set.
		case 0x10 : return CitrixPlugin.getResourceString("STR_MODIFIER_SHIFT");
		case 0x11 : return CitrixPlugin.getResourceString("STR_MODIFIER_CONTROL");
		case 0x12 : return CitrixPlugin.getResourceString("STR_MODIFIER_ALT");
		case 0x13 : return s + "<PAUSE>";
		case 0x14 : return s + "<CAPITAL>";
		case 0x15 : return s + "<KANA>";
		case 0x17 : return s + "<JUNJA>";
		case 0x18 : return s + "<FINAL>";
		case 0x19 : return s + "<KANJI>";
		case 0x1B : return s + "<ESCAPE>";
		case 0x1C : return s + "<CONVERT>";
		case 0x1D : return s + "<NONCONVERT>";
		case 0x1E : return s + "<ACCEPT>";
		case 0x1F : return s + "<MODECHANGE>";
		case 0x20 : return s + "<SPACE>";
		case 0x21 : return s + "<PRIOR>";
		case 0x22 : return s + "<NEXT>";
		case 0x23 : return s + "<END>";
		case 0x24 : return s + "<HOME>";
		case 0x25 : return s + "<LEFT>";	
		case 0x26 : return s + "<UP>";
		case 0x27 : return s + "<RIGHT>";
		case 0x28 : return s + "<DOWN>";
		case 0x29 : return s + "<SELECT>";
		case 0x2A : return s + "<PRINT>";
		case 0x2B : return s + "<EXECUTE>";
		case 0x2C : return s + "<SNAPSHOT>";
		case 0x2D : return s + "<INSERT>";
		case 0x2E : return s + "<DELETE>";
		case 0x2F : return s + "<HELP>";
		case 0x5B : return s + "<LWIN>";
		case 0x5C : return s + "<RWIN>";
		case 0x5D : return s + "<APPS>";
		case 0x60 : return s + "<NUMPAD0>";
		case 0x61 : return s + "<NUMPAD1>";
		case 0x62 : return s + "<NUMPAD2>";
		case 0x63 : return s + "<NUMPAD3>";
		case 0x64 : return s + "<NUMPAD4>";
		case 0x65 : return s + "<NUMPAD5>";
		case 0x66 : return s + "<NUMPAD6>";
		case 0x67 : return s + "<NUMPAD7>";
		case 0x68 : return s + "<NUMPAD8>";
		case 0x69 : return s + "<NUMPAD9>";
		case 0x6A : return s + "<MUL>";
		case 0x6B : return s + "<ADD>";
		case 0x6C : return s + "<SEPARATOR>";
		case 0x6D : return s + "<SUB>";
		case 0x6E : return s + "<DECIMAL>";
		case 0x6F : return s + "<DIV>";
		case 0x70 : return s + "<F1>";
		case 0x71 : return s + "<F2>";
		case 0x72 : return s + "<F3>";
		case 0x73 : return s + "<F4>";
		case 0x74 : return s + "<F5>";
		case 0x75 : return s + "<F6>";
		case 0x76 : return s + "<F7>";
		case 0x77 : return s + "<F8>";
		case 0x78 : return s + "<F9>";
		case 0x79 : return s + "<F10>";
		case 0x7A : return s + "<F11>";
		case 0x7B : return s + "<F12>";
		case 0x7C : return s + "<F13>";
		case 0x7D : return s + "<F14>";
		case 0x7E : return s + "<F15>";
		case 0x7F : return s + "<F16>";
		case 0x80 : return s + "<F17>";
		case 0x81 : return s + "<F18>";
		case 0x82 : return s + "<F19>";
		case 0x83 : return s + "<F20>";
		case 0x84 : return s + "<F21>";
		case 0x85 : return s + "<F22>";
		case 0x86 : return s + "<F23>";
		case 0x87 : return s + "<F24>";
		case 0x90 : return s + "<NUMLOCK>";
		case 0x91 : return s + "<SCROLL>";
		case 0xA0 : return s + "<LSHIFT>";
		case 0xA1 : return s + "<RSHIFT>";
		case 0xA2 : return s + "<LCONTROL>";
		case 0xA3 : return s + "<RCONTROL>";
		case 0xA4 : return s + "<LMENU>";
		case 0xA5 : return s + "<RMENU>";
		case 0xE5 : return s + "<PROCESSKEY>";
		case 0xF6 : return s + "<ATTN>";
		case 0xF7 : return s + "<CRSEL>";
		case 0xF8 : return s + "<EXSEL>";
		case 0xF9 : return s + "<EREOF>";
		case 0xFA : return s + "<PLAY>";
		case 0xFB : return s + "<ZOOM>";
		case 0xFC : return s + "<NONAME>";
		case 0xFD : return s + "<PA1>";
		case 0xFE : return s + "<OEM CLEAR>";
		default : 
			try {
				// If the modified character counts as text and Alt is not held, it is returned
				// alone with no prefix, since the modifiers already shape the character.
				char c = code2Char(citrix_code, modifiers);
				if(isCandidateForText(c) && (isKeyModifierAlt == false)) {

					return "" + c;
				}
				// Otherwise the prefix is followed by the character for the same code without
				// modifiers.
				return s + code2Char(citrix_code, 0);
			} 
			catch (Exception e) { 
				// If either conversion throws, the code is shown in decimal after '#', so code 300
				// with CONTROL gives the Control text, "+#300".
				return s + '#' + citrix_code;
			}
		}
	}

	/**
	 * Clone *this in a new CitrixKeyboard
	 */
	@Override
	public CBActionElement doClone() {

		// The superclass produces the copy; the three properties are then set through the setters,
		// and each setter rebuilds the copy's name, so the name matches all three values after the
		// last call.
		CBActionElement elem = super.doClone();
		CitrixKeyboard cpy = (CitrixKeyboard) elem;
		cpy.setKeyPress(getKeyPress());
		cpy.setKeyCode(getKeyCode());
		cpy.setKeyModifiers(getKeyModifiers());
		return cpy;
	}

	/**
	 * @see com.ibm.rational.test.lt.testgen.citrix.lttest.ICustomCodeTranslator#getCitrixCustomCode()
	 */
	@Override
	public String getCitrixCustomCode() 
	{
		
		String strKind = null;
		// Only the three known press kinds set strKind; for any other value it stays null and the
		// generated text contains "null".
		switch(getKeyPress())
		{
		case KEY_DOWN: strKind = "ICitrixConstants.KeyDown"; break;
		case KEY_UP: strKind = "ICitrixConstants.KeyUp"; break;
		case KEY_DOWN_UP: strKind = "ICitrixConstants.KeyStroke"; break;
		}
		
		StringBuffer strModifiers = new StringBuffer();
		int modifiers = getKeyModifiers();
		
		// Flags are emitted in the order Ctrl, Shift, Alt, Hankaku and joined with '|', and
		// EXTENDED becomes KeyHankaku.
		if ((modifiers & CitrixKeyboard.CONTROL) != 0)
		{
			strModifiers.append("ICitrixConstants.KeyCtrl");
		}

		if ((modifiers & CitrixKeyboard.SHIFT) != 0)
		{
			if (strModifiers.length() > 0) strModifiers.append('|');
			strModifiers.append("ICitrixConstants.KeyShift");
		}
		if ((modifiers & CitrixKeyboard.ALT) != 0)
		{
			if (strModifiers.length() > 0) strModifiers.append('|');
			strModifiers.append("ICitrixConstants.KeyAlt");
		}
		if ((modifiers & CitrixKeyboard.EXTENDED) != 0)
		{
			if (strModifiers.length() > 0) strModifiers.append('|');
			strModifiers.append("ICitrixConstants.KeyHankaku");
		}
		// With no modifier bit set, KeyNone is written so that the argument is never empty.
		if (strModifiers.length() == 0) {
			strModifiers.append("ICitrixConstants.KeyNone");
		}
		
		// For example, code 9 as KEY_DOWN_UP with CONTROL|SHIFT produces "cc.playKey(null, 9,
		// ICitrixConstants.KeyStroke, ICitrixConstants.KeyCtrl|ICitrixConstants.KeyShift);".
		String ret = "cc.playKey(null, " + getKeyCode() + ", " + strKind + ", " + strModifiers + ");";
		
		return ret;
	}

    
}

package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.VerificationPointImpl;

public class VPWindowTitle extends VerificationPointImpl{
	
	private static String P_TITLE = "title";
	private static String P_TITLE_REG_EXP = "titleRegExp";
	private static String P_FLAGS = "flags";
	
	/**
	 * Bits of the "flags" property. F_USE_REG_EXP selects the regular expression for the check.
	 * F_TITLE_TO_REG_EXP means the expression property is already filled, either from the title or
	 * by setRegExp.
	 */
	private static int F_USE_REG_EXP = 0x1; 
	private static int F_TITLE_TO_REG_EXP = 0x2; // title2Regexp already executed
	
	public VPWindowTitle(){
		super();
		this.setType(this.getClass().getName());
		this.setProperty(P_TITLE, "");
		this.setProperty(P_FLAGS, 0);
	}

	public VPWindowTitle(CitrixWindow win){
		super();
		this.setType(this.getClass().getName());
		if (win != null) {
			this.setProperty(P_TITLE, win.getCaption());
		} else {
			this.setProperty(P_TITLE, "");
		}
		this.setProperty(P_FLAGS, 0);
	}

	public VPWindowTitle(String vpStr){
		super();
		this.setType(this.getClass().getName());
		this.setProperty(P_TITLE, vpStr);
		this.setProperty(P_FLAGS, 0);
	}

	/**
	 * 
	 * @param title the window title to check.
	 */
	public void setWinTitle(String title) {
		this.setProperty(P_TITLE, title); 
		int f = this.getIntProperty(P_FLAGS);
		// In regular expression mode a new title regenerates the expression, replacing any value
		// set by setRegExp.
		if ((f & F_USE_REG_EXP) == F_USE_REG_EXP) {
			convertToRegExp(title);
		} else if ((f & F_TITLE_TO_REG_EXP) == F_TITLE_TO_REG_EXP) {
			// Otherwise the stored expression no longer matches the title, so the flag is cleared
			// and the next setUseRegExp rebuilds it from this title.
			f &= ~F_TITLE_TO_REG_EXP;
			this.setProperty(P_FLAGS, f);
		}
	}
	
	/**
	 * Returns the expression when regular expression mode is on, else the plain title; setVPString
	 * writes to the same side.
	 */
	public String getVPString() {
		if (this.isUseRegExp()) return this.getRegExp();
		return this.getWinTitle();
	}
	
	public void setVPString(String s) {
		if (this.isUseRegExp()) this.setRegExp(s);
		else this.setWinTitle(s);
	}
	
	/**
	 * 
	 * @return the window title contained in this Verification Point.
	 */
	public String getWinTitle() {
		return this.getStringProperty(P_TITLE);
	}

	/**
	 * 
	 * @return the window title regular expression contained in this Verification Point.
	 */
	public String getRegExp() {
		return this.getStringProperty(P_TITLE_REG_EXP);
	}

	/**
	 * 
	 * setRegExp 
	 * 
	 * Set the win title's regular expression
	 */
	public void setRegExp(String regexp) {
		this.setProperty(P_TITLE_REG_EXP, regexp);
		int f = this.getIntProperty(P_FLAGS);
		if ((f & F_TITLE_TO_REG_EXP) == 0) {
			// Marking the expression as present stops setUseRegExp from replacing it with one
			// derived from the title.
			f |= F_TITLE_TO_REG_EXP;
			this.setProperty(P_FLAGS, f);
		}
	}
	
	/**
	 * @return true if the regular expression is used for the check.
	 */
	public boolean isUseRegExp() {
		if ((this.getIntProperty(P_FLAGS) & F_USE_REG_EXP) == F_USE_REG_EXP) return true;
		return false;
	}

	/**
	 * @param regexp true to check the title with the regular expression.
	 */
	public void setUseRegExp(boolean regexp) {
		int f = this.getIntProperty(P_FLAGS);
		if (regexp) {
			f |= F_USE_REG_EXP;
		} else {
			f &= ~F_USE_REG_EXP;
		}
		// Runs when enabling and disabling alike, and only when no expression is stored yet.
		if ((f & F_TITLE_TO_REG_EXP) == 0) {
			convertToRegExp(this.getStringProperty(P_TITLE));
			f |= F_TITLE_TO_REG_EXP;
		}
		this.setProperty(P_FLAGS, f);
	}
	
	/**
	 * Escapes regex metacharacters so the result matches the title literally; for example "Save
	 * (1).txt" becomes "Save \(1\)\.txt". A null title gives an empty expression.
	 */
	private void convertToRegExp(String title) {
		if (title == null) title = "";
		//convert into regular expression
		
		int len2 = title.length();
		StringBuffer buffer = new StringBuffer(len2);
		for (int j=0; j<len2; j++) {
			char c = title.charAt(j);
			switch(c) {
			case ']':
			case '[':
			case '{':
			case '}':
			case '(':
			case ')':
			case '*':
			case '+':
			case '?':
			case '.':
			case '\\':
			case '^':
			case '$':
			case '|':
				buffer.append("\\"+c);
				break;
			default:
				buffer.append(c);
				break;
			}
		}
		this.setProperty(P_TITLE_REG_EXP, buffer.toString());
	}
	
	/**
	 * 
	 * @return true if the custom code of this element might produce an error.
	 */
	public boolean isErrorGenerator(){
		// Returns true for every instance.
		return true;
	}

}

package com.ibm.rational.test.lt.models.behavior.vps;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

import org.eclipse.emf.common.util.EList;

/**
 * The verification point string definition class.
 */
public interface VPString extends LTBlock
{
	///////////////////////////////////////////////////////////////////////////////
	// Beans methods
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the string id field value.
	 * @return the string id field value.
	 */
	public String getStringId();

	/**
	 * Sets the string id field value.
	 * @param value - the new string id field.
	 */
	public void setStringId(String value);

	/**
	 * Returns the regex field value.
	 * @return the regex field value.
	 */
	public boolean isRegex();

	/**
	 * Sets the regex field value.
	 * @param value - the new regex field.
	 */
	public void setRegex(boolean value);

	/**
	 * Returns the editable field value.
	 * @return the editable field value.
	 */
	public boolean isEditable();

	/**
	 * Sets the editable field value.
	 * @param value - the new editable field.
	 */
	public void setEditable(boolean value);

	/**
	 * Returns the case sensitivity field value.
	 * @return the case sensitivity field value.
	 */
	public boolean isCasesensitive();

	/**
	 * Sets the case sensitivity field value.
	 * @param value - the new case sensitivity field.
	 */
	public void setCasesensitive(boolean value);

	/**
	 * Returns the start byte field value.
	 * @return the start byte field value.
	 */
	public long getStartByte();

	/**
	 * Sets the start byte field value.
	 * @param value - the new start byte field.
	 */
	public void setStartByte(long value);

	/**
	 * Returns the end byte field value.
	 * @return the end byte field value.
	 */
	public long getEndByte();

	/**
	 * Sets the end byte field value.
	 * @param value - the new end byte field.
	 */
	public void setEndByte(long value);

	/**
	 * Returns the category id field value.
	 * @return the category id field value.
	 */
	public String getCategoryId();

	/**
	 * Sets the category id field value.
	 * @param value - the new category id field.
	 */
	public void setCategoryId(String value);

	/**
	 * Returns the string field value.
	 * @return the string field value.
	 */
	public String getString();

	/**
	 * Sets the string field value.
	 * @param value - the new string field.
	 */
	public void setString(String value);

	/**
	 * Returns the properties list value.
	 * @return the properties list value.
	 */
	public EList getProperties();

	/**
	 * Returns the content proxies list value.
	 * @return the content proxies list value.
	 */
	public EList getContentVPsProxy();

	/**
	 * Returns the content definitions list value.
	 * @return the content definitions list value.
	 */
	public EList getContentVPs();

	/**
	 * Returns a clone of this element.
	 * @see java.lang.Object#clone()
	 */
	public Object clone();

}

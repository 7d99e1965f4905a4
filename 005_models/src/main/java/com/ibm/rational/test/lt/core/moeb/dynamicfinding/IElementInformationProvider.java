package com.ibm.rational.test.lt.core.moeb.dynamicfinding;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceId;

/** What the dynamic finders read of the elements of a hierarchy, whatever holds them. */
public interface IElementInformationProvider {

	public int getX(Object elem);

	public int getY(Object elem);

	public int getWidth(Object elem);

	public int getHeight(Object elem);

	public boolean isVisible(Object elem);

	/** The element's value of the attribute that an identifier names; null: none. */
	public Object getIdentifiedByValue(Object elem, DeviceId id);

	/** Whether the element is of the grammar's type, or of one that extends it. */
	public boolean isCompatibleWith(Object elem, String type);

	public Object[] getChildren(Object elem);

	public void debug(String msg);

	/** The application's localized text of a key. */
	public String getLocalizedStrings(String key);
}

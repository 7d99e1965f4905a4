/*
 * Session command event whose single integer command is stored as one extra XML attribute after
 * the base event fields. The command is written with Integer.toString and parsed back with
 * Integer.parseInt. COMMAND_LOGOFF and COMMAND_DISCONNECT are the two command values the class
 * defines, but setCommand accepts any int.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

public class SessionCommandEvent extends AbstractEvent {
	private static final long serialVersionUID = -1221416862485169911L;

	public static final String CODE = "SCT"; //$NON-NLS-1$

	private static final String COMMAND_ATTRIBUTE = "winID"; //$NON-NLS-1$
	public static final int COMMAND_LOGOFF = 0;
	public static final int COMMAND_DISCONNECT = 1;
	/**
	 * Defaults to 0, which equals COMMAND_LOGOFF, until it is set or read from attributes.
	 */
	private int command;

	public int getCommand()
	{
		return command;
	}

	public void setCommand(int command)
	{
		this.command = command;
	}

	public int getKind()
	{
		return KIND_SESSION_COMMAND;
	}

	private static List xmlAttributeNames = null;

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeNames()
	{
		if (xmlAttributeNames == null)
			xmlAttributeNames = buildXmlAttributeNames();
		return xmlAttributeNames;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List buildXmlAttributeNames()
	{
		List list = super.buildXmlAttributeNames();
		list.add(COMMAND_ATTRIBUTE);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeValues()
	{
		List list = super.getXmlAttributeValues();
		list.add(Integer.toString(command));
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getXmlName()
	{
		return CODE;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void initializeProperties(Iterator iterator)
	{
		super.initializeProperties(iterator);
		// A non-numeric entry makes parseInt throw NumberFormatException before command is
		// assigned, so command keeps its old value.
		command = Integer.parseInt((String)iterator.next());
	}
}

package com.ibm.rational.ttt.common.ui.editors.wsecurity;

/**
 * Told when the highest severity of a block's messages changes (an IMessageProvider severity).
 */
public interface IMessageSeverityChangeListener
{
	public void messageSeverityChanged(int newSeverity);
}

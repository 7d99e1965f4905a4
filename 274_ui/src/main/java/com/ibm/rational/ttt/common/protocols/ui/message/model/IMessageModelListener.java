package com.ibm.rational.ttt.common.protocols.ui.message.model;

/**
 * Told that a message model changed in a way that may change the visible message.
 */
public interface IMessageModelListener {

	void modelChanged();
}

/*
 * Contract for helpers that hide a styled text's content behind a placeholder: they style lines as
 * a LineStyleListener, attach to and release an ExtendedStyledText, supply the real text and
 * filter messages, and reveal the text on request.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.events.DisposeEvent;

public interface IContentHidingHelper extends LineStyleListener {
	CBActionElement getHostElement();

	void fillMenus(IMenuManager menu, ExtendedStyledText ext);
	boolean isTooLong(long textLength);

	String getFilterMessage(long textLength);
	
	String getText();

	void release(ExtendedStyledText extendedStyledText);

	boolean mustShow();

	void addListeners(ExtendedStyledText extendedStyledText);

	void dispose(ExtendedStyledText extendedStyledText, DisposeEvent e);

	boolean isActive();

	void showText(boolean show, int selectionStart, int selectionLength);

}

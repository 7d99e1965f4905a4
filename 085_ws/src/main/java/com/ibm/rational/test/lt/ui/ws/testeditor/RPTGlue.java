package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceReturn;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;

/**
 * Joins an editor of a web-service element's part to what hosts it: a test editor (the element
 * and its layout) or a wizard. The host is told of each change that the editor makes.
 */
public abstract class RPTGlue {

	/** What hosts the editor. */
	public enum Kind {
		TEST_SUITE_EDITOR, WIZARD_RECORDER
	}

	private CBActionElement element;
	private final IWSConfigurationProvider host;

	/**
	 * @param kind what hosts the editor
	 * @param element the element of the test that the editor edits (none in a wizard)
	 * @param host the layout that shows the editor (none in a wizard)
	 */
	public RPTGlue(Kind kind, CBActionElement element, IWSConfigurationProvider host) {
		this.element = element;
		this.host = host;
	}

	/** The layout now shows another element. */
	public void setWSHostElement(CBActionElement element) {
		this.element = element;
	}

	public CBActionElement getWSHostElement() {
		return element;
	}

	/** Whether the editor edits a message's answer (a stub's response, a call's return), not a call. */
	public boolean isMsgAnwserEditor() {
		return element instanceof StubResponse || element instanceof WebServiceReturn;
	}

	/** @return the layout of the test editor that shows the editor, null in a wizard */
	public ExtLayoutProvider getWSLayoutProvider() {
		return host == null ? null : host.getWSLayoutProvider();
	}

	/** The editor changed the model: the block (or object) that changed. */
	public abstract void fireModelChanged(Object block);
}

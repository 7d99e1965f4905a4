/*
 * Callback that TestElement.getVirtualChildren uses to expand each grouped event into child
 * occurrences.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.provider;

import java.util.Collection;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public interface IChildProvider {
	Collection<EventOccurrence> getChildren(TPFExecutionEvent event);

	boolean hasChildren(TPFExecutionEvent event);
}

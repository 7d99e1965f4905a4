/*
 * Restricts the inherited message-event test log search to socket events. The base class builds
 * the query first. An OR expression is then filled with one event-type equality test for each
 * socket action (connect, send, receive and close), each in a plain form and with a ".failure"
 * suffix. That OR is merged with the base where clause before the query is returned.
 * addSocketElementFilter supplies each test, so the order of the eight calls does not change which
 * events match.
 */
package com.ibm.rational.test.lt.report.socket.history;

import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSend;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;
import org.eclipse.hyades.models.hierarchy.extensions.BinaryExpression;
import org.eclipse.hyades.models.hierarchy.extensions.LogicalExpression;
import org.eclipse.hyades.models.hierarchy.extensions.SimpleSearchQuery;
import org.eclipse.hyades.test.ui.internal.search.MessageEventSearchProvider;
import org.eclipse.swt.widgets.Composite;

public class SckTestLogSearchProvider extends MessageEventSearchProvider {	

	@Override
	public void createContents(Composite parent) {
		// Create the general event contents
		super.createContents(parent);
	}

	@Override
	public SimpleSearchQuery createSearchQuery(final EObject rootObject, final String searchText, Map options) {
		SimpleSearchQuery searchQuery = super.createSearchQuery(rootObject, searchText, options);
		// The cast expects the base where clause to be a LogicalExpression; any other expression
		// type throws ClassCastException.
		LogicalExpression executionEventOR = (LogicalExpression)searchQuery.getWhereExpression();
		LogicalExpression or = createORExpression();
		// Event types are compared with fully qualified model class names, so moving or renaming a
		// socket model class changes what matches.
		addSocketElementFilter(or, SckConnect.class.getName());
		addSocketElementFilter(or, SckConnect.class.getName() + ".failure"); //$NON-NLS-1$
		addSocketElementFilter(or, SckSend.class.getName());
		addSocketElementFilter(or, SckSend.class.getName() + ".failure"); //$NON-NLS-1$
		addSocketElementFilter(or, SckReceive.class.getName());
		addSocketElementFilter(or, SckReceive.class.getName() + ".failure"); //$NON-NLS-1$
		addSocketElementFilter(or, SckClose.class.getName());
		addSocketElementFilter(or, SckClose.class.getName() + ".failure"); //$NON-NLS-1$
		combineExecutionEventAndElementExpressions(searchQuery, executionEventOR, or);
		return searchQuery;
	}
	
	private void addSocketElementFilter(LogicalExpression or, String eventType) {
		BinaryExpression expr = createBinaryExpression(Common_TestprofilePackage.eINSTANCE.getTPFExecutionEvent_EventType(), eventType);
    	or.getArguments().add(expr);
	}
}

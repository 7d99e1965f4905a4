/*
 * Widens the message-event search of a test log so that matches also include TN3270 connect,
 * screen, user-action and close events and their failure variants. createSearchQuery first builds
 * the inherited query. It then collects one event-type equality test per element into a new OR
 * expression. Finally it merges that OR with the inherited where clause.
 */
package com.ibm.rational.test.lt.tn3270.report.history;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;
import org.eclipse.hyades.models.hierarchy.extensions.BinaryExpression;
import org.eclipse.hyades.models.hierarchy.extensions.LogicalExpression;
import org.eclipse.hyades.models.hierarchy.extensions.SimpleSearchQuery;
import org.eclipse.hyades.test.ui.internal.search.MessageEventSearchProvider;
import org.eclipse.swt.widgets.Composite;

public class Tn3270TestLogSearchProvider extends
		MessageEventSearchProvider {
	
	public void createContents(Composite parent) {
		super.createContents(parent);
	}
	
	@SuppressWarnings("rawtypes")
	public SimpleSearchQuery createSearchQuery(EObject rootObject, String searchText, Map options) {
		SimpleSearchQuery query = super.createSearchQuery(rootObject, searchText, options);
		// The cast requires the inherited query's where clause to be a logical expression; any
		// other type throws ClassCastException.
		LogicalExpression executionEventOR = (LogicalExpression) query.getWhereExpression();
		LogicalExpression or = createORExpression();
		// Each element adds two event types, its class name and that name with a .failure suffix,
		// giving eight alternatives in all.
		addTn3270ElementFilter(or, Tn3270Connect.class.getName());
		addTn3270ElementFilter(or, Tn3270Connect.class.getName() + ".failure"); //$NON-NLS-1$
		addTn3270ElementFilter(or, Tn3270Screen.class.getName());
		addTn3270ElementFilter(or, Tn3270Screen.class.getName() + ".failure"); //$NON-NLS-1$
		addTn3270ElementFilter(or, Tn3270UserAction.class.getName());
		addTn3270ElementFilter(or, Tn3270UserAction.class.getName() + ".failure");	 //$NON-NLS-1$
		addTn3270ElementFilter(or, Tn3270Close.class.getName());
		addTn3270ElementFilter(or, Tn3270Close.class.getName() + ".failure"); //$NON-NLS-1$
		combineExecutionEventAndElementExpressions(query, executionEventOR, or);
		return query;
	}
	@SuppressWarnings("unchecked")
	private void addTn3270ElementFilter(LogicalExpression or, String eventType) {
		BinaryExpression expr = createBinaryExpression(
				Common_TestprofilePackage.eINSTANCE.getTPFExecutionEvent_EventType(),
				eventType);
		or.getArguments().add(expr);
	}
}

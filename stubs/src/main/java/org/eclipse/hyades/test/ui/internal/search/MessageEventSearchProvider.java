// Stand-in for the Hyades test log search provider of message events (org.eclipse.hyades.test.ui.
// internal.search.MessageEventSearchProvider): finds the events of a test log whose text matches,
// among the message events; the providers of other events add their event types to the query's
// where expression.
package org.eclipse.hyades.test.ui.internal.search;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;
import org.eclipse.hyades.models.hierarchy.extensions.BinaryExpression;
import org.eclipse.hyades.models.hierarchy.extensions.LogicalExpression;
import org.eclipse.hyades.models.hierarchy.extensions.SimpleSearchQuery;
import org.eclipse.hyades.models.hierarchy.extensions.WhereExpression;
import org.eclipse.hyades.test.ui.forms.extensions.provisional.ITestLogSearchProvider;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MessageEventSearchProvider implements ITestLogSearchProvider {

	/** A query on the text of the execution events under a root. */
	private static class Query implements SimpleSearchQuery {
		private final EObject root;
		private final String pattern;
		private final boolean caseSensitive;
		private final boolean recursive;
		private WhereExpression where;

		Query(EObject root, String pattern, boolean caseSensitive, boolean recursive, WhereExpression where) {
			this.root = root;
			this.pattern = pattern;
			this.caseSensitive = caseSensitive;
			this.recursive = recursive;
			this.where = where;
		}

		public EObject getRoot() {
			return root;
		}

		public EAttribute getAttribute() {
			return (EAttribute) Common_TestprofilePackage.eINSTANCE.executionEvent.getEStructuralFeature("text"); //$NON-NLS-1$
		}

		public String getPattern() {
			return pattern;
		}

		public boolean isCaseSensitive() {
			return caseSensitive;
		}

		public boolean isRecursive() {
			return recursive;
		}

		public WhereExpression getWhereExpression() {
			return where;
		}
	}

	public void createContents(Composite parent) {
		new Label(parent, SWT.NONE).setText("Finds the events whose text matches."); //$NON-NLS-1$
	}

	public void setContainer(ISearchPageContainer container) {
	}

	/** The events under the root whose text matches, among the message events (the where expression, an OR). */
	public SimpleSearchQuery createSearchQuery(EObject root, String text, Map options) {
		LogicalExpression or = createORExpression();
		or.getArguments().add(event -> Common_TestprofilePackage.eINSTANCE.messageEvent.isSuperTypeOf(event.eClass()));
		return new Query(root, text, Boolean.TRUE.equals(options.get("caseSensitive")), //$NON-NLS-1$
				!Boolean.FALSE.equals(options.get("depth")), or); //$NON-NLS-1$
	}

	protected LogicalExpression createORExpression() {
		return new LogicalExpression(true);
	}

	protected BinaryExpression createBinaryExpression(EAttribute attribute, String value) {
		return new BinaryExpression(attribute, value);
	}

	/** The query then finds the events of the execution event condition or of the element condition. */
	protected void combineExecutionEventAndElementExpressions(SimpleSearchQuery query, LogicalExpression executionEventExpression,
			LogicalExpression elementExpression) {
		LogicalExpression either = createORExpression();
		either.getArguments().add(executionEventExpression);
		either.getArguments().add(elementExpression);
		((Query) query).where = either;
	}
}

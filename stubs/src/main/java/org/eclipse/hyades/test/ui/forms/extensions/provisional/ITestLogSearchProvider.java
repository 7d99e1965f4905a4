// Stand-in for the Hyades test log search provider: the elements of a test log of one kind that the
// search page can look in, with its options page, and the query that finds them.
package org.eclipse.hyades.test.ui.forms.extensions.provisional;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.hierarchy.extensions.SimpleSearchQuery;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.swt.widgets.Composite;

public interface ITestLogSearchProvider {
	void createContents(Composite parent);

	void setContainer(ISearchPageContainer container);

	/**
	 * @param root the element under which to search
	 * @param text the text to find, * standing for any text
	 * @param options the page's options (case sensitive, depth)
	 */
	SimpleSearchQuery createSearchQuery(EObject root, String text, Map<String, Object> options);
}

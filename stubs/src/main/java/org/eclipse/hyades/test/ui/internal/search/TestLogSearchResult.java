// Stand-in for the Hyades test log search's result: the matches of a query in a test log.
package org.eclipse.hyades.test.ui.internal.search;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.hyades.test.ui.internal.resources.UiPluginResourceBundle;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.IEditorMatchAdapter;
import org.eclipse.search.ui.text.IFileMatchAdapter;

/**
 * Holds the matches of one query, with the query's label and the match count as its label. It has
 * no image and no editor or file match adapter.
 */
public class TestLogSearchResult extends AbstractTextSearchResult {
	private final TestLogSearchQuery query;

	public TestLogSearchResult(TestLogSearchQuery query) {
		this.query = query;
	}

	public String getLabel() {
		return NLS.bind(UiPluginResourceBundle.TestLogSearch_Matches, query.getLabel(), getMatchCount());
	}

	public String getTooltip() {
		return getLabel();
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public ISearchQuery getQuery() {
		return query;
	}

	@Override
	public IEditorMatchAdapter getEditorMatchAdapter() {
		return null;
	}

	@Override
	public IFileMatchAdapter getFileMatchAdapter() {
		return null;
	}
}

/*
 * Runs a search over the test of the query's editor. run clears the previous result, keeps the
 * query's handler ids whose handler still resolves and is enabled, then walks the test's tree
 * depth first through the editor's content provider, handing each element to the comparator of
 * each handler that accepts it. After the walk, markMatches gives each field match a search marker
 * in the test's workspace file. The content provider is held only while run executes, so
 * getChildren works only during a run.
 */
package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.TestContentProvider;
import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.NewSearchUI;

/**
 * A search of the test of an editor: each element of the test, as the editor's content provider
 * gives them from the test down, is handed to the comparator of each search type of the query
 * that accepts it.
 */
public class SearchQuery implements ISearchQuery {

	private final QuerySpecification m_specs;
	/**
	 * Created on the first getSearchResult and then kept, so a rerun refills the same result
	 * object.
	 */
	private SearchResult m_result;
	/** The editor's content provider, set while the query runs. */
	protected TestContentProvider m_contentProvider;

	public SearchQuery(QuerySpecification specs) {
		m_specs = specs;
	}

	public QuerySpecification getSpecification() {
		return m_specs;
	}

	public TestEditor getTestEditor() {
		return m_specs.getTestEditor();
	}

	public String getLabel() {
		return MessageFormat.format(TestEditorPlugin.getString("Search.Query.Label"), //$NON-NLS-1$
				new Object[] {m_specs.getSearchText(), getTestEditor().getEditorName()});
	}

	public boolean canRerun() {
		return true;
	}

	public boolean canRunInBackground() {
		return true;
	}

	public ISearchResult getSearchResult() {
		if (m_result == null)
			m_result = createSearchResult();
		return m_result;
	}

	protected SearchResult createSearchResult() {
		return new SearchResult(this);
	}

	/**
	 * @return the elements under parent that are searched.
	 */
	protected Object[] getChildren(Object parent) {
		return m_contentProvider.getChildren(parent);
	}

	public IStatus run(IProgressMonitor monitor) {
		SearchResult result = (SearchResult)getSearchResult();
		// SearchResult.removeAll also deletes the markers of the previous run's matches.
		result.removeAll();
		List<SearchForTypeHandler> handlers = new ArrayList<SearchForTypeHandler>();
		for (String id : m_specs.getHandlers()) {
			SearchForTypeHandler handler = SearchableTypesLoader.getInstance().getHandlerFor(id);
			// A type unchecked or gone since the query was built is skipped on a rerun.
			if (handler != null && handler.isEnabled())
				handlers.add(handler);
		}
		// The element count is unknown before the walk, so the task is open-ended and each element
		// adds one unit of work.
		monitor.beginTask(getLabel(), IProgressMonitor.UNKNOWN);
		// The editor's content provider must be a TestContentProvider, or the cast throws before
		// the try.
		m_contentProvider = (TestContentProvider)getTestEditor().getContentProvider();
		try {
			search(getTestEditor().getTest(), handlers, result, monitor);
			// Runs after a cancelled walk too, so the partial matches found so far get markers.
			markMatches(result);
		}
		catch (RuntimeException e) {
			return new Status(IStatus.ERROR, TestEditorPlugin.getDefault().getBundle().getSymbolicName(), TestEditorPlugin.getString("Search.Failed"), e); //$NON-NLS-1$
		}
		finally {
			// Cleared in every case so getChildren cannot reach a stale provider after run.
			m_contentProvider = null;
			monitor.done();
		}
		// A cancelled run reports CANCEL even though its partial matches stay in the result.
		return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
	}

	/**
	 * Gives each match in a field a search marker in the test's file, holding the matched text (the
	 * field's, else the text searched for) as its attribute SearchMatch.MATCHED_TEXT.
	 */
	private void markMatches(SearchResult result) {
		IFile file = getTestFile();
		// A test with no resource, a non-platform URI or no file on disk gets no markers, while
		// its matches stay in the result.
		if (file == null || !file.exists())
			return;
		for (SearchMatch match : result.getFieldMatches()) {
			String text = match.getMatchedText();
			try {
				IMarker marker = file.createMarker(NewSearchUI.SEARCH_MARKER);
				// The offsets come from the match, so they are positions in the field's text, not
				// in the file.
				marker.setAttribute(IMarker.CHAR_START, match.getOffset());
				marker.setAttribute(IMarker.CHAR_END, match.getOffset() + match.getLength());
				// The matched text is null when the field has no preview or the region falls
				// outside it; then the text searched for is stored instead.
				marker.setAttribute(SearchMatch.MATCHED_TEXT, text != null ? text : m_specs.getSearchText());
				match.setMarker(marker);
			}
			catch (CoreException e) {
				TestEditorPlugin.getDefault().getLog().log(e.getStatus());
				// The first failure stops marking, so the matches after it have no marker.
				return;
			}
		}
	}

	private IFile getTestFile() {
		Resource resource = getTestEditor().getTest().eResource();
		URI uri = resource == null ? null : resource.getURI();
		if (uri == null || !uri.isPlatformResource())
			return null;
		// toPlatformString(true) gives the decoded workspace path, e.g.
		// platform:/resource/P/a.test becomes /P/a.test.
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));
	}

	private void search(Object parent, List<SearchForTypeHandler> handlers, SearchResult result, IProgressMonitor monitor) {
		Object[] children = getChildren(parent);
		// A null from the provider marks a leaf.
		if (children == null)
			return;
		for (Object child : children) {
			// Checked before every child at every depth, and each nested call returns into a loop
			// that checks again, so a cancel stops the whole walk at the next element.
			if (monitor.isCanceled())
				return;
			for (SearchForTypeHandler handler : handlers) {
				// Every accepting handler searches the same child, so one element can match under
				// several types.
				if (handler.accepts(child))
					handler.getComparator().doSearch(child, m_specs, result);
			}
			monitor.worked(1);
			// Pre-order: a parent is compared before its children, e.g. children A (with A1) and B
			// are visited A, A1, B; the test object itself is never compared.
			search(child, handlers, result, monitor);
		}
	}
}

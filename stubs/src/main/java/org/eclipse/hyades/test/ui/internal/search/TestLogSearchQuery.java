// Stand-in for the Hyades test log search's query: runs its simple search queries on the test log
// of an editor input and adds what they find to its result.
package org.eclipse.hyades.test.ui.internal.search;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.hyades.models.hierarchy.extensions.ResultEntry;
import org.eclipse.hyades.models.hierarchy.extensions.SimpleSearchQuery;
import org.eclipse.hyades.models.hierarchy.util.internal.SimpleSearchQueryEngine;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.hyades.test.ui.internal.resources.UiPluginResourceBundle;
import org.eclipse.osgi.util.NLS;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.ui.IEditorInput;

/**
 * Makes one result on first request and clears it on each run. Then it runs each simple query with
 * SimpleSearchQueryEngine and adds every object in each entry's list as a match. The text and
 * element type arguments go unused, and the status is always OK.
 */
public class TestLogSearchQuery implements ISearchQuery {
	private final SimpleSearchQuery[] queries;

	private final ResourceSet resourceSet;

	private final IEditorInput input;

	private TestLogSearchResult result;

	public TestLogSearchQuery(SimpleSearchQuery[] queries, ResourceSet resourceSet, IEditorInput input, String text, String elementType) {
		this.queries = queries;
		this.resourceSet = resourceSet;
		this.input = input;
	}

	public IStatus run(IProgressMonitor monitor) throws OperationCanceledException {
		TestLogSearchResult r = (TestLogSearchResult) getSearchResult();
		r.removeAll();
		for (SimpleSearchQuery q : queries)
			for (ResultEntry entry : new SimpleSearchQueryEngine(q, resourceSet).execute().getResultEntries())
				for (Object o : (List<?>) entry.getValue())
					r.addMatch(new TestLogElementMatch((EObject) o));
		return new Status(IStatus.OK, UiPlugin.getID(), ""); //$NON-NLS-1$
	}

	public String getLabel() {
		return NLS.bind(UiPluginResourceBundle.TestLogSearch_Label, input == null ? "" : input.getName()); //$NON-NLS-1$
	}

	public boolean canRerun() {
		return true;
	}

	public boolean canRunInBackground() {
		return true;
	}

	public synchronized ISearchResult getSearchResult() {
		if (result == null)
			result = new TestLogSearchResult(this);
		return result;
	}
}

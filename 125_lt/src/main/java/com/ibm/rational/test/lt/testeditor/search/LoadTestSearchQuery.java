/*
 * Runs a test editor search and collects its hits in a load test search result. Once the inherited
 * search succeeds, it reports the match count in an information dialog unless the query was
 * created silent.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchQuery;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class LoadTestSearchQuery extends SearchQuery {

	boolean silent = false;

	public LoadTestSearchQuery(QuerySpecification specs) {
		super(specs);
	}

	public LoadTestSearchQuery(QuerySpecification specs, boolean silent) {
		super(specs);
		this.silent = silent;
	}

	protected SearchResult createSearchResult() {
		return new LoadTestSearchResult(this);
	}

	protected Object[] getChildren(Object parent) {
		// Children come from the inherited content provider as a list and are copied to an array.
		return m_contentProvider.getChildrenAsList(parent, 0).toArray();
	}

	public IStatus run(IProgressMonitor monitor) {
		IStatus st = super.run(monitor);
		// A run whose status is not OK returns that status unchanged and shows no dialog.
		if (!st.isOK())
			return st;
		if (!silent) {
			int count = ((SearchResult)getSearchResult()).getMatchCount();
			String msg;
			// Zero gets its own message; any other count is formatted into the matches-found text.
			switch (count) {
			case 0:
				msg = TestEditorPlugin.getString("No.Matches.Found"); //$NON-NLS-1$
				break;
			default:
				msg = MessageFormat.format(TestEditorPlugin
						.getString("Matches.Found"), new Object[] {count}); //$NON-NLS-1$
			}
			// The dialog is posted asynchronously to the display thread, so the search does not
			// wait for the user to close it.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					MessageDialog.openInformation(Display.getDefault()
							.getActiveShell(),
							getTestEditor().getEditorName(), msg);
				}
			});
		}
		return st;
	}
}

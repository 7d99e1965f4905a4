/*
 * Ties a list of substitutable search matches to the data source view's multi-target substitution,
 * and keeps the search results in step with it. When a substitution changes targets, updateUi
 * passes the changed matches' elements back to the result set updater and clears its selection. It
 * then refreshes the editor details and registers this object again as the data source page's
 * target. As a search result listener, it detaches itself once new search results arrive: it
 * clears its targets and the page's target, and unregisters from the search view page.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.kernel.search.AbstractTestSearchViewPage;
import com.ibm.rational.common.test.editor.framework.search.IResultSetUpdater;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.AbstractMultiTargetSubstitutionDialog3;
import com.ibm.rational.test.lt.testeditor.dc.MultiTargetSubstitutionDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.DataSourceViewPage;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;
import com.ibm.rational.test.lt.testeditor.views.MultiTargetProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.SearchResultEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.IPage;

public class SearchResultMultiSubstTarget extends MultiTargetProvider implements
		ISearchResultListener {

	
	private IResultSetUpdater m_resultSetUpdater;

	public SearchResultMultiSubstTarget(List substitutableSearchMatches, IResultSetUpdater table, LoadTestEditor editor) {
		super(substitutableSearchMatches, editor);
		this.m_resultSetUpdater = table;
	}

	
	public boolean gotoTarget(int index) {
		boolean valid = super.gotoTarget(index);
		getCurrentProvider();
		return valid;
	}
	
	public void navigateTo() {
		super.navigateTo();
	}
	
	public boolean doSubstitute(DataSource dataSource, String field) {
		boolean hasModified = super.doSubstitute(dataSource, field);
		// The views are refreshed only when the inherited substitution reports that something
		// changed.
		if (hasModified) {
			updateUi(getModifiedTargets());
		}
		return hasModified;
	}
	
	protected void updateUi(List modifiedTargets) {
		List fieldMatchesList = new ArrayList();
		for (Iterator iter = modifiedTargets.iterator(); iter.hasNext();) {
			// Each modified target is cast to SubstitutableSearchMatch, and the result table is
			// updated with the match's underlying element rather than the match itself.
			SubstitutableSearchMatch sm = (SubstitutableSearchMatch) iter.next();
			fieldMatchesList.add(sm.getElement());
		}
		this.m_resultSetUpdater.updateElements(fieldMatchesList.toArray(), false);
		this.m_resultSetUpdater.setSelection(new StructuredSelection(), false);
		getEditor().refreshDetails();
		try{
		// Any exception here, such as a missing view or a page of another type, is caught and
		// ignored; by this point the substitution and the table update have already been applied.
		DataSourceViewPage page = 	(DataSourceViewPage)DataSourceView.getInstance().getCurrentPage();
		page.setSubstitutionTarget(this);
		}catch (Exception e){}
	}

	/**
	 * Need to remove table from substitution target if a new search is done
	 */
	public void searchResultChanged(SearchResultEvent event) {
		// When no targets are held there is nothing to detach, so later events after the first
		// detach return at once.
		if (getSize() == 0)
			return;
		init(new Object[0], null);
		DataSourceView view = DataSourceView.getInstance();
		if (view != null) {
			IPage page = view.getCurrentPage();
			if (page != null && page instanceof DataSourceViewPage) {
				((DataSourceViewPage)page).setSubstitutionTarget(null);
			}
		}
		if (m_resultSetUpdater instanceof AbstractTestSearchViewPage) {
			((AbstractTestSearchViewPage)m_resultSetUpdater).removeSearchResultListener(this);
		}
	}
	
	protected AbstractMultiTargetSubstitutionDialog3 getMultiTargetSubstitutionDialog(
			final DataSource dataSource, final String field) {
		
		// Display.getCurrent() is non-null only on the SWT UI thread, so the dialog has to be
		// created from that thread.
		return new MultiTargetSubstitutionDialog(Display.getCurrent().getActiveShell(), getEditor(), this, dataSource, field);
		
	}
	
	protected String formatLabel(ISubstitutionTargetProvider currentProv, int currentIndex, int size) {
		
		// For example, with current index 2 and size 5 the arguments are "2", "5" and the
		// shortened label of the current provider, placed into the "Multiple.Matches.Target"
		// pattern.
		Object[] args = new String[] {String.valueOf(currentIndex), String.valueOf(size), 
				EditorUiUtil.shortenText(currentProv.getLabel(), false) };
		String s = MessageFormat.format(LoadTestEditorPlugin.getResourceString("Multiple.Matches.Target"), args); //$NON-NLS-1$
		
		return s;
	}

}

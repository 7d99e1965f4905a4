package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.PreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.search.ui.text.Match;

/**
 * Search for possible harvesting locations defined
 * for a selected data source.
 * In this implementation a plugin DC provides the functionality.
 * 
 *
 */
public class FindMoreQuery implements ISearchQuery, IEditorStateListener
{
	/**
	 * Define the custom preview
	 */
	class DCPreviewProvider extends PreviewProvider
	{
		IDCStringLocator m_strLoc;
		
		DCPreviewProvider(IDCStringLocator loc)
		{
			m_strLoc = loc;
		}

		/**
		 * Shows the field's current model value, found through the editor's layout provider for
		 * the match's parent element. The cast assumes that value is a String.
		 */
		public String getText(FieldMatch mtch) 
		{
			ExtLayoutProvider layoutProvider =
                getEditor()
                .getProviders((CBActionElement)mtch.getParent()).getLayoutProvider();

			AbstractAttributeField field = layoutProvider.getField(mtch.getFieldId());
            return (String) field.getModelValue(); 
		}
    }

	// Editor concerned by the result
	private LoadTestEditor m_editor;
	
	/**
	 * The areas where you could possibly set a data harvester
	 * to replace the string that is currently selected.
	 */
	private IDCStringLocator m_location;
	
	/**
	 * The substituter replaced by this find more operation
	 */
	private Substituter m_existingSubstituter;
	
	/**
	 * Created lazily by getSearchResult.
	 */
	PossibleHarvesterSearchRes m_result= null;
	
	/**
	 * Map where the key is the CBActionElement and the value is
	 * the IDCStringLocator (if any) used for substitution of the key
	 * element
	 */
	Map m_matches = null;

	public FindMoreQuery(LoadTestEditor editor, IDCStringLocator location, Substituter existing)
	{
		m_editor = editor;
		m_location = location;
		setExistingSubstituter(existing);
		m_matches = new HashMap();
		// The listener is removed only in unloading, so a query whose editor never unloads stays
		// registered.
		TestEditorPlugin.getDefault().addEditorListener(this);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.search.ui.ISearchQuery#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public IStatus run(IProgressMonitor monitor) throws OperationCanceledException 
	{
		// remove old matches
		m_matches.clear();
		// There are two work units: one for finding harvest sites and one for adding the matches.
		monitor.beginTask(LoadTestEditorPlugin.getResourceString("findmore.Label"),2);
		DataCorrelator dc = DataCorrelator.getInstance();
		List l = dc.findPossibleHarvestSites(m_editor.getLtTest(), m_location, monitor);
		
		monitor.worked(1);
		addMatches(l, monitor);
		monitor.worked(1);
        
		// A cancelled run is reported with CANCEL severity. The status code is OK either way.
		int status = monitor.isCanceled()? Status.CANCEL : Status.OK;
		monitor.done();
		return new Status(
                status,
                LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), 
                Status.OK,
                TestEditorPlugin.getString("srch.end"), null //$NON-NLS-1$
            );
	}

	private void addMatches(List l, IProgressMonitor monitor)
	{
		// the get instances the search result if it not exists
		// and only if a result is triggered by the query (not only constructed as here)
        getSearchResult();
        for (Iterator it = l.iterator(); it.hasNext();)
        {
        	List dcMatchList = (List) it.next();
        	// A null list marks an action without data correlation support.
        	if ( dcMatchList == null )
        		continue; // This CBAction does not officially support DC
        	for (Iterator it1 = dcMatchList.iterator(); it1.hasNext();)
        	{
				Object match = it1.next();
				addMatch(match);
			}
        	// Cancellation is checked once per action list, not per match.
        	if ( monitor.isCanceled() ){ 
        		return;
        	}
		}
	}


	SearchMatch addMatch(Object match)
	{
		SearchMatch sm;
		
		// Locator matches are recorded in m_matches, keyed by their resolved owning element, so a
		// later locator for the same element replaces the earlier one. Other objects only become
		// plain search matches.
		if ( match instanceof IDCStringLocator )
        {
            IDCStringLocator loc = (IDCStringLocator) match;
            CBActionElement el = DataCorrelationUtil.resolveDcOwnership(loc.getPropertyType(), loc.getAction());
            sm = new SearchMatch(el, loc.getBeginOffset(), loc.getDataString(),
                DataCorrelationUtil.getLabelForAttribute(loc.getPropertyType()), loc.getPropertyType(),
                null);
            m_result.addMatch(sm);
            m_matches.put(sm.getElement(), match);
        }
        else
        {
            sm = new SearchMatch(match);
            m_result.addMatch(sm);
        }
         
        return sm;

    }
	/* (non-Javadoc)
	 * @see org.eclipse.search.ui.ISearchQuery#getLabel()
	 */
	public String getLabel()
	{
		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		return helper.getString("findmore.query",m_location.getDataString());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.search.ui.ISearchQuery#canRerun()
	 */
	public boolean canRerun()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.search.ui.ISearchQuery#canRunInBackground()
	 */
	public boolean canRunInBackground() {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.search.ui.ISearchQuery#getSearchResult()
	 */
	public ISearchResult getSearchResult()
	{
		if ( m_result == null )
			m_result = new PossibleHarvesterSearchRes(this);
		return m_result;
	}

	public LoadTestEditor getEditor() {
		return m_editor;
	}

	/**
     * @param editor The new editor
	 */
	public void setEditor(LoadTestEditor editor) {
		m_editor = editor;
	}

	public String getSearchText()
	{
		return m_location.getDataString();
	}

	/**
	 * @return Returns the substituteSite.
	 */
	public IDCStringLocator getSubstituteSite() {
		return m_location;
	}

	/**
	 * @return Returns the existingSubstituter.
	 */
	synchronized protected Substituter getExistingSubstituter() {
		return m_existingSubstituter;
	}

	/**
	 * @param existingSubstituter The existingSubstituter to set.
	 */
	synchronized public void setExistingSubstituter(Substituter existingSubstituter)
	{
		m_existingSubstituter = existingSubstituter;
	}

    public Map getMatches()
	{
		return m_matches;
	}

	/**
	 * The data source is added as a plain match, so it gets no m_matches entry.
	 */
	public void replaceMatch(Match match, DataSource ds)
	{
		m_result.removeMatch(match);
		addMatch(ds);
	}

	/**
	 * After dispose, m_matches, m_result and m_location are null, so the query must not be run or
	 * labelled again.
	 */
	public void dispose()
	{
		if ( m_matches != null )
		{
			m_matches.clear();
			m_matches=null;
		}

		if ( m_result != null )
		{
			m_result.removeAll();
			m_result = null;
		}
		m_editor = null;
		m_existingSubstituter = null;
		m_location = null;
	}

	public void afterSave(TestEditor editor) {
		// no-op
	}

	public boolean beforeSave(TestEditor editor) {
		return true;
	}

	public void loaded(TestEditor editor)
	{
		// no-op;
	}

	/**
	 * The query is cancelled and the listener removed before dispose clears the fields a running
	 * search would use.
	 */
	public void unloading(TestEditor editor)
	{
		if ( editor != m_editor )
			return;
		NewSearchUI.cancelQuery(this);
		TestEditorPlugin.getDefault().removeEditorListener(this);
		dispose();
	}
}

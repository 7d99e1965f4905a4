/*
 * Applies a data source to a substitution site taken from a FindMoreQuery. The single selected
 * element is a string locator, a search FieldMatch or a DataSource, and it becomes the data source
 * of a new or updated Substituter. updateSelection keeps the action disabled until setQuery
 * supplies a query and exactly one non-action element is selected. run reads the site, editor,
 * match map and existing substituter from that query and builds or replaces the substituter
 * through DataCorrelationUtil. It then stores the result back in the query, flags the model
 * modified and refreshes the editor.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * An action that substitutes the text at the substitution site with
 * the value given by a {@link DataSource}
 *
 */
public class DCSubstituteAction extends BaseSelectionListenerAction {
	protected static final String ID= "Substitute";
	
	/**
	 * Shared source of the substitution site, editor, match map and current substituter; run
	 * writes the new substituter back here, so later selections see it.
	 */
	private FindMoreQuery m_query;
	
	public DCSubstituteAction() {
		super(LoadTestEditorPlugin.getPluginHelper().getString("DC.Menu.Substitute")); //$NON-NLS-1$
		setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("datapool_candidate.gif")); //$NON-NLS-1$
		setId(ID);
	}
	@Override
	public void run() {
		try{

			Substituter su=null;
			IDCStringLocator substitutionSite= m_query.getSubstituteSite();
			Object candidate= getStructuredSelection().getFirstElement();
			LoadTestEditor editor= m_query.getEditor();
			Substituter existingSubstituter= m_query.getExistingSubstituter();
			// The site already has a data source, so the candidate replaces ds inside
			// existingSubstituter rather than building a new substituter.
			if (existingSubstituter!=null && existingSubstituter.getDataSource()!=null){
				DataSource ds= existingSubstituter.getDataSource();
				if (candidate instanceof IDCStringLocator){
					CorrelationHarvester ch= DataCorrelationUtil.createCorrelationHarvester((IDCStringLocator)candidate, editor);
					su=DataCorrelationUtil.replaceDataSource(existingSubstituter, ch, ds);
					
				} else if (candidate instanceof FieldMatch){
					FieldMatch fm= (FieldMatch)candidate;
					// A FieldMatch is only a search hit; the query's match map turns it into the
					// string locator that a harvester can be built from.
					IDCStringLocator strLoc=(IDCStringLocator)m_query.getMatches().get(fm);
					CorrelationHarvester ch= DataCorrelationUtil.createCorrelationHarvester(strLoc, editor);
					su=DataCorrelationUtil.replaceDataSource(existingSubstituter, ch, ds);
					editor.getForm().getMainSection().getTreeView().refresh(strLoc.getAction(), true);
					// Records the new data source against this match so the query's result list
					// reflects the substitution.
					m_query.replaceMatch(fm.getMatch(), su.getDataSource());
				} else if (candidate instanceof DataSource){
					// Reference comparison: choosing the data source already in use keeps the
					// substituter as it is.
					if (ds != candidate){ 
						su=DataCorrelationUtil.replaceDataSource(existingSubstituter, (DataSource) candidate, ds);
					} else {
						// already done!
						su=existingSubstituter;
					}
				}
			} else { // no existing Substituter with a data source
				if (candidate instanceof FieldMatch){
					//the "current" CBElement needs data source: make a correlation harvester for the current match
					// if a substituter exists already, overlay the new data source onto the  old
					FieldMatch fm= (FieldMatch)candidate;
					IDCStringLocator strLoc=(IDCStringLocator)m_query.getMatches().get(fm);
					CorrelationHarvester ch= DataCorrelationUtil.createCorrelationHarvester(strLoc, editor);
					// This branch also runs when a substituter exists but has no data source; its
					// null data source is passed on as the one being replaced.
					if (existingSubstituter!=null){
						su=DataCorrelationUtil.replaceDataSource(existingSubstituter, ch, existingSubstituter.getDataSource());
					} else {
						su= DataCorrelationUtil.createSubstituter(substitutionSite, ch, editor);
					}
					// refresh the affected tree element
					editor.getForm().getMainSection().getTreeView().refresh(strLoc.getAction(), true);
					// update the FindMoreQuery with the new substitution
					m_query.replaceMatch(fm.getMatch(), su.getDataSource());
				}
				if (candidate instanceof IDCStringLocator){
					// create or modify substituter
					CorrelationHarvester ch= DataCorrelationUtil.createCorrelationHarvester((IDCStringLocator) candidate, editor);
					if (existingSubstituter!=null){
						su=DataCorrelationUtil.replaceDataSource(existingSubstituter, ch, existingSubstituter.getDataSource());
					} else {
						su= DataCorrelationUtil.createSubstituter(substitutionSite, ch, editor);
					}
					// refresh the affected tree element
					editor.getForm().getMainSection().getTreeView().refresh(((IDCStringLocator)candidate).getAction(), true);
				} else if (candidate instanceof DataSource){
					if (existingSubstituter!=null){
						su=DataCorrelationUtil.replaceDataSource(existingSubstituter, (DataSource) candidate, existingSubstituter.getDataSource());
					} else {
						su= DataCorrelationUtil.createSubstituter(substitutionSite, (DataSource)candidate, editor);
					}
					editor.getForm().getMainSection().getTreeView().refresh(candidate, true);
				}
			}
			// su is the substituter created, replaced or kept above; its parent is flagged
			// modified in the model state.
			ModelStateManager.setStatusModified(su.getParent(),null,(TestEditor)editor);
			// Once stored, updateSelection rejects reselecting this same data source.
			m_query.setExistingSubstituter(su);
			editor.cacheDataSource(su.getDataSource());
			// Navigates the editor to a copy of the substitution site so the new substitution is
			// shown.
			editor.displayObject(TargetDescriptorFactory.create(new DCStringLocator((DCStringLocator)substitutionSite), editor));
							
			editor.getForm().getMainSection().getTreeView().refresh(substitutionSite.getAction());
			editor.refresh();			
			editor.markDirty();
			editor.setStatusLineMessage(LoadTestEditorPlugin.getResourceString("Msg.DC.Created"), false); //$NON-NLS-1$
			
		} catch (DCException ex){
			// A DCException from the correlation utilities skips every remaining update step and
			// is only logged.
			LoadTestEditorPlugin.getLogger().logError("W0006_MARKER_DC_ERROR", ex); //$NON-NLS-1$
		}
	}
	@Override
	public String getToolTipText() {
		return LoadTestEditorPlugin.getPluginHelper().getString("DC.Menu.Substitute.Tooltip"); //$NON-NLS-1$
	}
	@Override
	protected boolean updateSelection(IStructuredSelection selection) {
		if (m_query==null){
			return false;
		}
		if (selection.size() != 1) {
			return false;
		}
		// A DataSource is rejected when it equals the current substituter's data source; equals is
		// used here, while run compares references.
		if (selection.getFirstElement() instanceof DataSource){
			DataSource ds= (DataSource)selection.getFirstElement();
			if (m_query.getExistingSubstituter()!=null && ds.equals(m_query.getExistingSubstituter().getDataSource())){
				return false;
			}
			return true;
		}
		// A bare action element is not a usable source, so it disables the action.
		if (selection.getFirstElement() instanceof CBActionElement){
			//need an explicit match or DataSource
			return false;
		}
		// Any other selection is left to the superclass check.
		return super.updateSelection(selection);
	}
	
	public void setQuery(FindMoreQuery f){
		this.m_query=f;
	}
}

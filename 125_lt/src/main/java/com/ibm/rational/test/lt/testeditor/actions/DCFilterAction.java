/*
 * Toggles a tree filter in the load test editor that narrows the test tree to data correlation
 * elements: data sources, substituters, hosts that hold them, the elements that own them, and
 * control blocks. run() installs or removes the filter and informs the tree section. It then keeps
 * only the selected elements that still have a tree item, falling back to the test itself.
 * setActiveEditor enables the action only for LTTest tests. selectionChanged resynchronises the
 * checked state when the filter has been removed from the viewer elsewhere. The filter caches
 * resolved owners in two sets, so an owner is matched through them once a host pointing to it has
 * been visited.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class DCFilterAction implements IEditorActionDelegate 
{
    /**
     * The owner sets only grow while select runs and are never cleared, so an owner is matched
     * through them only after some host that resolves to it has been checked.
     */
    class DCFilter extends ViewerFilter 
    {
        /**
         * Owners resolved from substituters, kept only when they differ from the host itself.
         */
        Set m_suParents = new HashSet();
        /**
         * Owners resolved from harvesting data sources, kept only when they differ from the host
         * itself.
         */
        Set m_dsParents = new HashSet();
        
        public boolean select(Viewer viewer, Object parentElement, Object element) 
        {
            if (element instanceof LTTest)
                return true;
            if (element instanceof DataSource)
                return true;
            if (element instanceof Substituter)
                return true;
            // Both checks run before the test so each host's owners get recorded even when the
            // other check alone would match.
            boolean isSuHost = isValidSubstitutorHost(element);
            boolean isDataSo = isValidDataSource(element);
            if (isDataSo || isSuHost)
                return true;
            if (element instanceof LTBlock) {
                LTBlock block = (LTBlock) element;
                return block.isControlBlock();
            }
            return false;
        }

        private boolean isValidDataSource(Object element) 
        {
            // An element recorded earlier as the owner of some data source is accepted at once.
            if (m_dsParents.contains(element))
                return true;
            if (element instanceof DataSourceHost)
            {
                DataSourceHost host = (DataSourceHost) element;
                List   list    = host.getDataSources();
                DataSource[] dataSources = (DataSource[]) list.toArray(new DataSource[list.size()]);
                // search for DC ownerships
                for (int i = 0; i < dataSources.length; i++) {
                    DataSource source = dataSources[i];
                    if( source instanceof CoreHarvester ){
                        // Only CoreHarvester sources are resolved to an owner; other data sources
                        // still count toward the host's own match.
                        CBActionElement realParent = DataCorrelationUtil.resolveDcOwnership((CoreHarvester) source );
                        if( realParent != null && realParent != element )
                            m_dsParents.add( realParent );
                    }
                }
                // Any data source qualifies the host; for example a host holding one non-harvester
                // source returns true and records no owner.
                if( list.size() > 0 || m_dsParents.contains(element) )
                    return true;     
                return false;
            }
            // try adaptation if element is not an EObject 
            if (element instanceof IAdaptable) 
            {
                // Elements that only adapt to a host are judged by the adapted object, so the
                // owner-set lookup and the owner comparison use the adapter, not the tree element.
                DataSourceHost adapted = ((IAdaptable)element).getAdapter(DataSourceHost.class);
                if( adapted != null ){
                    return isValidDataSource(adapted);
                }
            }
            return false;
        }

        private boolean isValidSubstitutorHost(Object element) 
        {
            if (m_suParents.contains(element))
                return true;
            if (element instanceof SubstituterHost)
            {
                SubstituterHost host = (SubstituterHost) element;
                List   list    = host.getSubstituters();
                Substituter[] subs = (Substituter[]) list.toArray(new Substituter[list.size()]);
                // search for SU ownerships
                for (int i = 0; i < subs.length; i++) {
                    Substituter source = subs[i];
                    // Unlike data sources, every substituter is resolved, with no type check.
                    CBActionElement realParent = DataCorrelationUtil.resolveDcOwnership(source);
                    if( realParent != null && realParent != element )
                        m_suParents.add( realParent );       
                }
                // Any substituter qualifies the host, whether or not an owner was found.
                if( host.getSubstituters().size() > 0 ||
                        m_suParents.contains(element) )
                    return true;     
                return false;
            }
            if( element instanceof IAdaptable ){
                SubstituterHost adapted = ((IAdaptable)element).getAdapter(SubstituterHost.class);
                if( adapted != null ){
                    return isValidSubstitutorHost(adapted);
                }
            }
            return false;
        }
    }

    /**
     * A non-null filter means the filter is on; run() and selectionChanged treat it as the toggle
     * state.
     */
    DCFilter m_filter = null;
    LoadTestEditor m_editor;
    public void setActiveEditor(IAction action, IEditorPart targetEditor) 
    {
        CBTest test = null;
        if (targetEditor instanceof LoadTestEditor)
        {
            m_editor = (LoadTestEditor) targetEditor;
            if (m_editor != null)
                test = m_editor.getTest();
        }
        else
           m_editor = null;
        // Enabled only when the active editor is a load test editor whose test is an LTTest.
        action.setEnabled(m_editor != null 
                && test != null 
                && test instanceof LTTest);
    }

    @SuppressWarnings("unchecked")
    public void run(IAction action) 
    {
        if( getTestEditor() == null )
            return;
        
        TreeViewer treeViewer = getTestEditor().getForm()
                .getMainSection().getTreeView();
        // The selection is taken before the filter changes, because filtering can hide selected
        // items.
        StructuredSelection ssel = (StructuredSelection) treeViewer.getSelection();
        
        if (m_filter == null)
        {
            m_filter = new DCFilter();
            // The tree section is told before the filter is added, and after it is removed.
            getTestEditor().getForm().getTreeSection().filterActivated(m_filter, true);
            treeViewer.addFilter(m_filter);
        }
        else
        {
            treeViewer.removeFilter(m_filter);
            getTestEditor().getForm().getTreeSection().filterActivated(m_filter, false);
            m_filter = null;
        }
        // reset invisible selected objects
        Object[] selectedElements = ssel.toArray();
        ArrayList newSelection = new ArrayList();
        // testFindItem returns null for elements that have no tree item after refiltering; those
        // are dropped.
        for (int i = 0; i < selectedElements.length; i++)
            if (treeViewer.testFindItem(selectedElements[i]) != null)
                newSelection.add(selectedElements[i]);
        if( newSelection.isEmpty() )
        {
            // With nothing left visible, the selection falls back to the test root.
            newSelection.add(getTestEditor().getForm().getHostTestEditor().getTest());
        }
        treeViewer.setSelection(new StructuredSelection(newSelection));
        // The checked state mirrors whether a filter is installed.
        action.setChecked(m_filter != null);
    }

    private TestEditor getTestEditor() 
    {
        return m_editor;
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        TestEditor editor = getTestEditor();
        // Nothing to check while the filter is off.
        if (editor == null || m_filter == null)
            return;
        TreeViewer treeViewer = editor.getForm().getMainSection().getTreeView();
        ViewerFilter[] filters = treeViewer.getFilters();
        boolean gotIt = false;
        for (int i = 0; i < filters.length; i++) {
            ViewerFilter filter = filters[i];
            if( filter == m_filter ){
                gotIt = true;
                break;
            }
        }
        action.setChecked(gotIt);
        // If the filter is no longer on the viewer, clearing it makes the next run() install a
        // fresh filter with empty owner sets.
        if( ! gotIt )
            m_filter = null;
    }
}

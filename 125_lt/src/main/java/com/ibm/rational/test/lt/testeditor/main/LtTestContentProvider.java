/*
 * Supplies tree content for load-test elements: tests, transactions, loops, generic containers, if
 * blocks and content verification points, and passes any other element to the framework's base
 * provider. getElements, getChildren and hasChildren all rely on the same type checks, mostly
 * through getChildrenAsList, so a type added to one of them must also be added to canHandle and
 * getElements. When a context is set and the form has a main editor section, one shared filter is
 * installed on that section's tree to hide VP strings and their proxies while the context is a
 * main editor section.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.MainEditorSection;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class LtTestContentProvider extends ExtContentProvider
{

	/**
	 * Answers true only for the seven load-test types listed; hasChildren uses this to decide
	 * whether to ask getChildrenAsList.
	 */
	public boolean canHandle(Object inputElement) {
	    if ( inputElement instanceof LTTest)
            return true;
        if ( inputElement instanceof LTTransaction)
            return true;
        if ( inputElement instanceof LTContainer)
            return true;
        if ( inputElement instanceof LTIf)
        	return true;
        if ( inputElement instanceof LTLoop)
        	return true;
        if ( inputElement instanceof VPContent)
        	return true;
        if ( inputElement instanceof VPStringProxy)
        	return true;
		return false;
	}
    /**
     * Created lazily and then reused, so the same instance can be found again among the tree's
     * filters by identity.
     */
    VpContentFiler m_VpContentFiler = null; 
	public void setContext(ITestEditorExtensionContext context) {
		// Runs before super.setContext; with no form, null is passed, which updatetFilters
		// ignores.
		updatetFilters(getForm() == null ? null : getForm().getMainSection());
		super.setContext(context);
	}
    protected void updatetFilters(Object context) {
        if ( null == getForm())
            return;
        if ( !( context instanceof MainEditorSection))
            return;
        if (m_VpContentFiler == null)
            m_VpContentFiler = new VpContentFiler(this);
        MainEditorSection mes = (MainEditorSection) context;
        ViewerFilter[] filters = mes.getTreeView().getFilters();
        // The identity scan stops repeated setContext calls from adding the same filter to one
        // tree more than once.
        for(int  i = 0 ; i < filters.length; i++)
            if ( filters[i] == m_VpContentFiler)
                return ;
        mes.getTreeView().addFilter(m_VpContentFiler);
    }
	public void setForm(LoadTestEditorForm form) {
		super.setForm(form);
	}	
	
	/**
	 * Child lookups and root lookups go through the same method, so a handled node expands the
	 * same way wherever it appears.
	 */
	public Object[] getChildren(Object parentElement) {
		return getElements(parentElement);
	}
	public Object[] getElements(Object element) {
	    if ( element instanceof LTTest)
			return ((LTTest)element).getElements().toArray();
        if ( element instanceof LTTransaction)
            return ((LTTransaction)element).getElements().toArray();
        // If blocks and loops go through getChildrenAsList, so their children match what
        // hasChildren reports.
        if ( element instanceof LTIf)
            return getChildrenAsList(element).toArray();
        if ( element instanceof LTLoop)
            return getChildrenAsList(element).toArray();
        if ( element instanceof LTContainer)
            return ((LTContainer)element).getElements().toArray();
        if ( element instanceof VPContent)
        	return ((VPContent)element).getStringsProxy().toArray();
		return super.getElements(element);
	}	
	public boolean hasChildren(Object element) {
		List childs = null;
		// Only handled types are asked for their list; if that list comes back null, the base
		// provider's answer is used, and an empty list gives false.
		if (canHandle(element)) childs = getChildrenAsList(element);
		if ( null != childs)
			return 0 != childs.size();
		return super.hasChildren(element);
	}
    public List getChildrenAsList(Object inputElement) {
        if ( inputElement instanceof LTTest)
            return ((LTTest)inputElement).getElements();
        if ( inputElement instanceof LTTransaction)
            return ((LTTransaction)inputElement).getElements();
        if ( inputElement instanceof LTLoop)
            return ((LTLoop)inputElement).getElements();
        if ( inputElement instanceof LTContainer)
            return ((LTContainer)inputElement).getElements();
        // An if block without an else shows the true container's elements directly, and one with
        // an else shows two nodes. For example, then [A, B] with no else gives [A, B], while then
        // [A, B] plus else [C] gives [trueContainer, falseContainer], each expanded later.
        if ( inputElement instanceof LTIf){
        	LTIf ltif = (LTIf) inputElement;
            LTContainer trc = ltif.getTrueContainer();
            LTFalseContainer flc = ltif.getFalseContainer(); // can be null
            List elements;
            if ( null == flc )
                elements = trc.getElements();
            else {
                // A new list is built here, whereas the no-else branch returns the true
                // container's own element list.
                elements = new ArrayList();
                elements.add(trc);
                elements.add(flc); 
            }
            return elements;
        }     
        if ( inputElement instanceof VPContent)
        	return ((VPContent)inputElement).getStringsProxy();
        return super.getChildrenAsList(inputElement);
    }

    public Object getParent(Object element) {
    	if (element instanceof VPStringProxy )
    		return ((VPStringProxy)element).getParent();
        return super.getParent(element);
    }
    /**
     * This class is to hide a VpString/VpStringProxy in a
     * MainEditorSection by an appropriate item filter.
     * It filters only if the provider's context is a MainEditorSection.
     *
     */
    static class VpContentFiler extends ViewerFilter{
        /**
         * Kept so select can read the provider's current context on each call; the filter stops
         * hiding items as soon as the context is no longer a main editor section, without being
         * removed.
         */
        private final LtTestContentProvider provider;
        VpContentFiler(LtTestContentProvider provider){
            this.provider = provider;            
        }
        /**
         * Returns false, which hides the item, only for VP strings or proxies under a main-section
         * context; every other element is shown.
         */
        public boolean select(Viewer viewer, Object parentElement, Object element) {
                if ( provider.getContext() instanceof MainEditorSection
                        &&(  (element instanceof VPString) 
                            ||  ( element instanceof VPStringProxy))){
                    return false;
                }
            return true;
        }
    }
}

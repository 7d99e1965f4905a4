/*
 * Decides whether cut, copy and paste are enabled in the load test's tree. Each check first defers
 * to the base class. It then refuses if any feature of the test is excluded from these operations
 * by CutCopyPasteUtil. Paste also requires that every copied element, and recursively every child
 * given by the editor's content provider, can be added under the test's feature manager. The
 * test's resources object serves both as the feature list and, through a cast, as that feature
 * manager.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.TestTreeSection;
import com.ibm.rational.common.test.editor.framework.ccp.provisional.CutCopyPasteUtil;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LoadTestTreeSection extends TestTreeSection {

	public LoadTestTreeSection(LoadTestEditorForm form, Composite parent) {
		super(form, parent);
	}
	
	@Override
	public LoadTestEditor getEditor() {
		return (LoadTestEditor) super.getEditor();
	}
	
    public boolean isCopyEnabled(Control focusControl, ISelection selection) {     
        if (!super.isCopyEnabled(focusControl, selection)) return false;
        return !checkCcpExclusionStatus();
        }

    public boolean isCutEnabled(Control focusControl, ISelection selection) {     
        if (!super.isCutEnabled(focusControl, selection)) return false;
        return !checkCcpExclusionStatus();
        }
    
    public boolean isPasteEnabled(Control focusControl, ICopiedElementDescriptor desc) {     
        if (!super.isPasteEnabled(focusControl, desc)) return false;
        if (checkCcpExclusionStatus()) return false;
        
        // The resources object is cast to LTFeatureManager to ask which element types may be
        // added.
        LTFeatureManager fm = (LTFeatureManager)getEditor().getTest().getResources();
        return isCompatibleByFeature(desc.elements(), fm);
        }

    /**
     * Returns true at the first feature whose value is excluded. A test with no features gives
     * false.
     */
    private boolean checkCcpExclusionStatus() {
    	
        LTResources res = getEditor().getTest().getResources();
        for(Object o : res.getFeatures()) {
        	LTFeature f = (LTFeature) o;
        	if (CutCopyPasteUtil.getInstance().isOpExcluded(f.getValue())) return true;
        	}
        return false;
    	}
    
    /**
     * Walks depth-first and fails at the first element, at any depth, whose type cannot be added.
     * An empty list passes.
     */
    private boolean isCompatibleByFeature(List<? extends CBActionElement> list, LTFeatureManager fm) {
    	
        for(CBActionElement e : list) {
        	if (!fm.canAdd(e.getType()))
        		return false;
        	List<? extends CBActionElement> kids = getEditor().getProviders(e).getContentProvider().getChildrenAsList(e);
        	if (!isCompatibleByFeature(kids, fm))
        		return false;
        	}
        
        return true;
		}
}

/*
 * Applies a chosen data transform to the selected test elements, or removes the one they have.
 * Enablement follows the first selected element's type. run opens a dialog of choices from
 * getChoices, confirms with warn when the selection carries data correlation, then has
 * onTransfromSelected transform or untransform each element, preparing the adapter's classpath
 * first. When at least one element changed, onComplete marks the editor dirty and refreshes it.
 * onError, onTransfromApplied and onComplete are protected hooks a subclass can replace.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.datatransform.adapters.AdapterHandler;
import com.ibm.rational.test.lt.provider.datatransform.adapters.DataTransformException;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform_83;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform_85;
import com.ibm.rational.test.lt.datatransform.testgen.ClasspathUtils;
import com.ibm.rational.test.lt.datatransform.testgen.DataTransformer;
import com.ibm.rational.test.lt.datatransform.testgen.elements.AdapterElementHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.SelectTransformDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.SelectionListenerAction;

public class ApplyTransformAction extends SelectionListenerAction {

    private LoadTestEditor m_editor;
    
    public ApplyTransformAction (LoadTestEditor editor) {
        super(LoadTestEditorPlugin.getResourceString("Apply.Transform")); //$NON-NLS-1$
        this.m_editor = editor;
    }
    
    /**
     * Only the first element's type is checked; every selected element is later cast to
     * CBActionElement, so any other kind of object in the selection fails there.
     */
    protected boolean updateSelection(IStructuredSelection selection) {
        if (selection.isEmpty())
            return false;
        if (!hasApplicableTransforms((CBActionElement)selection.getFirstElement()))
            return false;
        return true;
    }
    
    public boolean hasApplicableTransforms(CBActionElement obj) {
        return AdapterElementHandler.getInstance().isElementTransformable(obj.getType());
    }
        
    public void run() {
        if (m_editor == null || !isEnabled())
            return;    
        selectTransfrom();
    }
    
    /**
     * Feeding the selection in first recomputes the enabled state from it before the check below;
     * the result says whether any element changed.
     */
    public boolean run(IStructuredSelection selection) {
    	selectionChanged(selection);
    	
        if (m_editor == null || !isEnabled())
            return false;    
        return selectTransfrom();

    }
    
    public static boolean warn(int selectionSize, int total, LoadTestEditor editor, CBActionElement obj) {
        // When the selection holds no data correlation, no dialog opens and the caller proceeds;
        // otherwise the user's OK or Cancel decides.
        if (total == 0)
            return true;
        // A single element gets a message naming it through its label provider; larger selections
        // get one generic message.
        if (selectionSize == 1) {
            return MessageDialog.openConfirm(Display.getDefault().getActiveShell(), 
                    editor.getEditorName(), 
                    LoadTestEditorPlugin.getPluginHelper().getString("Transfrom.Dc.Wrn", //$NON-NLS-1$
                            editor.getProviders(obj).getLabelProvider().getDisplayName()));
        } else {
            return MessageDialog.openConfirm(Display.getDefault().getActiveShell(), 
                    editor.getEditorName(), 
                    LoadTestEditorPlugin.getPluginHelper().getString("Transfrom.Dc.Wrn.2")); //$NON-NLS-1$
        }
    }
    
    private boolean warn() {
        return warn(getStructuredSelection().size(),getDcCount(),m_editor, 
                (CBActionElement)getStructuredSelection().getFirstElement());

    }

    /**
     * Sums DataCorrelationUtil.getDcSize over every selected element; two elements with 2 and 3
     * give 5.
     */
    protected int getDcCount() {
        int total = 0;
        Iterator iter = getStructuredSelection().toList().iterator();
        while(iter.hasNext()) {
            CBActionElement obj = (CBActionElement)iter.next();
            total+=DataCorrelationUtil.getDcSize(obj);
        }
        return total;
    }
    
    /**
     * Starts from all available transforms. For one element that already has transform X, "None"
     * is appended and X's adapter removed, so the list offers only real changes. With several
     * elements "None" is appended and nothing removed, and one untransformed element gets no
     * "None". If looking up X fails, the error is printed and X stays in the list.
     */
    private List getChoices() {
        List choices = new ArrayList();    
        choices.addAll(AdapterHandler.getInstance().getIDataTransformList(false));
        String id = getTransformID();
        if (id != null || getStructuredSelection().size() > 1) {
            choices.add(LoadTestEditorPlugin.getResourceString("None")); //$NON-NLS-1$
            try {
                if (id != null)
                    choices.remove(AdapterHandler.getInstance().getAdapterForId(id));
            } catch (DataTransformException e) {
                e.printStackTrace();
            }
        }
        return choices;
    }
    
    private String getTransformID() {
        // Null whenever more than one element is selected, even if they all share a transform.
        return getStructuredSelection().size() == 1 ? 
                ((CBActionElement)getStructuredSelection().getFirstElement()).getTransformID() : null;
    }
    
    boolean selectTransfrom() {
        
        List choices = getChoices();
        
        SelectTransformDialog dlg = new SelectTransformDialog(Display.getDefault().getActiveShell(),choices);
        
        if (getTransformID() == null)
            dlg.setMessage(LoadTestEditorPlugin.getResourceString("Transf.Msg2")); //$NON-NLS-1$
        if (dlg.open() ==  Window.OK) {
            // The data-correlation warning comes after the choice, so cancelling it discards the
            // choice and changes nothing.
            if (!warn())
                return false;
            boolean modified = false;
            Object result = dlg.getFirstResult();
            // The only String choice is the "None" entry, which becomes null and means remove the
            // transform.
            IDataTransform dataTransform = (result instanceof String) ? null : (IDataTransform)result;
            modified = onTransfromSelected(dataTransform);
            if (modified) {
            	onComplete(dataTransform);
                return true;
            }
        }
       return false;    
   }
            
    protected void onComplete(IDataTransform dataTransform) {
        m_editor.markDirty();
        m_editor.refresh();
	}

	/**
	 * Each element is handled on its own: with null, only elements that have a transform are
	 * untransformed; otherwise only elements whose transform differs from the chosen one are
	 * transformed. A DataTransformException goes to onError, leaves that element uncounted, and
	 * the loop continues. For three elements where one already uses the chosen transform, two are
	 * transformed and the method returns true.
	 */
	protected boolean onTransfromSelected(IDataTransform dataTransform) {
        DataTransformer dt = DataTransformer.getInstance();
        int modifiedCounter = 0;
        Iterator iter = getStructuredSelection().toList().iterator();
        while(iter.hasNext()) {
            boolean modified = false;
            CBActionElement element = (CBActionElement)iter.next();
            if (dataTransform == null) {
                // move back to non-transformed 
                try {
                    if (element.getTransformID() != null) {
                    	// The element's current adapter, found from its transform ID, is prepared
                    	// rather than the chosen one, which is null here.
                    	prepareClasspath(AdapterHandler.getInstance().getAdapterForId(element.getTransformID()), element);
                        dt.unTransformElement(element);
                        modified = true;
                    }
                } 
                catch (DataTransformException e) {
                    onError(e,element,null);
                }
            } else {
            	// The classpath is prepared even for elements already using this transform, which
            	// are then skipped below.
            	prepareClasspath(dataTransform, element);
                try {
                    if (element.getTransformID() == null || !element.getTransformID().equals(dataTransform.getId())) {
                        dt.transformElement(dataTransform,element);  
                        modified = true;
                    }
                } catch (DataTransformException e) {
                    onError(e,element,dataTransform);
                }              
            }
            if (modified) {
                onTransfromApplied(element,dataTransform);
                modifiedCounter++;
            }       
        }
        if (modifiedCounter > 0) {
            return true;
        } else
            return false;
        
    }
    
    protected void onError(Exception e, CBActionElement element, IDataTransform dataTransform){
        m_editor.setStatusLineMessage(e.getLocalizedMessage(), true);
    }
    
    protected void onTransfromApplied(CBActionElement element, IDataTransform dataTransform) {
        ModelStateManager.setStatusModified(element, null, m_editor);
    }

   	private void prepareClasspath(IDataTransform dt, CBActionElement element) {
    	// Give the transform the classpath of the project that holds the test,
    	// so that code belonging to the test can be used by the transform.
    	
       if (!(dt instanceof IDataTransform_83)){
    		return;
    	} 
    	// Walks every ancestor up to the root, preparing the classpath once per LTTest ancestor
    	// found rather than stopping at the first.
    	CBActionElement parent = element.getParent();
        while (parent != null){
    		if (parent instanceof LTTest){
    			LTTest ltTest = (LTTest)parent;
    			try {
    				ResourceImpl file = (ResourceImpl)((EObject)ltTest.getTest()).eResource();
    				// The test's resource URI is taken to be in platform resource form, such as
    				// platform:/resource/Proj/tests/a.testsuite, whose segments are resource,
    				// Proj, tests, a.testsuite; index 1 is the project name.
    				String projectName = file.getURI().segments()[1];
    				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
    		        // An IDataTransform_85 gets the entries as the ordered list; any other
    		        // IDataTransform_83 gets them as a set, with duplicates dropped and order not
    		        // kept.
    		        if (dt instanceof IDataTransform_85) {
    					List<URL> entries = ClasspathUtils.getClassPathEntries(project);
    		                ((IDataTransform_85)dt).setupAltClasspath(entries);    	
    		        }else{
    			        Set<URL> entries = new HashSet(ClasspathUtils.getClassPathEntries(project));
    			        ((IDataTransform_83)dt).setupAltClasspath(entries);
    		        }
    			}catch(Exception e){
    				// A failure is reported through onError and the walk continues; the transform
    				// itself still runs afterwards.
    				onError(e,element,dt);
    			}
    		}
    		parent = parent.getParent();            		
    	}
    }       
}

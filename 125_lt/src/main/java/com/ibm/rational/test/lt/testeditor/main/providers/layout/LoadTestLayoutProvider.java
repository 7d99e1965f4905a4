/*
 * Lays out the load test editor page: an optional bottom area of arm tag controls supplied by the
 * plugin's ArmTagHandler, and an advanced tab holding a features control and, when the selected
 * element accepts custom processors, a processor control. The provider listens to the test as a
 * model listener. setTestEditor moves that listener from the old test to the new one, and dispose
 * removes it. refreshControls passes the newly selected element to both tab controls before the
 * superclass refreshes the rest.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.DefaultTestLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.ICustomProcessorParticipant;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBNotifier;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.extensions.ArmTagHandler;
import com.ibm.rational.test.lt.testeditor.internal.controls.CustomProcessorControl;
import com.ibm.rational.test.lt.testeditor.internal.controls.LtFeaturesControl;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPage;

public class LoadTestLayoutProvider extends DefaultTestLayoutProvider implements CBListener {
    /**
     * Container created on the first drawBottomPart call with isNew true and reused by later
     * calls, which only refresh its contents; it is null until then.
     */
    private Composite m_cmpArmParent;

	/**
	 * Returns false for a null id; otherwise it asks the test's resources, cast to the feature
	 * manager, whether the feature exists. This assumes the editor's test is an LTTest.
	 */
	protected boolean isValidFeature(String feature_id) {
		if (feature_id == null)
			return false;
		LTTest test = (LTTest) getTestEditor().getTest();
		LTFeatureManager fm = (LTFeatureManager) test.getResources();
		return fm.featureExists(feature_id);
	}


	/**
	 * Returns null, so no bottom part is drawn, when the test is not arm-enabled or the handler
	 * reports itself disabled. With isNew the composite is created and filled by the handler;
	 * otherwise the existing composite is refreshed, which relies on an earlier isNew call having
	 * created it.
	 */
	public Composite drawBottomPart(Composite parent, boolean isNew)  {
		LTTest test = (LTTest) getTestEditor().getTest();
		if(!(test instanceof LTArmEnabled))
			return null;
		ArmTagHandler handler = LoadTestEditorPlugin.getInstance().getArmTagHandler(getTestEditor());
		if(!handler.isEnabled())
			return null;// Don't draw this part. Return null.

		if(isNew){
			m_cmpArmParent = getFactory().createComposite(parent);	
			m_cmpArmParent.setLayout(new GridLayout());
			m_cmpArmParent.setLayoutData(GridDataUtil.createHorizontalFill());
			handler.layoutControls(this, m_cmpArmParent, test);
		} else {
			handler.refreshControls(this, m_cmpArmParent, test);
			
		}
		return m_cmpArmParent;
	}
	
	
	
	public void fire(Notification notification) {
		if (notification.getEventType() == Notification.ADD) {
			Object o = notification.getNewValue();
			if (o instanceof LTFeature) {
				LTFeature feature = (LTFeature) o;
				
				CBTest test = BehaviorUtil.getTest(feature);
				if (test != null && test.equals(getTestEditor().getTest())) {
				}
			}
		}
	}
	
	@Override
	public void dispose() {
		// Unregistering first stops notifications from the test before the superclass tears the
		// provider down.
		unregister();
		super.dispose();
	}

	/**
	 * Does nothing when no editor is attached or when the test cannot hold listeners.
	 */
	private void unregister() {
		if (getTestEditor() == null)
			return;		
		LTTest test = (LTTest) getTestEditor().getTest();
		if (test != null && test instanceof CBNotifier) {
			CBNotifier notifier = (CBNotifier) test;
			notifier.removeListener(this);
		}		
	}

	private void register() {
		if (getTestEditor() == null)
			return;
		LTTest test = (LTTest) getTestEditor().getTest();		
		if (test != null && test instanceof CBNotifier) {
			CBNotifier notifier = (CBNotifier) test;
			notifier.addListener(this);
		}
	}

	/**
	 * Detaching before the editor changes and attaching after means the provider listens to the
	 * test it currently shows and not to a previous one; unregister just returns if no editor was
	 * set yet.
	 */
	@Override
	public void setTestEditor(TestEditor testEditor) {
		unregister();
		super.setTestEditor(testEditor);
		register();
	}

	
	/* features tab support */

	private LtFeaturesControl featuresControl;
	/**
	 * Both tab controls stay null until createAdvancedControls runs; the processor control also
	 * stays null if the element selected at that time accepted no processors.
	 */
	private CustomProcessorControl prePostProcessorControl;
	
	/**
	 * Whenever the matching control exists, the selection is cast unchecked to LTTest and to
	 * ICustomProcessorParticipant, so the selected element is expected to be the test itself.
	 */
	@Override
	public boolean refreshControls(CBActionElement selectedElement) {
		if (featuresControl != null) {
			featuresControl.setInput((LTTest)selectedElement);
		}
		if (prePostProcessorControl != null)
			prePostProcessorControl.setInput((ICustomProcessorParticipant)selectedElement);
		return super.refreshControls(selectedElement);
	}
	
	/**
	 * Below the superclass content it adds a heading and the features control, stretched across
	 * the width. The processor section follows only if the current selection accepts processors.
	 */
	@Override
	protected void createAdvancedControls(Composite tabbedAdvanced) {
		super.createAdvancedControls(tabbedAdvanced);
		///////////////////////////
		//// Features manager /////
		///////////////////////////
		
		//Heading
		getFactory().createHeadingLabel(tabbedAdvanced, LoadTestEditorPlugin.getResourceString("featuresSection")); //$NON-NLS-1$

		featuresControl = new LtFeaturesControl((LoadTestEditor)getTestEditor());
		Control c = featuresControl.createControl(tabbedAdvanced, getToolkit());
		c.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false));
		
		//////////////////////////
		//// PrePostProcessor ////
		//////////////////////////
		
		if (hasPrePostProcessor())
			createPrePostProcessors(tabbedAdvanced);
	}

	private boolean hasPrePostProcessor() {
		return getActionElement() instanceof ICustomProcessorParticipant;
	}

    /**
     * The anonymous control reports changes through objectChanged on the current selection. It
     * uses the editor's input file as its selection and the editor site's page as its workbench
     * page. A title label in the banner font comes before the control, which fills the width.
     */
    private void createPrePostProcessors(Composite parent) { 
    	 prePostProcessorControl =
          new CustomProcessorControl((ICustomProcessorParticipant)getActionElement()) {
         
          @Override
          protected void modelChanged() {
              objectChanged(getActionElement());

          }

            @Override
            protected IStructuredSelection getCurrentSelection() {
                return new StructuredSelection(getTestEditor().getEditorInput().getFile());
            }
          
            @Override
            protected IWorkbenchPage getCurrentPage() {
               return getTestEditor().getEditorSite().getPage();
            }
            
        };
        Label l = getToolkit().createLabel(parent, com.ibm.rational.test.lt.testeditor.internal.controls.Messages.PROCESSORS_TITLE);
        l.setFont(JFaceResources.getBannerFont());
        l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING,false,false));
    	Control control = prePostProcessorControl.createControl(parent, getToolkit());
    	control.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING,true,false));
        
    } 
    
    @Override 
    public void updateOptionsTabs() {
    	// Skips the work before the page controls exist, because featuresControl is only assigned
    	// while those controls are being created.
    	if (!isControlCreated())
    		return;
    	super.updateOptionsTabs();
    	featuresControl.refresh();
    }
	
	
	/**
	 * Package-visible accessor that casts the current selection to an action element; a selection
	 * of another type throws ClassCastException.
	 */
	CBActionElement getActionElement() {
		return (CBActionElement) getSelection();
	}

    
}

/*
 * Builds and refreshes the details panel that edits a single test step in the test editor.
 * createControl sets up a two-column details area, an optional extras panel, an adapter block that
 * exposes this provider and its step by class, and an extra tab filled by contributed detail
 * editors. Each updateFromModel resolves the step's grammar and editor configuration to an editor
 * id, and rebuilds the editor block only when that id differs from the current one. It then hands
 * the step to the block and to the contributors. createControl must run before updateFromModel,
 * because the update uses the adapter block that createControl makes.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEditorConfiguration;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AutoScrollerDropTargetListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.testeditor.extension.MoebTestEditorExtension;
import com.ibm.rational.test.lt.ui.moeb.testeditor.extension.TestStepAdditionalDetails;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

public class GrammarEditorConfigurationLayoutProvider extends AbstractMoebLayoutProvider
{
	/**
	 * Current editor block; it stays null before the first update and after an unsupported id, so
	 * the next update always rebuilds the editor area.
	 */
	private IEditorBlock editor_block;
	private LayoutProviderAdapterEBlock eb_adapter;
	/**
	 * Editor id the current block was built for, compared on each update to decide whether to
	 * rebuild.
	 */
	private String curr_editor_id;
	/**
	 * Step last passed to updateFromModel, read by the adapter block's getAdapter to answer
	 * TestStep, TestAction and CheckAction requests.
	 */
	private TestStep model;
	private List<TestStepAdditionalDetails> additionalDetailers;
	private Composite extraPanel;
	private GridData extraPanelLayoutData;
	/**
	 * Gates both building and refreshing the extras panel; it starts false, so the panel is made
	 * only if this is set before createControl.
	 */
	private boolean useExtraPanel = false;

    /**
     * Contributor instances for the extra tab, separate from those in the extras panel and filled
     * by fillTabs.
     */
    private List<TestStepAdditionalDetails> additionalDetailersTabs;
    private Composite repairDetails;

    /**
     * When contributors exist but have nothing to show for the step, the panel is hidden and also
     * excluded from the grid, so it leaves no empty cell.
     */
    private void addExtrasPanel (Composite parent)
    {
    	if (!useExtraPanel) return;
    	if (MoebTestEditorExtension.getInstance().hasAdditionalDetailsExtensions ())
        {
    		extraPanel = new Composite (parent, SWT.NONE);  
    		extraPanelLayoutData = new GridData (SWT.FILL, SWT.FILL, true, true);
    		extraPanel.setLayoutData (extraPanelLayoutData);
    		extraPanel.setBackground (parent.getBackground ());
    		extraPanel.setLayout (new GridLayout ());
    		additionalDetailers = MoebTestEditorExtension.createAdditionalDetails (getTestEditor ());
    		MoebTestEditorExtension.createControl (additionalDetailers, extraPanel);

    		extraPanel.setVisible (MoebTestEditorExtension.hasAdditionalDetails (additionalDetailers));
    		extraPanelLayoutData.exclude = ! extraPanel.isVisible ();
        }
    }
    
	@Override
	protected boolean createControl()
	{
		Composite parent = getDetails ();
		setLayout (parent, 2);
		addExtrasPanel (parent);
		AutoScrollerDropTargetListener.createDropTargetForParentScrolledComposite (parent);
		
		// Answers class queries from child blocks: this provider for LtLayoutProvider or its own
		// class, and the current step for TestStep. For TestAction or CheckAction it returns the
		// step only if it is that subtype, otherwise null; any other class falls through to the
		// base adapter.
		eb_adapter = new LayoutProviderAdapterEBlock (this)
		{
			@Override
			public Object getAdapter (Class<?> adapter)
			{
    			if (LtLayoutProvider.class == adapter) return GrammarEditorConfigurationLayoutProvider.this;
    			if (GrammarEditorConfigurationLayoutProvider.class == adapter) return GrammarEditorConfigurationLayoutProvider.this;
    			if (TestAction.class == adapter) return GrammarEditorConfigurationLayoutProvider.this.model instanceof TestAction ? (TestAction) GrammarEditorConfigurationLayoutProvider.this.model : null;
    			if (CheckAction.class == adapter) return GrammarEditorConfigurationLayoutProvider.this.model instanceof CheckAction ? (CheckAction) GrammarEditorConfigurationLayoutProvider.this.model : null;
    			if (TestStep.class == adapter) return GrammarEditorConfigurationLayoutProvider.this.model;
				return super.getAdapter (adapter);
			}
		};
		// The adapter block is created after the extras panel, so it follows it in the details
		// grid.
		eb_adapter.createControl(getDetails (), false);
        // The extra tab is built once here; updateTabs later only pushes each new step into it.
        fillTabs ();
		return true;
	}
	
	@Override
	public TestStep getModelObject()
	{
		return (TestStep)super.getModelObject();
	}
	
	@Override
	public void objectChanged (Object context)
	{
		super.objectChanged (context);
		// Also selects the changed step in the mobile data view.
		if (getModelObject() instanceof TestStep)
			AbstractChoiceEBlock.selectTestStepInMobileDataView (getModelObject());
	}
	
	/**
	 * Layout and redraw stay suspended while children are swapped, and the finally block restores
	 * them and runs one layout even if building the editor throws.
	 */
	@Override
	protected void updateFromModel()
	{
		{ getDetails ().setLayoutDeferred (true); getDetails ().setRedraw (false); }  // interdit de générer des événements layout
		try
		{
			TestStep step = getModelObject ();
			model = step;
			//
			// 1. change the ui editor ?
			//
			boolean change_editor = editor_block == null;		// yes if it's the first time
			// A missing grammar provider or editor configuration leaves new_eid null, which
			// matches no branch below and shows the error label.
			IUIGrammarProvider g = UIGrammarRegistry.getUIGrammarProvider (step.getGrammarID ());
			UIEditorConfiguration ed = g == null ? null : g.getEditorConfiguration (step.getEditorConfigurationId ());
			String new_eid = ed == null ? null : ed.getEditorId ();	// eid null = error
			if (! change_editor)
				change_editor = ! Toolkit.Equals (new_eid, curr_editor_id);
	
			if (change_editor)
			{
				// Old editor controls are removed before the new block is added to the same
				// composite.
				eb_adapter.removeEditorChildren ();
				editor_block = null;
				
				curr_editor_id = new_eid;
				//
				// create ui
				//
				  if ("objActIdLoc@AbsUIEdCfg".equals (new_eid))
					  { editor_block = new FullFeaturedUIObjectEBlock (eb_adapter, 1743); editor_block.createControl (eb_adapter.getEditorComposite ()); }
				  else if ("objOnly@UIEditorCfg".equals (new_eid))
					  { editor_block = new FullFeaturedUIObjectEBlock (eb_adapter, 1); editor_block.createControl (eb_adapter.getEditorComposite ()); }
				  else if ("actionOnly@UIEditorCfg".equals (new_eid))
					  { editor_block = new FullFeaturedUIObjectEBlock (eb_adapter, 1218); editor_block.createControl (eb_adapter.getEditorComposite ()); }
				  else if ("objIdLocCheck@UIEditorCfg".equals (new_eid))
					  { editor_block = new FullFeaturedUIObjectEBlock (eb_adapter, 189); editor_block.createControl (eb_adapter.getEditorComposite ()); }
				  else if ("varAssignment@UIEditorCfg".equals (new_eid))
					  { editor_block = new FullFeaturedUIObjectEBlock (eb_adapter, 269); editor_block.createControl (eb_adapter.getEditorComposite ()); }
				  else if ("inWindow@UIEditorCfg".equals (new_eid))
					  { editor_block = new FullFeaturedUIObjectEBlock (eb_adapter, 2112); editor_block.createControl (eb_adapter.getEditorComposite ()); }
    			  else if ("conditionalStepContainer@UIEditorCfg".equals (new_eid))
                      { editor_block = new _871ConditionEBlock (eb_adapter); editor_block.createControl (eb_adapter.getEditorComposite ()); }
				  else // unknown
				  {
					  // Unknown or null id: a bold red label naming the id takes the editor's
					  // place, and editor_block stays null.
					  Label l = new Label (eb_adapter.getEditorComposite (), SWT.NONE);
					  l.setText ("Error: unsupported editor configuration id='"+new_eid+"'  yet");
					  l.setBackground (getDetails ().getBackground ());
					  Toolkit.createBoldFont (l.getFont (), l);
					  l.setForeground (l.getDisplay ().getSystemColor (SWT.COLOR_RED));
				  }
				// Asks the adapter to lay out again, since its contents changed size.
				eb_adapter.needLayoutUpdate ();
			}
			
			// Runs on every update, so an existing block is refreshed with the new step without
			// being rebuilt.
			if (editor_block != null)
				editor_block.setModel (step);
			
			if (useExtraPanel)
			{
	    		if (MoebTestEditorExtension.getInstance().hasAdditionalDetailsExtensions ())
	    		{
	    			MoebTestEditorExtension.setTestStep (additionalDetailers, getModelObject ());
	    			extraPanel.setVisible (MoebTestEditorExtension.hasAdditionalDetails (additionalDetailers));
	    			extraPanelLayoutData.exclude = ! extraPanel.isVisible ();
	    		}
			}
		}
		finally
		{
			getDetails ().layout (true);
			{ getDetails ().setLayoutDeferred (false); getDetails ().setRedraw (true); }
		}
		// Runs after redraw is restored, outside the suspended section.
		updateTabs ();
	}
	
	@Override
	public boolean navigateTo (ITargetDescriptor target)
	{
		// The editor block gets the first chance to reach the target; the base provider handles it
		// only if the block is missing or declines.
		if (editor_block != null && editor_block.navigateTo (target)) return true;
		return super.navigateTo (target);
	}
	
	@Override
	public void dispose ()
	{
		super.dispose();
	}
	/**
	 * The finally block lays out the tab content and turns layout and redraw back on even if a
	 * contributor fails while creating its controls.
	 */
	private void fillTabs()
    {
        if (MoebTestEditorExtension.getInstance().hasAdditionalDetailsExtensions ())
        {
            try
            {
                createTab ();
                additionalDetailersTabs = MoebTestEditorExtension.createAdditionalDetails (getTestEditor());
                MoebTestEditorExtension.createControl (additionalDetailersTabs, repairDetails);

            }
            finally
            {
                if (repairDetails != null)
                {
                	repairDetails.layout (true);
                	repairDetails.setLayoutDeferred (false);
                	repairDetails.setRedraw (true);
                }
            }

        }
    }
	/**
	 * Pushes the current step to the tab contributors under the same condition that fillTabs used
	 * to create them.
	 */
	private void updateTabs(){
		if (MoebTestEditorExtension.getInstance().hasAdditionalDetailsExtensions ())
        	 MoebTestEditorExtension.setTestStep (additionalDetailersTabs, getModelObject ());
	}
    /**
     * Creates the extra tab only once; the tab shows the scrolled container, which is the parent
     * of the composite that contributors fill.
     */
    private void createTab()
    {
        if (repairDetails == null)
        {
            CTabFolder folder = super.getTabFolder ();
            CTabItem tab = new CTabItem (folder, SWT.NONE);
            repairDetails = createScrolledComposite (folder, getGeneralTabHelpId ());
            SharedScrolledComposite repairDetailsContainer  = (SharedScrolledComposite)repairDetails.getParent ();
            tab.setControl (repairDetailsContainer);
            tab.setText (MSG.GH_tab_title);
        }
    }
}

/*
 * Lays out the details pane for a content verification point. The top area holds a status icon, an
 * enable checkbox, combos for the expected result and the condition, and a heading that counts the
 * VP's strings, with a ContentVpUI strings tree below. layoutControls builds the widgets once with
 * isNew true, and refreshControls reuses them with isNew false for the newly selected VP. Both
 * passes share the fields and the named controls "icon_label" and "infoLabel", so layoutControls
 * must run first. Checkbox and combo changes are written straight into the VP and reported through
 * objectChanged.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.actions.EnableDisableAction;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ContentVpUI;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.content.CvpContentProvider;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class CvpLayoutProvider extends LtLayoutProvider 
{
    /**
     * These fields are null until layoutControls has run.
     */
    private ContentVpUI m_vpUi;
    private Button m_btnEnable;
    private Combo m_cmbPassOrFail;
    private Combo m_cmbCondition;
    
    @Override
    public boolean layoutControls(CBActionElement selectedElement) 
    {
        super.layoutControls(selectedElement);
        
        LoadTestWidgetFactory f = getFactory();
        Composite parent = f.createComposite(getDetails());
        parent.setLayoutData(GridDataUtil.createFill());
        parent.setLayout(new GridLayout());
        // The upper part is built first because the table's check listener updates the "infoLabel"
        // heading created there.
        drawUpperPart(true, parent);
        drawTable(true, parent);
        
        //add a selection listener on the action tree to make sure that the editing state is finished
        getTestEditor().getForm().getMainSection().getTreeView().addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				m_vpUi.doCancel(null);
				
			}
        
        
        });
        
        
        return true;
    }

    @Override
    public boolean refreshControls(CBActionElement selectedElement) 
    {
        super.refreshControls(selectedElement);
        // Redraw is switched off while the labels, combos and tree are reloaded, then switched
        // back on.
        getDetails().setRedraw(false);
        drawUpperPart(false, null);
        drawTable(false, null);
        getDetails().setRedraw(true);
        return true;
    }
    
	/**
	 * parentx is read only when isNew is true; on refresh only the tree's VP is replaced.
	 */
	private void drawTable(boolean isNew, Composite parentx) 
    {
        if (isNew) 
        {
            LoadTestWidgetFactory f = getFactory();
            Composite parent = f.createComposite(parentx);
            parent.setLayoutData(GridDataUtil.createFill());
            GridLayout layout = new GridLayout();
            layout.marginWidth = 2;
            layout.marginHeight = 2;
            parent.setLayout(layout);

            m_vpUi = ContentVpUI.create(parent, this, true);
            f.paintBordersFor(parent);
            m_vpUi.setContentVp(getVp());
			m_vpUi.getTree().addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Only checkbox toggles in the tree matter here. asyncExec runs the count
					// update later on the UI thread, after the current selection event has
					// finished.
					if((e.detail & SWT.CHECK) == SWT.CHECK){
						Display.getCurrent().asyncExec(new Runnable(){
							public void run() {
								String has = String.valueOf(getVp().getStrings().size());
								has = LoadTestEditorPlugin.getPluginHelper().getString("Content.Vp.Label", has);
								((Label)getControl("infoLabel")).setText(has);								
							}
						});
					}
				}
			});            
        } 
        else
        {
            m_vpUi.setContentVp(getVp());
        }
    }
    
    protected void drawUpperPart(boolean isNew, Composite parent)
    {
    	// The string count is formatted into the "Content.Vp.Label" resource. For example, a VP
    	// with 3 strings passes "3" as the argument.
    	String has = String.valueOf(getVp().getStrings().size());
		has = LoadTestEditorPlugin.getPluginHelper().getString("Content.Vp.Label", has);
		
        if (isNew)
        {
            LoadTestWidgetFactory f = getFactory();
            Composite c = f.createComposite(parent, SWT.NONE);
            // A two-column grid puts the icon and the enable checkbox on the first row.
            // createAbscenseControl adds an empty label and the combo row on the second row, so
            // the combos line up under the checkbox.
            c.setLayout(new GridLayout(2, false));
            c.setLayoutData(GridDataUtil.createHorizontalFill());
            
            Label label = f.createLabel(c, "");
            setControlName(label, "icon_label");
            m_btnEnable = f.createButton(c, LoadTestEditorPlugin.getResourceString("Label.VP.Enabled"), SWT.CHECK | SWT.FLAT); //$NON-NLS-1$
            m_btnEnable.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    toggleEnabledState();
                }
            });

            createAbscenseControl(f, c);
            
            // The heading is added to parent, not c, so it sits below the two-column grid.
            Label l = f.createHeadingLabel(parent, has);
            setControlName(l, "infoLabel");
            GridData gdata = GridDataUtil.createHorizontalFill();
            l.setLayoutData(gdata);            
        } 
        else
        {
          ((Label)getControl("infoLabel")).setText(has);
        }
        // This runs in both passes so that the icon, checkbox and combos reflect the currently
        // selected VP.
        refreshIcon();
        m_btnEnable.setSelection (getVp().isEnabled());
        
        // Shows the VP's expected result and condition in the combos. Pass/fail index 0 means expected
        // result true, index 1 means false.
        m_cmbPassOrFail.select(getVp().isExpectedResult() ? 0 : 1);
        // The condition enum's value is used directly as the combo index, and the combo listener
        // maps it back with VPContentConditions.get. The label order must therefore match the enum
        // values.
        m_cmbCondition.select(getVp().getCondition().getValue());
    }

    /**
     * Cancels any tree edit first, then toggles the VP through EnableDisableAction and reports the
     * change. The icon comes from the label provider's image for the VP, so it is reread
     * afterward.
     */
    protected void toggleEnabledState()
    {
        m_vpUi.doCancel(null);
        EnableDisableAction action = new EnableDisableAction(getTestEditor(), false);
        action.setRefreshSelection(true);
        action.runOn( new StructuredSelection(getVp()), true);
        objectChanged(null);
        refreshIcon();
    }
    
    protected void refreshIcon()
    {
        Label label = (Label) getControl("icon_label");
        label.setImage( getTestEditor().getLabelProvider().getImage(getVp()));
    }
    
    /**
     * The details pane's selected element, cast to VPContent.
     */
    private VPContent getVp()
    {
        return (VPContent) getSelection();
    }

    protected void createAbscenseControl(LoadTestWidgetFactory f, Composite c)
    {
        //empty label fills the first column of the two-column grid
        f.createLabel(c, "");
        Composite p = f.createComposite(c);
        p.setLayout(new GridLayout(4, false));
        p.setLayoutData(GridDataUtil.createHorizontalFill());
        
        Label label1 = f.createLabel(p, 1,  LoadTestEditorPlugin.getResourceString("Label.VP.Abscence.Part1"));
        String[] values = CvpLayoutProvider2.getExpectedValuesLables();
        m_cmbPassOrFail = f.createCombo(1, p, values, (getVp().isExpectedResult() ? 0 : 1), SWT.DROP_DOWN | SWT.READ_ONLY | SWT.H_SCROLL | SWT.FLAT);
        // One more visible item than there are labels, so the drop-down shows every entry.
        m_cmbPassOrFail.setVisibleItemCount(values.length + 1);
        m_cmbPassOrFail.addSelectionListener(new SelectionListener(

        )
        {
            public void widgetSelected(SelectionEvent e)
            {
                setValue(e);
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {
                setValue(e);
            }

            // Selecting and default-selecting share this handler. Index 0 stores an expected
            // result of true; any other index stores false.
            void setValue(SelectionEvent e)
            {
                getVp().setExpectedResult(m_cmbPassOrFail.getSelectionIndex() == 0);
                CvpLayoutProvider.this.objectChanged(null);
            }
        }

        );
        label1 = f.createLabel(p, 1, LoadTestEditorPlugin.getResourceString("Label.VP.Abscence.Part2"));
        values = CvpLayoutProvider2.getConditionsLabels();
        m_cmbCondition = f.createCombo(1, p, values, getVp().getCondition().getValue(), SWT.DROP_DOWN | SWT.READ_ONLY | SWT.H_SCROLL | SWT.FLAT);
        m_cmbCondition.setVisibleItemCount(values.length + 1);
        GridData height = new GridData();
        // The height hint is the label's preferred height plus 2 pixels; -1 is SWT.DEFAULT for
        // both dimensions.
        height.heightHint = label1.computeSize(-1,  -1).y + 2;
        m_cmbCondition.setLayoutData(height);
        m_cmbCondition.addSelectionListener(new SelectionListener(

        )
        {
            public void widgetSelected(SelectionEvent e)
            {
                setValue(e);
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {
                setValue(e);
            }

            void setValue(SelectionEvent e)
            {
                getVp().setCondition(VPContentConditions.get(m_cmbCondition.getSelectionIndex()));
                CvpLayoutProvider.this.objectChanged(null);
            }
        }

        );
    }

	/**
	 * Returns false without a target or a secondary target. A VPString is used as is, and a
	 * VPStringProxy is converted against the editor's test. When a string results, the tree gets
	 * focus, that string's handler is selected, and true is returned. Otherwise the base class
	 * decides.
	 */
	@Override
    public boolean navigateTo(ITargetDescriptor targetDescriptor) 
    {
		if(targetDescriptor == null)
			return false;
		
		if(targetDescriptor.getSecondaryTarget() == null)
			return false;
		
		CBActionElement target = (CBActionElement)targetDescriptor.getSecondaryTarget();
		VPString vps = null;
		if(target instanceof VPString)
		{
			vps = (VPString) target;
		} else if(target instanceof VPStringProxy)
		{
			vps = CvpContentProvider.convertToVPString((VPStringProxy)target, getTestEditor().getTest());
		}
		
		if(vps != null)
		{
		    m_vpUi.getTree().setFocus();
		    m_vpUi.setSelection(new StructuredSelection(m_vpUi.toHandler(vps)), true);
            return true;
		}
		
		return super.navigateTo(targetDescriptor);
    }

	/**
	 * Does nothing until the table exists and a VP is selected; otherwise it reruns
	 * refreshControls with the current VP.
	 */
	public void refreshTable () 
	{
		if ((m_vpUi == null) || (getVp() == null))
			return;
		refreshControls (getVp());
	}
}

package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.DataSourceStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.DataTargetStyleRange;
import com.ibm.rational.test.lt.testeditor.main.DigiCertsViewer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;

/**
 * Text field for a certificate attribute. Only datapool substitution and substituter removal are
 * enabled; encoding, harvesting and reference removal are switched off.
 */
abstract class DigiCertField extends DataCorrelatingTextAttrField {

    private boolean m_checkOPUOption = false;
    private DigiCertsViewer m_viewer;
    
    
    public DigiCertField(DigiCertsViewer viewer) {
        super(viewer.getLayoutProvider());
        m_viewer = viewer;
        setSubstitutionEnabled(false);
        setRemoveSubstitutorEnabled(true);
        setEncodingEnabled(false);
        setHarvestEnabled(false, false);
        setRemoveFieldReferenceEnabled(false);
        setRemoveReferenceEnabled(false);
    }
    
//  ----------------------------------------------------------------------------------
	//  ACTIONS
	//  ----------------------------------------------------------------------------------
	
	
    @Override
    protected boolean isSubstitutionEnabled(String type) {
        // Datapool is the only substitution category, and only when the base class allows
        // substitution at all.
        return super.isSubstitutionEnabled(type) ? type.equals("Datapool.Category.ID") : false; //$NON-NLS-1$
    }

	/**
	 * Attributes match only on exact name equality.
	 */
	@Override
	protected boolean attributeMatch(String otherAttribute) {
		return otherAttribute.equals(getAttributeName());
	}
    
	
    /**
     * Substitute all characters in field
     * @return true if performed substitution, false otherwise
     * 
     */
    public boolean datapoolAll() {
    	
    	// Without a certificate nothing is selected and false is returned.
    	if ( getCurrentCertificate() == null) return false;
    	
    	getStyledText().selectAll();
        // Actions are refreshed after the whole text is selected, so the datapool action's enabled
        // state reflects the full selection.
        updateActions();
        Action action = getDcAction("Datapool.Category.ID"); //$NON-NLS-1$
        if (action.isEnabled()) {
            createDatapoolSubstituter();
            return true;
        }
        return false;
    }

    
    protected void updateActions() {
        super.updateActions();
    
        boolean hasSelected = getStyledText().getSelectionCount() != 0;
        DataBoundStyleRange sr = getRangeForSelection(); 
        boolean selEqRange = sr != null;
        boolean isOverlapping = hasSelected && isSelectionOverlapsWithRangesEx(false, false);
        boolean isInRange = false;

        if (sr == null) {
        	sr = isCursorInRange(false, true);    	
        	isInRange = sr != null;
        }

        // With the constructor's settings only DataTargetStyleRange qualifies, because reference
        // removal is disabled.
        boolean isvalid = (getCurrentDataRange() instanceof DataSourceStyleRange && isRemoveReferenceEnabled()) || 
        					(getCurrentDataRange() instanceof DataTargetStyleRange && isRemoveSubstitutorEnabled());
        Action action = getDcAction("REMOVE_DC"); //$NON-NLS-1$
        if (action != null) {		
        	if (!isvalid)
        		action.setEnabled(false);
        	else {
        		// Removal needs either the cursor inside a range with nothing selected, or a
        		// selection exactly matching a range.
        		boolean b1 = isInRange && !hasSelected;
        		boolean b2 = selEqRange;
        	    isvalid = b1 || b2;	    	    
        		action.setEnabled(isvalid);
        	}
        }
        
        isvalid = false;
        // Substitution needs a selection that overlaps no existing range, or the cursor inside a
        // substituter range.
        if (!isOverlapping && (hasSelected || (isInRange && (sr instanceof DataTargetStyleRange)))) {
            isvalid = true;
        }
        getActionSubstFromDatapool().setEnabled(isvalid);
        
        // These are not applicable to certificates
        getActionSubstFromBuiltIn().setEnabled(false); 
        
        getActionSearchForOtherInput().setEnabled(false);
        // The inherited find-and-substitute action may not exist, hence the check.
        if (m_findAndSubstituteAction != null) {
            m_findAndSubstituteAction.setEnabled(false);
        }
        
    }

    protected void fillMenu(IMenuManager menu) {
        
        super.fillMenu(menu);

        /* Datapool substitution menu */
        Action action = getActionSubstFromDatapool();
        if (action.isEnabled()) {
            menu.appendToGroup("additions-dc.subst.start", action); //$NON-NLS-1$
        }
    }


	
	//  ----------------------------------------------------------------------------------
	//  SUBCLASS FRAMEWORK
	//  ----------------------------------------------------------------------------------
	
	
	public void modelElementChanged(boolean internalChange) {
		// Short circuit the base implementation if no content is available
		if ( getCurrentCertificate() == null) return;
				
		super.modelElementChanged(internalChange);
	}
	
	public String getDecoderLabel() {
		// Without a viewer there is no decoder label.
		if (m_viewer == null) return null;
		
		return super.getDecoderLabel();
	}
	
    protected String doDecode(String selection) {		
				
		// No decoding for Certificates
		return selection;
	}
    
	// Override base class substituter creation so we can check the OPU option
	// on the Datapool of the new substituter
    protected void createDatapoolSubstituter() {
    	
    	// The flag is raised only for this call, so only addSubstituter calls made during it run
    	// the OPU check.
    	m_checkOPUOption = true;
    	boolean tableShown = m_viewer.isTablePartShown();
    	super.createDatapoolSubstituter();
    	getLayoutProvider().getTestEditor().refresh();
    	// The edit part is shown only if the table part was hidden before the substitution.
    	if ( ! tableShown ) 
    		m_viewer.showEditPart();
    	
    	// reset temp state for next round
    	m_checkOPUOption = false;
	}
	
	// Override base class substituter add so we can check the OPU option
	// on the Datapool of a substituter created in this field
	protected DataBoundStyleRange addSubstituter(Substituter su, boolean isNew) {
		
		// The OPU check runs before the base class registers the substituter.
		if ( m_checkOPUOption)
			doCheckOPUOption(su);
		
		return super.addSubstituter(su, isNew);
	}
	
	// Substituters parsed from the model do not trigger the OPU check
	protected void parseSubstituters() {
		
		// Substituters parsed from the model must never trigger the prompt.
		m_checkOPUOption = false;
		super.parseSubstituters();
	}
	
	// Promote this Datapool for Once-Per-User access if not already set
	private void doCheckOPUOption(Substituter su) 
	{
		// This assumes the data source is a harvester whose parent is a Datapool.
		DatapoolHarvester dh = (DatapoolHarvester) su.getDataSource();
		Datapool dp = (Datapool) dh.getParent();
		if ( dp.isOncePerUser() ) 
			return; // already set
		
		// If no prompting requested, just fix the OPU value
		boolean doIt;
		// "always" sets OPU silently, "never" leaves it unset, and any other value prompts.
		String what = LoadTestEditorPlugin.getStringProp("fix.opu.option"); //$NON-NLS-1$
		if ( what.equals("always")) 
			doIt = true;
		else
		if ( what.equals("never")) 
			doIt = false;
		else {
			// Prompt
			MessageDialogWithToggle dlg = MessageDialogWithToggle.openYesNoQuestion(
					getStyledText().getShell(), 
					getLayoutProvider().getTestEditor().getEditorName(), 
					LoadTestEditorPlugin.getPluginHelper().getString("Turn.OPU", dp.getName()), //$NON-NLS-1$
					LoadTestEditorPlugin.getResourceString("CDC.Auto.Dp.2"), //$NON-NLS-1$
					true,
					LoadTestEditorPlugin.getInstance().getPreferenceStore(), 
					"fix.opu.option"); //$NON-NLS-1$
			doIt = (dlg.getReturnCode() == IDialogConstants.YES_ID);
			boolean toggle = dlg.getToggleState();
			// A checked toggle, which is the default, stores "prompt", so the question is asked
			// again next time; an unchecked one stores the answer as "always" or "never".
			if ( toggle ) 
				LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue("fix.opu.option", "prompt"); //$NON-NLS-1$ //$NON-NLS-2$
			else
				LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue("fix.opu.option", doIt ? "always" : "never"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		
		if ( doIt )
			dp.setOncePerUser(true);

		// Only the first substituter added in one creation round is checked.
		m_checkOPUOption = false;
	}

	// Override base class substituter removal so we can refresh the editor after remove
	protected boolean removeDataCorrelation(boolean isFieldRef) {
		// The editor is refreshed after removal, whatever the result.
		boolean rv = super.removeDataCorrelation(isFieldRef);
		getLayoutProvider().getTestEditor().refresh();
		return rv;
	}

	
    
       
    
	@Override
	protected void createActions() {
		super.createActions();
		
    	// Use a fixed text for the datapool substitution action instead of
    	// one reflecting the source string selected for correlation
    	getActionSubstFromDatapool().setText(LoadTestEditorPlugin.getResourceString("Subst.CDC.Action"));
	}
	
    protected DigitalCertificate getCurrentCertificate() {
    	// This may be null; datapoolAll and modelElementChanged check for that.
    	return m_viewer.getCurrentCertificate();
    }
    
    protected CBActionElement getRelatedHostElement() {
    	return getHostElement();
    }
    
    public CBActionElement getHostElement() {
    	return getCurrentCertificate();
    }
    
    
	public String getAttributeLabel() {
		// The label's resource key is the attribute name itself.
		return LoadTestEditorPlugin.getResourceString(getAttributeName());
	}
}

/*
 * Binary editor dialog for a data-correlating text field that highlights bytes bound by
 * substituters and harvesters and locks editing while any binding exists. After the base area is
 * built, the substituters and harvesters that match the field's attribute are collected as style
 * ranges in a FieldMarkerManager. Whether that manager is empty decides the read-only state and
 * whether the read-only toggle action is enabled. A verify listener sets doit to true only for
 * byte replacements whose length equals the current selection.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.extensions.BinaryEditorDialog;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldMarkerManager;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryVerifyEvent;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryVerifyListener;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BinaryEditorDialogWithDc extends BinaryEditorDialog { 

	/**
	 * Filled once in applyExistingDataCorrelation; its emptiness drives both read-only and the
	 * toggle action.
	 */
	private FieldMarkerManager<DataBoundStyleRange> m_fieldMarkerManager = new FieldMarkerManager<DataBoundStyleRange>() ;
	
	/**
	 * @param field
	 */
	public BinaryEditorDialogWithDc(AbstractDataCorrelatingTextAttrField field) {
		super( field.getStyledText().getShell(), 
			   field, 
			   field.getLoadTestEditor(), 
			   false);
	}

    protected Control createDialogArea(Composite parent) { 
        Control c = super.createDialogArea(parent) ;
        // First enabled from the field's existing markers; applyExistingDataCorrelation sets it
        // again from the collected ranges.
        getFlipReadOnlyAction().setEnabled(((AbstractDataCorrelatingTextAttrField)getField()).getDcMarkers().isEmpty()) ;
        
        getBinaryEditor().addVerifyListener(
                new BinaryVerifyListener() {
                    public void verifyBytes(BinaryVerifyEvent event) {
                        onVerifyBytes(event) ;}
                } );
        
        applyExistingDataCorrelation();
        return c ;
    }

	private void applyExistingDataCorrelation() {
	    // The hook runs only when the field has a harvester, and it is empty in this class.
	    if ( getDcField().getFieldHarvester()!=null ) {
			setFieldHarvesterAttributes(true);
		}
		
		List<Substituter> subs = getDcField().getListOfSubstituters() ;
			for (Substituter su : subs) {
				// Only substituters whose substituted attribute matches this field are marked.
				if (getDcField().attributeMatch(su.getSubstitutedAttribute())) {
					m_fieldMarkerManager.add(DataCorrelationLabelProvider.createSubstituterSyleRange(su)) ;
				}
	        }
	        
            List<DataSource> dss = getDcField().getListOfHarvesters();
            for (DataSource ds : dss) {
                // The cast expects each listed data source to be a CoreHarvester; any other type
                // throws ClassCastException.
                CoreHarvester ch = (CoreHarvester) ds ;
                if ( getDcField().attributeMatch(ch.getHarvestedAttribute())) {
                    m_fieldMarkerManager.add(DataCorrelationLabelProvider.createHarvesterSyleRange(ch)) ;
                }
            }
		getBinaryEditor().setReadOnly(!m_fieldMarkerManager.isEmpty()) ;
		getFlipReadOnlyAction().setEnabled(m_fieldMarkerManager.isEmpty()) ;
	}
	
	/**
	 * <p>init Harvester attributes, does nothing here
	 */
	public void setFieldHarvesterAttributes(boolean set) {
	}
	
	protected void onVerifyBytes(BinaryVerifyEvent event) {
	    int selLen = getBinaryEditor().getSelectionLength() ;
        // Null data, or a length that differs from the selection, returns with doit left as it
        // came in.
        if (event.data==null || event.data.length != selLen) {
	        return ;
	     }
        
        event.doit = true;
    }
	
	protected AbstractDataCorrelatingTextAttrField getDcField(){
	     return (AbstractDataCorrelatingTextAttrField) getField();  
	}

	protected String getHelpId() {
		return "BinaryEditorDc"; //$NON-NLS-1$
	}
}

/*
 * Edits the expected size of the selected receive as decimal text. getTextValue shows the stored
 * size only under the EXACT_SIZE policy with a size other than -1, and otherwise the length of the
 * element's data. setTextValue parses the text back into the model and rechecks errors.
 * setEditable ties the widget's enabled state to substitution, and turning it off also strips
 * exact-size substituters from the receive. While substitution is off, the marker queries return
 * private empty objects, so no markers appear.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.kernel.util.FieldMarkerManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.LayoutUtils;

import java.util.ArrayList;

public class EditableDataSizeField extends DataCorrelatingTextAttrField
{
	public EditableDataSizeField ( AbstractSckLayoutProvider provider )
	{
		super ( provider, 0, Integer.MAX_VALUE );
		// Harvesting and encoding are both switched off for this field.
		setHarvestEnabled ( false, false );
		setEncodingEnabled ( false );
		setWholeText1DcOnly ( true );
	}
	public void modelElementChanged(boolean isInternal) {
		super.modelElementChanged(isInternal);
		// The cue follows the substitution flag, and the parent is redrawn and updated at once so
		// the change shows without waiting for a later paint.
		getCue().setVisible ( m_isSubstitutionEnabled ) ;
		getControl().getParent().redraw() ;
		getControl().getParent().update() ;
	}
	
	// Enables or disables editing; when disabled, exact size substituters are removed
	public void setEditable ( boolean value )
	{
		LayoutUtils.setStyledTextEnabled((AbstractSckLayoutProvider)getLayoutProvider(), getStyledText(),value);
		
		// Substitution is switched before modelElementChanged runs below, so the cue visibility it
		// sets matches the new state.
		setSubstitutionEnabled ( value ) ;
		if ( ! value )
		{
			SckReceive rcv = (SckReceive)( (AbstractSckLayoutProvider) getLayoutProvider()).getSelection();
			ModelCreationUtils.removeExactSizeSubstituters ( rcv );
		}
		getStyledText().setSelection(0);
		modelElementChanged(true);
	}
	
	public String getTextValue()
	{
		SckReceive rcv = (SckReceive)( (AbstractSckLayoutProvider) getLayoutProvider()).getSelection();
		SckReceivePolicy policy = rcv.getPolicy ();
		int displayedSize = rcv.getExpectedSize();
		// A policy other than EXACT_SIZE, or a size of -1, falls back to the data length: with -1
		// and 12 bytes of data the field shows 12, and null data shows 0.
		if ( policy != SckReceivePolicy.EXACT_SIZE || displayedSize == -1 )
		{
			byte[] realData = ( (SckPacket) ( (AbstractSckLayoutProvider) getLayoutProvider()).getSelection() ).getData().getBytes();
			displayedSize = (realData == null) ? 0 : realData.length;
		}
		return Integer.toString ( displayedSize );
	}


	public void setTextValue(String textValue)
	{
		SckReceive rcv = (SckReceive)( (AbstractSckLayoutProvider) getLayoutProvider()).getSelection();
		// Empty, non-numeric or out-of-int-range text leaves the model as it is.
		try {
			rcv.setExpectedSize( Integer.parseInt(textValue) );
		} catch ( NumberFormatException e ) {
			return;
		}
		( (AbstractSckLayoutProvider) getLayoutProvider()).checkErrors();
	}

	public String getFieldName()
	{
		return FieldDefinitions .
				FIELD_EXPECTED_SIZE;
	}
	
	protected FieldMarkerManager getMarkerManager() {
		// The private manager is cleared on each call, so nothing added to it earlier survives.
		if (!m_isSubstitutionEnabled) {
			if (emptyMarkerManager == null)
				emptyMarkerManager = new FieldMarkerManager();
			emptyMarkerManager.clear();
			return emptyMarkerManager;
		}
		else
			return super.getMarkerManager();
	}
	public ArrayList getDcMarkers() {
		if (!m_isSubstitutionEnabled) {
			if (emptyDcMarkers == null)
				emptyDcMarkers = new ArrayList();
			return emptyDcMarkers;
		}
		else
			return super.getDcMarkers();
	}
	private FieldMarkerManager emptyMarkerManager;
	private ArrayList    emptyDcMarkers;
	protected CBActionElement getRelatedHostElement() { return getHostElement();};
}

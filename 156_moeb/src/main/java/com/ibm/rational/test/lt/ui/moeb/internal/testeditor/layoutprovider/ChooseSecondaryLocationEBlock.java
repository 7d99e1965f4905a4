/*
 * Reuses the location picker for a widget's secondary location: the hooks read, write and create
 * SecondaryTestLocation, and the list starts with an "undefined" entry that stands for no
 * secondary location.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.grammar.UILocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.SecondaryTestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;

/**
 * ---- ChooseSecondaryLocationEBlock------<br/>
 * Choose secondary locations<br/>
 * ----------------------------------------<br/>
 * 
 */
public class ChooseSecondaryLocationEBlock extends ChooseLocationEBlock {

	
	/**
	 * Identity-compared sentinel; choosing it clears the secondary location rather than storing
	 * this UID.
	 */
	private static final UILocation UNDEFINED = new UILocation("undefinedLocation@SecondaryLocEBlock", MSG.UILocation_UNDEFINED); //$NON-NLS-1$	
	
	
	
	public ChooseSecondaryLocationEBlock(IEditorBlock parent) {
		super(parent);
	}

	/**	
	 * @return Undefined location
	 * 
	 */
	protected UILocation getDefaultLocation() {
		return UNDEFINED;
	}

	/**	
	 * @return secondaryTestLocation 	
	 * 
	 */
	protected TestLocation getModelLocation() {
		return model.getSecondaryLocation();
	}

	protected void setModelLocation(TestLocation loc) {
		// The cast holds because createModelLocation only creates SecondaryTestLocation instances;
		// null passes through and clears the slot.
		model.setSecondaryLocation((SecondaryTestLocation) loc) ;
	}
	
	protected void createModelLocation()
    {
		model.setSecondaryLocation(TestFactory.eINSTANCE.createSecondaryTestLocation());
    }
	
	
	
	/**
	 * @return SecondaryTestLocation 
	 * 
	 */
	protected FieldDefinitions.ElementId getLocationElementId() {
		return FieldDefinitions.ElementId.SecondaryTestLocation;
	}

	/**
	 * @return label of the secondary location field
	 * 
	 */
	protected String getFieldLabel()
    {
		return MSG.UISecondaryLocation_label;
    }


}

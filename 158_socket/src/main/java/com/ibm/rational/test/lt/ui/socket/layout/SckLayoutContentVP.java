/*
 * Builds the editor details panel for a content verification point. The panel has a
 * comparison-operator selector and a data group whose tab folder shows raw, binary and
 * translatable views of the same data. createControl keeps the fields returned by
 * LayoutUtils.createDataGroup. When a tab is selected, widgetSelected refreshes that tab from the
 * model and copies positions between the raw and binary views. navigateTo switches to the raw tab
 * before it hands a data target to the raw field.
 */
package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.field.BinaryEditorAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.field.MessageDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.field.TranslatableTextAttrField;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.SelectionEvent;

public class SckLayoutContentVP extends AbstractSckLayoutProvider {

	/**
	 * The labels reach createContentVPOperator in this array order.
	 */
	private static final String[] OPERATORS = new String[] { Messages.CONTENT_VP_EQUALS,
		Messages.CONTENT_VP_CONTAINS, Messages.CONTENT_VP_STARTS_WITH,
		Messages.CONTENT_VP_ENDS_WITH, Messages.CONTENT_VP_DIFFERS,
		Messages.CONTENT_VP_DOES_NOT_CONTAIN, Messages.CONTENT_VP_DOES_NOT_START_WITH,
		Messages.CONTENT_VP_DOES_NOT_END_WITH };
	
	private CTabFolder dataFolder;
	private MessageDataCorrelatingTextAttrField rawDataField;
	private TranslatableTextAttrField[] translatableDataField;
	private BinaryEditorAttrField binaryEditorField;

	@Override
	protected boolean createControl() {
		
		try {
			setLayout(getDetails(), 2);
			
			LayoutUtils.createContentVPOperator(this, Messages.CONTENT_VP_COMPARISON_OPERATOR, OPERATORS);
			
			Object[] dataObjects = LayoutUtils.createDataGroup(this,
				Messages.CONTENT_VP_TAB_DATA, Messages.CONTENT_VP_TAB_DATASIZE, null,
				Messages.CONTENT_VP_TAB_RAW_DATA_TAB, Messages.CONTENT_VP_TAB_BINARY_DATA_TAB);
			
			// The returned array holds the tab folder at index 2, the raw field at 3 and the
			// binary field at 4, with translatable fields from 5 onward; indices 0 and 1 are not
			// used here, and the link-size label is passed as null.
			dataFolder = (CTabFolder) dataObjects[2];
			// Registering this provider routes tab changes to widgetSelected below.
			dataFolder.addSelectionListener(this);
			rawDataField = (MessageDataCorrelatingTextAttrField) dataObjects[3];
			rawDataField.setHarvestEnabled(false, false);
			binaryEditorField = (BinaryEditorAttrField) dataObjects[4];
			
			// The translatable fields are whatever follows index 4: seven returned objects give
			// two fields, which appear at tab indices 2 and 3.
			translatableDataField = new TranslatableTextAttrField[dataObjects.length - 5];
			for (int i = 5; i < dataObjects.length; i++) {
				translatableDataField[i - 5] = (TranslatableTextAttrField) dataObjects[i];
				translatableDataField[i - 5].setHarvestEnabled(false, false);
			}
			
			
			return true;
		} catch (Exception e) {
			// Any failure while building the widgets is logged, and createControl then returns
			// false.
			Log.log(Activator.getDefault(), LogConstants.RPKH0040E_EXCEPTION_CREATE_CONTROL, e);
		}
		return false;
	}
	
	@Override
	protected void updateFromModel() {
		
		SckContentVP verificationPoint = (SckContentVP) getModelObject();
		
		// No widgets are refreshed here; the model object is only passed to checkCopy.
		ModelCreationUtils.checkCopy(verificationPoint);
	}

	public void updateOperator(boolean operatorChanged) {
	}
	
	public boolean navigateTo(ITargetDescriptor target) {
		if (target instanceof FieldTargetDescriptor) {
			String fieldName = ((FieldTargetDescriptor) target).getFieldName();
			// Only the "content vp data" target is handled here; every other target goes to the
			// superclass.
			if (fieldName.equals("content vp data")) {
				// If another tab is showing, the raw tab is selected and refreshed from the model
				// first, so the raw field navigates within current text.
				if (dataFolder.getSelectionIndex() != 0) {
					dataFolder.setSelection(0);
					rawDataField.modelElementChanged(false);
				}
				return rawDataField.navigateTo(target);
			}
		}
		return super.navigateTo(target);	
	}
	
	public void widgetSelected(SelectionEvent e) {
		
		if (e.widget == dataFolder) {
			int idx = dataFolder.getSelectionIndex();
			// Tab indices map as 0 raw, 1 binary, and 2 upward to translatable field idx-2.
			switch (idx) {
				case 0: // Raw Data
					rawDataField.modelElementChanged(false);
					// After the raw field reloads, it takes the binary field's positions, so the
					// location carries over between the two views.
					rawDataField.setPositions(binaryEditorField.getPositions());
					break;
				case 1: // Binary Data
					binaryEditorField.modelElementChanged(false);
					binaryEditorField.setPositions(rawDataField.getPositions());
					break;
				default : // Translatable Data
					// Guards the array: with two translatable fields, indices 2 and 3 refresh a
					// field and index 4 is ignored.
					if (idx >= 2 && idx < translatableDataField.length + 2) {
						this.translatableDataField[idx-2].modelElementChanged(false);
					}
					break;
			}
		} else {
			// Selection events from any other widget go to the superclass.
			super.widgetSelected(e);
		}
	}
	
}

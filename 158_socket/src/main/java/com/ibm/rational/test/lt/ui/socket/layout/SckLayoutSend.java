/*
 * Builds the editor details form for a send action: endpoint, think time, a custom class group,
 * and a data group whose tab folder holds the raw view at tab 0, the binary view at tab 1 and
 * translated views from tab 2 on. An anonymous custom class participant reads and writes the
 * custom class name on the SckSend model object and enables its controls from the model's
 * use-custom flag. widgetSelected refreshes the tab just chosen and copies correlation positions
 * between the raw and binary views. navigateTo routes the "sent message data" field to the raw
 * view, then tries the custom class participant, then the superclass.
 */
package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.codegen.socket.custom.AbstractSckCustomCreator;
import com.ibm.rational.test.lt.codegen.socket.custom.CustomSendCreator;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.execution.socket.custom.ISckCustomSend;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.field.BinaryEditorAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.field.CustomClassNameSendField;
import com.ibm.rational.test.lt.ui.socket.layout.field.MessageDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.field.TranslatableTextAttrField;

import java.util.List;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Group;

public class SckLayoutSend extends SckLayoutConnectedAction {


    /**
     * Bound to this layout; each hook casts getModelObject to SckSend, so the model object must be
     * an SckSend.
     */
    private SckCustomClassLayoutParticipant customClassLayout =
        new SckCustomClassLayoutParticipant(this) {
    
            protected String getCustomClassName() {
                return ((SckSend) SckLayoutSend.this.getModelObject()).getCustomClassName();
            }

            protected void setCustomClassName(String name) {
                SckSend send = (SckSend) SckLayoutSend.this.getModelObject();
                send.setCustomClassName(name);
            }
            
            // Prefix used for new custom class names.
            protected String getDefaultCustomClassNamePrefix() {
            	return "CustomSend";
            }

            protected AbstractSckCustomCreator getCustomCreator() {
                return new CustomSendCreator();
            }

            // Custom send class names the current test already uses.
            public List<String> getReferencedClassNames() {
                return ModelLookupUtils.getSendCustomClassNames(SckLayoutSend.this.test,true);
            }

            public String getImplementedInterface() {
                return ISckCustomSend.class.getName();
            }
        };

    /**
     * Tab folder of the data group; this layout listens to its selection.
     */
    private CTabFolder dataFolder;
    private MessageDataCorrelatingTextAttrField rawDataField;
    /**
     * One entry per translated tab; entry i belongs to tab i + 2.
     */
    private TranslatableTextAttrField[] translatableDataField;
    private BinaryEditorAttrField binaryEditorField;
	
	
    @Override
    protected boolean createControl() {
        try {
            // Set the layout
            setLayout(getDetails(), 2);

            // Create the endpoint reference
            createEndpointReference(Messages.SEND_TAB_ENDPOINT);

            // Add the think time vector field
            LayoutUtils.createThinkTime(this, getDetails(), Messages.SEND_TAB_THINKTIME);
            
            // Create the custom class 
            Group g = LayoutUtils.createCustomGroup(this,Messages.SEND_USE_CUSTOM);
            // Custom class name field placed inside the custom group.
            customClassLayout.createControl(g, new CustomClassNameSendField(this));
            
            // Create the data group that describes the contents of the data.
            Object[] dataObjects = LayoutUtils.createDataGroup(this, Messages.SEND_TAB_DATA, Messages.SEND_TAB_DATASIZE, null, Messages.SEND_TAB_RAW_DATA_TAB, Messages.SEND_TAB_BINARY_DATA_TAB);

            // Register selection listener
            dataFolder = (CTabFolder) dataObjects[2];
        	// Tab changes arrive in widgetSelected below.
        	dataFolder.addSelectionListener( this );
        	
        	// Raw data field, with harvesting disabled
        	rawDataField = (MessageDataCorrelatingTextAttrField) dataObjects[3];
            // Harvesting is disabled on the raw view.
            rawDataField.setHarvestEnabled(false,false);

            // Register binary editor field
            binaryEditorField = (BinaryEditorAttrField) dataObjects[4];
            
            // Register translated views
            translatableDataField = new TranslatableTextAttrField[dataObjects.length - 5];
            // Entries from index 5 on are translated views; for example 7 returned objects give
            // two translated fields, for tabs 2 and 3.
            for( int i=5; i < dataObjects.length; i++ )
            {
            	translatableDataField[i-5] = (TranslatableTextAttrField) dataObjects[i];
            	// Translated views also have harvesting disabled.
            	translatableDataField[i-5].setHarvestEnabled(false,false);
            }

            return true;
        } catch (Exception e) {
            // Any failure while building is logged and reported by returning false.
            Log.log(Activator.getDefault(), LogConstants.RPKH0040E_EXCEPTION_CREATE_CONTROL, e);
        }	

        return false;
    }

    @Override
    protected void updateFromModel() {
        super.updateFromModel();
        // Refresh the participant's own fields before applying the enabled state.
        customClassLayout.updateFromModel();
        SckSend send = (SckSend) getModelObject();
        // Custom class controls are enabled only when the model says to use a custom class.
        updateUseCustom(send.isUseCustom());
    }
    
    /**
     * Enables or disables the custom class controls to match the given flag.
     */
    public void updateUseCustom(boolean newUseCustom) {
        customClassLayout.setEnabled(newUseCustom);
    }
    
    public void updateCustomClassName() {
        customClassLayout.updateCustomClassName();
    }

	@Override
	public boolean navigateTo(ITargetDescriptor targetDescriptor)
	{
		// This field name must match the one given in the target descriptor exactly.
		if (	targetDescriptor instanceof FieldTargetDescriptor && 
				((FieldTargetDescriptor)targetDescriptor).getFieldName().equals("sent message data"))
		{
			// make sure the raw data tab is selected before navigating to the raw data field
			if (dataFolder.getSelectionIndex() != 0 )
			{
				// A programmatic setSelection on an SWT tab folder does not fire a selection
				// event, so the raw view is refreshed here explicitly.
				dataFolder.setSelection(0);
				rawDataField.modelElementChanged(false);
			}
				
			// Navigation to the message data is handled by the raw view alone.
			return rawDataField.navigateTo(targetDescriptor);
		}
				
		// Then let the custom class participant claim the target; otherwise fall back to the
		// superclass.
		if (customClassLayout.navigateTo(targetDescriptor))
			return true;

		return super.navigateTo(targetDescriptor);
	}

	@Override
	public void widgetSelected(SelectionEvent e) 
	{
		// When switching data tabs, refresh the selected view and keep the
		// correlation list positions in sync between the raw and binary views.
		if( e.widget == dataFolder )
		{
			// For example, tab 0 refreshes the raw view and takes positions from the binary view;
			// tab 3 refreshes translatableDataField[1].
			int idx = dataFolder.getSelectionIndex();
			
			switch( idx )
			{
			// Assign list of correlations to corresponding view
			case 0:	rawDataField.modelElementChanged(false);
					rawDataField.setPositions(binaryEditorField.getPositions());
					break;
			case 1: binaryEditorField.modelElementChanged(false);
					binaryEditorField.setPositions(rawDataField.getPositions());
					break;
			// Translated views
			default: if( idx >= 2 && idx - 2 < translatableDataField.length) translatableDataField[idx-2].modelElementChanged(false);
					 break;
			}
		}
		else
			super.widgetSelected(e);
	}
}

/*
 * Builds the details pane for a TN3270 connection. It starts from the base socket connect controls
 * with the connection kind field disabled, adds a TN3270 information group with device type,
 * geometry and requested logical unit, and adds a stack that shows either enhanced details or
 * not-enhanced options. createControl must run before updateFromModel, because updateEnhancedOrNot
 * uses the stack and the two items created there. navigateTo sends the requested logical unit
 * field target to that field, and all other targets to the superclass.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.LogConstants;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.RequestedLogicalUnitField;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutConnect;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class Tn3270LayoutConnect extends SckLayoutConnect {

    private RequestedLogicalUnitField requestedLogicalUnit;
    private Composite enhancedOrNotStack;
    private Composite[] enhancedOrNotItems;

    @Override
    protected boolean createControl() {
        try {
            // The steps below use controls the base class creates, such as connectionKindField, so
            // creation stops as soon as the base fails.
            if (!super.createControl()) {
                return false;
            }
            // deactivate
            connectionKindField.setEnabled(false);

            // Create LU Section
            Object[] objects = Tn3270LayoutUtils.createTn3270Information(
                    this,
                    getDetails(),
                    Messages.CONNECTION_INFORMATION_GROUP,
                    Messages.CONNECTION_DEVICE_TYPE,
                    Messages.CONNECTION_GEOMETRY,
                    Messages.CONNECTION_REQUESTED_LOGICAL_UNIT);
            // The returned array is read by position: index 2 must be the requested logical unit
            // field and index 3 the stack composite, and the other entries are not used here.
            requestedLogicalUnit = (RequestedLogicalUnitField)objects[2];
            enhancedOrNotStack = (Composite)objects[3];

            // Create Stack of Enhanced or Not Section
            enhancedOrNotItems = new Composite[2];
            // Index 0 holds the enhanced details and index 1 the not-enhanced options, and
            // updateEnhancedOrNot chooses between them by these indices.
            enhancedOrNotItems[0] = createStackItem(enhancedOrNotStack);
            Tn3270LayoutUtils.createTn3270EnhancedDetails(
                    this,
                    enhancedOrNotItems[0],
                    Messages.CONNECTION_ENHANCED,
                    Messages.CONNECTION_ENHANCED_DEVICE_NAME,
                    Messages.CONNECTION_ENHANCED_FUNCTIONS);

            // Both Composite have the same number of columns and them same
            // select size
            enhancedOrNotItems[1] = createStackItem(enhancedOrNotStack);
            Tn3270LayoutUtils.createTn3270NotEnhancedDetails(
                    this,
                    enhancedOrNotItems[1],
                    Messages.CONNECTION_NOT_ENHANCED,
                    Messages.CONNECTION_NOT_ENHANCED_OPTIONS_SERVER,
                    Messages.CONNECTION_NOT_ENHANCED_OPTIONS_CLIENT);
            return true;
        }
        catch (Exception e) {
            Log.log(Activator.getDefault(),
                    LogConstants.RP3H0040E_EXCEPTION_CREATE_CONTROL, e);
            return false;
        }
    }

    /* Initialize the elements for the stack of Enhanced or Not */
    private Composite createStackItem(Composite parent) {
        // Each stack item is a two-column grid with no margins, so both items line up the same way
        // inside the stack.
        Composite composite = getFactory().createComposite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        composite.setLayout(layout);
        return composite;
    }

    @Override
    protected void updateFromModel() {
        // The visible stack item is chosen before the inherited refresh runs.
        updateEnhancedOrNot();

        super.updateFromModel();
    }

    public void updateEnhancedOrNot() {
        Tn3270Connect connect = (Tn3270Connect) getModelObject();
        // The cast requires createTn3270Information to have given the stack a StackLayout.
        StackLayout layout = (StackLayout) enhancedOrNotStack.getLayout();
        boolean isEnhanced = connect.isEnhanced3270();
        // For example, an enhanced connection shows enhancedOrNotItems[0], and any other
        // connection shows enhancedOrNotItems[1].
        layout.topControl = enhancedOrNotItems[isEnhanced ? 0 : 1];
        // In SWT, changing topControl only takes effect after the stack is laid out again, so
        // layout and redraw are called on the stack composite.
        layout.topControl.getParent().layout();
        layout.topControl.getParent().redraw();
    }

    @Override
    public void updateModelObjectName(CBNamedElement cbEl) {
        ModelTn3270UpdateUtils.updateModelObjectName(cbEl);
    }

    @Override
    public boolean navigateTo(ITargetDescriptor targetDescriptor) {
        if (targetDescriptor instanceof FieldTargetDescriptor) {
            FieldTargetDescriptor fieldTD = (FieldTargetDescriptor) targetDescriptor;
            String fieldName = fieldTD.getFieldName();
            // Only this exact field name goes to the logical unit field; every other field target
            // falls through to the superclass.
            if (fieldName.equals("TN3270_FIELD_REQUESTED_LOGICAL_UNIT")) {
                return requestedLogicalUnit.navigateTo(fieldTD);
            }
        }
        return super.navigateTo(targetDescriptor);
    }
}

/*
 * Details panel for a TN3270 user action, showing the endpoint, think time, the action key and a
 * display of the sent action stacked with a not-displayable panel. createControl takes the display
 * helper's array by position: slot 0 is the stack, 1 the display panel, 2 the user action field, 3
 * a debug binary editor field and 4 the not-displayable panel. updateFromModel runs checkCopy, the
 * superclass refresh, then picks the visible panel from the action's screen. navigateTo handles
 * only the sent-user-action field name.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.LogConstants;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.Tn3270BinaryEditorAttrField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.UserActionDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.LayoutUtils;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;

public class Tn3270LayoutUserAction extends Tn3270LayoutConnectedAction {

    private Composite stackComposite;

    private Composite displayComposite;
    private Composite notDisplayableComposite;

    private UserActionDataCorrelatingTextAttrField userActionField;

    private Tn3270BinaryEditorAttrField debugBinaryEditorAttrField;

    @Override
    protected boolean createControl() {
        try {
            setLayout(getDetails(), 2);

            createEndpointReference(Messages.USER_ACTION_TAB_ENDPOINT);

            LayoutUtils.createThinkTime(this, getDetails(), com.ibm.rational.test.lt.ui.socket.layout.Messages.SEND_TAB_THINKTIME);

            Tn3270LayoutUtils.createTn3270UserActionKey(this, getDetails(), Messages.USER_ACTION_TAB_LABEL);

            Object[] controls = Tn3270LayoutUtils.createTn3270UserActionDisplay(this, getDetails(), Messages.USER_ACTION_TAB_DISPLAY,
                Messages.USER_ACTION_TAB_NOT_DISPLAYABLE, new String[] { Messages.USER_ACTION_DISPLAY_MENU_HIGHLIGHT_UPDATED_FIELDS },
                new String[] { Messages.USER_ACTION_DISPLAY_TOOL_ITEM_HIGHLIGHT_UPDATED_FIELDS },
                new String[] { "icons/elcl16/highlight_updated_action.gif" }); //$NON-NLS-1$

            stackComposite = (Composite) controls[0];

            displayComposite = (Composite) controls[1];
            userActionField = (UserActionDataCorrelatingTextAttrField) controls[2];
            // Harvesting is off on the user action field, with both flags false.
            userActionField.setHarvestEnabled(false, false);

            // Stays null until createControl reaches this line, which is why
            // updateDebugBinaryEditor checks for null.
            debugBinaryEditorAttrField = (Tn3270BinaryEditorAttrField) controls[3];

            notDisplayableComposite = (Composite) controls[4];

            return true;
        } catch (Exception e) {
            Log.log(Activator.getDefault(), LogConstants.RP3H0040E_EXCEPTION_CREATE_CONTROL, e);
            return false;
        }
    }

    @Override
    protected void updateFromModel() {
        Tn3270UserAction userAction = (Tn3270UserAction) getModelObject();
        // checkCopy runs on the user action before the superclass refresh reads it.
        ModelTn3270CreationUtils.checkCopy(userAction);

        super.updateFromModel();

        updateDisplayable();
    }

    public void updateDebugBinaryEditor() {
        if (debugBinaryEditorAttrField != null) {
            // Refreshes the debug editor from its model element, passing false.
            debugBinaryEditorAttrField.modelElementChanged(false);
        }
    }

    private void updateDisplayable() {
        Tn3270UserAction userAction = (Tn3270UserAction) getModelObject();

        StackLayout stackLayout = (StackLayout) stackComposite.getLayout();

        // Uses the displayable flag of the action's screen, not of the action; for example, if no
        // panel is shown yet, the first call always picks one.
        boolean refreshLayout = stackLayout.topControl == null
                || userAction.getScreen().isDisplayable() != (stackLayout.topControl == displayComposite);

        if (refreshLayout) {
            if (userAction.getScreen().isDisplayable()) {
                stackLayout.topControl = displayComposite;
            } else {
                stackLayout.topControl = notDisplayableComposite;
            }
            // The parent of the chosen panel is laid out and redrawn so the swap shows.
            stackLayout.topControl.getParent().layout();
            stackLayout.topControl.getParent().redraw();
        }
    }

    @Override
    public boolean navigateTo(ITargetDescriptor descriptor) {
        if (descriptor instanceof FieldTargetDescriptor) {
            FieldTargetDescriptor target = (FieldTargetDescriptor) descriptor;
            String name = target.getFieldName();
            if (name.equals("sent user action")) { //$NON-NLS-1$
                return userActionField.navigateTo(descriptor);
            }
        }
        // Any other descriptor returns false without asking the superclass, unlike the screen
        // layout.
        return false;
    }
}

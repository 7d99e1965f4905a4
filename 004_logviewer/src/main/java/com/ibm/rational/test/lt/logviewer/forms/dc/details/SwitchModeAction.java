/*
 * A radio-button toolbar action that switches the details control between table and text display.
 * createActions makes one instance per mode, and update() keeps both in step with the control.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerImages;
import com.ibm.rational.test.lt.logviewer.forms.dc.details.fields.Messages;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

public class SwitchModeAction extends Action {

    private final DefaultExecutionEventDataCorrelationDetailsControl control;
    private final boolean tableMode;

    public SwitchModeAction(DefaultExecutionEventDataCorrelationDetailsControl control, boolean tableMode) {
        super(tableMode ? Messages.SWITCH_MODE_TABLE: Messages.SWITCH_MODE_CONTENT, IAction.AS_RADIO_BUTTON);
        this.control = control;
        this.tableMode = tableMode;

        String imageName = tableMode ? "table_view.gif": "text_view.gif";

        setImageDescriptor(RPTLogViewerImages.INSTANCE.getImageDescriptor(POOL.ELCL16, imageName));
        setDisabledImageDescriptor(RPTLogViewerImages.INSTANCE.getImageDescriptor(POOL.DLCL16, imageName));
    }

    /**
     * Checked when the control's current mode equals this action's mode; only the text action can
     * be disabled, when the active field has no text mode.
     */
    public void update() {
        setChecked(control.isTableMode() == tableMode);
        if(!tableMode) {
            setEnabled(control.isTextModeAvailable());
        }
    }

    @Override
    public void run() {
        // With radio actions, only the action that ends up checked changes the mode.
        if(isChecked()) {
            control.setTableMode(tableMode);
        }
    }
}

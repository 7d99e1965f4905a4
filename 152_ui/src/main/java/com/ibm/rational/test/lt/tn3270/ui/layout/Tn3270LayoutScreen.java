/*
 * Details panel for a received TN3270 screen, showing the endpoint, timeout, recorded response
 * time and a screen display stacked with a not-displayable panel. createControl takes the display
 * helper's result array by position: slot 0 is the stack, slot 1 the display panel, slot 2 the
 * screen field and slot 4 the not-displayable panel. updateFromModel runs checkCopy on the screen,
 * then the superclass refresh, then picks the visible panel from isDisplayable. navigateTo sends
 * two field names to their own fields.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout;

import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.LogConstants;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ScreenDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ScreenTimeoutField;
import com.ibm.rational.test.lt.ui.socket.layout.LayoutUtils;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

public class Tn3270LayoutScreen extends Tn3270LayoutConnectedAction {

    private Composite stackComposite;

    private Composite displayComposite;
    private Composite notDisplayableComposite;

    private IntegerAttributeField screenTimeout;

    private ScreenDataCorrelatingTextAttrField screenField;

    /**
     * Wraps the given styled text in a timeout field bound to this layout.
     */
    public IntegerAttributeField createTimeoutField(StyledText timeoutField) {
        return new ScreenTimeoutField(this, timeoutField);
    }

    @Override
    protected boolean createControl() {
        try {
            setLayout(getDetails(), 2);

            createEndpointReference(Messages.SCREEN_TAB_ENDPOINT);

            screenTimeout = LayoutUtils.createTimeout(this, getDetails(), Messages.SCREEN_TAB_TIMEOUT);

            Tn3270LayoutUtils.createRecordedResponseTime(this, getDetails(),
                Messages.SCREEN_TAB_RECORDED_RESPONSE_TIME);

            Object[] controls = Tn3270LayoutUtils.createTn3270ScreenDisplay(this, getDetails(),
                Messages.SCREEN_TAB_DISPLAY, Messages.SCREEN_TAB_NOT_DISPLAYABLE, new String[] {
                    Messages.SCREEN_DISPLAY_MENU_MODIFY_DESCRIPTION, Messages.SCREEN_DISPLAY_MENU_ADD_CONTENT_VP },
                new String[] { Messages.SCREEN_DISPLAY_TOOL_ITEM_DESCRIPTION,
                        Messages.SCREEN_DISPLAY_TOOL_ITEM_ADD_VP },
                new String[] { "icons/elcl16/modify_description_action.gif", //$NON-NLS-1$
                        "icons/elcl16/new_content_vp_action.gif" //$NON-NLS-1$
                });
            stackComposite = (Composite) controls[0];

            displayComposite = (Composite) controls[1];
            screenField = (ScreenDataCorrelatingTextAttrField) controls[2];
            // Harvesting is allowed on the first flag only, and substitution is off, on the
            // received screen field.
            screenField.setHarvestEnabled(true, false);
            screenField.setSubstitutionEnabled(false);

            notDisplayableComposite = (Composite) controls[4];

            return true;
        } catch (Exception e) {
            // The failure is both printed to standard error and logged before false is returned.
            e.printStackTrace();
            Log.log(Activator.getDefault(),
                LogConstants.RP3H0040E_EXCEPTION_CREATE_CONTROL, e);
            return false;
        }
    }

    @Override
    protected void updateFromModel() {
        Tn3270Screen screen = (Tn3270Screen) getModelObject();
        // checkCopy runs on the screen before any controls are refreshed from it.
        ModelTn3270CreationUtils.checkCopy(screen);

        super.updateFromModel();

        updateDisplayable();
    }

    private void updateDisplayable() {
        Tn3270Screen screen = (Tn3270Screen) getModelObject();

        StackLayout stackLayout = (StackLayout) stackComposite.getLayout();

        // Re-layout only when nothing is shown yet or the shown panel disagrees with the flag; for
        // example, with the display showing and isDisplayable false, false != true forces a
        // switch, while true with the display showing skips it.
        boolean refreshLayout = stackLayout.topControl == null
                || screen.isDisplayable() != (stackLayout.topControl == displayComposite);

        if (refreshLayout) {
            if (screen.isDisplayable()) {
                stackLayout.topControl = displayComposite;
            } else {
                stackLayout.topControl = notDisplayableComposite;
            }
            // The parent of the new top panel is laid out and redrawn so the swap becomes visible.
            stackLayout.topControl.getParent().layout();
            stackLayout.topControl.getParent().redraw();
        }
    }

    @Override
    public boolean navigateTo(ITargetDescriptor descriptor) {
        // Only field targets are routed here; the response-timeout and received-screen names go to
        // their fields, and everything else goes to the superclass.
        if (descriptor instanceof FieldTargetDescriptor) {
            FieldTargetDescriptor target = (FieldTargetDescriptor) descriptor;
            String name = target.getFieldName();
            if (name.equals("SCK_FIELD_RESPONSE_TIMEOUT")) { //$NON-NLS-1$
                return screenTimeout.navigateTo(descriptor);
            }
            if (name.equals("received screen")) { //$NON-NLS-1$
                return screenField.navigateTo(descriptor);
            }
        }
        return super.navigateTo(descriptor);
    }
}

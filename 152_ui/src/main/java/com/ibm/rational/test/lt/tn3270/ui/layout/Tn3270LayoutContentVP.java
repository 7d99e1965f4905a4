/*
 * Builds the details panel for a TN3270 content verification point. The panel has an operator
 * chooser with eight labels and a stack of four option panels, of which only the panel matching
 * the model's operator is visible. createControl builds every panel once; if anything throws, it
 * logs and returns false. updateFromModel and updateOperator later pick the visible panel from the
 * model's operator. Choosing a regular-expression operator clears the model's substituters and,
 * when no expression is set yet, derives one from the fixed operand. A show-in-screen link runs
 * its own action.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.ui.ITextFontUser;
import com.ibm.rational.test.lt.tn3270.ui.action.Tn3270ActionShowContentVPInScreen;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ContentVPOperandField;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.LayoutUtils;
import com.ibm.rational.test.lt.ui.socket.layout.field.AbstractSckIntegerAttributeField;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class Tn3270LayoutContentVP extends AbstractSckLayoutProvider {

    /**
     * Labels come in positive/negative pairs, in the same order the switch in updateOperator
     * groups the operators, so each pair shares one option panel; for example, index 5 (line range
     * does not contain) belongs to the third pair and shows panel 2.
     */
    private static final String[] OPERATORS = new String[] {
        Messages.CONTENT_VP_EQUALS_SAME_ADDRESS,
        Messages.CONTENT_VP_DIFFERS_SAME_ADDRESS,
        Messages.CONTENT_VP_LINE_CONTAINS,
        Messages.CONTENT_VP_LINE_DOES_NOT_CONTAIN,
        Messages.CONTENT_VP_LINE_RANGE_CONTAINS,
        Messages.CONTENT_VP_LINE_RANGE_DOES_NOT_CONTAIN,
        Messages.CONTENT_VP_MATCHES_SAME_ADDRESS,
        Messages.CONTENT_VP_DOES_NOT_MATCH_SAME_ADDRESS
    };

    /**
     * updateOperator casts this composite's layout to StackLayout, so the helper that creates it
     * must install one, or that cast throws.
     */
    private Composite optionStack;
    /**
     * Panel 0 holds operand plus line/column, panel 1 holds operand plus line, panel 2 holds
     * operand plus first/last line, and panel 3 holds regular expression plus line/column.
     */
    private Composite[] options;

    /**
     * Kept only so linkActivated can recognise this link by identity.
     */
    private Control showLink;

    private Tn3270ActionShowContentVPInScreen showContentVPInScreen;

    @Override
    protected boolean createControl() {
        try {
            // Two-column grid on the details area, so label/field pairs created by the helpers
            // line up.
            setLayout(getDetails(), 2);

            Tn3270LayoutUtils.createContentVPOperator(this, Messages.CONTENT_VP_COMPARISON_OPERATOR, OPERATORS);

            optionStack = Tn3270LayoutUtils.createContentVPOptionStack(this);

            // 4 stacks corresponding to the following ordering of the OPERATORS array
            options = new Composite[4];

            // Each operand panel follows the same order: the font user must exist before
            // createOperand, which takes it, but the styled text it resizes exists only
            // afterwards, hence the setStyledText call right after.
            options[0] = createStackItem(optionStack);

            LocalFontUser fontUser = new LocalFontUser(options[0]);
            ContentVPOperandField operandField = Tn3270LayoutUtils.createOperand(this,
                fontUser, options[0], Messages.CONTENT_VP_OPERAND);
            fontUser.setStyledText(operandField.getStyledText());
            // Harvesting is switched off on the operand field, with both flags false.
            operandField.setHarvestEnabled(false, false);
            Tn3270LayoutUtils.createLocation(this, options[0], Messages.CONTENT_VP_LINE, Messages.CONTENT_VP_COLUMN);
            LayoutUtils.paintBordersFor(this, options[0]);

            options[1] = createStackItem(optionStack);
            fontUser = new LocalFontUser(options[1]);
            operandField = Tn3270LayoutUtils.createOperand(this, fontUser, options[1],
                Messages.CONTENT_VP_OPERAND);
            fontUser.setStyledText(operandField.getStyledText());
            operandField.setHarvestEnabled(false, false);
            Tn3270LayoutUtils.createLine(this, options[1], Messages.CONTENT_VP_LINE);
            LayoutUtils.paintBordersFor(this, options[1]);

            options[2] = createStackItem(optionStack);
            fontUser = new LocalFontUser(options[2]);
            operandField = Tn3270LayoutUtils.createOperand(this, fontUser, options[2],
                Messages.CONTENT_VP_OPERAND);
            fontUser.setStyledText(operandField.getStyledText());
            operandField.setHarvestEnabled(false, false);
            Tn3270LayoutUtils.createLineRange(this, options[2], Messages.CONTENT_VP_FIRST_LINE,
                Messages.CONTENT_VP_LAST_LINE);
            LayoutUtils.paintBordersFor(this, options[2]);

            options[3] = createStackItem(optionStack);
            // The regular-expression panel has no operand field and no font user; its controls get
            // a 2-pixel indent, which assumes the helpers gave them GridData layout data, or the
            // casts throw.
            TextAttributeField regExpr = Tn3270LayoutUtils.createRegularExpression(this, options[3],
                Messages.CONTENT_VP_REG_EXPR);
            ((GridData) regExpr.getControl().getLayoutData()).horizontalIndent = 2;
            AbstractSckIntegerAttributeField[] locationFields = Tn3270LayoutUtils.createLocation(this, options[3],
                Messages.CONTENT_VP_LINE, Messages.CONTENT_VP_COLUMN);
            for (AbstractSckIntegerAttributeField locationField : locationFields) {
                ((GridData) locationField.getControl().getLayoutData()).horizontalIndent = 2;
            }
            LayoutUtils.paintBordersFor(this, options[3]);

            showLink = Tn3270LayoutUtils.createShowLink(this, getDetails(), Messages.CONTENT_VP_SHOW_IN_SCREEN);

            // The action receives this layout provider so it can read the current content VP when
            // the link fires.
            showContentVPInScreen = new Tn3270ActionShowContentVPInScreen(this);

            return true;
        } catch (Exception e) {
            Log.log(Activator.getDefault(), LogConstants.RPKH0040E_EXCEPTION_CREATE_CONTROL, e);
            return false;
        }
    }

    /**
     * Every option panel gets its own two-column grid with unequal column widths.
     */
    private Composite createStackItem(Composite parent) {
        Composite composite = getFactory().createComposite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        return composite;
    }

    @Override
    protected void updateFromModel() {
        // Passes true so the visible panel is re-chosen from the model on every refresh.
        updateOperator(true);
    }

    /**
     * With false nothing happens; with true the top panel is set from the model's operator, then
     * the stack is laid out and redrawn.
     */
    public void updateOperator(boolean operatorChanged) {
        if (operatorChanged) {
            Tn3270ContentVP contentVP = (Tn3270ContentVP) getModelObject();

            StackLayout stackLayout = (StackLayout) optionStack.getLayout();

            // An operator missing from these cases leaves the previous top panel in place.
            switch (contentVP.getOperator()) {
            case EQUALS_SAME_ADDRESS:
            case DIFFERS_SAME_ADDRESS:
                stackLayout.topControl = options[0];
                break;
            case LINE_CONTAINS:
            case LINE_DOES_NOT_CONTAIN:
                stackLayout.topControl = options[1];
                break;
            case LINE_RANGE_CONTAINS:
            case LINE_RANGE_DOES_NOT_CONTAIN:
                stackLayout.topControl = options[2];
                break;
            case MATCHES_SAME_ADDRESS:
            case DOES_NOT_MATCH_SAME_ADDRESS:
                // purge previous substituters
                EList substituters = contentVP.getSubstituters();
                // Substituters on the model are dropped whenever a match or does-not-match
                // operator is applied.
                substituters.clear();
                stackLayout.topControl = options[3];
                // default regular expression from fixed operand
                if (contentVP.getRegExpr().isEmpty() && !contentVP.getOperand().isEmpty()) {
                    contentVP.setRegExpr(ModelPresentationUtils.toRegularExpression(contentVP.getOperand()));
                    refreshControls(contentVP);
                }
                break;
            }

            // Layout before redraw so the newly top panel is sized before it is painted.
            optionStack.layout();
            optionStack.redraw();
        }
    }

    /*
     * Internal classes
     */
    private class LocalFontUser implements ITextFontUser {

        /**
         * Panel whose layout and redraw follow a font change on its operand field.
         */
        private Composite composite;
        private IStyledText styledText;

        public LocalFontUser(Composite composite) {
            this.composite = composite;
        }

        public void setStyledText(IStyledText styledText) {
            this.styledText = styledText;
        }

        /**
         * Relies on setStyledText having been called first; otherwise styledText is still null
         * here.
         */
        @Override
        public void fontChanged(Font newFont) {
            styledText.setFont(newFont);
            composite.layout();
            composite.redraw();
        }
    }

    @Override
    public void updateModelObjectName(CBNamedElement cb) {
        // Naming of the model element is delegated to the shared TN3270 update helper.
        ModelTn3270UpdateUtils.updateModelObjectName(cb);
    }

    @Override
    public void linkActivated(Control link) {
        // Only the show-in-screen link is handled here; every other link goes to the superclass.
        if (link == showLink) {
            showContentVPInScreen.run();
        } else {
            super.linkActivated(link);
        }
    }
}

/*
 * Builds labels for a rate generator from its loop condition. An infinite, timed or
 * iteration-based loop each yields a localized description, and a user-chosen name is added
 * through a separate message pattern. getText tells a generated name from a custom one by
 * comparing the stored name with the generated text. setConditionName writes the generated text
 * onto a condition as its name. The styled text, icon, display name and menu text come from the
 * same plain text or from plugin strings.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionInfinite;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator;
import com.ibm.rational.test.scenario.editor.internal.ScenarioImages;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class RateGeneratorLabelProvider extends ExtLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

    public RateGeneratorLabelProvider() {
        super();
    }

    @Override
    public String getText(Object element) {
        // Get rate gen name if user-set, generate it otherwise
        CBRateGenerator loop = (CBRateGenerator)element;
        CBLoopCondition cond = loop.getLoopCondition();
        // The name counts as custom only when it differs from the generated label. A name typed
        // exactly as the generated text is therefore shown once rather than repeated.
        String name = formatName(cond, null);
        if (name.equals(loop.getName())) {
            return name;         // name was automatically-generated
        }
        // A null stored name also reaches this line. It yields the plain generated label, because
        // formatName treats a null customName as having no name.
        return formatName(cond, loop.getName());
    }

    /**
     * The pattern arguments come in a fixed order: the count or the infinite word first, then the
     * unit, then the custom name. The message patterns must expect that order.
     */
    private static String formatName(CBLoopCondition cond, String customName) {
        if (cond == null) {
            // A null condition returns fixed, non-localized text instead of throwing.
            return "Invalid loop -- no condition set"; //$NON-NLS-1$
        }

        ArrayList<String> args = new ArrayList<String>();
        if (cond instanceof CBLoopConditionInfinite) {
            // The localized infinite word has its mnemonic marker removed and is lowercased, so it
            // reads naturally inside a sentence.
            args.add(Action.removeMnemonics(TestEditorPlugin.getString("TLoop.Infinite")).toLowerCase()); //$NON-NLS-1$
            String str;
            if(customName == null) {
                str = Messages.RateGeneratorLabelProvider_LBL_INF;
            } else {
                str = Messages.RateGeneratorLabelProvider_LBL_CUST_INF;
                args.add(customName);            
            }
            return MessageFormat.format(str, args.toArray(new Object[0]));
        }

        // The custom pattern is chosen only when a name is given; the same choice is made in the
        // infinite branch above.
        String str = customName == null ? Messages.RateGeneratorLabelProvider_LBL : Messages.RateGeneratorLabelProvider_LBL_CUSTOM;
        int numVal;
        String unitKey;

        // A condition that is neither infinite nor timed must be iterative, because the else
        // branch casts it.
        if (cond instanceof CBLoopConditionTimed) {
            CBLoopConditionTimed tcond = (CBLoopConditionTimed)cond;
            unitKey = "Units."; //$NON-NLS-1$
            // time units: 1 seconds, 2 minutes, 3 hours, 4 days
            switch (tcond.getTimeUnits()) {
            // Example: a duration of 2 in minutes builds the key Units.Min, which becomes
            // Units.Min.Plural below.
            case 1: unitKey += "Sec"; break; //$NON-NLS-1$
            case 2: unitKey += "Min"; break; //$NON-NLS-1$
            case 3: unitKey += "Hrs"; break; //$NON-NLS-1$
            case 4: unitKey += "Day"; break; //$NON-NLS-1$
            }
            numVal = tcond.getDuration();
        } else {
            CBLoopConditionIterative icond = (CBLoopConditionIterative)cond;
            unitKey = "TLoop.Iterations"; //$NON-NLS-1$
            numVal = icond.getIterations();
        }
        // Only exactly 1 takes the singular key; 0 and every other count use the plural key.
        if (numVal == 1) {
            unitKey += ".Single"; //$NON-NLS-1$
        } else {
            unitKey += ".Plural"; //$NON-NLS-1$
        }
        args.add(String.valueOf(numVal));
        // The unit word is lowercased for use in the middle of a sentence.
        args.add(TestEditorPlugin.getString(unitKey).toLowerCase());
        if (customName != null) {
            args.add(customName);
        }
        return MessageFormat.format(str, args.toArray(new Object[0]));
    }


    protected ImageRegistry getImageRegistry() {
        return null;
    }
    
    @Override
    public String getDisplayName() {
        String name = super.getDisplayName();
        // A display name that starts with % is a key into the plugin strings, so the prefix is
        // stripped before the lookup. An empty name would make charAt throw.
        if (name.charAt(0) == '%') {
            name = TestEditorPlugin.getString(name.substring(1));
        }
        return name;
    }

    /**
     * @param ae the action element instance
     * @return the rate generator menu name
     */
    public String getMenuText(CBActionElement ae) {
        // The element is not consulted, so every rate generator gets the same menu label.
        return TestEditorPlugin.getString("Menu.RATE_GENERATOR"); //$NON-NLS-1$
    }

    public static void setConditionName(CBLoopCondition cond) {
        // Stores the generated text as the condition's name. cond must not be null here, since
        // setName is called on it, even though formatName itself handles null.
        cond.setName(formatName(cond, null));
    }

    
    public Image getImage(Object element) {
        return ScenarioImages.INSTANCE.get(POOL.OBJ16, "rategenerator.gif"); //$NON-NLS-1$
    }


    @Override
    public StyledString getStyledText(Object element) {
        String label = getText(element);
        StyledString sst = new StyledString(label);
        // Standard styling is applied twice, first with 40 and then with 58. These are the values
        // the delay and finally providers each use on their own.
        sst = EditorUiUtil.applyStandardStyles(sst,
                40, null);
        return (EditorUiUtil.applyStandardStyles(sst,
                58, null));
    }
}

/*
 * Lets the user review and change a run's target selection in a RunWizard before execution starts.
 * beforeCreateExecution moves itself onto the display thread when needed, then walks the selection
 * tree to collect test and application uids. If the tree holds mobile applications and mobile
 * support is not available, it shows an information dialog and returns null. Otherwise it opens
 * the wizard modally and returns the wizard's result on OK, or null when the wizard ends any other
 * way. Whether the extension must always be called depends on the "alwaysDisplayRunWizard"
 * preference.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.execution;

import com.ibm.rational.test.lt.core.moeb.MobileWebCorePlugin;
import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IExecutionManagerExtension;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.TargetSelectionUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.MSG;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.RunWizard;

import java.util.HashSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class UIExecutionManagerExtension implements IExecutionManagerExtension
{

    @Override
    public boolean isAlwaysMustBeCalled()
    {
        return UIPrefs.GetBoolean("alwaysDisplayRunWizard");
    }

    @Override
    public TargetSelection beforeCreateExecution(final TargetSelection input)
    {
        // The wizard must be opened on the UI thread; wait for its result there
        if (Thread.currentThread() != Display.getDefault().getThread())
        {
            // A one-element array lets the anonymous Runnable hand its result back, because
            // captured locals cannot be reassigned. syncExec blocks until run finishes, so res[0]
            // is set before it is read.
            final TargetSelection[] res = new TargetSelection[1];
            Display.getDefault().syncExec(new Runnable()
            {

                @Override
                public void run()
                {
                    // This recursive call now runs on the display thread, so it skips this branch
                    // and does the real work.
                    res[0] = beforeCreateExecution(input);
                }
            });
            return res[0];
        }
        HashSet<String> invalid_tests = new HashSet<String>();
        HashSet<String> mobileApps = new HashSet<String>();
        HashSet<String> webuiApps = new HashSet<String>();
        // Fills all three sets in one traversal of the tree.
        gatherInvalidMetadataTests(input, invalid_tests, mobileApps, webuiApps);

        // Example: a tree with one non-web application whose uid is not null puts one uid in
        // mobileApps. If mobile support is unavailable, the user sees the dialog and the run is
        // refused with null.
        if (!MobileWebCorePlugin.getDefault().isMobileAvailable() && mobileApps.size() > 0)
        {
            MessageDialog.openInformation(Display.getDefault().getActiveShell(), MSG.UIEM_noMobileCapabiltyTitle, MSG.UIEM_noMobileCapabiltyDesc);
            return null;
        }

        RunWizard w = new RunWizard();
        WizardDialog wd = new WizardDialog(Display.getDefault().getActiveShell(), w);
        w.setInput(input);
        // Blocking makes open() return only after the wizard closes, so its return code reflects
        // the user's choice.
        wd.setBlockOnOpen(true);
        int res = wd.open();
        if (res == Dialog.OK)
        {
            return w.getResult();
        }
        else
        {
            return null;
        }
    }

    private void gatherInvalidMetadataTests(TargetSelection node, HashSet<String> invalid_tests, HashSet<String> mobileApps, HashSet<String> webuiApps)
    {
        // A ConfigChoice descends into the children of the compound test or test under it rather
        // than its own children. CompoundTest and MobileWebTest nodes recurse into their own
        // children. Application nodes are leaves. Any other type is ignored together with its
        // subtree.
        switch (node.type)
        {
        case ConfigChoice:
            TargetSelection t = TargetSelectionUtils.getCompoundTestOrTest(node);
            if (t != null && t.children != null)
            {
                for (TargetSelection ts : t.children)
                {
                    gatherInvalidMetadataTests(ts, invalid_tests, mobileApps, webuiApps);
                }
            }
            break;
        case CompoundTest:
            if (node.children != null)
            {
                for (TargetSelection ts : node.children)
                {
                    gatherInvalidMetadataTests(ts, invalid_tests, mobileApps, webuiApps);
                }
            }
            break;
        case MobileWebTest:
            if (node.isMobileWebTestWithInvalidMetadata)
                invalid_tests.add(node.uid);
            if (node.children != null)
            {
                for (TargetSelection ts : node.children)
                {
                    gatherInvalidMetadataTests(ts, invalid_tests, mobileApps, webuiApps);
                }
            }
            break;
        case Application:
            if (node.isWebGuiApp)
                webuiApps.add(node.uid);
            else if (node.uid != null)
                mobileApps.add(node.uid);
            break;
        default:
            break;

        }
    }

    @Override
    public boolean requireUI()
    {
        // True, so this extension needs a display to run.
        return true;
    }

}

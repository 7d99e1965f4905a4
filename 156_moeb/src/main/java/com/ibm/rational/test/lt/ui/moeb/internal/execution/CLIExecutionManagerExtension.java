/*
 * Checks a run's target selection tree before a command-line execution, with no user interface.
 * beforeCreateExecution stores the input, finds its compound test or test node, and walks that
 * subtree so every node gets a TSData. During the walk, test nodes are resolved to workspace files
 * and application nodes to applications, which sets the missing-application and in-app-only flags.
 * checkPageComplete reads those flags and the test node's TSData, so it is only valid after the
 * walk has run.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.execution;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IExecutionManagerExtension;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.TargetSelectionUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;

public class CLIExecutionManagerExtension implements IExecutionManagerExtension
{

    @Override
    public boolean isAlwaysMustBeCalled()
    {
        // Returns true unconditionally, while the UI extension makes this depend on a user
        // preference.
        return true;
    }

    /**
     * Per-node scratch data, stored in TargetSelection.data by createInputDatas and cast back by
     * checkPageComplete.
     */
    private static class TSData
    {
        public IFile file;
        public Application app;

        public StatusLevel status_level = StatusLevel.Ok;
        public String status_message;

        public TSData()
        {
        }

        public void updateStatusLevel(StatusLevel s)
        {
            this.status_level = StatusLevel.consolidate(this.status_level, s);
        }
    }
    private TargetSelection root_config_choice;
    private TargetSelection compound_test_or_test;
    protected boolean has_missed_apps;
    protected boolean has_in_app_only;

    @Override
    public TargetSelection beforeCreateExecution(TargetSelection input)
    {
        this.root_config_choice = input;
        this.compound_test_or_test = TargetSelectionUtils.getCompoundTestOrTest(this.root_config_choice);

        // Reset on every call so flags left by an earlier selection cannot reject this one.
        this.has_missed_apps = false;
        this.has_in_app_only = false;

        createInputDatas(this.compound_test_or_test);
        checkPageComplete(false);
        // A single missing or in-app-only application anywhere in the tree rejects the whole
        // selection. The same message is printed in both cases, and null is returned instead of
        // the input.
        if (this.has_in_app_only || this.has_missed_apps)
        {
            System.out.println(MSG.RWP_inAppOnlyApplication_mainErrorMessage);
            return null;
        }
        return input;
    }

    private void createInputDatas(TargetSelection t)
    {
        t.data = new TSData();
        // Only compound tests and mobile web tests treat uid as a workspace path; findMember gives
        // null for an unknown path, and a folder is not an IFile, so in both cases file stays
        // null.
        if (t.type == TargetSelection.Type.CompoundTest || t.type == TargetSelection.Type.MobileWebTest)
        {
            IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(t.uid);
            if (res instanceof IFile)
            {
                ((TSData) t.data).file = (IFile) res;
            }
        }
        else if (t.type == TargetSelection.Type.Application)
        {
            Application a = ApplicationManager.getApplication(t.uid);
            ((TSData) t.data).app = a;

            // Flags only ever go from false to true during a walk. A node whose application is
            // missing is not also checked for in-app-only.
            if (a == null)
            {
                this.has_missed_apps = true;
            }
            else if (t.isInAppOnly)
            {
                this.has_in_app_only = true;
            }
        }
        // Depth-first recursion, so each descendant, leaves included, gets its own fresh TSData.
        if (t.children != null && t.children.length > 0)
        {
            for (TargetSelection s : t.children)
            {
                createInputDatas(s);
            }
            return;
        }
        else
        {
            return;
        }
    }
    @Override
    public boolean checkPageComplete(boolean display_error)
    {
        if (this.has_missed_apps)
        {
            return false;
        }
        if (this.has_in_app_only)
        {
            return false;
        }
        // This cast relies on createInputDatas having attached a TSData to this exact node.
        TSData rd = ((TSData) this.compound_test_or_test.data);
        if (rd.status_level != StatusLevel.Error)
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean requireUI()
    {
        // False, so this extension can run without a display.
        return false;
    }

}

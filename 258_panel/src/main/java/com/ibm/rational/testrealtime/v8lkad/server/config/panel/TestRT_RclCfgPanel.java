/*
 * Adapts the inherited config panel: it passes on the superclass's verdict about joining a wizard
 * page, and reports no current license server.
 */
package com.ibm.rational.testrealtime.v8lkad.server.config.panel;

import com.ibm.rational.rcl.config.panel.AbstractRclCfgPanel;

public class TestRT_RclCfgPanel extends AbstractRclCfgPanel {

    public boolean canAddPanelToWizardPage() {
        boolean bStatus = false;       
        // The branches that follow leave this value unchanged, so the superclass's answer is
        // returned as is.
        bStatus = super.canAddPanelToWizardPage();
        if (bStatus) {
            bStatus = true;
        } else {
            bStatus = false;
        }
        return bStatus;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.rcl.config.panel.AbstractRclCfgPanel#getCurrentLicenseServer()
     */
    protected String getCurrentLicenseServer() {
        // Null is returned on every call.
        String rString = null;
        return rString;
    }
}

/*
 * Collects error displays into one panel of left-side tabs. Each merger panel whose hasErrors flag
 * is set becomes a tab titled with its name. A non-empty list of general errors adds a final
 * General Errors tab holding a filterable table of them. The constructor stores both lists before
 * buildGui reads them, so neither may be null.
 */
package com.ibm.rhapsody.setoolkit.AllocateOpsFromSwimlanes;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ErrorsGui extends JPanel {

    private static final long serialVersionUID = 1L;
    JPanel frm;
    ArrayList<SwimlaneMergerPanel> pnls;
    LinkedList<Error> generalErrors;

    public ErrorsGui(IRPApplication rpApp, IRPProject rpy, ArrayList<SwimlaneMergerPanel> mergePanels, LinkedList<Error> generalErrors) {
        this.pnls = mergePanels;
        this.generalErrors = generalErrors;
        buildGui();
    }

    /**
     * Define the layout and gui of this panel.
     */
    private void buildGui() {
        frm = this;
        JTabbedPane pnlTabs = new JTabbedPane();
        pnlTabs.setTabPlacement(JTabbedPane.LEFT);

        for (SwimlaneMergerPanel pnl : pnls) {
            if (pnl.hasErrors) pnlTabs.addTab(pnl.name, pnl);
        }
        if (!generalErrors.isEmpty()) {
            FrmFilterableListOfErrors frmErrors = new FrmFilterableListOfErrors(generalErrors);
            pnlTabs.addTab("General Errors", frmErrors);
        }

        frm.setLayout(new BorderLayout());
        frm.add(pnlTabs, BorderLayout.CENTER);
    }
}

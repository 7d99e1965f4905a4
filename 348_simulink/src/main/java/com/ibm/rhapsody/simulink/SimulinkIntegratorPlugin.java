/*
 * Handles Rhapsody plug-in menu selections under a Simulink menu. Each recognized item builds a
 * new SimulinkIntegrator on the application stored by RhpPluginInit. The "Open Referenced Model"
 * items call update, with true for the "and Simulate" variant. The export items call integrate,
 * where the first flag is set for the "and Simulate" items and the second for the "for Animation"
 * items. The Multiple Simulations items generate a CSV skeleton or simulate using a CSV. A
 * SimulinkIntegratorException is written to the Log window and its element is highlighted.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RPUserPlugin;

public class SimulinkIntegratorPlugin extends RPUserPlugin
{
    public static final String COPY_RIGHT = "(C) Copyright Example Vendor 2011, 2012. All rights reserved.";

    /**
     * Menu strings are compared with equals, so each must match the selected item's text exactly,
     * including the backslash-separated levels.
     */
    private static final String MENU_ITEM_OPEN_REFERENCED_MODEL = "Simulink\\Open Referenced Model";
    private static final String MENU_ITEM_OPEN_REFERENCED_MODEL_AND_SIMULATE = "Simulink\\Open Referenced Model and Simulate";
    private static final String MENU_ITEM_EXPORT = "Simulink\\Export";
    private static final String MENU_ITEM_EXPORT_AND_SIMULATE = "Simulink\\Export and Simulate";
    private static final String MENU_ITEM_EXPORT4ANIMATION = "Simulink\\Export for Animation";
    private static final String MENU_ITEM_EXPORT_AND_SIMULATE4ANIMATION = "Simulink\\Export and Simulate for Animation";
    private static final String MENU_ITEM_GENERATE_CSV_SKELETON = "Simulink\\Multiple Simulations\\Generate CSV Skeleton";
    private static final String MENU_ITEM_SIMULATE_USING_CSV = "Simulink\\Multiple Simulations\\Simulate using CSV";

    private static final String TITLE = "Log";

    private IRPApplication application = null;

    //--------------------------------------------------
    // The following methods are invoked by Rhapsody
    // for managing Rhapsody plug-ins.
    //--------------------------------------------------
    public void RhpPluginInit(IRPApplication rpyApplication) {
        application = rpyApplication;
    }

    public void RhpPluginInvokeItem() {
    }

    public void OnMenuItemSelect(String menuItem) {
        // Each branch creates its own integrator, so no state is kept between selections. A string
        // that matches no item does nothing.
        try {
            if (menuItem.equals(MENU_ITEM_OPEN_REFERENCED_MODEL)) {
                SimulinkIntegrator integrator = new SimulinkIntegrator(application);
                integrator.update(false);
            } else if (menuItem.equals(MENU_ITEM_OPEN_REFERENCED_MODEL_AND_SIMULATE)) {
                SimulinkIntegrator integrator = new SimulinkIntegrator(application);
                integrator.update(true);
            } else if (menuItem.equals(MENU_ITEM_EXPORT)) {
                SimulinkIntegrator integrator = new SimulinkIntegrator(application);
                integrator.integrate(false, false);
            } else if (menuItem.equals(MENU_ITEM_EXPORT_AND_SIMULATE)) {
                SimulinkIntegrator integrator = new SimulinkIntegrator(application);
                integrator.integrate(true, false);
            } else if (menuItem.equals(MENU_ITEM_EXPORT4ANIMATION)) {
                SimulinkIntegrator integrator = new SimulinkIntegrator(application);
                integrator.integrate(false, true);
            } else if (menuItem.equals(MENU_ITEM_EXPORT_AND_SIMULATE4ANIMATION)) {
                SimulinkIntegrator integrator = new SimulinkIntegrator(application);
                integrator.integrate(true, true);
            } else if (menuItem.equals(MENU_ITEM_GENERATE_CSV_SKELETON)) {
                SimulinkIntegrator integrator = new SimulinkIntegrator(application);
                integrator.generateCsvSkeleton();
            } else if (menuItem.equals(MENU_ITEM_SIMULATE_USING_CSV)) {
                SimulinkIntegrator integrator = new SimulinkIntegrator(application);
                integrator.simulateUsingCsv();
            }
        }
        catch (SimulinkIntegratorException ex) {
            application.writeToOutputWindow(TITLE, "\n"+ex.getMessage()+"\n");
            IRPModelElement element = ex.getElement();
            if (element != null) {
                application.highLightElement(element);
            }
        }
    }

    public void OnTrigger(String trigger) {
    }

    public boolean RhpPluginCleanup() {
        // After cleanup, the application is gone, so menu handling needs RhpPluginInit to run
        // again.
        application = null;
        return true;
    }

    public void RhpPluginFinalCleanup() {
    }
}

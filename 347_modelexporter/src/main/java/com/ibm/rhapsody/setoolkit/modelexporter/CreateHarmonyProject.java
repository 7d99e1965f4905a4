/*
 * Sets up a fixed package layout in the project that is active when an instance is created. It
 * hides the predefined package in the browser, creates six named top-level packages, then deletes
 * the empty default package and every top-level structural diagram that shows no elements. The
 * constructor does all of this at once, so creating an instance is the only call needed, and the
 * target project must already be active. If any package creation throws, a read-only message is
 * reported and both cleanup steps are skipped.
 */
package com.ibm.rhapsody.setoolkit.modelexporter;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;

public class CreateHarmonyProject {
    IRPApplication rpApp;
    IRPProject     rpy;
//===================================================================================  
    public CreateHarmonyProject(IRPApplication app) {
        rpApp = app;
        init();
    }
//===================================================================================  
    private void init() {
        // The project is read here, so the layout goes into whichever project the application has
        // open at construction time.
        rpy = rpApp.activeProject();
        createProjectStructure();
    }
//===================================================================================          
    private void createProjectStructure() {
        rpy.setPropertyValue("Browser.Settings.ShowPredefinedPackage", "False");
        IRPPackage pkg;

        try {
            pkg = RPCreationTools.createPackage(rpApp, rpy, "ActorPkg");
            if (pkg != null) {
                // Only the actor package gets this property; the other five are created without
                // property changes.
                RPBasicTools.setPropertyValue(pkg, "WebComponents.Event.WebManaged", true);
            }
            pkg = RPCreationTools.createPackage(rpApp, rpy, "DesignSynthesisPkg");
            pkg = RPCreationTools.createPackage(rpApp, rpy, "FunctionalAnalysisPkg");
            pkg = RPCreationTools.createPackage(rpApp, rpy, "InterfacesPkg");
            pkg = RPCreationTools.createPackage(rpApp, rpy, "TypesPkg");
            pkg = RPCreationTools.createPackage(rpApp, rpy, "RequirementsAnalysisPkg");

        } catch (Exception e) {
            // Any exception from the creation calls is treated as a read-only project. Returning
            // here leaves packages already created in place and skips the cleanup below.
            RPBasicTools.reportInRhapsody("Read Only Error - Aborting");
            e.printStackTrace();
            return;
        }

        pkg = (IRPPackage) rpy.findNestedElement("Default", "Package");
        if (pkg != null) {
            // The default package is deleted only when it holds no nested elements, so content
            // placed there is kept.
            if (pkg.getNestedElements().getCount() == 0)
                pkg.deleteFromProject();
        }

        // Only top-level elements are checked; diagrams nested inside packages are not visited.
        for (Object o : rpy.getNestedElements().toList()) {
            IRPModelElement elt = (IRPModelElement) o;
            if (isStructuralDiagram(elt)) {
                IRPDiagram diag = (IRPDiagram) elt;
                if (diag.getElementsInDiagram().getCount() == 0)
                    diag.deleteFromProject();
            }
        }
    }
//===================================================================================      
    private boolean isStructuralDiagram(IRPModelElement elt) {
        // Matches the metaclass name against four diagram kinds; any other metaclass, including
        // other diagram types, returns false.
        if (elt.getMetaClass().equals("ObjectModelDiagram")) {
            return true;
        }
        if (elt.getMetaClass().equals("BlockDefinitionDiagram")) {
            return true;
        }
        if (elt.getMetaClass().equals("InternalBlockDiagram")) {
            return true;
        }
        if (elt.getMetaClass().equals("StructureDiagram")) {
            return true;
        }
        return false;
    }
}

/*
 * Builds and runs a simulation from the model element selected in the modeling application. It
 * finds the element's owning package and checks it out, then finds or creates a component named
 * after the element with a "Sim" suffix. It then prepares an "Animate" configuration with
 * animation instrumentation and rebuilds the component scope from the package, ActorPkg, TypesPkg
 * and an interfaces package. Finally it makes the component active and generates and builds it.
 * The constructor starts all the work, routing an "Activity View" use case or a Class to one of
 * two parallel paths that share the same helper methods.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPUnitTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPComponent;
import com.torlavex.rhapsody.core.IRPConfiguration;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPUseCase;

public class CreateSimulation {
	
	/**
	 * Set by the constructor and used by every helper for checkout, interface lookup, generation
	 * and make.
	 */
	IRPApplication rpApp;
	IRPProject rpy;
	/**
	 * Set only on the Activity View path, before buildSimulationFromUseCase and
	 * locateAndAddInterfacesPkgToScopeFromAV read it.
	 */
	IRPUseCase av;
	IRPPackage avPkg;
	
	public void report(String message) {
		RPBasicTools.reportInRhapsody(message);
	}
	
	public CreateSimulation(IRPApplication app, IRPModelElement elt) {
		rpApp = app;
		rpy = rpApp.activeProject();
		
		if (elt == null) {
			report("Warning - No Selection is Detected. If you are selecting a Diagram try again in the Browser.");
			return;
		}
		
		// The user-defined metaclass is tested before the base metaclass, so a use case carrying
		// "Activity View" takes the use-case path.
		if ( elt.getUserDefinedMetaClass().equals("Activity View")) {
			av = (IRPUseCase) elt;
			buildSimulationFromUseCase();
		} else if (elt.getMetaClass().equals("Class")) {
			IRPClass c = (IRPClass) elt;
			buildSimulationFromClass(c);
		} else {
			report("Selection is Not an Activity View");
			return;
		}
	}
	
	private void buildSimulationFromClass(IRPClass cls) {
		IRPModelElement elt = RPBasicTools.getOwner(cls, "Package");

        if (elt == null) {
            report("Unable to detect owning Package - Aborting");
            return;
        }

        // A null result means the package could not be made writable, so the method aborts before
        // changing the model.
        IRPModelElement e = RPUnitTools.getCheckedOutElement(elt, rpApp);

        if (e == null) {
            report("Error - Package " + elt.getName() + " is Read Only. Aborting");
            return;
        }

        IRPPackage pkg = (IRPPackage) e;
		
		// For example, class "Engine" gives component "EngineSim"; unlike the use-case path,
		// spaces are kept.
		String cmpName = cls.getName();
		cmpName += "Sim";
		
		IRPComponent cmp = getComponent(pkg, cmpName);
		
		if (cmp == null) {
			report("Error Creating Component");
			return;
		}
		
		IRPConfiguration cfg = getConfig(cmp);
		
		if (cfg == null) {
			report("Error Creating Configuration");
			return;
		}
		
		setPropertiesOnConfiguration(cfg);

        setCommonComponentScope(cmp, pkg);

        //Add Interfaces Pkg using InterfacePackageFinder
        InterfacePackageFinder fndr = new InterfacePackageFinder(rpApp, pkg);
        IRPPackage intPkg = fndr.getInterfacesPkg();

        if (intPkg != null) {
            cmp.addScopeElement(intPkg);
        }
		
		// The new component must be active before generate and make, so that they build this
		// component.
		rpy.setActiveComponent(cmp);

        // Failures are only reported. The component, configuration and scope changes already made
        // stay in the model.
        try {
            rpApp.generate();
            rpApp.make();
        } catch (Exception ex) {
            report("Error Detected in Generation");
            ex.printStackTrace();
        }
	}
	
	private void buildSimulationFromUseCase() {

        IRPModelElement elt = RPBasicTools.getOwner(av, "Package");

        if (elt == null) {
            report("Unable to detect owning Package - Aborting");
            return;
        }

        IRPModelElement e = RPUnitTools.getCheckedOutElement(elt, rpApp);

        if (e == null) {
            report("Error - Package " + elt.getName() + " is Read Only. Aborting");
            return;
        }

        avPkg = (IRPPackage) e;

		String cmpName = av.getName();
        // For example, "Brake Test" becomes "Brake_Test" and then "Brake_TestSim".
        cmpName = cmpName.replace(" ", "_");
        cmpName += "Sim";
		
		IRPComponent cmp = getComponent(avPkg, cmpName);
		
		if (cmp == null) {
			report("Error Creating Component");
			return;
		}
		
		IRPConfiguration cfg = getConfig(cmp);
		
		if (cfg == null) {
			report("Error Creating Configuration");
			return;
		}
		
		setPropertiesOnConfiguration(cfg);

        setCommonComponentScope(cmp, avPkg);

        locateAndAddInterfacesPkgToScopeFromAV(cmp);

		rpy.setActiveComponent(cmp);

        try {
            rpApp.generate();
            rpApp.make();
        } catch (Exception ex) {
            report("Error Detected in Generation");
            ex.printStackTrace();
        }

	}

    private void addPackageToScope(String name, IRPComponent cmp) {
        // Searches the whole project by name, and skips the step without a message when the
        // package is absent.
        IRPModelElement elt = rpy.findNestedElement(name, "Package");
        if (elt != null) {
            IRPPackage pkg = (IRPPackage) elt;
            cmp.addScopeElement(pkg);
        }
    }

    private void setCommonComponentScope(IRPComponent cmp, IRPPackage pkg) {

        //clear out scope list
        for (Object o: cmp.getScopeElements().toList()) {
            IRPModelElement e = (IRPModelElement) o;
            cmp.removeScopeElement(e);
        }

        cmp.addScopeElement(pkg);

        addPackageToScope("ActorPkg", cmp);
        addPackageToScope("TypesPkg", cmp);

    }

    private void locateAndAddInterfacesPkgToScopeFromAV(IRPComponent cmp) {

        IRPPackage scenariosPkg = null;

        // Looks up the owner of the use case again, rather than reusing the checked-out package
        // stored in avPkg.
        IRPModelElement e = RPBasicTools.getOwner(av, "Package");
        if (e == null) {return;}

        IRPPackage owningPkg = (IRPPackage) e;

        // Takes the first child package whose name ends in "ScenariosPkg", such as
        // "BrakingScenariosPkg". Otherwise the search starts from the use case itself.
        for (Object o: owningPkg.getPackages().toList()) {
            IRPPackage p = (IRPPackage) o;
            if (p.getName().endsWith("ScenariosPkg")) {
                scenariosPkg = p;
                break;
            }
        }

        InterfacePackageFinder fndr = null;

        if (scenariosPkg != null) {
            fndr = new InterfacePackageFinder(rpApp, scenariosPkg);
        } else {
            fndr = new InterfacePackageFinder(rpApp, av);
        }

        IRPPackage intPkg = fndr.getInterfacesPkg();

        if (intPkg != null) {
            cmp.addScopeElement(intPkg);
        }
    }

	private void setPropertiesOnConfiguration(IRPConfiguration cfg) {
		cfg.setPropertyValue("WebComponents.WebFramework.GenerateInstrumentationCode", "True");
		cfg.setInstrumentationType("Animation");
	}

	/**
	 * On a first run, "DefaultConfig" is renamed to "Animate" and returned. Later runs find
	 * "Animate" directly, and null is returned when neither exists.
	 */
	private IRPConfiguration getConfig(IRPComponent cmp) {
		IRPConfiguration cfg = null;
		IRPModelElement elt = cmp.findNestedElement("DefaultConfig", "Configuration");
		
		if (elt == null) {
			elt = cmp.findNestedElement("Animate", "Configuration");
			if (elt != null) {
				return (IRPConfiguration) elt;
			}
		} else {
			cfg = (IRPConfiguration) elt;
			cfg.setName("Animate");
		}
		
		return cfg;
	}
	
	private IRPComponent getComponent(IRPPackage pkg, String cmpName) {
		
		// An existing component is returned unchanged, so the simulation-mode property is set only
		// when the component is first created.
		IRPModelElement elt = pkg.findNestedElement(cmpName, "Component");

        if (elt != null)
            return (IRPComponent) elt;

        try {
            elt = pkg.addNewAggr("Component", cmpName);
            RPBasicTools.setPropertyValue(elt, "Activity.General.SimulationMode", "StateOriented");
        } catch (Exception ex) {
            return null;
        }

        if (elt != null)
            return (IRPComponent) elt;
        else
            return null;

	}
	
	
}

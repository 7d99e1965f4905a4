/*
 * Connects the ports of instances shown on a selected structure diagram by matching their
 * Destination tags, then asks the diagram to draw the new connectors. The constructor does the
 * whole run in order: it checks the selection, picks the package for the links, wraps every port
 * of every typed instance into allPorts, pairs the wrappers, and completes relations. A pair
 * matches when each port's Destination tag names the other port's owning class. Failures are
 * reported as messages, not thrown.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStructureDiagram;
import com.torlavex.rhapsody.core.IRPTag;

import java.util.ArrayList;

public class ConnectPorts {
  
  IRPApplication  rpApp;
  IRPProject      rpy;
  IRPPackage      connectorPkg;
  
  ArrayList<PortWrapper> allPorts;
  
  /**
   * Caches a port with its instance and classifier. owningClassName and target start as empty
   * strings and keep them when the class or the Destination tag is missing.
   */
  private class PortWrapper {
    public IRPPort port;
    public IRPInstance owningObject;
    public IRPClassifier owningClass;
    public String owningClassName = "";
    public String target = "";
    
    private IRPTag tagTgt = null;
    
    public PortWrapper(IRPPort port, IRPInstance owningObject, IRPClassifier cls) {
      this.port = port;
      this.owningObject = owningObject;
      this.owningClass = cls;
      if( owningClass != null ) {
        owningClassName = owningClass.getName();  
      }
      tagTgt = port.getTag("Destination");
      if( tagTgt != null ) {
        target = tagTgt.getValue();
      }
    }
    
    public String getTarget() { return target; }
    public String getOwningClassName() { return owningClassName; }
  }

  public void report(String s) {
    RPBasicTools.reportInRhapsody(s);
  }

  public ConnectPorts( IRPApplication app ) {
    rpApp = app;
    rpy = rpApp.activeProject();
    IRPModelElement elt = rpApp.getSelectedElement();
    if( elt == null ) {
      report("Warning - No Selection is Detected. If you are selecting a Diagram try again in the Browser.");
      return;
    } 
    
    // Only a structure diagram is accepted, because it is cast to IRPStructureDiagram below.
    if( !elt.getMetaClass().equals("StructureDiagram") ) {
      report("Selected Element is of Invalid Type - Aborting");
      return;
    }
    
    // allPorts is created only after the checks, so a run aborted before this point leaves it
    // null.
    this.allPorts = new ArrayList<PortWrapper>();
    
    IRPPackage pkg = getPackageToCreateLinksIn(elt);
    if( pkg == null ) {
      report("Unable to determine which Package to create new connectors in - aborting");
      return;
    } else {
      this.connectorPkg = pkg;  
    }
    
    IRPStructureDiagram ibd = (IRPStructureDiagram) elt;
    
    // Order matters: allPorts must hold every port before processPorts searches it for partners.
    findInstancesOnDiagram(ibd);
    processPorts();
    
    try {
      // Draws relations among the diagram's graphical elements so the new links can appear. A
      // failure here keeps the links already made in the model and only reports.
      ibd.completeRelations(ibd.getGraphicalElements(), 1);
    } catch( Exception e ) {
      report("Could Not Complete Relations on Diagram");
    }
  }
  
  private void processPorts() {
    
    for( PortWrapper srcPort : allPorts ) {
      String tgtName     = srcPort.getTarget();
      String srcClassName = srcPort.getOwningClassName();
      

      // Example: a port on class A tagged B pairs with a port on class B tagged A. The partner's
      // class must equal this port's tag, and the partner's tag must equal this port's class.
      PortWrapper tgtPort = findOtherPort(tgtName, srcClassName);
      // A pair already joined from the other side earlier in the loop is not joined again.
      if( tgtPort != null && !(allPorts.indexOf(tgtPort) < allPorts.indexOf(srcPort)
          && findOtherPort(tgtPort.getTarget(), tgtPort.getOwningClassName()) == srcPort) ) {
        try {
          // If one link fails, it is reported and the loop moves on to the next port.
          connectorPkg.addLink(srcPort.owningObject, tgtPort.owningObject, 
                               null, srcPort.port, tgtPort.port);
        } catch( Exception e ) {
          report("Unable to Create Connector");
        }
      }
    }
    
  }
  
  // Finds a port owned by class tgtClsName whose "Destination" tag equals tgtTagName
  private PortWrapper findOtherPort(String tgtClsName, String tgtTagName) {
    // Returns the first match in allPorts order, so when several ports match, only the earliest is
    // used.
    for( PortWrapper pw : allPorts ) {
      IRPClassifier cls = pw.owningClass;
      if( cls != null ) {
        if( cls.getName().equals(tgtClsName) ) {
          if( pw.target.equals(tgtTagName) ) {
            return pw;
          }
        }
      }      
    }
    
    return null;
  }
  
  private void findInstancesOnDiagram( IRPStructureDiagram ibd ) {
    
    for( Object o : ibd.getElementsInDiagram().toList() ) {
      IRPModelElement e = (IRPModelElement) o;
      // Only elements of metaclass Object are treated as instances and cast.
      if( e.getMetaClass().equals("Object") ) {
        createPortWrappers((IRPInstance) e);
      }
    }
      
  }
  
  private void createPortWrappers( IRPInstance obj ) {
    IRPClassifier cls = obj.getOtherClass();
    // Instances with no type contribute no ports.
    if( cls == null ) return;
    for( Object o : cls.getPorts().toList() ) {
      IRPPort p = (IRPPort) o;
      PortWrapper pw = new PortWrapper(p, obj, cls);
      allPorts.add(pw);
    }
  }
  
  private IRPPackage getPackageToCreateLinksIn(IRPModelElement elt) {
    IRPModelElement owner = elt.getOwner();
    // The diagram's direct owner must be a package; any other owner returns null, which aborts the
    // run.
    if( owner.getMetaClass().equals("Package") ) {
      IRPPackage ownerPkg = (IRPPackage) owner;
      // A nested execution-scope package is preferred over the owning package itself.
      IRPPackage esPkg = getExecutionScopePackage(ownerPkg);
      if( esPkg == null ) {
        return ownerPkg;
      } else {
        return esPkg;
      }
    } else {
      return null;
    }
  }
  
  private IRPPackage getExecutionScopePackage( IRPPackage pkg ) {
    for( Object o : pkg.getPackages().toList() ) {
      IRPPackage p = (IRPPackage) o;
      // Uses a substring test on the name, and the first matching nested package wins.
      if( p.getName().contains("ExecutionScopePkg") ) return p;
    }
    return null;
  }
  
}

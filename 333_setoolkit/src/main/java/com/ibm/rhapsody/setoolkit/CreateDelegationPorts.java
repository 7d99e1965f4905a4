/*
 * Creates delegation ports on the class of the selected object. For each part nested in that
 * class, every port of the part's class that does not point at a sibling part is handled in one of
 * two ways: if the enclosing class has no port of that name, the port is cloned onto the class and
 * linked to it; otherwise its interface lists are merged into the existing port. The constructor
 * does all of the work. processClass fills the shared parts list, which portIsInternal reads, so
 * parts must be set before any port is checked. The selected object is kept in theObject and is
 * the target part of each new link.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPTag;

import java.util.ArrayList;

public class CreateDelegationPorts {
    IRPApplication rpApp;
    IRPProject rpy;

    public void report(String s) {
        RPBasicTools.reportInRhapsody(s);
    }

    public CreateDelegationPorts(IRPApplication app) {
        IRPClassifier cls;
        IRPModelElement elt;
        rpApp = app;
        rpy = rpApp.activeProject();
        elt = rpApp.getSelectedElement();
        if (elt == null) {
            RPBasicTools.reportInRhapsody("No Selection");
            return;
        }
        // Only a selection whose metaclass is Object is accepted; anything else is reported and
        // the model is left unchanged.
        if (elt.getMetaClass().equals("Object")) {
            theObject = (IRPInstance)elt;
            cls = RPBasicTools.getClassOf(elt);
            if (cls == null) {
                RPBasicTools.reportInRhapsody("No Valid Selection");
                return;
            }
            processClass(cls);
            // Asks the diagram that holds the selection to draw the new links among its graphical
            // elements. Any exception here is only reported, and the model changes made above are
            // kept.
            try {
                IRPDiagram ibd = rpApp.getDiagramOfSelectedElement();
                ibd.completeRelations(ibd.getGraphicalElements(), 1);
            } catch (Exception e) {
                report("Could Not Complete Relations on Diagram");

            }
            return;
        } else {
            RPBasicTools.reportInRhapsody("No Valid Selection");
            return;
        }
    }

    /**
     * Stores the parts in the field before the loop, because portIsInternal reads that field for
     * each port.
     */
    private void processClass(IRPClassifier cls) {
        parts = getParts(cls);
        for (IRPInstance i : parts) {
            processPorts(cls,i);
        }
    }

    /**
     * Walks the ports of one part's class, and a part with no class is reported and skipped. The
     * enclosing class is searched for a nested element with the port's name and metaclass to
     * choose between creating a port and synchronizing one.
     */
    private void processPorts(IRPClassifier cls, IRPInstance i) {
        IRPClassifier subCls = i.getOtherClass();
        if (subCls == null) {
            report("Invalid Instance: "+i.getName());
            return;
        }
        for (Object o : subCls.getPorts().toList()) {
            IRPPort p = (IRPPort)o;
            if (! portIsInternal(cls,p)) {
                PortWrapper pw = new PortWrapper(p,i,subCls);
                IRPModelElement e = cls.findNestedElement(p.getName(), p.getMetaClass());
                if (e == null) {
                    /* no port of this name on the enclosing class yet, */
                    /* so create a matching new port and link it */
                    createAndConnectANewPort(pw,cls);
                } else {
                    /* synchronize port interface lists */
                    synchronizePorts(p,(IRPPort)e);
                }
            }
        }
    }

    /**
     * Pairs a port with the part that owns it, so that a link can be drawn from that part.
     */
    private class PortWrapper {
        public IRPPort port;
        public IRPInstance owningObject;
        public PortWrapper(IRPPort port, IRPInstance owningObject, IRPClassifier cls) {
            this.port = port;
            this.owningObject = owningObject;
        }
    }

    private void linkPorts(IRPClassifier cls, IRPPort srcPort, IRPPort tgtPort, IRPInstance srcPart, IRPInstance tgtPart, IRPPackage pkg) {
        pkg.addLink(srcPart, tgtPart, null, srcPort, tgtPort);
    }

    /**
     * Returns a package only when the owner of elt is a package. A child package whose name
     * contains ExecutionScopePkg is preferred over the owner itself, and any other kind of owner
     * gives null.
     */
    private IRPPackage getPackageToCreateLinksIn(IRPModelElement elt) {
        IRPPackage ownerPkg;
        IRPPackage esPkg;
        IRPModelElement owner = elt.getOwner();
        if (owner.getMetaClass().equals("Package")) {
            ownerPkg = (IRPPackage) owner;
            esPkg = getExecutionScopePackage(ownerPkg);
            if (esPkg == null) { return ownerPkg; } else { return esPkg; }
        }
        return null;
    }

    /**
     * Returns the first child package in collection order whose name contains the text. Because
     * this is a substring match, a name such as MyExecutionScopePkg2 also matches.
     */
    private IRPPackage getExecutionScopePackage(IRPPackage pkg) {
        for (Object o : pkg.getPackages().toList()) {
            IRPPackage p = (IRPPackage)o;
            if (p.getName().contains("ExecutionScopePkg")) { return p; }
        }
        return null;
    }


    /**
     * Clones the part's port onto the enclosing class under the same name and marks the clone
     * non-behavioral (0). It then links the part's port to the clone, with theObject as the target
     * part. If no package is found, the clone stays on the class without a link. Any exception is
     * printed and reported, not thrown.
     */
    private void createAndConnectANewPort(PortWrapper srcPW, IRPClassifier cls) {
        /* first create a port in this object */
        /* next create a link */
        try {
            IRPPort srcPort = srcPW.port;
            IRPModelElement elt = srcPort.clone(srcPort.getName(), cls);
            if (elt != null) {
                IRPPort tgtPort = (IRPPort)elt;
                tgtPort.setIsBehavioral(0);
                IRPPackage pkg = getPackageToCreateLinksIn(cls);
                if (pkg == null) {
                    report("No Package Found to Create Link for Port: "+srcPort.getName());
                    return;
                }
                linkPorts(cls,srcPort,tgtPort,srcPW.owningObject,theObject,pkg);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            report("Could Not Create Delegation Port: "+e1.getMessage());
        }
    }

    /**
     * Adds to tgt each provided and each required interface of src that tgt lacks, matched by
     * GUID. Interfaces found only on tgt are never removed, so a repeated run adds nothing new.
     */
    private void synchronizePorts(IRPPort src, IRPPort tgt) {
         for (Object o : src.getProvidedInterfaces().toList()) {
            IRPClass i = (IRPClass)o;
            IRPClass i2 = findInterfaceInPort(i, tgt.getProvidedInterfaces());
            if (i2 == null) {
                tgt.addProvidedInterface(i);
            }
        }
        for (Object o : src.getRequiredInterfaces().toList()) {
            IRPClass i = (IRPClass)o;
            IRPClass i2 = findInterfaceInPort(i, tgt.getRequiredInterfaces());
            if (i2 == null) {
                tgt.addRequiredInterface(i);
            }
        }
    }

    /**
     * Linear search by GUID, so two different interfaces that share a name are still told apart.
     * Returns null when nothing matches or the collection is empty.
     */
    private IRPClass findInterfaceInPort(IRPClassifier c, IRPCollection channel) {
        for (Object o: channel.toList()) {
            IRPClass i = (IRPClass)o;
            if (i.getGUID().equals(c.getGUID())) {return i;}
        }
        return null;
    }

    /**
     * A port is internal, and therefore skipped, in three cases: it has no Destination tag (which
     * is reported), any part has no class, or the tag value equals the name of any part's class.
     * For example, a tag value of Sensor with a part typed Sensor makes the port internal, while
     * parts typed only Motor and Pump let it be delegated.
     */
    private boolean portIsInternal(IRPClassifier cls, IRPPort p) {
        IRPTag tag = p.getTag("Destination");
        if (tag == null){
            RPBasicTools.reportInRhapsody("No Tag Found for "+RPBasicTools.getFullRhapsodyModelElementName(p));
            return true;
        }
        String name = tag.getValue();
        for (IRPInstance i : parts) {
            IRPClassifier c = i.getOtherClass();
            if (c == null) { return true; }
            if (c.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only nested elements whose metaclass is exactly Object, in collection order. A class
     * with no such elements gives an empty list, so no ports are processed.
     */
    private ArrayList<IRPInstance> getParts(IRPClassifier cls) {
        ArrayList<IRPInstance> lst = new ArrayList<>();
        for (Object o : cls.getNestedElementsByMetaClass("Object", 0).toList()) {
            IRPInstance i = (IRPInstance)o;
            if (i.getMetaClass().equals("Object")) { /* keep only elements whose metaclass is exactly Object */
                lst.add(i);
            }
        }
        return lst;
    }

    private ArrayList<IRPInstance> parts;
    private IRPInstance theObject;
}

/*
 * Turns one sequence-diagram message into model structure. The constructor resolves the message's
 * source and target classifiers, finds or creates a required port on the source and a provided
 * port on the target, each tagged with the other class's name, and then attaches an interface
 * named from both classes that carries the message's event reception or operation. The steps must
 * run in that order because each reads fields set by earlier ones: srcClass, tgtClass, event or
 * operation, iName, reqPort, provPort and theInterface. Problems are appended to the caller's
 * error list, and a port failure raises the caller's abort flag.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPUnitTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPArgument;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPClassifierRole;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPEventReception;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPMessage;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;
import com.torlavex.rhapsody.core.IRPTag;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Creates the ports and interfaces needed to realize a single sequence
 * diagram message between two lifelines.
 */
public class SDMessage {

  private IRPApplication rpApp = null;

  IRPMessage msg = null;
  /**
   * At most one of event and operation is set by isValidMessage, depending on the metaclass of the
   * message's formal interface item; the other stays null.
   */
  IRPEvent event = null;
  IRPEventReception eventreception = null;
  IRPOperation operation = null;

  IRPPackage interfacesPkg = null;

  /**
   * Set by createInterfaceByName and looked up by the same iName in both port passes, so the
   * required and provided ports end up sharing one interface object.
   */
  private IRPClass theInterface;
  private IRPClassifierRole srcRole;
  private IRPClassifierRole tgtRole;
  private IRPClassifier srcClass;
  private IRPClassifier tgtClass;
  private IRPPort reqPort; // required ports
  private IRPPort provPort; // provided ports
  private String iName; // Interface Name
  private GenerationProperties genProp;
  private CreatePortsAndInterfaces main;
  private IRPSequenceDiagram sd;

  /**
   * Error list owned by the caller and passed in; this class only appends to it.
   */
  private LinkedList<Error> errorDB;

  /**
   * All the work happens during construction. A message rejected by isValidMessage is skipped
   * without touching the abort flag, while a port that cannot be found, created or checked out
   * sets main.abortFlag and no interfaces are built.
   */
  public SDMessage(IRPMessage msg, IRPPackage interfacesPkg,
      GenerationProperties prop, IRPApplication rp, CreatePortsAndInterfaces cpi, IRPSequenceDiagram sd, LinkedList<Error>errorDB) {
    this.sd=sd;
    this.errorDB=errorDB;
    this.genProp = prop;
    this.msg = msg;
    this.interfacesPkg = interfacesPkg;
    this.rpApp = rp;
    this.main = cpi;
    if (isValidMessage()) {
      if (createPorts()) {
        createInterfaces();
      }
      else
      {
        this.main.abortFlag=true;
      }
    }
  }

  /**
   * True if any classifier in the collection already has a reception for this.event; a port that
   * already offers the event then gets no further interface.
   */
  private boolean eventReceptionExists(IRPCollection interfaces) // just to check if
                                          // event already exists in the
                                          // interfaces
  {
    for (Object o : interfaces.toList()) {
      IRPClassifier cls = (IRPClassifier) o;
      if (eventExistsInInterface(cls)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Events are compared by GUID, not by name; items whose metaclass is not EventReception, or
   * whose reception has no event, are skipped.
   */
  private boolean eventExistsInInterface(IRPClassifier inter) {

    for (Object o : inter.getInterfaceItems().toList()) {
      IRPInterfaceItem i = (IRPInterfaceItem) o;
      if (i.getMetaClass().equals("EventReception")) {
        IRPEventReception evr = (IRPEventReception) i;
        IRPEvent ev = evr.getEvent();
        if (ev == null
            || !ev.getGUID().equals(event.getGUID())) {
          continue;
        }
        return true;
      }
    }
    return false;
  }
  
  /**
   * Adds tgt as a base only when no existing base classifier has the same GUID, so repeated
   * messages do not stack duplicate generalizations. The generalization is placed on tgtClass,
   * which is also the only classifier passed in here.
   */
  private void addGeneralization(IRPClassifier classifier, IRPClass tgt)
  {
    for(Object o: classifier.getBaseClassifiers().toList())
    {
      IRPClassifier cls = (IRPClassifier)o;
      if (cls.getGUID().equals(tgt.getGUID()))
      {
        return;
      }
    }
    tgtClass.addGeneralization(tgt);
  }
  
  /**
   * Makes the target class inherit from every interface its provided port offers, including ones
   * attached for earlier messages. It is skipped when neither port pass looked up an interface,
   * because theInterface then keeps its initial null.
   */
  private void checkInheritanceFromInterfaces ()
  {
    if(theInterface== null)
    {
      return;
    }
    // make tgtClass inherit from each interface provided by its port
    for (Object o: provPort.getProvidedInterfaces().toList())
    {
      IRPClass c = (IRPClass)o;
      addGeneralization( tgtClass, c);  
    }
  }

  private boolean interfaceExistsInPort(IRPCollection interfaces) {
    for (Object o : interfaces.toList()) {
      IRPClassifier cls = (IRPClassifier) o;
      if (cls.getGUID().equals(theInterface.getGUID())) {
        return true;
      }
    }
    return false;
  }

  /**
   * With an empty model, the required pass creates interface iName, attaches it to reqPort and
   * gives it the event reception. The provided pass then finds that same interface by name and
   * attaches it to provPort, and because eventExistsInInterface now returns true, the reception is
   * not added a second time.
   */
  private void createInterfaceForEvents() {
    if (!eventReceptionExists(this.reqPort.getRequiredInterfaces())) {
      createInterfaceByName();
      if (this.theInterface != null) {
        if (!interfaceExistsInPort(this.reqPort.getRequiredInterfaces())) {
          this.reqPort.addRequiredInterface(this.theInterface);
        }
        if (!eventExistsInInterface(this.theInterface)) {
          this.theInterface.addEventReception(this.event.getName());
        }
      }
    }
    if (!eventReceptionExists(this.provPort.getProvidedInterfaces())) {
      createInterfaceByName();
      if (this.theInterface != null) {
        if (!interfaceExistsInPort(this.provPort.getProvidedInterfaces())) {
          this.provPort.addProvidedInterface(this.theInterface);
        }
        if (!eventExistsInInterface(this.theInterface)) {
          this.theInterface.addEventReception(this.event.getName());
        }
      }
    }
    this.checkInheritanceFromInterfaces();
    // The event is moved into the interfaces package only when no Event with its name is found
    // anywhere below that package. An event already there, or one sharing its name, keeps its
    // current owner.
    IRPModelElement elt = interfacesPkg.findNestedElementRecursive(event.getName(), "Event");
    if(elt==null)
    {
      event.setOwner(this.interfacesPkg);
    }
  }

  /**
   * Needs both ports from createPorts. Message types other than EVENT and OPERATION produce no
   * interface.
   */
  private void createInterfaces() {
    if (this.reqPort == null || this.provPort == null) {
      return;
    }
    if (this.msg.getMessageType().equals("EVENT")) {
        this.createInterfaceForEvents();
    } else if (this.msg.getMessageType().equals("OPERATION")) {
      this.createInterfacesForOperations();

    }
  }

  /**
   * An explicit property decides outright. Otherwise a true flag returns true, and a false flag
   * leads to asking the user once. The answer is stored in the shared GenerationProperties and
   * reused for later messages.
   */
  private boolean checkToSeeIfWeCreateInterfacesForOperations() {
    if (this.genProp.operationPropertyExists) {
      if (this.genProp.generateInterfacesForOperations) {
        return true;
      } else {
        return false;
      }
    } else {
      if (this.genProp.generateInterfacesForOperations) {
        return true;
      } else {
        if (this.genProp.haveAlreadyAskedAboutOperationGeneration) {
          return false;
        } else {
          int answer = JOptionPane
              .showConfirmDialog(
                  null,
                  "Message Between Lifelines Detected. \nDo You Want Operations in Interfaces ?");
          // Setting both the asked flag and the answer makes later messages skip the dialog. Any
          // reply other than Yes, including closing the dialog, counts as no.
          this.genProp.haveAlreadyAskedAboutOperationGeneration = true;
          this.genProp.generateInterfacesForOperations = (answer == JOptionPane.YES_OPTION);
          if (answer == JOptionPane.YES_OPTION) {
            return true;
          } else {
            return false;
          }
        }

      }
    }
  }

  /**
   * Mirrors the event path, but checks port membership through RPBasicTools' interface lists and
   * matches operations by name.
   */
  private void createInterfacesForOperations() {
    if (!operationExists(this.reqPort.getRequiredInterfaces())) {
      createInterfaceByName();
      if (this.theInterface != null) {
        if (!portContainsInterface(this.reqPort, "REQUIRED",
            this.theInterface)) {
          this.reqPort.addRequiredInterface(this.theInterface);
        }
        if (!operationExistsInInterface(this.theInterface)) {
          addOperationToInterface();
        }
      }
    }
    if (!operationExists(this.provPort.getProvidedInterfaces())) {
      createInterfaceByName();
      if (this.theInterface != null) {
        if (!portContainsInterface(this.provPort, "PROVIDED",
            this.theInterface)) {
          this.provPort.addProvidedInterface(this.theInterface);
        }
        if (!operationExistsInInterface(this.theInterface)) {
          addOperationToInterface();
        }
      }
    }
    this.checkInheritanceFromInterfaces();
  }

  /**
   * Only the exact string REQUIRED selects the required list; any other direction reads the
   * provided interfaces. Membership is decided by GUID.
   */
  private boolean portContainsInterface(IRPPort port, String direction,
      IRPClass iFace) {
    List<IRPArgument> interfacesInPort;
    if (direction.equals("REQUIRED")) {
      interfacesInPort = RPBasicTools.getRealRequiredInterfaces(port);
    } else {
      interfacesInPort = RPBasicTools.getRealProvidedInterfaces(port);
    }
    for (IRPModelElement a : interfacesInPort) {
      if (a.getGUID().equals(iFace.getGUID())) {
        return true;
      }
    }
    return false;
  }

  private void addOperationToInterface() {
    this.theInterface.addOperation(this.operation.getName());
  }

  private boolean operationExistsInInterface(IRPClassifier cls) {
    // Operations are matched by name only; arguments are not compared.

    String opName = "";
    // A null operation, or one with an empty name, is reported as absent.
    if (this.operation != null) {
      opName = operation.getName();
    }
    if (!opName.equals("")) {
      IRPModelElement e = cls.findNestedElement(opName, "Operation");
      if (e != null) {
        return true;
      }
    }
    return false;
  }

  private boolean operationExists(IRPCollection interfaces) {
    for (Object o : interfaces.toList()) {
      IRPClassifier cls = (IRPClassifier) o;
      if (operationExistsInInterface(cls)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Searches for iName anywhere below interfacesPkg and creates it directly in the package only
   * when it is missing, so every message between the same class pair reuses one interface.
   */
  private void createInterfaceByName() {
    IRPModelElement e = interfacesPkg.findNestedElementRecursive(iName,
        "Interface");
    if (e == null) {
      this.theInterface = (IRPClass) this.interfacesPkg.addNewAggr(
          "Interface", iName);
    } else {
      this.theInterface = (IRPClass) e;
    }
  }

  /**
   * A read-only owner is first replaced by its checked-out copy. If checkout fails, the owner is
   * logged as read-only and null is returned. An exception while adding the port is reported
   * through RPBasicTools and also yields null.
   */
  private IRPPort createNewPort(IRPClassifier owner, String name) {
    IRPClassifier cls = owner;
    if (RPBasicTools.isReadOnly(owner)) {
      IRPModelElement e =RPUnitTools.getCheckedOutElement(owner, this.rpApp);
      if (e == null) {
        logReadOnlyError(owner);
        return null;
      } else {
        cls = (IRPClassifier) e;
      }
    }
    try {
      IRPModelElement elt = cls.addNewAggr("StandardPort", name);
      return (IRPPort) elt;
    } catch (Exception e) {
      RPBasicTools.reportInRhapsody("Unable to Create Standard Port: " + name);
    }
    return null;
  }
  
  private void logReadOnlyError(IRPModelElement e)
  {
    this.errorDB.add(new Error(e, " Read Only Element",""));
  }

  /**
   * reqPort lives on the source class and is named after the target; provPort lives on the target
   * and is named after the source. Each is sought first by its Destination tag, then by the
   * aliased name, and is created as a last resort. For source A and target B, A gets a port with a
   * name aliased from B and tagged B, and B gets a behavioral port with a name aliased from A and
   * tagged A.
   */
  private boolean createPorts() {
    String portName = this.genProp.getAliasedPortName(this.tgtClass.getName());
    this.reqPort = getPortForTarget(this.srcClass, this.tgtClass); // port whose
                                                                   // Destination
                                                                   // tag names
                                                                   // the target
    if (this.reqPort == null) {
      this.reqPort = getPortByName(this.srcClass, portName);
      if (this.reqPort == null) {
        this.reqPort = createNewPort(this.srcClass, portName);
      }
    }
    // A read-only port is swapped for its checked-out copy before it is tagged. If checkout fails,
    // the port is logged and port creation stops.
    if (this.reqPort == null) {
      return false;
    }else if (RPBasicTools.isReadOnly(reqPort)) {
      { 
        IRPModelElement e = RPUnitTools.getCheckedOutElement(reqPort, this.rpApp);
        if(e==null)
        {
          this.logReadOnlyError(reqPort);
          return false;
        }
        else
        {
          reqPort = (IRPPort)e;
        }
      }
    }
    // The tag is rewritten on every run, so a port found only by name can be found by its tag the
    // next time.
    setDestinationTag(this.reqPort, this.tgtClass.getName());

    portName = this.genProp.getAliasedPortName(this.srcClass.getName());
    this.provPort = getPortForTarget(this.tgtClass, this.srcClass);
    if (this.provPort == null) {
      this.provPort = getPortByName(this.tgtClass, portName);
      if (this.provPort == null) {
        this.provPort = createNewPort(this.tgtClass, portName);
      }
    }
    if (this.provPort == null) {
      return false;
    } else if (RPBasicTools.isReadOnly(provPort)) {
      { 
        IRPModelElement e = RPUnitTools.getCheckedOutElement(provPort, this.rpApp);
        if(e==null)
        {
          this.logReadOnlyError(provPort);
          return false;
        }
        else
        {
          provPort = (IRPPort)e;
        }
      }
    }
    setDestinationTag(this.provPort, this.srcClass.getName());
    // Only the provided port is marked behavioral; the required port keeps its existing setting.
    provPort.setIsBehavioral(1);
    return true;
  }
  
  /**
   * Reuses the port's existing Destination tag, or creates one, before setting its value.
   */
  private void setDestinationTag(IRPPort port, String val)
  {
    IRPTag tag = port.getTag("Destination");
    if(tag==null)
    {
      tag = (IRPTag)port.addNewAggr("Tag", "Destination");
    }
    port.setTagValue(tag, val);
  }

  private IRPPort getPortByName(IRPClassifier cls, String name) {
    IRPModelElement elt = cls.findNestedElementRecursive(name, "StandardPort");
    if (elt == null) {
      return null;
    } else {
      return (IRPPort) elt;
    }
  }

  /**
   * Returns the first StandardPort of cls whose Destination tag equals tgt's name exactly.
   * Matching is by name, so two classes sharing a name would match the same port.
   */
  private IRPPort getPortForTarget(IRPClassifier cls, IRPClassifier tgt) {
    if (cls == null || tgt == null) {
      return null;
    }
    String targetName = tgt.getName();
    for (Object o : cls.getPorts().toList()) {
      IRPModelElement e = (IRPModelElement) o;
      if (e.getUserDefinedMetaClass().equals("StandardPort")) {
        IRPPort p = (IRPPort) o;
        IRPTag tag = p.getTag("Destination");
        if (tag != null) {
          String v = tag.getValue();
          if (v.equals(targetName)) {
            return p;
          }
        }
      }
    }
    return null;
  }

  /**
   * Messages that lack a source or target classifier, and messages from a class to itself (same
   * GUID), are rejected without any log entry. Operation messages need the generation decision
   * first, so the dialog can appear before the message is checked for a formal item. Declining
   * that decision logs an error for each operation message.
   */
  private boolean isValidMessage() // decides the source and targets, and
                                   // creates the atributes.
  {
    this.srcRole = msg.getSource();
    this.tgtRole = msg.getTarget();
    if (this.srcRole != null) {
      this.srcClass = srcRole.getFormalClassifier();
    }
    if (this.tgtRole != null) {
      this.tgtClass = tgtRole.getFormalClassifier();
    }
    if (this.tgtClass != null && this.srcClass != null) {
      if (this.tgtClass.getGUID().equals(this.srcClass.getGUID())) {
        return false;
      }
      
      if (msg.getMessageType().equals("OPERATION"))
      {
        if (!checkToSeeIfWeCreateInterfacesForOperations())
        {
          this.errorDB.add(new Error(msg, " Operation Between Lifelines Detected", ""));
          return false;
        }
      }

      IRPInterfaceItem elt = msg.getFormalInterfaceItem();
      if (elt == null) {
        // A message with no formal interface item cannot be realized, so it is logged and
        // rejected.
        this.errorDB.add(new Error(msg, " Unrealized Message", ""));
        return false;
      }
      // A formal item that is neither an Event nor an Operation leaves both fields null, yet the
      // message still passes validation.
      if (elt.getMetaClass().equals("Event")) {
        this.event = (IRPEvent) elt;
      } else if (elt.getMetaClass().equals("Operation")) {
        this.operation = (IRPOperation) elt;
      }
      this.iName = this.genProp.getAliasedInterfaceName(this.srcClass.getName(), this.tgtClass.getName());

      return true;
    } else {
      return false;
    }
  }

}

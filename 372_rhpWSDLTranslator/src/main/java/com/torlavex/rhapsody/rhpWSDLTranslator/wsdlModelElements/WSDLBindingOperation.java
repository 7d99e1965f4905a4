/*
 * Translates one WSDL binding operation in both directions between a Rhapsody requirement carrying
 * the binding-operation stereotype and a javax.wsdl BindingOperation. exportFromRhapsody or
 * importToRhapsody first creates the counterpart element, then resolve() locates the WSDLOperation
 * translator for the related operation and stores it in itsWSDLOperation. Finally
 * resolveInRhapsody or resolveInTargetModel copy input, output and fault binding names through
 * "bindingName" tags on the Rhapsody operation's dependencies stereotyped wsdlInput, wsdlOutput
 * and wsdlFault. Subclasses supply the protocol-specific extension handling through the abstract
 * hooks, and both resolveIn methods do nothing until resolve has set itsWSDLOperation.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlLBaseClasses.WSDLBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.WSDLElement;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

public abstract class WSDLBindingOperation
  extends WSDLBasicElement
{  
  /**
   * Set only by exportFromRhapsody; the import path and the resolve methods work through the
   * inherited wsdlElement instead.
   */
  protected BindingOperation bindingOperation = null;

  /**
   * Stereotype put on the nested requirement that importToRhapsody creates.
   */
  protected String bindingOperationStereotype = "wsdlOperationProtocolBinding";
  
  /**
   * Null until resolve() or the setter assigns it; while null, resolveInRhapsody and
   * resolveInTargetModel skip all of their work.
   */
  protected WSDLOperation itsWSDLOperation;

  public WSDLBindingOperation(IRPRequirement rhpRequirement)
  {
    super(rhpRequirement);
  }
  
  public WSDLBindingOperation(BindingOperation bindingOperation)
  {
    super(bindingOperation);
  }

  /**
   * 
   * Create a SOAPOperation element and add it to the provided BindingOperation
   * 
   * @param rhpReq
   * @param bindingOperation
   */
  private void createSOAPOperation(IRPRequirement rhpReq, BindingOperation bindingOperation)
  {
      // With no extension registry the binding operation gets no SOAP extension and nothing is
      // logged.
      ExtensionRegistry extensionRegistry = WSDLDefinition.getExtensionRegistry();
      LinkedList<String> tagsToFind = null;
      if (extensionRegistry != null) 
      {
          QName qName = new QName("http://schemas.xmlsoap.org/wsdl/soap/", "operation");
          try 
          {
              // The registry builds the extension registered for BindingOperation under the SOAP
              // "operation" QName, which is cast to SOAPOperation.
              SOAPOperation soapOp = (SOAPOperation)extensionRegistry.createExtension(BindingOperation.class, qName);                            
              tagsToFind = new LinkedList<String>();
              tagsToFind.add("soapActionURI");
              tagsToFind.add("style");
              // Both values are read from tags on the requirement in a single lookup keyed by tag
              // name.
              Map<String, String> searchRes = RhapsodyUtils.getTags(rhpReq, tagsToFind);
              String soapActionURI = searchRes.get("soapActionURI");
              // The action URI is set only when its tag was found, while style is passed on as
              // found, so a missing style tag hands null to setStyle.
              if (soapActionURI != null)
              {
                  soapOp.setSoapActionURI(soapActionURI);
              }
          String style = searchRes.get("style");
          soapOp.setStyle(style);
          bindingOperation.addExtensibilityElement(soapOp);
      } 
      catch (WSDLException e) 
      {
          // A creation failure is only written to the "Log" output window, so the binding
          // operation stays without a SOAP extension.
          String errorMessage = e.getMessage();
          RhapsodyUtils.writeToOutputWindow("Log", "Failed to create SOAPOperation element due to the following error: " + errorMessage + "\n");
      }
    }
  }
  
  public WSDLElement exportFromRhapsody(WSDLElement ownerElement)
  {
    WSDLElement res = null;
    // Both the owning binding and the source requirement are needed; otherwise null is returned
    // and nothing is created.
    if ((ownerElement != null) && (rhpElement != null))
    {
      IRPRequirement rhpReq = (IRPRequirement)rhpElement;
      bindingOperation = WSDLDefinition.getDefinition().createBindingOperation();
      if (bindingOperation != null)
      {
        // The new element becomes the translator's wsdlElement before setWSDLDocumentation runs,
        // so documentation is attached to this binding operation.
        this.wsdlElement = bindingOperation;
        setWSDLDocumentation();
        res = bindingOperation;
        String name = rhpReq.getName();
        bindingOperation.setName(name);
        // The owner must be a Binding; any other WSDLElement fails this cast.
        Binding binding = (Binding)ownerElement;
        binding.addBindingOperation(bindingOperation);
      }
    }
    return res;
  }
  
  /**
   * Walks the element's dependencies in collection order and returns the first one carrying the
   * given stereotype, or null when none does; for an operation with dependencies [wsdlInput,
   * wsdlOutput], asking for "wsdlOutput" returns the second.
   */
  public IRPDependency getDependency(IRPModelElement rhpEl, String stereotypeName)
  {
    IRPDependency res = null;
    IRPCollection depColl = rhpEl.getDependencies();
    List dependencies = depColl.toList();
    Iterator depIter = dependencies.iterator();
    // Stops as soon as a match is found, so a later duplicate stereotype is never returned.
    while ((res == null) && (depIter.hasNext()))
    {
        IRPDependency dep = (IRPDependency)depIter.next();
        if (RhapsodyUtils.hasStereotype(dep, stereotypeName))
        {
        res = dep;
        }
    }
    return res;
  }
  
  /**
   * Returns the target of the requirement's first dependency that points at an operation, or null;
   * entries that are not IRPDependency are skipped.
   */
  private IRPOperation getRelatedOperation(IRPRequirement rhpReq)
  {
    IRPOperation res = null;
    IRPCollection depColl = rhpReq.getDependencies();
    List dependencies = depColl.toList();
    Iterator depIter = dependencies.iterator();
    while ((res == null) && (depIter.hasNext()))
    {
      Object depOBj = depIter.next();
      if (depOBj instanceof IRPDependency)
      {
        IRPDependency rhpDep = (IRPDependency)depOBj;
        IRPModelElement rhpDependsOn = rhpDep.getDependsOn();
        if (rhpDependsOn instanceof IRPOperation)
        {
          res = (IRPOperation)rhpDependsOn;
        }
      }
    }
    return res;
  }
  
  public IRPModelElement importToRhapsody(IRPModelElement ownerElement)
  {
    IRPModelElement res = null;
    if ((ownerElement != null) && (wsdlElement != null))
    {
      // The owner is expected to be the binding's requirement; the binding operation becomes a
      // nested requirement named after the WSDL operation.
      IRPRequirement rhpReq = (IRPRequirement)ownerElement;
      BindingOperation bindingOp = (BindingOperation)wsdlElement;
      String bindingOpName = bindingOp.getName();
      IRPRequirement rhpNestedReq = (IRPRequirement)rhpReq.addNewAggr("Requirement", bindingOpName);
      if (rhpNestedReq != null)
      {
        // rhpElement is assigned before setRhpDescription so the description goes onto the new
        // nested requirement.
        rhpElement = rhpNestedReq;
        setRhpDescription();
        rhpNestedReq.addStereotype(bindingOperationStereotype, "Requirement");
        res = rhpNestedReq;
      }
    }
    return res;
  }
  
  protected void initFromRhpElement() {}
  
  protected void initFromWsdlElement() {}
  
  /**
   * Returns true when any stereotype of the operation is one of the four WSDL operation kinds; the
   * loop keeps scanning after a match, which does not change the result.
   */
  public boolean isWSDLOperation(IRPOperation rhpOp)
  {
    boolean res = false;
    IRPCollection stColl = rhpOp.getStereotypes();
    List stereotypes = stColl.toList();
    Iterator stIter = stereotypes.iterator();
    while (stIter.hasNext())
    {
      IRPStereotype st = (IRPStereotype)stIter.next();
      String stName = st.getName();
      if (
        (stName.equals("wsdlOneWayOperation")) || 
        (stName.equals("wsdlRequestResponseOperation")) || 
        (stName.equals("wsdlSolicitResponseOperation")) || 
        (stName.equals("wsdlNotificationOperation")))
      {
        res = true;
      }
    }
    return res;
  }
  
  public void putInOtherToTransElementMap(WSDLElement wsdlElement) {}
  
  public void resolve()
  {
    Object obj = null;
    // The Rhapsody side takes precedence: an element that has a requirement is resolved through
    // its related operation, and only otherwise through the WSDL operation.
    if (rhpElement != null)
    {
      IRPRequirement rhpReq = (IRPRequirement)rhpElement;
      IRPOperation op = getRelatedOperation(rhpReq);
      if (op != null) {
        obj = findTransElementFromRhpElement(op);
      }
    }
    else if (wsdlElement != null)
    {
      BindingOperation bindingOp = (BindingOperation)wsdlElement;
      Operation op = bindingOp.getOperation();
      if (op != null) {
        obj = findTransElementFromOtherElement(op);
      }
    }
    // Only a WSDLOperation translator is kept; any other result, or none, leaves itsWSDLOperation
    // unchanged.
    if ((obj != null) && ((obj instanceof WSDLOperation))) {
      itsWSDLOperation = ((WSDLOperation)obj);
    }
  }
  
  public IRPModelElement resolveInRhapsody(IRPModelElement rootElement)
  {
    if ((rootElement != null) && (itsWSDLOperation != null))
    {
      // The operation translator is expected to hold its Rhapsody operation already, and
      // rhpElement is the requirement from importToRhapsody.
      IRPOperation rhpOp = (IRPOperation)itsWSDLOperation.getRhpElement();
      rhpElement.addDependencyTo(rhpOp);
      BindingOperation bindingOp = (BindingOperation)wsdlElement;
      IRPDependency rhpInputDependency = getDependency(rhpOp, "wsdlInput");
      IRPDependency rhpOutputDependency = getDependency(rhpOp, "wsdlOutput");
      // Input data is copied only when the Rhapsody operation has a wsdlInput dependency and the
      // WSDL binding operation also has an input.
      if (rhpInputDependency != null)
      {
        BindingInput bindingInput = bindingOp.getBindingInput();
        if (bindingInput != null)
        {
          String bindingInputName = bindingInput.getName();
          // A nameless binding input leaves the tag untouched, but the subclass extension hook
          // still runs.
          if (bindingInputName != null) {
            RhapsodyUtils.updateTag(rhpInputDependency, "bindingName", bindingInputName);
          }
          resolveInRhapsodyInputExtensions(rhpInputDependency);
        }
      }
      if (rhpOutputDependency != null)
      {
        BindingOutput bindingOutput = bindingOp.getBindingOutput();
        if (bindingOutput != null)
        {
          String bindingOutputName = bindingOutput.getName();
          if (bindingOutputName != null) {
            RhapsodyUtils.updateTag(rhpOutputDependency, "bindingName", bindingOutputName);
          }
          resolveInRhapsodyOutputExtensions(rhpOutputDependency);
        }
      }
      resolveInRhapsodyBindingFaults(bindingOp, rhpOp);
    }
    // Returns rhpElement even when the precondition failed and nothing was resolved.
    return rhpElement;
  }
  
  /**
   * Each wsdlFault dependency is matched to a binding fault by the name of the element it depends
   * on; dependencies with no matching binding fault are left as they are.
   */
  public void resolveInRhapsodyBindingFaults(BindingOperation bindingOp, IRPOperation rhpOp)
  {
    IRPCollection depColl = rhpOp.getDependencies();
    List dependencies = depColl.toList();
    Iterator depIter = dependencies.iterator();
    while (depIter.hasNext())
    {
      // Every dependency of the operation is cast to IRPDependency here, unlike
      // getRelatedOperation, which checks the type first.
      IRPDependency rhpDep = (IRPDependency)depIter.next();
        if (RhapsodyUtils.hasStereotype(rhpDep, "wsdlFault"))
        {
          IRPModelElement rhpDependsOn = rhpDep.getDependsOn();
          String faultName = rhpDependsOn.getName();
          BindingFault bindingFault = bindingOp.getBindingFault(faultName);
          if (bindingFault != null)
          {
            String bindingFaultName = bindingFault.getName();
            if (bindingFaultName != null) {
              RhapsodyUtils.updateTag(rhpDep, "bindingName", bindingFaultName);
            }
            resolveInRhapsodyFaultExtensions(rhpDep, bindingFault);
          }
        }
    }
  }
  
  public abstract void resolveInRhapsodyFaultExtensions(IRPDependency rhpFaultDependency, BindingFault bindingFault);
  
  public abstract void resolveInRhapsodyInputExtensions(IRPDependency rhpInputDependency);
  
  public abstract void resolveInRhapsodyOutputExtensions(IRPDependency rhpOutputDependency);
  
  public void resolveInTargetModel()
  {
    WSDLDefinition wsdlDefinition = WSDLDefinition.instance();
    // Requires a resolved operation translator, an existing binding operation and a WSDLDefinition
    // instance; otherwise the WSDL model is left unchanged.
    if ((itsWSDLOperation != null) && (wsdlElement != null) && (wsdlDefinition != null))
    {
      Definition definition = WSDLDefinition.getDefinition();
      BindingOperation bindingOp = (BindingOperation)wsdlElement;
      Operation relatedOp = (Operation)itsWSDLOperation.getWsdlElement();
      IRPOperation rhpOp = (IRPOperation)itsWSDLOperation.getRhpElement();
      // Links the binding operation to the abstract WSDL operation produced by the matching
      // WSDLOperation translator.
      bindingOp.setOperation(relatedOp);
      IRPDependency rhpInputDependency = getDependency(rhpOp, "wsdlInput");
      IRPDependency rhpOutputDependency = getDependency(rhpOp, "wsdlOutput");
      // A new BindingInput is created and attached whenever a wsdlInput dependency exists, even
      // when it has no bindingName tag.
      if (rhpInputDependency != null)
      {
        BindingInput bindingInput = definition.createBindingInput();
        bindingOp.setBindingInput(bindingInput);
        IRPTag rhpTag = rhpInputDependency.getTag("bindingName");
        // An absent or empty tag leaves the input unnamed; for example, a tag value of
        // "GetQuoteIn" becomes the input's name.
        if ((rhpTag != null) && (rhpTag.getValue().length() > 0))
        {
          String name = rhpTag.getValue();
          bindingInput.setName(name);
        }
        resolveInTargetModelIOExtensions(bindingInput, rhpInputDependency);
      }
      if (rhpOutputDependency != null)
      {
        BindingOutput bindingOutput = definition.createBindingOutput();
        bindingOp.setBindingOutput(bindingOutput);
        IRPTag rhpTag = rhpOutputDependency.getTag("bindingName");
        if ((rhpTag != null) && (rhpTag.getValue().length() > 0))
        {
          String name = rhpTag.getValue();
          bindingOutput.setName(name);
        }
        resolveInTargetModelIOExtensions(bindingOutput, rhpOutputDependency);
      }
      resolveInTargetModelBindingFaults(bindingOp, rhpOp, definition);
    }
  }
  
  /**
   * Adds one new BindingFault for each wsdlFault dependency of the operation, in dependency order;
   * a fault whose tag is missing or empty stays unnamed but still goes through the extension hook.
   */
  public void resolveInTargetModelBindingFaults(BindingOperation bindingOp, IRPOperation rhpOp, Definition definition)
  {
    IRPCollection depColl = rhpOp.getDependencies();
    List dependencies = depColl.toList();
    Iterator depIter = dependencies.iterator();
    while (depIter.hasNext())
    {
      IRPDependency rhpDep = (IRPDependency)depIter.next();
        if (RhapsodyUtils.hasStereotype(rhpDep, "wsdlFault"))
        {
          BindingFault bindingFault = definition.createBindingFault();
          if (bindingFault != null)
          {
            // The fault is added to the binding operation before its name and extensions are set,
            // so those later changes apply to the fault already attached.
            bindingOp.addBindingFault(bindingFault);
            IRPTag rhpNameTag = rhpDep.getTag("bindingName");
            if ((rhpNameTag != null) && (rhpNameTag.getValue().length() > 0))
            {
              String bindingName = rhpNameTag.getValue();
              if (bindingName.length() > 0) {
                bindingFault.setName(bindingName);
              }
            }
            resolveInTargetModelFaultExtensions(bindingFault, rhpDep);
          }
        }
    }
  }
  
  public abstract void resolveInTargetModelFaultExtensions(BindingFault bindingFault, IRPDependency rhpFaultDependency);
  
  public abstract void resolveInTargetModelIOExtensions(WSDLElement bindingIOElement, IRPDependency rhpDependency);
  
  protected String getBindingOperationStereotype()
  {
    return bindingOperationStereotype;
  }
  
  public WSDLOperation getItsWSDLOperation()
  {
    return this.itsWSDLOperation;
  }
  
  public void setItsWSDLOperation(WSDLOperation p_WSDLOperation)
  {
    this.itsWSDLOperation = p_WSDLOperation;
  }
}

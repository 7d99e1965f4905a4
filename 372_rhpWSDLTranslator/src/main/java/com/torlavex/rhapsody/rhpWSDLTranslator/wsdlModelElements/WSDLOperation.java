/*
 * Translates one WSDL operation between a WSDL4J Operation in a port type and a stereotyped
 * Rhapsody operation in the port type's class. The transmission style is read from the operation's
 * stereotype or the WSDL4J style, and it drives both the WSDL style and the stereotype written on
 * import. Creation and linking happen in separate passes. The export and import methods create
 * only the bare operation. resolve then finds the WSDLMessage translators for input, output and
 * faults, either from stereotyped Rhapsody dependencies or from the WSDL4J messages.
 * resolveInRhapsody and resolveInTargetModel then build the dependencies, or the Input, Output and
 * Fault objects, so resolve must run before either of them.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlLBaseClasses.WSDLBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.OperationType;
import javax.wsdl.Output;
import javax.wsdl.PortType;
import javax.wsdl.WSDLElement;

public class WSDLOperation extends WSDLBasicElement
{
   /**
    * Set by one of the init hooks; it stays null if no stereotype or style matched.
    */
   protected ETransmissionType transmission;
   protected LinkedList<WSDLPart> itsWSDLArguments;
   
   /**
    * Created by exportFromRhapsody and filled later by resolveInTargetModel, so export must come
    * first.
    */
   protected Operation operation;
   protected Input input = null;
   /**
    * Names for the input and output come from the dependency names or the WSDL4J Input and Output
    * names, and are reused when those objects are rebuilt.
    */
   protected String inputName = null;
   protected WSDLMessage wsdlInputMessage = null;
   protected Output output = null;
   protected String outputName = null;
   protected WSDLMessage wsdlOutputMessage = null;
   /**
    * Maps each fault name to its message; a second fault with the same name replaces the first,
    * and iteration order is not defined.
    */
   protected Map<String, WSDLMessage> wsdlFaultMessages;
   
   /**
    * One constant for each of the four WSDL 1.1 operation styles.
    */
   public enum ETransmissionType
   {
      OneWay,
      RequestResponse,
      SolicitResponse,
      Notification
   }
   
   public WSDLOperation(IRPOperation rhpOperation)
   {
      super(rhpOperation);
      itsWSDLArguments = new LinkedList<WSDLPart>();
      wsdlFaultMessages = new HashMap<String, WSDLMessage>();
   }
   
   public WSDLOperation(Operation operation)
   {
      super(operation);
      itsWSDLArguments = new LinkedList<WSDLPart>();
      wsdlFaultMessages = new HashMap<String, WSDLMessage>();
   }

   public WSDLElement exportFromRhapsody(WSDLElement ownerElement)
   {
      WSDLElement res = null;
      if ((ownerElement!=null) && (rhpElement != null))
      {
         IRPOperation rhpOper = (IRPOperation)rhpElement;
         PortType portType = (PortType)ownerElement;
         
         // The operation is created from the shared definition, not from the port type, and is
         // then added to the owner port type.
         Definition definition = WSDLDefinition.getDefinition();
         operation = definition.createOperation();
         wsdlElement = operation;
         setWSDLDocumentation();
         OperationType operationType = null;
         // Each transmission value maps to the WSDL4J style constant of the same meaning; for
         // example, RequestResponse becomes REQUEST_RESPONSE.
         switch(transmission)
         {
         case OneWay :
            operationType = OperationType.ONE_WAY;
            break;
         case RequestResponse :
            operationType = OperationType.REQUEST_RESPONSE;
            break;
         case SolicitResponse :
            operationType = OperationType.SOLICIT_RESPONSE;
            break;
         case Notification :
            operationType = OperationType.NOTIFICATION;
            break;
         }
         operation.setStyle(operationType);
         res = operation;
         operation.setUndefined(false);
         operation.setName(rhpOper.getName());
         // Input, output and faults are not set here; resolveInTargetModel adds them once the
         // messages are resolved.
         portType.addOperation(operation);
      }
      return res;
   }

   public IRPModelElement importToRhapsody(IRPModelElement ownerElement)
   {
      IRPModelElement res = null;
      if ((ownerElement!=null) && (wsdlElement != null))
      {
         Operation wsdl4JOper = (Operation)wsdlElement;
         IRPClass rhpPortType = (IRPClass) ownerElement;
         String operName = wsdl4JOper.getName();
         
         // If the class cannot add the operation, nothing is stereotyped and null is returned.
         IRPOperation rhpOper = rhpPortType.addOperation(operName);
         if (rhpOper != null)
         {
            res = rhpOper;
            rhpElement = rhpOper;
            setRhpDescription();
            String stereotypeName = "wsdlOperation";
            // The style is recorded as a stereotype that initFromRhpElement reads back; for
            // example, SolicitResponse gives wsdlSolicitResponseOperation.
            switch(transmission)
            {
            case OneWay :
               stereotypeName = "wsdlOneWayOperation";
               break;
            case RequestResponse :
               stereotypeName = "wsdlRequestResponseOperation";
               break;
            case SolicitResponse :
               stereotypeName = "wsdlSolicitResponseOperation";
               break;
            case Notification :
               stereotypeName = "wsdlNotificationOperation";
               break;
            }
            rhpOper.addStereotype(stereotypeName, "PrimitiveOperation");
         }
      }
      return res;
   }   
   
   @Override
   protected void initFromRhpElement()
   {
      IRPOperation rhpOper = (IRPOperation) rhpElement;
      
      // The checks run in a fixed order and the first stereotype found wins; with none of the
      // four, transmission keeps its previous value.
      if (RhapsodyUtils.hasStereotype(rhpOper, "wsdlOneWayOperation"))
         transmission = ETransmissionType.OneWay;
      else if (RhapsodyUtils.hasStereotype(rhpOper, "wsdlRequestResponseOperation"))
         transmission = ETransmissionType.RequestResponse;
      else if (RhapsodyUtils.hasStereotype(rhpOper, "wsdlSolicitResponseOperation"))
         transmission = ETransmissionType.SolicitResponse;
      else if (RhapsodyUtils.hasStereotype(rhpOper, "wsdlNotificationOperation"))
         transmission = ETransmissionType.Notification;
   }

   @Override
   protected void initFromWsdlElement()
   {
      Operation operation = (Operation)wsdlElement;
      
      // The style's string form is matched by prefix against the four style names; the prefixes
      // are distinct, so at most one branch assigns.
      OperationType operType = operation.getStyle();
      String operTypeStr = operType.toString();
      if (operTypeStr.startsWith("ONE_WAY"))
      {
         transmission = ETransmissionType.OneWay;
      }
      if (operTypeStr.startsWith("REQUEST_RESPONSE"))
      {
         transmission = ETransmissionType.RequestResponse;
      }
      if (operTypeStr.startsWith("SOLICIT_RESPONSE"))
      {
         transmission = ETransmissionType.SolicitResponse;
      }
      if (operTypeStr.startsWith("NOTIFICATION"))
      {
         transmission = ETransmissionType.Notification;
      }      
   }
   
   public void putInOtherToTransElementMap(WSDLElement wsdlElement)
   {
      if (wsdlElement != null)
      {
         Operation operation = (Operation)wsdlElement;
         // Keys the WSDL4J operation to this translator for lookups by other translators.
         otherToTransElementMap.put(operation, this);
      }
   }
   
   public void resolve()
   {
      Object obj = null;
      
      // A Rhapsody source takes precedence: the WSDL4J branch runs only when there is no Rhapsody
      // element.
      if (rhpElement != null)
      {
         IRPOperation rhpOperation = (IRPOperation)rhpElement;
         
         // Take input, output and fault messages from the stereotyped dependencies
         IRPCollection depColl = rhpOperation.getDependencies();
         List dependencies = depColl.toList();
         Iterator depIter = dependencies.iterator();
         while(depIter.hasNext())
         {
            Object depObj = depIter.next();
            if (depObj instanceof IRPDependency)
            {
               IRPDependency rhpDep = (IRPDependency)depObj;
               IRPModelElement rhpDependsOn = rhpDep.getDependsOn();
               // Each dependency's target class is mapped back to its WSDLMessage translator;
               // targets that are not messages are skipped.
               if (RhapsodyUtils.hasStereotype(rhpDep, "wsdlInput"))
               {
                  obj = findTransElementFromRhpElement(rhpDependsOn);
                  if (obj!=null)
                     if (obj instanceof WSDLMessage)
                     {
                        wsdlInputMessage = (WSDLMessage)obj;
                        // The dependency name becomes the input name; if several wsdlInput
                        // dependencies exist, the last one read wins.
                        inputName = rhpDep.getName();
                     }
                  // continue makes a dependency that carries more than one of these stereotypes
                  // count only for the first matching role.
                  continue;
               }
               if (RhapsodyUtils.hasStereotype(rhpDep, "wsdlOutput"))
               {
                  obj = findTransElementFromRhpElement(rhpDependsOn);
                  if (obj!=null)
                     if (obj instanceof WSDLMessage)
                     {
                        wsdlOutputMessage = (WSDLMessage)obj;
                        outputName = rhpDep.getName();
                     }
                  continue;
               }
               if (RhapsodyUtils.hasStereotype(rhpDep, "wsdlFault"))
               {
                  obj = findTransElementFromRhpElement(rhpDependsOn);
                  if (obj!=null)
                     if (obj instanceof WSDLMessage)
                     {
                        WSDLMessage faultMessage = (WSDLMessage)obj;
                        String faultName = rhpDep.getName();
                        // Fault dependencies are collected under their own names; two dependencies
                        // with the same name keep only the later one.
                        wsdlFaultMessages.put(faultName, faultMessage);
                     }
               }
            }
         }
      }
      else if (wsdlElement != null)
      {
         // The WSDL4J messages are mapped to their translators through the entries made by
         // putInOtherToTransElementMap.
         Operation operation = (Operation)wsdlElement;
         Input input = operation.getInput();
         if (input != null)
         {
            Message message = input.getMessage();
            // The input name is kept even when the message is missing or has no translator.
            inputName = input.getName();
            if (message!=null)
            {
               obj = findTransElementFromOtherElement(message);
               if (obj!=null)
                  if (obj instanceof WSDLMessage)
                  {
                     wsdlInputMessage = (WSDLMessage)obj;
                  }
            }
         }
         Output output = operation.getOutput();
         if (output != null)
         {
            outputName = output.getName();
            Message message = output.getMessage();
            if (message!=null)
            {
               obj = findTransElementFromOtherElement(message);
               if (obj!=null)
                  if (obj instanceof WSDLMessage)
                  {
                     wsdlOutputMessage = (WSDLMessage)obj;
                  }
            }
         }
         // Faults are read only for the two styles that have a response, RequestResponse and
         // SolicitResponse; for OneWay or Notification any declared faults are ignored.
         if ((transmission == ETransmissionType.RequestResponse) || (transmission == ETransmissionType.SolicitResponse))
         {
            Map faults = operation.getFaults();
            Set<Map.Entry> entries = faults.entrySet();
            Iterator<Map.Entry> entryIter = entries.iterator();
            while(entryIter.hasNext())
            {
               Map.Entry entry = entryIter.next();
               Fault fault = (Fault)entry.getValue();
               String faultName = fault.getName();
               Message message = fault.getMessage();
               if (message!=null)
               {
                  obj = findTransElementFromOtherElement(message);
                  if (obj!=null)
                     if (obj instanceof WSDLMessage)
                     {
                        WSDLMessage faultMessage = (WSDLMessage)obj;
                        wsdlFaultMessages.put(faultName, faultMessage);
                     }
               }
            }
         }
      }      
      resolved = true;
   }
   
   public IRPModelElement resolveInRhapsody(IRPModelElement rootElement)
   {
      // Both casts assume the operation came from WSDL import, so a Rhapsody element and a WSDL
      // element are both present.
      IRPOperation rhpOper = (IRPOperation) rhpElement;
      Operation operation = (Operation) wsdlElement;
      if (wsdlInputMessage != null)
      {
         IRPModelElement rhpInput = wsdlInputMessage.getRhpElement();
         if (rhpInput != null)
         {
            // Connect operation with input message
            IRPDependency rhpDep = rhpOper.addDependencyTo(rhpInput);
            if (rhpDep != null)
            {
               // The wsdlInput stereotype is what resolve looks for when the model is exported
               // again.
               rhpDep.addStereotype("wsdlInput", "Dependency");
               Input input = operation.getInput();
               if (input != null)
               {
                  // The dependency takes the WSDL input's name, so the name survives a return trip
                  // through Rhapsody.
                  String depName = input.getName();
                  rhpDep.setName(depName);
               }
            }
         }
      }
      if (wsdlOutputMessage != null)
      {
         IRPModelElement rhpOutput = wsdlOutputMessage.getRhpElement();
         if (rhpOutput != null)
         {
            // Connect operation with output message
            IRPDependency rhpDep = rhpOper.addDependencyTo(rhpOutput);
            if (rhpDep != null)
            {
               rhpDep.addStereotype("wsdlOutput", "Dependency");
               Output output = operation.getOutput();
               if (output != null)
               {
                  String depName = output.getName();
                  rhpDep.setName(depName);
               }
            }
         }
      }
      
      // Fault entries are visited in hash-map order, so the order in which fault dependencies are
      // created is not fixed.
      Set<Map.Entry<String, WSDLMessage>> entries = wsdlFaultMessages.entrySet();
      Iterator<Map.Entry<String, WSDLMessage>> entryIter = entries.iterator();
      while(entryIter.hasNext())
      {
         Map.Entry<String, WSDLMessage> entry = entryIter.next();
         String faultName = entry.getKey();
         WSDLMessage wsdlFaultMessage = entry.getValue();
         IRPModelElement rhpFaultMessage = wsdlFaultMessage.getRhpElement();
         // Every resolved fault whose message has a Rhapsody element gets a wsdlFault dependency
         // named after the fault, matching what resolve reads on export.
         IRPDependency rhpDep = null;
         if (rhpFaultMessage != null)
            rhpDep = rhpOper.addDependencyTo(rhpFaultMessage);
         if (rhpDep != null)
         {
            rhpDep.addStereotype("wsdlFault", "Dependency");
            rhpDep.setName(faultName);
         }
      }
      return rootElement;      
   }

   @Override
   public void resolveInTargetModel()
   {
      // Relies on exportFromRhapsody having created the operation and on resolve having filled the
      // message fields.
      Operation operation = (Operation) wsdlElement;
      WSDLDefinition wsdlDefinition = WSDLDefinition.instance();
      // If no WSDLDefinition instance exists, no input, output or fault is attached.
      if (wsdlDefinition != null)
      {
         Definition definition = WSDLDefinition.getDefinition();
         if (wsdlInputMessage != null)
         {
            Message inputMessage = (Message) wsdlInputMessage.getWsdlElement();
            if (inputMessage != null)
            {
               // The Input is built only when the input translator already has its WSDL4J message,
               // so messages must be exported before this pass runs.
               Input input = definition.createInput();
               input.setMessage(inputMessage);
               // With no recorded name, the Input is left unnamed.
               if (inputName != null)
                  input.setName(inputName);
               operation.setInput(input);
            }
         }
         if (wsdlOutputMessage != null)
         {
            Message outputMessage = (Message) wsdlOutputMessage.getWsdlElement();
            if (outputMessage != null)
            {
               Output output = definition.createOutput();
               output.setMessage(outputMessage);
               if (outputName != null)
                  output.setName(outputName);
               operation.setOutput(output);
            }
         }
         Set<Map.Entry<String, WSDLMessage>> entries = wsdlFaultMessages.entrySet();
         Iterator<Map.Entry<String, WSDLMessage>> entryIter = entries.iterator();
         while(entryIter.hasNext())
         {
            Map.Entry<String, WSDLMessage> entry = entryIter.next();
            String faultName = entry.getKey();
            WSDLMessage wsdlFaultMessage = entry.getValue();
            // A fault whose message translator has no WSDL4J message yet is skipped without any
            // error.
            Message faultMessage = (Message) wsdlFaultMessage.getWsdlElement();
            if (faultMessage != null)
            {
               Fault fault = definition.createFault();
               fault.setMessage(faultMessage);
               fault.setName(faultName);
               // Each fault is named after its map key, which was the dependency name read in
               // resolve.
               operation.addFault(fault);
            }            
         }
      }
   }

   // "itsWSDLArguments" property accessor method
   public ListIterator<WSDLPart> getItsWSDLArguments()
   {
      // The iterator is backed by the live argument list, so changes through it affect this
      // operation.
      return itsWSDLArguments.listIterator();
   }

   // "itsWSDLArguments" property addition method
   public void addItsWSDLArguments(WSDLPart p_WSDLPart)
   {
      itsWSDLArguments.add(p_WSDLPart);
   }

   // "itsWSDLArguments" property removal method
   public void removeItsWSDLArguments(WSDLPart p_WSDLPart)
   {
      // Removes only the first equal entry; a missing entry leaves the list unchanged.
      itsWSDLArguments.remove(p_WSDLPart);
   }

   // "itsWSDLArguments" property cleanup method
   public void clearItsWSDLArguments()
   {
      itsWSDLArguments.clear();
   }

   // "wsdlInputMessage" property accessor method
   public WSDLMessage getWsdlInputMessage()
   {
      return wsdlInputMessage;
   }

   // "wsdlInputMessage" property setting method
   public void setWsdlInputMessage(WSDLMessage p_WSDLMessage)
   {
      wsdlInputMessage = p_WSDLMessage;
   }

   // "wsdlOutputMessage" property accessor method
   public WSDLMessage getWsdlOutputMessage()
   {
      return wsdlOutputMessage;
   }

   // "wsdlOutputMessage" property setting method
   public void setWsdlOutputMessage(WSDLMessage p_WSDLMessage)
   {
      wsdlOutputMessage = p_WSDLMessage;
   }
}

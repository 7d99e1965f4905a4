/*
 * Maps a WSDL message to a Rhapsody class stereotyped wsdlMessage, in either direction, and holds
 * the message's parts as a list of WSDLPart translators. The part list is filled by the two init
 * hooks: from the class's stereotyped attributes and dependencies, or from the WSDL4J message's
 * ordered parts. The export and import methods create the message or class and then pass it to
 * each part so the parts attach themselves to it. The resolve methods do no work of their own;
 * they forward to every part, in list order.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlLBaseClasses.WSDLBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.WSDLElement;
import javax.xml.namespace.QName;

public class WSDLMessage extends WSDLBasicElement
{
   /**
    * Holds the parts in the order they were found; each export, import and resolve pass walks this
    * list front to back.
    */
   protected LinkedList<WSDLPart> itsWSDLParts;
   
   public WSDLMessage(IRPClass rhpClass)
   {
      super(rhpClass);
      itsWSDLParts = new LinkedList<WSDLPart>();
   }
   
   public WSDLMessage(Message message)
   {
      super(message);
      itsWSDLParts = new LinkedList<WSDLPart>();
   }

   public WSDLElement exportFromRhapsody(WSDLElement ownerElement)
   {
      WSDLElement res = null;
      // Nothing is created unless both an owner and a source Rhapsody class exist; the caller then
      // receives null.
      if ((ownerElement!=null) && (rhpElement != null))
      {
         IRPClass rhpMessage = (IRPClass)rhpElement;
         String rhpMessageName = rhpMessage.getName();
         
         // The owner must be the WSDL4J Definition, or this cast throws ClassCastException.
         Definition definition = (Definition) ownerElement;
         Message message = definition.createMessage();
         // The new message is stored as this translator's WSDL element before setWSDLDocumentation
         // is called.
         wsdlElement = message;
         setWSDLDocumentation();
         res = message;
         
         message.setUndefined(false);
         String targetNamespace = definition.getTargetNamespace();
         // A class named OrderRequest in a definition whose target namespace is urn:shop becomes
         // the QName {urn:shop}OrderRequest.
         QName messageQName = new QName(targetNamespace, rhpMessageName);
         message.setQName(messageQName);
         // The QName is set first because the definition files its messages by QName.
         definition.addMessage(message);
         
         // Parts are exported only after the message exists, since each part is handed the message
         // as its owner.
         Iterator<WSDLPart> iter = itsWSDLParts.iterator();
         while(iter.hasNext())
         {
            WSDLPart wsdlPart = iter.next();
            wsdlPart.exportFromRhapsody(message);
         }
      }
      return res;
   }
   
   public IRPModelElement importToRhapsody(IRPModelElement ownerElement)
   {
      IRPModelElement res = null;
      if ((ownerElement!=null) && (wsdlElement != null))
      {
         Message message = (Message)wsdlElement;
         IRPPackage rhpPkg = (IRPPackage) ownerElement;
         
         QName messageQName = message.getQName();
         String messageName = messageQName.getLocalPart();
         
         // If the package cannot add the class, rhpElement stays unchanged and null is returned.
         IRPClass rhpMessage = rhpPkg.addClass(messageName);
         if (rhpMessage != null)
         {
            res = rhpMessage;
            rhpElement = rhpMessage;
            // This stereotype marks the class as a message, so a later export can recognise it.
            rhpMessage.addStereotype("wsdlMessage", "Class");
            setRhpDescription();
            // rhpElement already points at the new class, so each part is created inside it.
            Iterator<WSDLPart> iter = itsWSDLParts.iterator();
            while(iter.hasNext())
            {
               WSDLPart wsdlPart = iter.next();
               wsdlPart.importToRhapsody(rhpElement);
            }
         }
      }
      return res;   
   }   
   
   @Override
   protected void initFromRhpElement()
   {
      IRPClass rhpMessage = (IRPClass) rhpElement;
      // Only attributes stereotyped wsdlMessageTypePart become parts; other attributes and
      // non-attribute entries are ignored.
      IRPCollection partsColl = rhpMessage.getAttributes();
      List parts = partsColl.toList();
      Iterator partIter = parts.iterator();
      while(partIter.hasNext())
      {
         Object attObj = partIter.next();
         if (attObj instanceof IRPAttribute)
         {
            IRPAttribute rhpAtt = (IRPAttribute)attObj;
            if (RhapsodyUtils.hasStereotype(rhpAtt, "wsdlMessageTypePart"))
            {
               WSDLPart wsdlPart = new WSDLPart(rhpAtt);
               wsdlPart.init();
               itsWSDLParts.add(wsdlPart);
            }
         }
      }
      
      // Dependencies stereotyped wsdlMessageElementPart are appended after every attribute part,
      // so type parts always come first in the list.
      IRPCollection depColl = rhpMessage.getDependencies();
      List dependencies = depColl.toList();
      Iterator depIter = dependencies.iterator();
      while(depIter.hasNext())
      {
         IRPDependency rhpDep = (IRPDependency)depIter.next();
         if (RhapsodyUtils.hasStereotype(rhpDep, "wsdlMessageElementPart"))
         {
            WSDLPart wsdlPart = new WSDLPart(rhpDep);
            wsdlPart.init();
            itsWSDLParts.add(wsdlPart);
         }
      }      
   }
   
   @Override
   protected void initFromWsdlElement()
   {
      Message message = (Message)wsdlElement;
      WSDLDefinition wsdlDefinition = WSDLDefinition.instance();
      // Without a WSDLDefinition instance the part list stays empty.
      if (wsdlDefinition != null)
      {
         WSDLDefinition.getDefinition();
         // Part order follows the declared order returned by getOrderedParts().
         List parts = message.getOrderedParts(null);
         Iterator partIter = parts.iterator();
         while(partIter.hasNext())
         {
            Part part = (Part)partIter.next();
            WSDLPart wsdlPart = new WSDLPart(part);
            wsdlPart.init();
            itsWSDLParts.add(wsdlPart);
         }
      }
   }
   
   public void putInOtherToTransElementMap(WSDLElement wsdlElement)
   {
      if (wsdlElement != null)
      {
         Message message = (Message)wsdlElement;
         // Keys the WSDL4J message to this translator, so an operation can find this message when
         // resolving its input, output or faults.
         otherToTransElementMap.put(message, this);
      }
   }
   
   public void resolve()
   {
      Iterator<WSDLPart> iter = itsWSDLParts.iterator();
      while(iter.hasNext())
      {
         WSDLPart wsdlPart = iter.next();
         wsdlPart.resolve();
      }
      // The flag is set only after every part has been resolved.
      resolved = true;
   }

   public IRPModelElement resolveInRhapsody(IRPModelElement rootElement)
   {
      Iterator<WSDLPart> iter = itsWSDLParts.iterator();
      while(iter.hasNext())
      {
         WSDLPart wsdlPart = iter.next();
         // Each part receives this message's own class as its owner; the rootElement argument is
         // only passed back.
         wsdlPart.resolveInRhapsody(rhpElement);
      }
      return rootElement;
   }

   @Override
   public void resolveInTargetModel()
   {
      Iterator<WSDLPart> iter = itsWSDLParts.iterator();
      while(iter.hasNext())
      {
         WSDLPart wsdlPart = iter.next();
         wsdlPart.resolveInTargetModel();
      }
   }

   // "itsWSDLParts" property accessor method
   public ListIterator<WSDLPart> getItsWSDLParts()
   {
      // The iterator is backed by the live list, so removing or adding through it changes this
      // message's parts.
      return itsWSDLParts.listIterator();
   }

   // "itsWSDLParts" property addition method
   public void addItsWSDLParts(WSDLPart p_WSDLPart)
   {
      itsWSDLParts.add(p_WSDLPart);
   }

   // "itsWSDLParts" property removal method
   public void removeItsWSDLParts(WSDLPart p_WSDLPart)
   {
      // Removes only the first part equal to the argument; nothing changes if it is absent.
      itsWSDLParts.remove(p_WSDLPart);
   }

   // "itsWSDLParts" property cleanup method
   public void clearItsWSDLParts()
   {
      itsWSDLParts.clear();
   }
}

/*
 * Hands out edit actions for the bindings of a SOAP message: each action is built with the message
 * and the WSDL binder, and a method returns it only when its isValid check passes, otherwise null.
 * The constructor gives the binder's XSD binder to the XML factory, so schema-content actions come
 * from the superclass while this class keeps the WSDL binder for the web-service actions. Removal
 * picks one of four action classes by the kind of the child's parent binding, testing header
 * extensions first, then header parts, then other particles, and falling back to removal from an
 * element.
 */
package com.ibm.rational.ttt.common.core.xmledit.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.WSElementChildRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.WSHeaderExtensionAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.WSHeaderExtensionRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.WSHeaderPartAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.WSHeaderPartRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.WSParticleChildAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.WSParticleChildRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.IWSInternalChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSAbstractParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSHeaderExtensionParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSPartBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSPartParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;

/**
 * The actions on the bindings of a SOAP message of a WSDL operation: those of its schema content
 * (the XML factory's), and the adding and removing of its header parts, header extensions and
 * children. Each answers null where its action doesn't apply.
 */
public class WSBindingActionFactory extends XmlBindingActionFactory {

   /**
    * Passed to every web-service action built here; the superclass holds only the XSD binder taken
    * from it.
    */
   private final WsdlBinder wsdlBinder;

   public WSBindingActionFactory(IWsdlMessage message, WsdlBinder binder) {
      super(message, binder.getXsdBinder());
      this.wsdlBinder = binder;
   }

   /**
    * The constructor only takes an IWsdlMessage, so this cast holds for the message given there.
    */
   public IWsdlMessage getMessage() {
      return (IWsdlMessage) message;
   }

   public IXmlAction getAddHeaderPartAction(IWSPartParticleBinding binding) {
      // The cast requires a WSPartParticleBinding; any other implementation of the interface
      // throws ClassCastException.
      WSHeaderPartAddAction action = new WSHeaderPartAddAction(getMessage(), (WSPartParticleBinding) binding, wsdlBinder);
      return action.isValid() ? action : null;
   }

   public IXmlAction getAddParticleChildAction(IWSParticleBinding binding, int index) {
      // This test comes before the general particle case, so header-extension particles get the
      // extension action and not the particle action.
      if (binding instanceof WSHeaderExtensionParticleBinding) {
         WSHeaderExtensionAddAction action = new WSHeaderExtensionAddAction(message, (WSHeaderExtensionParticleBinding) binding, index, wsdlBinder);
         return action.isValid() ? action : null;
      }
      // Any other particle binding must be a WSAbstractParticleBinding, or the cast throws; the
      // index is passed on unchanged.
      WSParticleChildAddAction action = new WSParticleChildAddAction(getMessage(), (WSAbstractParticleBinding) binding, index, wsdlBinder);
      return action.isValid() ? action : null;
   }

   /** The removal of a child, as its parent (a header extension, a header part or an element) holds it. */
   public IXmlAction getRemoveElementChildAction(IWSChildBinding binding) {
      // The cast requires every child binding handed in to be an internal one.
      IWSInternalChildBinding child = (IWSInternalChildBinding) binding;
      if (child.getParentBinding() instanceof WSHeaderExtensionParticleBinding) {
         WSHeaderExtensionRemoveAction action = new WSHeaderExtensionRemoveAction(message, child, wsdlBinder);
         return action.isValid() ? action : null;
      }
      // A part binding is removed as a header part only when its parent is a part particle; a part
      // held elsewhere falls through to the later cases.
      if (child instanceof WSPartBinding && child.getParentBinding() instanceof WSPartParticleBinding) {
         WSHeaderPartRemoveAction action = new WSHeaderPartRemoveAction(getMessage(), (WSPartBinding) child, wsdlBinder);
         return action.isValid() ? action : null;
      }
      // Any other particle parent gets the general particle-child removal.
      if (child.getParentBinding() instanceof WSAbstractParticleBinding) {
         WSParticleChildRemoveAction action = new WSParticleChildRemoveAction(getMessage(), child, wsdlBinder);
         return action.isValid() ? action : null;
      }
      // A parent that none of the tests above matches, such as an element's content range, gets
      // the element-child removal.
      WSElementChildRemoveAction action = new WSElementChildRemoveAction(getMessage(), child, wsdlBinder);
      return action.isValid() ? action : null;
   }
}

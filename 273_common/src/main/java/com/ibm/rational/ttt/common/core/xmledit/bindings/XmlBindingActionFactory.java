package com.ibm.rational.ttt.common.core.xmledit.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.CompositeXmlBindingAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlBindingAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XMLAttributeBindingEditAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XMLAttributeBindingRegexpEditAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XMLFragmentBindingCreateAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XMLFragmentBindingRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XMLTextNodeBindingEditAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XMLTextNodeBindingRegexpEditAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDAttributeBindingMoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDAttributeUseBindingInstantiateAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDAttributeWildcardBindingAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDAttributeWildcardBindingRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDAttributeWildcardBindingReplaceAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDElementDeclarationReplaceAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDElementWildcardBindingAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDParticleBindingMoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDParticleBindingReplaceAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDRootElementDeclarationSetAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDTermBindingAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDTermBindingMoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings.XSDTermBindingRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.TextNodeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.IXSDInternalTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDAttributeUseBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDAttributeWildcardBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDChoiceGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDFragmentElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDParticlePartitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElement;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDParticle;

/**
 * Factory allowing to obtain actions from bindings.
 * <p>
 * {@link IXmlBindingAction } may be applied to a XML message. These actions
 * are mostly used to manipulates the schema bindings (usually for providing to
 * end user the capability to alter the XML nodes). The bindings themselves
 * should never be held in a widget or an "action context". User actions
 * (selection in a menu) should not have any knowledge of the schema binding.
 */
public class XmlBindingActionFactory {

   /**
    * Creates an action factory.
    *
    * @param message
    *    the XML message to apply action to
    * @param binder
    *    the schema binder to use
    */
   public XmlBindingActionFactory (IXmlMessage message, XSDBinder binder) {
      // Both values are final and shared by every action this factory creates, so all actions
      // target the same message and the same schema binder.
      this.binder = binder;
      this.message = message;
   }


   /**
    * Returns an action for replacing the terms represented by the specified binding.
    * @param choiceBinding
    * @param particle
    * @return
    * @category Terms
    */
   public IXmlAction getReplaceAction(IXSDModelGroupBinding choiceBinding, XSDParticle particle) {
      // There is no isValid check, so this never returns null. The cast means only
      // XSDChoiceGroupBinding is accepted, and any other model group binding fails with
      // ClassCastException.
      XSDParticleBindingReplaceAction action = new XSDParticleBindingReplaceAction(message, (XSDChoiceGroupBinding) choiceBinding, particle, binder);
      return action;
   }


   /**
    * Returns an action for inserting a new term before the element represented by the specified binding.
    * @param binding
    * @return
    * @category Terms
    */
   public IXmlAction getInsertTermAction(IXSDParticleBinding binding, int index) {
      // Insertion works on the partition, so a particle binding is first resolved to its selected
      // alternative. Returns null when the action cannot apply, and callers must treat null as
      // "not available".
      XSDTermBindingAddAction action = new XSDTermBindingAddAction(message, getParticlePartitionBinding(binding), index, binder);
      return action.isValid() ? action : null;
   }


   /**
    * Returns an action for inserting a wildcard element before another element.
    * @category Terms
    */
   public IXmlAction getInsertWildcardElementAction (IXSDParticleBinding binding, int index, IXmlInsertableTypedElement insertable) {
      // Only XmlInsertableElement instances are accepted, and other IXmlInsertableTypedElement
      // implementations throw ClassCastException.
      XSDElementWildcardBindingAddAction action =
                     new XSDElementWildcardBindingAddAction(message, getParticlePartitionBinding(binding), index, (XmlInsertableElement) insertable, binder);
      return action.isValid() ? action : null;
   }


   /**
    * Returns an action for removing one term.
    * @category Terms
    */
   public IXmlAction getRemoveTermAction (IXSDTermBinding binding) {
      XSDTermBindingRemoveAction action = new XSDTermBindingRemoveAction(message, (IXSDInternalTermBinding) binding, binder);
      return action.isValid() ? action : null;
   }


   /**
    * Returns an action for replacing a wildcard element by a normal element.
    * @category Terms
    */
   public IXmlAction getReplaceWildcardElementAction (IXSDElementWildcardBinding binding, IXmlInsertableTypedElement insertable) {
      // Computed before either action runs, so the new element goes into the slot the wildcard
      // holds now. indexOf gives -1 if the binding is not among its parent's children, and that -1
      // is passed through unchecked.
      XSDParticlePartitionBinding parentBinding = ((IXSDInternalTermBinding)binding).getParentBinding();
      int index = parentBinding._getChildBindings().indexOf(binding);
      IXmlBindingAction insertAction = new XSDElementWildcardBindingAddAction(message, parentBinding, index, (XmlInsertableElement) insertable, binder);
      IXmlBindingAction removeAction = new XSDTermBindingRemoveAction(message, (IXSDInternalTermBinding) binding, binder);

      // Removal is queued first and insertion last, so both use the index captured above. This
      // method never calls isValid and never returns null, unlike most methods here, so callers
      // get a composite even when neither part could apply.
      CompositeXmlBindingAction ret = new CompositeXmlBindingAction();
      ret.addFirst(removeAction, false);
      ret.addLast(insertAction, true);
      return ret;
   }


   /**
    * Returns an action for moving a term to a different position.
    * @param binding
    * @param shift
    * @return
    * @category Terms
    */
   public IXmlAction getMoveTermAction (IXSDTermBinding binding, int shift) {
      // The shift is relative to the term's current position. Returns null when the move is not
      // valid.
      XSDTermBindingMoveAction action = new XSDTermBindingMoveAction(message, (IXSDInternalTermBinding) binding, shift);
      return action.isValid() ? action : null;
   }


   /**
    * Returns an action for moving a particle to a different position.
    * @category Terms
    */
   public IXmlAction getMoveParticleAction (IXSDParticleBinding binding, int shift) {
      // Moves operate on the particle binding, so a partition is first mapped back to its
      // multiple-particle binding. The binder is not needed for a move.
      XSDParticleBindingMoveAction action = new XSDParticleBindingMoveAction(message, getParticleBinding(binding), shift);
      return action.isValid() ? action : null;
   }


   /**
    * Returns an action for instantiating or destantiating an attribute use.
    * @param binding
    * @param instantiate
    * @return
    * @category Attributes
    */
   public IXmlAction getInstantiateAttributeUseAction (IXSDAttributeUseBinding binding, boolean instantiate) {
      // The same action both adds and removes the attribute use; the flag selects which one.
      XSDAttributeUseBindingInstantiateAction action = new XSDAttributeUseBindingInstantiateAction(message, (XSDAttributeUseBinding) binding, instantiate);
      return action.isValid() ? action : null;
   }


   /**
    * Returns an action for moving an attribute to a different position.
    * @category Attributes
    */
   public IXmlAction getMoveAttributeAction (IXSDTypeDefinitionBinding parentBinding, IXmlAttributeBinding binding, int shift) {
      XSDAttributeBindingMoveAction action = new XSDAttributeBindingMoveAction(message, (XSDTypeDefinitionBinding) parentBinding, (XmlAttributeBinding) binding, shift);
      return action.isValid() ? action : null;
   }


   /**
    * Returns an action for adding an <tt>anyAttribute</tt> wildcard.
    * @param binding
    * @param index
    * @category Attributes
    */
   public IXmlAction getAddAttributeWildcardAction (IXSDComplexTypeDefinitionBinding binding, int index) {
      // The index is where the wildcard goes among the type's attribute bindings. Returns null if
      // the action cannot be applied there.
      XSDAttributeWildcardBindingAddAction action = new XSDAttributeWildcardBindingAddAction(message, (XSDComplexTypeDefinitionBinding) binding, index);
      return action.isValid() ? action : null;
   }


   /**
    * Returns an action to remove the attribute represented by the specified binding.
    * @param binding
    * @return
    * @category Attributes
    */
   public IXmlAction getRemoveAttributeAction(IXmlAttributeBinding binding) {
      // Only anyAttribute wildcard bindings can be removed. Every other attribute binding yields
      // null, so a caller cannot tell "not removable" apart from "invalid".
      if (binding instanceof XSDAttributeWildcardBinding) {
         XSDAttributeWildcardBindingRemoveAction action = new XSDAttributeWildcardBindingRemoveAction(message, (XSDAttributeWildcardBinding) binding);
         return action.isValid() ? action : null;
      }
      return null; // no remove action for directly operated attributes
   }


   /**
    * Returns an action to set the compatible attribute declaration to the specified wildcard.
    * @param binding
    * @param attributeDeclaration
    * @return
    * @category Attributes
    */
   public IXmlAction getReplaceAttributeWildcardAction (IXSDAttributeWildcardBinding binding, XSDAttributeDeclaration attributeDeclaration) {
      XSDAttributeWildcardBindingReplaceAction action = new XSDAttributeWildcardBindingReplaceAction(message, (XSDAttributeWildcardBinding) binding, attributeDeclaration);
      return action.isValid() ? action : null;
   }


   /**
    * Returns an action for replacing an element represented by the specified binding.
    * @param binding
    * @param insertable
    * @return
    * @category Terms
    */
   public IXmlAction getReplaceElementAction(IXSDElementDeclarationBinding binding, IXmlInsertableTypedElement insertable) {
      // Only XSDElementDeclarationBinding and XmlInsertableElement are accepted, and the casts
      // throw otherwise.
      XSDElementDeclarationReplaceAction action = new XSDElementDeclarationReplaceAction(message, (XSDElementDeclarationBinding) binding, (XmlInsertableElement) insertable, binder);
      return action.isValid() ? action : null;
   }


   /**
    * Returns an action for setting the root element with a new value.
    * @param insertable
    * @return
    * @category Elements
    */
   public IXmlAction getSetRootElementAction (IXmlInsertableTypedElement insertable) {
      // Needs no existing binding, because the root is set from the insertable alone.
      XSDRootElementDeclarationSetAction action = new XSDRootElementDeclarationSetAction(message, (XmlInsertableElement) insertable, binder);
      return action.isValid() ? action : null;
   }


   /**
    * Returns null when the edit cannot be applied. The binding must be a TextNodeBinding, or the
    * cast throws.
    */
   public IXmlAction getEditAction (ITextNodeBinding binding, final String newValue) {
      XMLTextNodeBindingEditAction action = new XMLTextNodeBindingEditAction(message, (TextNodeBinding) binding, newValue);
      return action.isValid() ? action : null;
   }


   /**
    * Toggles regexp handling of the text node value rather than changing the text itself. Returns
    * null when invalid.
    */
   public IXmlAction getChangeRegexpAction (ITextNodeBinding binding, final boolean newValue) {
      XMLTextNodeBindingRegexpEditAction action = new XMLTextNodeBindingRegexpEditAction(message, (TextNodeBinding) binding, newValue);
      return action.isValid() ? action : null;
   }


   /**
    * The binding must be an XmlAttributeBinding. Returns null when the edit is not valid.
    */
   public IXmlAction getEditAttributeAction (IXmlAttributeBinding binding, final String newValue) {
      XMLAttributeBindingEditAction action = new XMLAttributeBindingEditAction(message, (XmlAttributeBinding) binding, newValue);
      return action.isValid() ? action : null;
   }


   /**
    * This is the attribute version of getChangeRegexpAction and returns null when invalid.
    */
   public IXmlAction getChangeAttributeRegexpAction (IXmlAttributeBinding binding, final boolean newValue) {
      XMLAttributeBindingRegexpEditAction action = new XMLAttributeBindingRegexpEditAction(message, (XmlAttributeBinding) binding, newValue);
      return action.isValid() ? action : null;
   }


   /**
    * Returns the associated particle partition binding for the specified particle binding.
    */
   protected final static XSDParticlePartitionBinding getParticlePartitionBinding(IXSDParticleBinding binding) {
      // A particle binding stands for its currently selected alternative, which must be a
      // partition binding. Any other binding is assumed to already be a partition binding, and the
      // cast throws if it is not.
      if (binding instanceof XSDParticleBinding)
         return (XSDParticlePartitionBinding) ((XSDParticleBinding)binding).getSelectedAlternative();
      else
         return (XSDParticlePartitionBinding) binding;
   }


   /**
    * Returns the associated particle binding for the specified particle binding.
    */
   protected final static XSDParticleBinding getParticleBinding(IXSDParticleBinding binding) {
      // This is the reverse of getParticlePartitionBinding: a partition maps back to its owning
      // multiple-particle binding. Anything else must already be an XSDParticleBinding.
      if (binding instanceof XSDParticlePartitionBinding)
         return ((XSDParticlePartitionBinding)binding).getMultipleParticleBinding();
      else
         return (XSDParticleBinding) binding;
   }


   /**
    * Fragments can only be created from a concrete element declaration binding. Other
    * implementations of the interface get null.
    */
   public IXmlAction getCreateXmlFragmentAction(IXSDElementDeclarationBinding binding) {
      if (binding instanceof XSDElementDeclarationBinding) {
         XMLFragmentBindingCreateAction action = new XMLFragmentBindingCreateAction(message, (XSDElementDeclarationBinding)binding, binder);
         return action.isValid() ? action : null;
      }
      return null; // no xml fragment for generic schema binding
   }


   /**
    * Only a binding that is already a fragment can have its fragment removed. Any other binding
    * gets null.
    */
   public IXmlAction getRemoveXmlFragmentAction(IXSDElementDeclarationBinding binding) {
      if (binding instanceof XSDFragmentElementDeclarationBinding) {
         XMLFragmentBindingRemoveAction action = new XMLFragmentBindingRemoveAction(message, (XSDFragmentElementDeclarationBinding)binding, binder);
         return action.isValid() ? action : null;
      }
      return null; // no xml fragment for generic schema binding
   }


   // Protecteds --------------------------------------------------------------------

   protected final XSDBinder binder;

   /**
    * Protected so subclasses can build further actions on the same message and binder.
    */
   protected final IXmlMessage message;
}

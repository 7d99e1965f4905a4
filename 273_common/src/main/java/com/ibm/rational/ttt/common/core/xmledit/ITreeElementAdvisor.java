package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;

/**
 * Editing advice for a single tree element of a message. Each can/create pair is independent: the
 * create methods may be called even when the matching can method returns false.
 */
public interface ITreeElementAdvisor {


    /**
     * return the element given in the creation of this advisor.
     */
    public TreeElement getTreeElement();


    /**
     * @return the message from which this advisor comes
     */
    public IXmlMessage getMessage();




    /**
     * return a simplified tree used to know what can be inserted here, in the way
     * it can be inserted.
     */
    public IXmlInsertableElementGroup getAddableChildren();


    /**
     * return a simplified tree used to know what can be inserted here, in the way
     * it can be inserted.
     */
    public IXmlInsertableElementGroup getInsertableChildren(TreeElement element);

    /**
     * return a simplified tree used to know what can be inserted here, in the way
     * it can be inserted.
     */
    public IXmlInsertableElementGroup getReplacementChildren(TreeElement element);



    /**
     * return a simplified tree of elements that can be used to replace current element
     */
    public IXmlInsertableElementGroup getReplacementElements();


    /**
     * return a simplified tree of elements that can be removed
     * @param element the parent of elements to remove
     */
    public IXmlInsertableElementGroup getRemovableElements(TreeElement element);





    /**
     * build an action that will move the tree element from one position.
     */
    public IXmlAction getMoveUpAction (TreeElement child);

    /**
     * Counterpart of getMoveUpAction, moving the child one position down instead.
     */
    public IXmlAction getMoveDownAction (TreeElement child);



    /**
     * return true if the name of this element can be modified
     */
    public boolean canModifyName ();


    /**
     * create an action to modify the name of this elements. this function
     * can be safely called even if canModifyName() returns false.
     * Be careful this element is bound:
     * <ul>
     *   <li>if this element is bound, and contains a name reference, the reference
     *   is automatically updated.
     *   <li>if this element defines a named binding, each binding pointing to this
     *   element is updated.
     * </ul>
     */
    public IXmlAction createModifyNameAction(String text);



    /**
     * return true if the value of this element can be modified
     */
    public boolean canModifyValue ();


    /**
     * create an action to modify the value of this elements. this function
     * can be safely called even if canModifyValue() returns false.
     */
    public IXmlAction createModifyValueAction(String text);


    /**
     * Builds an action that switches this element's value into or out of regular-expression mode.
     */
    public IXmlAction createModifyRegularExpressionAction (boolean isRegularExpressionMode);



    /**
     * Tells whether the name of the given namespace declaration of this element may be changed.
     */
    public boolean canModifyNamespaceName(SimpleProperty xDecl);


    /**
     * create an action to modify the name of a namespace declaration. this function
     * can be safely called even if canModifyNamespaceName() returns false.
     * @param namespaceName the new name, with an xmlns prefix
     */
    public IXmlAction createModifyNamespaceNameAction(SimpleProperty xDecl, String namespaceName);


    /**
     * Tells whether the URI of the given namespace declaration of this element may be changed.
     */
    public boolean canModifyNamespaceValue(SimpleProperty xDecl);


    /**
     * create an action to modify the value of a namespace declaration. this function
     * can be safely called even if canModifyNamespaceValue() returns false.
     */
    public IXmlAction createModifyNamespaceValue(SimpleProperty xDecl, String text);


     /**
      * Tells whether the name of the given attribute of this element may be changed.
      */
     public boolean canModifyAttributeName(SimpleProperty xAttribute);


     /**
      * create an action to modify the name of an attribute. this function
      * can be safely called even if canModifyAttributeName() returns false.
      */
     public IXmlAction createModifyAttributeNameAction(SimpleProperty xDecl, String name);


     /**
      * Tells whether the value of the given attribute of this element may be changed.
      */
     public boolean canModifyAttributeValue(SimpleProperty xAttribute);


     /**
      * create an action to modify the value of an attribute. this function
      * can be safely called even if canModifyAttributeValue() returns false.
      */
     public IXmlAction createModifyAttributeValueAction(SimpleProperty xDecl, String text);

     /**
      * Attribute counterpart of createModifyRegularExpressionAction.
      */
     public IXmlAction createModifyAttributeRegexpAction(SimpleProperty sXsd, boolean checked);




    // BUILD MODIFICATION OPERATIONS ///////////////////////////////////////////////////////



     /**
      * return a simplified tree used to know what can be inserted here, in the way
      * it can be inserted.
      */
    public IXmlInsertableSimplePropertyGroup getAddableAttributes();


    /**
     * Namespace-declaration counterpart of getAddableAttributes.
     */
    public IXmlInsertableSimplePropertyGroup getAddableNamespaces ();




    /**
     * return a simplified tree used to know what can be inserted here, in the way
     * it can be inserted.
     */
    public IXmlInsertableSimplePropertyGroup getInsertableAttributes(SimpleProperty xAttrubute);



    /**
     * Namespace-declaration counterpart of getInsertableAttributes, relative to the given
     * declaration.
     */
    public IXmlInsertableSimplePropertyGroup getInsertableNamespaces (SimpleProperty xNamespace);




     /**
      * build an action that will remove the attribute from its parent
      */
     public IXmlAction getRemoveAttributeAction (SimpleProperty attribute);

     /**
      * build an action that will move the attribute up in current xelement
      */
     public IXmlAction getMoveUpAttributeAction (SimpleProperty attribute);

     /**
      * Counterpart of getMoveUpAttributeAction, moving the attribute one position down.
      */
     public IXmlAction getMoveDownAttributeAction (SimpleProperty attribute);

     /**
      * These three mirror the attribute remove and move actions for namespace declarations.
      */
     public IXmlAction getRemoveNamespaceAction(SimpleProperty sp);

     public IXmlAction getMoveUpNamespaceAction(SimpleProperty sp);

     public IXmlAction getMoveDownNamespaceAction(SimpleProperty sp);

     public IXmlAction createModifySkipMeAction(boolean skipped);
}

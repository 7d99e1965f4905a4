/*
 * Supplies the tree-menu and button behaviour for one attribute or namespace declaration of an XML
 * element. For most operations it picks a namespace or an attribute variant, based on whether the
 * property name starts with "xmlns", and hands the wrapped property to the parent advisor or
 * action factory from the superclass. Add, replace, paste, text-node and skip operations are
 * switched off by returning false or null or by doing nothing. Remove buttons and menu items store
 * the remove action in widget data under TreeActionUtils keys, which TreeActionUtils.getAction
 * reads back when the widget fires.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlConcreteInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class SimplePropertyActions extends AbstractTreeItemActions {
  
  protected final SimpleProperty property;
  /**
   * Fixed at construction from the name prefix, so every later choice between namespace and
   * attribute variants uses the name the property had then.
   */
  private boolean isNamespace;
  
  
  public SimplePropertyActions(XmlContentManager treeManager, 
                               SimpleProperty property, 
                               ITreeItemActionsListener listener, 
                               TreeElementClipboard clipboard) {
    super(treeManager, listener, clipboard);
    // Rejected here because the next lines dereference the property to read its name.
    if (property == null) {
      throw new IllegalArgumentException("property must not be null");
    }
    this.property = property;
    // A plain prefix test, so "xmlns" and "xmlns:tns" both count as namespace declarations.
    isNamespace = property.getName().startsWith("xmlns");
  }
  
  @Override
  protected Object getCurrentSelection() {
    return property;
  }
  
  protected final boolean isNamespace() {
    return isNamespace;
  }
  
  @Override
  protected final TreeElement getParentElement() {
    // The parent is the EMF container of the property, and the cast assumes that container is a
    // TreeElement.
    return (TreeElement) property.eContainer();
  }

  @Override
  public boolean canAdd() {
    return false;
  }

  @Override
  public boolean canInsert() {
    if (isReadOnly()) {
      return false;
    }
    // A namespace can be inserted only next to other namespaces, so only the advisor's namespaces
    // insertable relative to this one matter.
    if (this.isNamespace) {
      return !getParentAdvisor().getInsertableNamespaces(property).isEmpty();
    } 
    boolean ret = false;
    // Only the first attribute also offers namespaces, which matches the namespace entries
    // fillInsertMenu adds in that case.
    if (isFirstAttribute()) {
      ret = !getParentAdvisor().getAddableNamespaces().isEmpty(); 
    }
    if (!ret && !getParentAdvisor().getAddableAttributes().isEmpty()) {
      ret = true;
    }
    return ret;
  }

  @Override
  public boolean canReplace() {
    return false;
  }

  @Override
  protected IXmlConcreteInsertable getPastableItem() {
    return null;
  }

  @Override
  protected boolean elementPresent() {
    return true;
  }

  @Override
  public void createXmlFragmentMenuItems(Menu parent) {
  }
  
  @Override
  protected IXmlAction createCopyAction() {
    if (this.isNamespace) {
      return getActionFactory().createCopyNamespaceAction(property, clipboard);
    }
    return getActionFactory().createCopyAttributeAction(property, clipboard);
  }

  @Override
  protected IXmlAction createCutAction() {
    if (this.isNamespace) {
      return getActionFactory().createCutNamespaceAction(property, clipboard);
    }
    return getActionFactory().createCutAttributeAction(property, clipboard);
  }
  
  @Override
  protected IXmlAction getMoveDownAction() {
    if (this.isNamespace) {
      return getParentAdvisor().getMoveDownNamespaceAction(property);
    } 
    return getParentAdvisor().getMoveDownAttributeAction(property);
  }
  
  @Override
  protected IXmlAction getMoveUpAction() {
    if (this.isNamespace) {
      return getParentAdvisor().getMoveUpNamespaceAction(property);
    }
    return getParentAdvisor().getMoveUpAttributeAction(property);
  }

  @Override
  public IXmlAction getCreateTextNodeAction() {
    return null;
  }

  @Override
  public boolean canCut() {
    // Cut is gated on the remove action rather than on the cut action, so a property the advisor
    // cannot remove cannot be cut either.
    if (!isReadOnly() && getRemoveAction() != null) {
      return true;
    }
    return false;
  }

  @Override
  public void attachRemoveAction(Button button) {
    IXmlAction removeAction = getRemoveAction();
    button.setEnabled(!isReadOnly() && removeAction != null);
    // Clearing ITEM_KEY makes TreeActionUtils.getAction fall through to ACTION_KEY, and the FALSE
    // flag makes isActionRelatedToParent report false for this button.
    button.setData(TreeActionUtils.ITEM_KEY, null);
    button.setData(TreeActionUtils.ACTION_KEY, removeAction);
    button.setData(TreeActionUtils.RELATIVE_TO_PARENT_KEY, Boolean.FALSE);
    registerAsSelectionListener(button);
  }
  
  @Override
  public MenuItem createRemoveMenuItem(Menu parent) {
    MenuItem mi = new MenuItem(parent, SWT.NONE);
    mi.addSelectionListener(this);
    mi.addArmListener(this);
    mi.setEnabled((!isReadOnly() && getRemoveAction() != null));
    mi.setData(TreeActionUtils.ACTION_KEY, getRemoveAction());
    return mi;
  }
  
  /** @return the remove action, depending on this property to be the namespace or a simple attribute */
  protected IXmlAction getRemoveAction() {
    if (this.isNamespace) {
      return getParentAdvisor().getRemoveNamespaceAction(property);
    }
    return getParentAdvisor().getRemoveAttributeAction(property);
  }  

  @Override
  protected void fillAddMenu(Menu menu) {
  }

  @Override
  public void fillInsertMenu(Menu menu) {
    if (isReadOnly()) {
      return;
    }
    if (this.isNamespace) {
      IXmlInsertableGroup namespaces = getParentAdvisor().getInsertableNamespaces(this.property); 
      fillNamespacesMenuItems(menu, namespaces, TreeActionUtils.VERB_INSERT, true);
    } else {
      if (isFirstAttribute()) {
        IXmlInsertableGroup namespaces = getParentAdvisor().getAddableNamespaces(); 
        fillNamespacesMenuItems(menu, namespaces, TreeActionUtils.VERB_INSERT, true);
      }
      IXmlInsertableGroup group = getParentAdvisor().getInsertableAttributes(this.property);
      // The separator goes in only between existing namespace entries and a non-empty attribute
      // group, so the menu never starts or ends with one.
      if (menu.getItemCount() > 0 && !group.isEmpty()) {
        new MenuItem(menu, SWT.SEPARATOR);
      }
      fillTopLevelMenu(menu, group, TreeActionUtils.VERB_INSERT, true);
    }
  }
  
  /**
   * True only when the parent is an XmlElement and this exact property object, compared by
   * identity, is at index 0 of its attribute list; an empty list or a non-XmlElement parent gives
   * false.
   */
  private boolean isFirstAttribute() {
      TreeElement parent = getParentElement();
      if (parent instanceof XmlElement) {
          EList<?> attrs = ((XmlElement) parent).getXmlElementAttribute();
          if (!attrs.isEmpty() && attrs.get(0) == this.property) {
              return true;
          }
          return false;
      }
      return false;
  }

  @Override
  protected void fillReplaceMenu(Menu menu) {
  }
  
  protected void fillTopLevelMenu(Menu menu, IXmlInsertableGroup group, int verb, boolean relativeToParent) {
    // The clipboard shortcut needs a clipboard with content and a simple-property group. Only the
    // first compatible item is offered, and it is cast on the assumption that compatible items are
    // simple-property insertables.
    if (clipboard != null && group instanceof IXmlInsertableSimplePropertyGroup && clipboard.getContent() != null) {
      Collection<?> compatibleItems = ((IXmlInsertableSimplePropertyGroup) group).getCompatibleItems(clipboard);
      if (!compatibleItems.isEmpty()) {
        IXmlInsertableSimpleProperty clipboardItem = (IXmlInsertableSimpleProperty) compatibleItems.iterator().next();
        createClipboardItem(menu, clipboardItem, relativeToParent);
        new MenuItem(menu, SWT.SEPARATOR);
      }
    }
    fillMenu(menu, group, verb, relativeToParent);
  }

  @Override
  public IXmlAction getModifyNameAction(String newName) {
    if (this.isNamespace) {
      return getParentAdvisor().createModifyNamespaceNameAction(this.property, newName);
    }
    return getParentAdvisor().createModifyAttributeNameAction(this.property, newName);
  }
  
  @Override
  public boolean canRename() {
    if (this.isNamespace) {
      return getParentAdvisor().canModifyNamespaceName(this.property);
    }
    return getParentAdvisor().canModifyAttributeName(this.property);
  }
  
  @Override
  public boolean canChangeValue() {
    // Value edits use the same namespace or attribute split as the other operations.
    return isNamespace() ? getParentAdvisor().canModifyNamespaceValue(this.property) : getParentAdvisor().canModifyAttributeValue(this.property);
  }
  
  @Override
  public IXmlAction getModifyRegexpAction(boolean newValue) {
    // Regexp matching is offered only for attributes, so a namespace always gets null here.
    return isNamespace() ? null : getParentAdvisor().createModifyAttributeRegexpAction(this.property, newValue);
  }

  @Override
  public IXmlAction getModifyValueAction(String newValue) {
    if (isNamespace()) {
      return getParentAdvisor().createModifyNamespaceValue(this.property, newValue);
    }
    return getParentAdvisor().createModifyAttributeValueAction(this.property, newValue);
  }

  @Override
  public IXmlAction getModifySkipMeAction(boolean new_value) {
    // Not available to attributes
    return null;
  }

}

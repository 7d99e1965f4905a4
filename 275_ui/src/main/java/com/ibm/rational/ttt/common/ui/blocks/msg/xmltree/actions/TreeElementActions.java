/*
 * Builds the menu entries, button states and edit actions for one selected element of an XML
 * message tree. Two advisors drive it: the element's own advisor, cached in elemAdvisor and
 * cleared by resetAdvisors, governs adding, pasting and replacing inside the element. The
 * inherited parent advisor governs inserting, removing, moving and replacing among siblings. The
 * verb codes passed to the menu fillers are 0 for add, 1 for insert, 2 for remove and 3 for
 * replace. Menu items and buttons carry their insertable or action as widget data under keys such
 * as "item", "relative", "pasted" and "action", with this object registered as their listener.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.ttt.common.core.xmledit.ITreeElementAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlConcreteInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableCatalog;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTextNode;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Action handler that allows to create DOM elements.
 */
public class TreeElementActions extends AbstractTreeItemActions {
	

	
	/**
	 * Element the menus act on; when null, elementPresent reports false and isFirstChildElement
	 * reports false.
	 */
	protected TreeElement currentElement;
	/**
	 * Filled on the first getElementAdvisor call and cleared by resetAdvisors, so the next call
	 * asks getAdvisor again.
	 */
	private ITreeElementAdvisor elemAdvisor;
	/**
	 * When true, createMenuItem drops "add text node" entries for an element that has no children
	 * yet.
	 */
	private boolean filterSingleTextChildren;
	

	public TreeElementActions(XmlContentManager treeManager, TreeElement element, ITreeItemActionsListener listener,
			TreeElementClipboard clipboard) {
		// Advisors are not computed here; both are looked up lazily on first use.
		super(treeManager, listener, clipboard);
		this.currentElement = element;
	}	
	
	/**
	 * @param filter
	 *            If true, "Add" for text element, when parent
	 *            does not have any other child, is not added to the menu
	 */
	public void setFilterSingleTextChildren(boolean filter) {
		this.filterSingleTextChildren=filter;
	}	

	@Override
	protected Object getCurrentSelection() {
		return currentElement;
	}

	protected void resetAdvisors() {
		super.resetAdvisors();
		elemAdvisor = null;

	}

	private ITreeElementAdvisor getElementAdvisor() {
		if (elemAdvisor == null) {
			elemAdvisor = getAdvisor(currentElement);
		}
		return elemAdvisor;
	}

	protected TreeElement getParentElement() {
		return currentElement != null ? currentElement
				.getParent() : null;
	}

	/**
	 * Any catalog of addable children counts as addable without checking whether it is empty.
	 * Other groups need at least one child, attribute or namespace on offer.
	 */
	public boolean canAdd() {
		if (isReadOnly())
			return false;
		IXmlInsertableElementGroup addableChildren = getElementAdvisor()
				.getAddableChildren();
		if (addableChildren instanceof IXmlInsertableCatalog) {
			return true;
		}
		if (addableChildren.isEmpty()
				&& getElementAdvisor().getAddableAttributes().isEmpty()
				&& getElementAdvisor().getAddableNamespaces().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * True if the parent offers children insertable at this position. It is also true if this
	 * element is the parent's first child and the parent still accepts attributes, matching what
	 * fillInsertMenu puts in the menu.
	 */
	public boolean canInsert() {
		if (isReadOnly())
			return false;
		if ((isFirstChildElement() && !getParentAdvisor()
				.getAddableAttributes().isEmpty())
				|| !getParentAdvisor().getInsertableChildren(currentElement)
						.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Replacement can come from the parent, as a sibling swap, or from the element's own advisor;
	 * only both being empty disables it.
	 */
	public boolean canReplace() {
		if (isReadOnly())
			return false;
		if (getParentAdvisor().getReplacementChildren(currentElement).isEmpty()
				&& getElementAdvisor().getReplacementElements().isEmpty()) {
			return false;
		}
		return true;
	}

	@Override
	protected IXmlAction createCopyAction() {
		return getActionFactory().createCopyTreeElementAction(currentElement, clipboard);
	}

	@Override
	protected boolean elementPresent() {
		if (currentElement != null)
			return true;
		else
			return false;
	}

	@Override
	protected IXmlAction createCutAction() {		
		
		// For XML elements the action comes from the first removable item's getPasteAction, built
		// with the message, the element and the clipboard. It is null when the parent advisor
		// reports nothing removable. Other tree elements use the factory's cut action.
		if (currentElement instanceof XmlElement) {
			IXmlInsertableElement item = getSmallestRemovableItem();
			if (item != null) {
				return item.getPasteAction(treeManager.getXmlMessage(), (XmlElement) currentElement, clipboard);
			}
			return null;

		} else {
			return getActionFactory().createCutTreeElementAction(currentElement, clipboard);
		}

	}
	
	public void createXmlFragmentMenuItems(Menu parent){
		
		// The separator is added even when the element is neither an XmlElement nor an
		// XmlFragment.
		MenuItem mi = new MenuItem(parent, SWT.SEPARATOR);
		if(currentElement instanceof XmlElement){
			 mi = new MenuItem(parent, SWT.NONE);
			mi.setText(WSXMLEMSG.ACTION_CREATE_XML_FRAGMENT);
			mi.addSelectionListener(this);
			IXmlAction action = treeManager.getTreeAdvisor().getXmlActionFactory().createCreateXmlFragmentAction((XmlElement)currentElement);			
			
			// The item stays visible but disabled when the factory returns null; the action is
			// stored only on an enabled item.
			mi.setEnabled(action!=null);
			if(mi.isEnabled()){
				mi.setData("action", action);
			}
		}
		
		
		if(currentElement instanceof XmlFragment){
			 mi = new MenuItem(parent, SWT.NONE);
			mi.setText(WSXMLEMSG.ACTION_REMOVE_XML_FRAGMENT);
			mi.addSelectionListener(this);
			IXmlAction action = treeManager.getTreeAdvisor().getXmlActionFactory().createRemoveXmlFragmentAction((XmlFragment)currentElement);			
			
			mi.setEnabled(action!=null);
			if(mi.isEnabled()){
				mi.setData("action", action);
			}
		}
		
		
	}
	
	@Override
	public MenuItem createPasteMenuItem(Menu parent) {
		// The item is always created so the menu layout is stable; without a pastable item it is
		// disabled and gets no listeners. "relative" FALSE places the paste inside this element
		// rather than beside it.
		MenuItem mi = new MenuItem(parent, SWT.NONE);
		IXmlConcreteInsertable pastableItem = getPastableItem();
		if (pastableItem != null) {
			mi.setData("item", pastableItem); //$NON-NLS-1$
			mi.setData("relative", Boolean.FALSE); //$NON-NLS-1$
			mi.setData("pasted", clipboard); //$NON-NLS-1$
			mi.addSelectionListener(this);
			mi.addArmListener(this);
			
		} else {
			mi.setEnabled(false);
		}
		return mi;
	}

	@Override
	protected IXmlConcreteInsertable getPastableItem() {
		// Groups are tried in order: children, then attributes, then namespaces. The first group
		// with any item compatible with the clipboard supplies the paste item through
		// getOnePasteItem.
		if (clipboard.getContent() == null) {
			return null;
		}
		IXmlInsertableElementGroup addableChildren = getElementAdvisor()
				.getAddableChildren();
		Collection<IXmlInsertable> pastableItems = addableChildren
				.getCompatibleItems(clipboard);
		if (!pastableItems.isEmpty()) {
			return getOnePasteItem(pastableItems);
		}
		IXmlInsertableSimplePropertyGroup addableAttrs = getElementAdvisor()
				.getAddableAttributes();
		pastableItems = addableAttrs.getCompatibleItems(clipboard);
		if (!pastableItems.isEmpty()) {
			return getOnePasteItem(pastableItems);
		}
		IXmlInsertableSimplePropertyGroup addableNamespaces = getElementAdvisor()
				.getAddableNamespaces();
		pastableItems = addableNamespaces.getCompatibleItems(clipboard);
		if (!pastableItems.isEmpty()) {
			return getOnePasteItem(pastableItems);
		}
		return null;
	}

	public boolean canCut() {
		if (isReadOnly())
			return false;
		IXmlInsertableElement item = getSmallestRemovableItem();
		if (item != null) {
			// Cutting also needs the first removable item to be compatible with the clipboard;
			// being removable alone is not enough.
			if (item.isCompatible(clipboard)) {
				return true;
			}
		}
		return false;
	}

	public MenuItem createRemoveMenuItem(Menu parent) {

		IXmlInsertableElementGroup removableElements = getParentAdvisor()
				.getRemovableElements(currentElement);
		// With exactly one removable form, a plain item is added. Otherwise a cascade is built,
		// and it is disabled when empty or read-only.
		if (removableElements.getSubItems().size() == 1) {
			MenuItem mi = createMenuItem(parent,
					removableElements.getSubItems().get(0),
					2, true);
			mi.setEnabled(!isReadOnly());
			return mi;
		} else {
			MenuItem mi = new MenuItem(parent, SWT.CASCADE);
			Menu menu = new Menu(mi);
			fillMenu(menu, removableElements, 2, true);
			if (menu.getItemCount() == 0 || isReadOnly()) {
				mi.setEnabled(false);
			}
			mi.setMenu(menu);
			return mi;
		}
	}

	private IXmlInsertableElement getSmallestRemovableItem() {
		IXmlInsertableElementGroup removableElements = getParentAdvisor()
				.getRemovableElements(currentElement);
		// Returns the first sub-item, cast to an element insertable; null when the parent reports
		// nothing removable.
		if (removableElements.getSubItems().size() >= 1) {
			return (IXmlInsertableElement) removableElements.getSubItems().get(
					0);
		}
		return null;
	}

	protected void fillAddMenu(Menu menu) {
		if (isReadOnly()) {
			return;
		}
		IXmlInsertableGroup namespaces = getElementAdvisor()
				.getAddableNamespaces();
		// Order is namespaces, then attributes, then child elements. Namespaces go through
		// fillNamespacesMenuItems, so they never get a clipboard entry.
		if (!namespaces.isEmpty()) {
			fillNamespacesMenuItems(menu, namespaces, 0, false);
		}
		IXmlInsertableGroup attributes = getElementAdvisor()
				.getAddableAttributes();
		fillTopLevelMenu(menu, attributes, 0, false);
		IXmlInsertableGroup elements = getElementAdvisor()
				.getAddableChildren();
		// A separator is added only when there are entries above it and elements will follow
		// below.
		if (menu.getItemCount() > 0 && !elements.isEmpty()) {
			new MenuItem(menu, SWT.SEPARATOR);
		}
		fillTopLevelMenu(menu, elements, 0, false);

	}
	
	@Override
	protected MenuItem createMenuItem(Menu parent, IXmlInsertable item,
			int verb, boolean relativeToParent) {
		// Returning null omits the entry, so callers must tolerate a null item. For example, with
		// the filter on and an element with no children, the add-text-node entry (verb 0)
		// disappears.
		if(this.filterSingleTextChildren && item instanceof IXmlInsertableTextNode && 
				verb==0 && this.currentElement.getChilds().isEmpty()){
			return null;
		}
		return super.createMenuItem(parent, item, verb, relativeToParent);
	}

	public void attachRemoveAction(Button button) {
		IXmlInsertableElement item = getSmallestRemovableItem();
		// The button is disabled when read-only or nothing is removable. Data and listeners are
		// attached only when an item exists, with "relative" TRUE because removal is resolved
		// through the parent.
		button.setEnabled(!isReadOnly() && item != null);
		if (item != null) {
			button.setData("item", item); //$NON-NLS-1$
			button.setData("relative", Boolean.TRUE); //$NON-NLS-1$
			button.addMouseTrackListener(this);
			registerAsSelectionListener(button);
		}
	}

	protected IXmlAction getMoveDownAction() {
		return getParentAdvisor().getMoveDownAction(currentElement);
	}

	protected IXmlAction getMoveUpAction() {
		return getParentAdvisor().getMoveUpAction(currentElement);
	}

	private boolean isFirstChildElement() {
		if (currentElement == null)
			return false;
		TreeElement parent = currentElement.getParent();        
		if (parent != null) {
			// Compares by identity, so an equal but distinct element at index 0 does not count.
			if (parent.getChilds().get(0) == currentElement) {
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

	@SuppressWarnings({ "unchecked" })
	protected void fillInsertMenu(Menu menu) {
		if (isReadOnly()) {
			return;
		}
		// Parent attributes are offered for insertion only before the first child, followed by a
		// separator if any were added.
		if (isFirstChildElement()) {
			IXmlInsertableGroup attrs = getParentAdvisor()
					.getAddableAttributes();
			fillTopLevelMenu(menu, attrs, 1, true);
			if (menu.getItemCount() > 0) {
				new MenuItem(menu, SWT.SEPARATOR);
			}
		}
		IXmlInsertableGroup group = getParentAdvisor().getInsertableChildren(
				currentElement);
		fillTopLevelMenu(menu, group, 1, true);

	}

	@SuppressWarnings("unchecked")
	protected void fillReplaceMenu(Menu menu) {
		if (isReadOnly()) {
			return;
		}
		IXmlInsertableElementGroup group = getParentAdvisor()
				.getReplacementChildren(currentElement);
		// Only the first group may receive the clipboard entry. If it did, the element's own
		// replacements go through plain fillMenu, so no second paste entry appears.
		boolean hasPasteItem = fillTopLevelMenu(menu, group, 3, true);
		group = getElementAdvisor().getReplacementElements();
		if (!group.isEmpty()) {
			if (menu.getItemCount() > 0) {
				new MenuItem(menu, SWT.SEPARATOR);
			}
		}
		if (hasPasteItem) {
			fillMenu(menu, group, 3, true);
		} else {
			fillTopLevelMenu(menu, group, 3, true);
		}

	}

	/**
	 * fill the top level menu, putting the possible clipboard item at the top
	 * of the menu, with a separator below
	 * 
	 * @return true if a clipboard item was added
	 */
	protected boolean fillTopLevelMenu(Menu menu, IXmlInsertableGroup group,
			int verb, boolean relativeToParent) {
		boolean hasPasteItem = false;
		// A clipboard entry is added only for element groups with non-empty clipboard content.
		// Only the first compatible item is used, and it is placed above a separator.
		if (clipboard != null && group instanceof IXmlInsertableElementGroup) {
			if (clipboard.getContent() != null) {
				Collection<?> compatibleItems = ((IXmlInsertableElementGroup) group)
						.getCompatibleItems(clipboard);
				if (!compatibleItems.isEmpty()) {
					IXmlInsertableElement clipboardItem = (IXmlInsertableElement) compatibleItems
							.iterator().next();
					createClipboardItem(menu, clipboardItem, relativeToParent);
					new MenuItem(menu, SWT.SEPARATOR);
					hasPasteItem = true;
				}
			}
		}
		fillMenu(menu, group, verb, relativeToParent);
		return hasPasteItem;
	}

	public IXmlAction getCreateTextNodeAction() {
		if (!(currentElement instanceof XmlElement)) {
			return null;
		}
		// get a text node item
		IXmlInsertableElementGroup addable = getElementAdvisor()
				.getAddableChildren();
		// Returns the create action of the first text-node insertable among the addable children,
		// or null if there is none.
		for (Iterator<?> it = addable.getSubItems().iterator(); it.hasNext();) {
			IXmlInsertable insertable = (IXmlInsertable) it.next();
			if (insertable instanceof IXmlInsertableTextNode) {
				return ((IXmlInsertableTextNode) insertable)
						.getCreateAction(treeManager.getXmlMessage(),
								(XmlElement) currentElement);
			}
		}
		return null;
	}
	
	public IXmlAction getModifyNameAction(String newName) {
		// Delegates to the element advisor; unlike canRename, the read-only state is not consulted
		// here.
		return getElementAdvisor().createModifyNameAction(newName);
	}
	
	public boolean canRename() {
		if (isReadOnly()) {
			return false;
		}
		// Read-only trees never allow renaming, whatever the advisor says.
		return getElementAdvisor().canModifyName();
	}
	
	public boolean canChangeValue() {
		if (isReadOnly()) {
			return false;
		}		
		// Same read-only guard as canRename, then the advisor decides.
		return getElementAdvisor().canModifyValue();
	}
	
	
	public IXmlAction getModifyRegexpAction(boolean newValue) {
		// The flag is passed unchanged to the element advisor, which builds the action.
		return getElementAdvisor().createModifyRegularExpressionAction(newValue);
	}
	
	public IXmlAction getModifyValueAction(String newValue) {
		// Builds the value change through the element advisor with the given text.
		return getElementAdvisor().createModifyValueAction(newValue);
	}	
	
	public IXmlAction getModifySkipMeAction(boolean new_value){
		// Builds the action through the element advisor from the given flag.
		return getElementAdvisor().createModifySkipMeAction(new_value);
	}
	

}

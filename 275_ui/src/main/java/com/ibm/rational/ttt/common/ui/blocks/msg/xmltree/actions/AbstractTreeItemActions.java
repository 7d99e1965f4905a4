/*
 * Builds the SWT menus, menu items, buttons and JFace actions that edit one element of an XML
 * message tree, and sends what the user picks to the XmlContentManager. Subclasses supply the
 * target element, the move, copy and cut actions, the pastable item and the contents of the add,
 * insert and replace menus. This class registers itself as the listener of the widgets it builds.
 * Each widget carries its payload as widget data under the keys "action", "item", "relative" and
 * "pasted". On selection, widgetSelected picks the parent or the current selection as the target,
 * builds an IXmlAction through TreeActionUtils and passes it to the manager's perform, while
 * arming or hovering a concrete insertable sends a preview to the listener.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.ttt.common.core.xmledit.ITreeElementAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionFactory;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlConcreteInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableCatalog;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableCatalogGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableHeaderGroup;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.AbstractInsertableSelectionDialogAction;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XTMSG;
import com.ibm.rational.ttt.common.ui.dialogs.insertable.InsertableProvider;
import com.ibm.rational.ttt.common.ui.utils.CIMG;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ArmEvent;
import org.eclipse.swt.events.ArmListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;

public abstract class AbstractTreeItemActions
extends TreeActionUtils
implements ITreeItemActions, SelectionListener,ArmListener, MouseTrackListener {
	protected static final Object ADD_FLAG = 0;
	protected static final Object INSERT_FLAG = 1;
	/**
	 * Caps how many entries a group lists directly; a group with this many sub-items or more shows
	 * a trimmed list plus an entry that opens a dialog.
	 */
	private static final int MENU_MAX_SIZE = 20;
	
	//
	// Attributes
	protected final XmlContentManager treeManager;
	protected final InsertableProvider labelProvider;
	protected final ITreeItemActionsListener listener;
	protected final TreeElementClipboard clipboard;
	/**
	 * Cached advisor of the parent element, filled lazily by getParentAdvisor and cleared by
	 * resetAdvisors.
	 */
	private ITreeElementAdvisor parentAdvisor;
	private boolean readOnly;
	
	/**
	 * Buttons and tool items this object listens to, recorded by the register methods so dispose
	 * can detach from them; menu items are not recorded.
	 */
	private Set<Button> listenedButtons = new HashSet<Button>();
	private Set<ToolItem> listenedToolItems = new HashSet<ToolItem>();
	
	/**
	 * Sentinel below every real position, including -1, meaning no position has been compared yet
	 * in getOnePasteItem.
	 */
	private static final int POSITION_NULL = -2;
	
	//
	// Constructors
	public AbstractTreeItemActions(XmlContentManager treeManager, ITreeItemActionsListener listener, TreeElementClipboard clipboard) {
		this.treeManager = treeManager;
		this.listener = listener;
		this.clipboard = clipboard;
		this.labelProvider = new InsertableProvider(true);
		this.readOnly = false;
	}
	
	public boolean isReadOnly() {
		return this.readOnly;
	}
	
	public void setReadOnly(boolean read_only) {
		this.readOnly = read_only;
	}
	
	//
	// API
	public void dispose() {
		//
		// Release the listeners
		Iterator<Button> it = this.listenedButtons.iterator();
		
		// Removes both listener kinds from every recorded button, because a button may have been
		// registered for either kind.
		while (it.hasNext()) {
			Button button = it.next();
			button.removeSelectionListener(this);
			button.removeMouseTrackListener(this);
		}
		
		Iterator<ToolItem> itToolItems = this.listenedToolItems.iterator();
		
		while (itToolItems.hasNext()) {
			ToolItem toolItem = itToolItems.next();
			toolItem.removeSelectionListener(this);
		}		
		return;
	}
	
	//
	// Utilities
	protected IXmlActionFactory getActionFactory() {
		return this.treeManager.getTreeAdvisor().getXmlActionFactory();
	}

	protected final void registerAsSelectionListener(Button button) {
		// Removing first means repeated attach calls on the same widget leave one registration
		// rather than two, so a click would not perform the action twice.
		button.removeSelectionListener(this); 
		button.addSelectionListener(this);
		this.listenedButtons.add(button);
	}
	
	protected final void registerAsSelectionListener(ToolItem button) {
		button.removeSelectionListener(this); 
		button.addSelectionListener(this);
		this.listenedToolItems.add(button);
	}
	
	protected final void registerAsMouseTrackListener(Button button) {
		button.removeMouseTrackListener(this); 
		button.addMouseTrackListener(this);
		this.listenedButtons.add(button);
	}
		
	protected abstract TreeElement getParentElement();
	protected abstract boolean elementPresent();
	protected abstract IXmlAction getMoveUpAction();
	protected abstract IXmlAction getMoveDownAction();
	protected abstract boolean canCut();
	
	protected abstract void fillAddMenu(Menu menu);
	protected abstract void fillInsertMenu(Menu menu);
	protected abstract void fillReplaceMenu(Menu menu);
	protected abstract IXmlAction createCopyAction();
	protected abstract IXmlAction createCutAction();
	protected abstract IXmlConcreteInsertable getPastableItem();
	protected abstract Object getCurrentSelection();
	
	protected void resetAdvisors() {
		this.parentAdvisor = null;
	}
	
	protected final ITreeElementAdvisor getAdvisor(TreeElement treeElem) {
		return this.treeManager.getTreeAdvisor().getElementAdvisor(treeElem);
	}
	
	/**
	 * Looks up the parent's advisor once and reuses it until resetAdvisors clears the cache.
	 */
	protected final ITreeElementAdvisor getParentAdvisor() {
		if (this.parentAdvisor == null) {
			this.parentAdvisor = getAdvisor(getParentElement());
		}
		return this.parentAdvisor;
	}
	
	protected final Image getImage(IXmlInsertable item) {
		return this.labelProvider.getImage(item);
	}

	//
	// Implementation of ITreeItemActions
	public MenuItem createCopyMenuItem(Menu parent) {
		MenuItem mi = new MenuItem(parent, SWT.NONE);
		mi.addSelectionListener(this);
		mi.addArmListener(this);
		// Copy is enabled only when an element is present; the copy action is built now and stored
		// as "action" for widgetSelected to find.
		mi.setEnabled(elementPresent());
		mi.setData("action", createCopyAction());
		return mi;
	}
	
	public MenuItem createCutMenuItem(Menu parent) {
		MenuItem mi = new MenuItem(parent, SWT.NONE);
		mi.addSelectionListener(this);
		mi.addArmListener(this);
		mi.setEnabled(canCut());
		mi.setData("action", createCutAction());
		return mi;
	}
	
	/**
	 * A catalog group with exactly one sub-item is skipped and its only child is listed instead.
	 * With fewer than MENU_MAX_SIZE sub-items all are listed. With 20 or more, the most used items
	 * are listed (or the first 20 when none are recorded), followed by an entry that opens a
	 * dialog with the whole group. Catalogs and header groups then get a separator and an edit or
	 * configure entry.
	 */
	protected void fillMenu(Menu menu, IXmlInsertableGroup group, int verb, boolean relativeToParent) {
		if (group instanceof IXmlInsertableCatalogGroup) {
			IXmlInsertableCatalogGroup catalogGroup = (IXmlInsertableCatalogGroup) group;
			if (group.getSubItems().size() == 1) {
				fillMenu(menu, (IXmlInsertableGroup) catalogGroup.getSubItems().get(0), verb, relativeToParent);
				return;
			}
		}

		//
		// Populate the menu with group items
		List<IXmlInsertable> subItems = group.getSubItems();
		if (subItems.size() < MENU_MAX_SIZE) {
			fillMenu(menu, subItems, verb, relativeToParent);
			
		} else {
			List<IXmlInsertable> mostUsedItems = MOST_USED_ITEMS.getMostUsedItems(subItems);
			if (mostUsedItems.isEmpty()) {
				this.fillMenu(menu, subItems, verb, relativeToParent);
			}
			else {
				this.fillMenu(menu, mostUsedItems, verb, relativeToParent);		
			}
			//
			// Create the menu item that opens the dialog listing all items
			createOpenDialogMenuItem(menu, XTMSG.TREE_ITEM_ACTIONS_MORE, verb, group, relativeToParent);	
			
		}
		
		if (group instanceof IXmlInsertableCatalog) {
			// Gives an empty catalog a disabled placeholder, so the edit entry below is not the
			// only thing in the menu.
			if (menu.getItemCount() == 0) {
				MenuItem mi = new MenuItem(menu, SWT.NONE);
				mi.setText(XTMSG.TREE_ITEM_ACTIONS_EMPTY_CATALOG);
				mi.setEnabled(false);
			}
			new MenuItem(menu, SWT.SEPARATOR);
			createCatalogGroupMenuItem(menu, (IXmlInsertableCatalog) group);
		}
		
		if (group instanceof IXmlInsertableHeaderGroup) {
			new MenuItem(menu, SWT.SEPARATOR);
			this.createHeaderGroupMenuItem(menu, (IXmlInsertableHeaderGroup) group);
		}
	}

	/**
	 * Lists at most MENU_MAX_SIZE items. Synthetic groups are flattened into this menu through a
	 * recursive call with its own cap, so they count as one item here; the menu can therefore hold
	 * more than 20 entries.
	 */
	private void fillMenu(Menu menu, List<IXmlInsertable> items, int verb, boolean relativeToParent) {
		Iterator<? extends IXmlInsertable> it = items.iterator();
		for (int cnt = 0 ; it.hasNext() && (cnt < MENU_MAX_SIZE) ; cnt++) {
			IXmlInsertable item = it.next();
			if (item instanceof IXmlInsertableGroup &&
				((IXmlInsertableGroup) item).isSynthetic())
			{
				fillMenu(menu, ((IXmlInsertableGroup) item).getSubItems(), verb, relativeToParent);
			} else {
				createMenuItem(menu, item, verb, relativeToParent);
			}
		}
	}

	protected MenuItem createMenuItem(Menu parent, IXmlInsertable item, int verb, boolean relativeToParent) {
		// Groups become cascade items with their own submenu; any other item becomes a leaf that
		// carries its insertable and target flag and reports selection and arming back here.
		MenuItem mi = new MenuItem(parent, (item instanceof IXmlInsertableGroup ? SWT.CASCADE : SWT.NONE));
		// A null item gives a disabled entry with no text.
		mi.setEnabled(item != null);
		if (item != null && item.getName() != null) {
			mi.setText(item.getName());	
		}
		if (item instanceof IXmlInsertableGroup) {
			Menu menu = new Menu(mi);
			fillMenu(menu, (IXmlInsertableGroup) item, verb, relativeToParent);
			mi.setMenu(menu);
			// A group that produced no entries is shown disabled rather than as an empty submenu.
			if (menu.getItemCount() == 0) {
				mi.setEnabled(false);
			}
		}
		else {
			mi.setData("item", item);
			mi.setData("relative", relativeToParent);
			mi.addSelectionListener(this);
			mi.addArmListener(this);	
		}
		mi.setImage(getImage(item));
		return mi;
	}

	protected void fillNamespacesMenuItems(Menu menu, IXmlInsertableGroup namespaces, int verb, boolean relativeToParent) {
		// Reads the "xsd.mode" option, default 2; in mode 2 the namespaces are reached only
		// through the dialog entry, otherwise they are listed like any other group.
		int mode = this.treeManager.getTreeAdvisor().getOptions().getOption("xsd.mode", 2);
		if (mode == 2) {
			createOpenDialogMenuItem(menu, WSXMLEMSG.INSERTABLE_NAMESPACE, verb, namespaces, relativeToParent);
		}
		else {
			this.fillMenu(menu, namespaces, verb, relativeToParent);
		}
	}

	protected final MenuItem createOpenDialogMenuItem(Menu menu, String label, int verb, IXmlInsertableGroup group, boolean relativeToParent) {
		MenuItem mi;
		mi = new MenuItem(menu, SWT.NONE);
		// The label is inserted into the localized task template; the stored action opens the
		// selection dialog for the whole group with the same verb and target flag.
		mi.setText(NLS.bind(XTMSG.TREE_ITEM_ACTIONS_PERFORMING_TASK, label));
		mi.setData("action",
						new OpenMoreDialogAction(menu.getShell(), group, verb, relativeToParent, this.treeManager));
		mi.setData("relative", relativeToParent);
		mi.addSelectionListener(this);
		return mi;
	}

	public MenuItem createAddMenuItem(Menu parent) {
		MenuItem mi = new MenuItem(parent, SWT.CASCADE);
		Menu menu = new Menu(mi);
		this.fillAddMenu(menu);
		mi.setMenu(menu);
		// Add, insert and replace cascades are disabled when the subclass filled nothing into
		// them.
		if (menu.getItemCount() == 0) {
			mi.setEnabled(false);
		}
		mi.addArmListener(this);
		return mi;
	}

	public Menu createAddMenu(Control parent) {
		Menu menu = new Menu(parent);
		this.fillAddMenu(menu);
		return menu;		
	}

	public MenuItem createInsertMenuItem(Menu parent) {
		MenuItem mi = new MenuItem(parent, SWT.CASCADE);
		Menu menu = new Menu(mi);
		this.fillInsertMenu(menu);
		mi.setMenu(menu);
		if (menu.getItemCount() == 0) {
			mi.setEnabled(false);
		}
		mi.addArmListener(this);
		return mi;
	}

	public Menu createInsertMenu(Control parent) {
		Menu menu = new Menu(parent);
		this.fillInsertMenu(menu);
		return menu;

	}

	public Menu createReplaceMenu(Control parent) {
		Menu menu = new Menu(parent);
		this.fillReplaceMenu(menu);
		return menu;			
		
	}

	public MenuItem createReplaceMenuItem(Menu parent) {
		MenuItem mi = new MenuItem(parent, SWT.CASCADE);
		Menu menu = new Menu(mi);
		this.fillReplaceMenu(menu);
		mi.setMenu(menu);
		if (menu.getItemCount() == 0) {
			mi.setEnabled(false);
		}
		mi.addArmListener(this);
		return mi;
	}

	public MenuItem createPasteMenuItem(Menu parent) {
		MenuItem mi = new MenuItem(parent, SWT.NONE);
		IXmlConcreteInsertable pastableItem = getPastableItem();
		// Pasting is offered only when the subclass finds a pastable item and the actions are not
		// read-only. The item is pasted with the current selection as target ("relative" false)
		// and the clipboard attached as "pasted".
		if (pastableItem != null) {
			mi.setData("item", pastableItem);
			mi.setData("relative", Boolean.FALSE);	
			mi.setData("pasted", this.clipboard);	
			mi.addSelectionListener(this);
			mi.addArmListener(this);
			mi.setEnabled(! isReadOnly());
		}
		else {
			mi.setEnabled(false);
		}
		return mi;

	}

	/**
	 * Picks the concrete insertable whose position ranks highest under isHigher and ignores other
	 * insertables. For positions 2 and 7 it returns the item at 7; for 3, -1 and 5 it returns the
	 * item at -1. On a tie the earlier item wins, and an empty or non-concrete collection yields
	 * null.
	 */
	protected static IXmlConcreteInsertable getOnePasteItem(Collection<IXmlInsertable> pastableItems) {
		IXmlConcreteInsertable highestItem = null;
		int highestPos = POSITION_NULL;
		
		for (IXmlInsertable insertable : pastableItems) {
			if (insertable instanceof IXmlConcreteInsertable) {
				final IXmlConcreteInsertable item = (IXmlConcreteInsertable) insertable;
				if (isHigher(item.getPosition(), highestPos)) {
					highestItem  = item;
					highestPos = item.getPosition();
				}
			}
		}
		return highestItem;
	}
	
	/**
	 * Highest position order.
	 * <ul>
	 * <li>Any position is higher than POSITION_NULL (nothing compared yet)</li>
	 * <li>-1 is the highest position</li>
	 * <li>Otherwise the greater position is the higher one</li>
	 * </ul>
	 */
	protected static boolean isHigher(int position, int currentHighest) {
		if (currentHighest == POSITION_NULL) {
			// First compare
			return true;
		}
		
		if (position == -1) {
			// -1 is always the highest
			return true;
		}
		else if (currentHighest == -1) {
			// All other are lower than -1
			return false;
		}
		else if (position > currentHighest) {
			return true;
		}

		return false;
	}
	
	protected MenuItem createClipboardItem(Menu parent, IXmlInsertable item, boolean relativeToParent) {
		MenuItem mi = new MenuItem(parent, SWT.NONE);
		// The entry text puts the item's name into the localized clipboard label and shows the
		// shared paste image.
		mi.setText(NLS.bind(XTMSG.TREE_ITEM_ACTIONS_CLIPBOARD, item.getName()));
		mi.setData("item", item);
		mi.setData("pasted", this.clipboard);
		mi.setData("relative", relativeToParent);
		mi.setImage(CIMG.GetSharedImage("IMG_TOOL_PASTE"));
		mi.addSelectionListener(this);
		mi.addArmListener(this);	
		return mi;
	}
	
	protected MenuItem createCatalogGroupMenuItem(final Menu menu, final IXmlInsertableCatalog group) {
		final MenuItem mi = new MenuItem(menu, SWT.NONE);
		mi.setText(XTMSG.TREE_ITEM_ACTIONS_EDIT);
		mi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// After the catalog edit runs, the advisor cache is cleared so the next
				// getParentAdvisor call looks the advisor up again.
				IAction action = AbstractTreeItemActions.this.treeManager.getEditCatalogAction(group, menu.getShell());
				if (action != null) {
					action.run();
				}
				AbstractTreeItemActions.this.resetAdvisors();
			}
		});
		return mi;
	}
	
	protected MenuItem createHeaderGroupMenuItem(final Menu menu, final IXmlInsertableHeaderGroup group) {
		final MenuItem mi = new MenuItem(menu, SWT.NONE);
		mi.setText(MSGMSG.XMCB_CONFIG_HEADER);
		mi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Like the catalog entry, this clears the cached advisor once the header
				// configuration has run.
				IAction action = AbstractTreeItemActions.this.treeManager.getConfigureHeaderAction(menu.getShell());
				if (action != null) {
					action.run();
				}
				AbstractTreeItemActions.this.resetAdvisors();
			}
		});
		return mi;
	}
	
	public void attachMoveDownAction(Button button) {
		IXmlAction action = getMoveDownAction();
		// Enabled only when editing is allowed and the subclass returns a move action.
		button.setEnabled((! this.readOnly) && action != null);
		// All three keys are overwritten, so data left on a reused button by an earlier attach
		// does not remain.
		button.setData("item", null);
		button.setData("action", action);
		button.setData("relative", Boolean.FALSE);
		registerAsSelectionListener(button);
	}
	
	public void attachMoveUpAction(Button button) {
		IXmlAction action = getMoveUpAction();
		button.setEnabled((! this.readOnly) && action != null);
		button.setData("item", null);
		button.setData("action", action);
		button.setData("relative", Boolean.FALSE);
		registerAsSelectionListener(button);
	}
	
	public IAction getCopyAction() {
		final IXmlAction action = createCopyAction();
		IAction ret = new Action() {
			@Override
			public void run() {
				// The copy action is created once, when this IAction is built, and the same
				// instance is performed on every run.
				AbstractTreeItemActions.this.treeManager.perform(action);
			}
		};
		ret.setEnabled(elementPresent());
		return ret;
	}
	
	public IAction getCutAction() {
		final IXmlAction action = createCutAction();
		IAction ret = new Action() {
			@Override
			public void run() {
				AbstractTreeItemActions.this.treeManager.perform(action);
			}
		};
		ret.setEnabled(canCut());
		return ret;
	}

	public IAction getPasteAction() {
		IXmlConcreteInsertable pastableItem = getPastableItem();
		// Read-only mode or nothing to paste gives an action that does nothing and is disabled.
		if (isReadOnly() == false && pastableItem != null) {
			return getAction(pastableItem, false, this.clipboard);	
		}
		else {
			return getDisabledAction();
		}
	}

	/**
	 * Dialog action that turns the insertable chosen in the "more" dialog into an IXmlAction.
	 */
	private class OpenMoreDialogAction extends AbstractInsertableSelectionDialogAction {
		private final boolean relativeToParent;

		public OpenMoreDialogAction(Shell shell, IXmlInsertableGroup group, int verb, boolean relativeToParent, XmlContentManager xmlContentManager) {
			super(shell, group, verb, xmlContentManager.getGroupActions(group, shell));
			this.relativeToParent = relativeToParent;
		}

		protected IXmlAction toAction(IXmlInsertable insertable) {
			// The target is read when the choice is converted, so it follows the element or
			// selection current at that time; no clipboard is passed.
			Object sel = (this.relativeToParent ? getParentElement() : getCurrentSelection());
			return TreeActionUtils.getAction(insertable, treeManager.getXmlMessage(), sel, null);
		}
	}
	//
	// Implementation of SelectionListener
	public void widgetDefaultSelected(SelectionEvent e) {
		// Nothing to do at the moment
	}
	
	public void widgetSelected(SelectionEvent e) {
		// The widget's "relative" data decides whether the action applies to the parent element or
		// to the current selection. A null result from TreeActionUtils means nothing is performed.
		boolean isRelativeToParent = isActionRelatedToParent(e.widget); 
		Object item = (isRelativeToParent ? this.getParentElement() : this.getCurrentSelection());
		IXmlAction xmlAction = TreeActionUtils.getAction(e.widget, this.treeManager.getXmlMessage(), item);
		
		if (xmlAction != null) {
			this.treeManager.perform(xmlAction);
		}
	}
	public void widgetArmed(ArmEvent e) {
		// Arming a concrete insertable previews it. Any other widget, such as copy, cut or a
		// cascade, clears the preview by passing null.
		IXmlInsertable insertable = getInsertable(e.widget);
		if (insertable instanceof IXmlConcreteInsertable) {
			boolean appliesToParent = isActionRelatedToParent(e.widget);
			this.listener.actionPreview((IXmlConcreteInsertable) insertable, appliesToParent);
		}
		
		else {
			this.listener.actionPreview(null, false);
		}
		
		return;
	}
	
	/**
	 * Unlike widgetArmed, entering a widget without a concrete insertable leaves the current
	 * preview as it is; mouseExit clears it.
	 */
	public void mouseEnter(MouseEvent e) {
		IXmlInsertable insertable = getInsertable(e.widget);
		if (insertable instanceof IXmlConcreteInsertable) {
			boolean appliesToParent = isActionRelatedToParent(e.widget);
			this.listener.actionPreview((IXmlConcreteInsertable) insertable, appliesToParent);
		}
		return;
	}
	
	public void mouseExit(MouseEvent event) {
		this.listener.actionPreview(null, false);
	}
	
	public void mouseHover(MouseEvent event) {
	}
	
	/**
	 * Wraps a ready IXmlAction so running it performs that action on the manager, with the given
	 * enabled state.
	 */
	protected final IAction getAction(final IXmlAction action, boolean enabled) {
		Action ret = new Action() {
			@Override
			public void run() {
				AbstractTreeItemActions.this.treeManager.perform(action);
			}
		};
		ret.setEnabled(enabled);
		return ret;
	}
	
	protected final IAction getAction(final IXmlInsertable insertable, final boolean isRelativeToParent, final TreeElementClipboard pasteClipboard) {
		Action ret = new Action() {
			@Override
			public void run() {
				// The target and the IXmlAction are resolved each time the action runs, not when
				// it is created, so a later selection change is taken into account.
				Object item = (isRelativeToParent ? getParentElement() : getCurrentSelection());
				IXmlAction action = TreeActionUtils.getAction(insertable,
						AbstractTreeItemActions.this.treeManager.getXmlMessage(), item, pasteClipboard);
				
				AbstractTreeItemActions.this.treeManager.perform(action);
			}
		};
		return ret;
	}
	
	/**
	 * An action with no behaviour, used where an IAction must be returned but nothing can be done.
	 */
	protected final IAction getDisabledAction() {
		Action ret = new Action() {
		};
		ret.setEnabled(false);
		return ret;
	}
}

/*
 * Builds an SWT context menu one item at a time, either on a control or as a submenu of a menu
 * item, and sends each item's selection back through doAction using the action id stored on the
 * item. Subclasses build the menu in menuDetected. createItem creates the Menu on first use and
 * turns pending createSeparator requests into one separator before the next item. Items made from
 * an IAction carry the id A_ACTION and the action itself under D_ACTION. Their label gets a tab
 * and a shortcut text taken from the accelerator, a command key binding, or the external action
 * manager.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ExternalActionManager;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.bindings.Trigger;
import org.eclipse.jface.bindings.TriggerSequence;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.keys.IBindingService;

public abstract class AbstractContextMenu
implements MenuDetectListener, 
SelectionListener {
	/**
	 * Data key under which each item keeps its action id; widgetSelected reads it back to call
	 * doAction.
	 */
	private static final String D_ACTION_ID = "action#Id";
	public static final String D_ACTION = "dAction";
	public static final String A_ACTION = "aAction";
	private Control control;
	private IEditorBlock block;
	protected Menu menu;
	protected MenuItem item;
	/**
	 * Set by createSeparator and cleared by the next createItem, so several requests in a row give
	 * one separator and requests after the last item add none.
	 */
	protected boolean need_separator;
	
	public AbstractContextMenu(IEditorBlock parent, Control ctrl) {
		control = ctrl;
		block = parent;
		if (control != null) {
			control.addMenuDetectListener(this);
		}
	}

	/**
	 * Submenu form: the control stays null here, so createItem builds the Menu on the given item.
	 */
	public AbstractContextMenu(IEditorBlock parent, MenuItem item) {
		this.item = item;
		block = parent;
		if (control != null) {
			control.addMenuDetectListener(this);
		}
	}
	
	public Menu getMenu() {
		return menu;
	}
	
	public Control getControl() {
		return control;
	}
	
	public IEditorBlock getEditorBlock() {
		return block;
	}
	
	protected void createSeparator() {
		need_separator = true;
	}

	/**
	 * The first call creates the menu and never adds a separator before it, since need_separator
	 * is reset right after. Example: createItem, createSeparator, createSeparator, createItem
	 * gives item, separator, item. A submenu item adds SWT.CASCADE to the style.
	 */
	protected MenuItem createItem(String text, String actionId, Image img, int style, boolean enabled, boolean has_submenu) {
		if (menu == null) {
			if (control != null) {
				menu = new Menu(control);
			}
			else menu = new Menu(this.item);
		} else if (need_separator) {
			new MenuItem(menu, SWT.SEPARATOR);
		}
		need_separator = false;
		MenuItem item = new MenuItem(menu, has_submenu ? (SWT.CASCADE|style) : style);
		item.setText(text);
		if (img != null) {
			item.setImage(img);
		}
		item.setData(D_ACTION_ID, actionId);
		item.setEnabled(enabled);
		item.addSelectionListener(this);
		return item;
	}
	
	protected MenuItem createItem(String text, String actionId, Image img, boolean enabled) {
		return createItem(text, actionId, img, SWT.NONE, enabled, false);
	}
	
	/**
	 * Returns null when add_only_if_enabled is set and the action is disabled, so callers must
	 * accept null.
	 */
	protected MenuItem createItem(IAction action, boolean add_only_if_enabled) {
		if (add_only_if_enabled) {
			if (action.isEnabled()) {
				return createItem(action);
			} else {
				return null;
			}
		} else {
			return createItem(action);
		}
	}
	
	/**
	 * The shortcut text comes from the first source that applies: a nonzero accelerator, then the
	 * action definition id looked up in the binding service, then the external action manager
	 * callback keyed by the action id. In the definition-id case a null action text is replaced by
	 * the command's name.
	 */
	protected MenuItem createItem(IAction action) {
		ImageDescriptor desc = action.getImageDescriptor();
		Image img = null;
		if (desc != null) {
			img = ImageUtils.createImage(TestRTUiPlugin.getDefault(), action.getId(), desc);
		}
		MenuItem item = createItem(Toolkit.NotNull(action.getText()), A_ACTION, img, action.isEnabled());
		item.setData(D_ACTION, action);
		int acc = action.getAccelerator();
		final ExternalActionManager.ICallback callback = ExternalActionManager.getInstance().getCallback();
		if (acc != 0) {
			item.setAccelerator(acc);
			String s_acc = Action.convertAccelerator(acc);
			item.setText(item.getText()+"\t"+s_acc);
		} else if (action.getActionDefinitionId() != null) {
			String defid = action.getActionDefinitionId();
			String text = action.getText();
			if (text == null) {
				// Both services come from the editor block's adapters, and a missing one throws
				// Error. If the command is not defined, NotDefinedException is ignored and the
				// label set earlier stays.
				ICommandService cs = (ICommandService)getEditorBlock().getAdapter(ICommandService.class);
				if (cs == null) {
					throw new Error("ICommandService must not be null, please fix editor");
				}
				Command cmd = cs.getCommand(defid);
				try {
					text = cmd.getName();
					item.setText(Toolkit.NotNull(text));
				} catch (NotDefinedException e) {
				}
			}
			IBindingService bs = (IBindingService)getEditorBlock().getAdapter(IBindingService.class);
			if (bs == null) {
				throw new Error("IBindingService must not be null, please fix editor");
			}
			// Only the first trigger of the best active binding is shown, and only when it is a
			// KeyStroke.
			TriggerSequence ts = bs.getBestActiveBindingFor(defid);
			if (ts != null) {
				Trigger tr = ts.getTriggers()[0];
				if (tr instanceof KeyStroke) {
					KeyStroke ks = (KeyStroke)tr;
					acc = ks.getModifierKeys() | ks.getNaturalKey();
					String itxt = Toolkit.NotNull(text)+"\t"+ks.format();
					item.setText(itxt);
				}
			}
		} else if (action.getId() != null) {
			String s_acc = callback.getAcceleratorText(action.getId());
			if (s_acc != null && s_acc.length() > 0) {
				item.setText(item.getText()+"\t"+s_acc);
			}
		}
		return item;
	}
	
	public abstract void menuDetected(MenuDetectEvent e);

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Every item made by createItem has this listener, so any item that is a MenuItem has its
	 * stored id handed to doAction.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src instanceof MenuItem) {
			MenuItem item = (MenuItem)src;
			String actionId = (String)item.getData(D_ACTION_ID);
			doAction(actionId, item);
		}
	}
	
	protected void fireModelChanged(Object model) {
		getEditorBlock().fireModelChanged(model);
	}
	
	/**
	 * Only A_ACTION is handled here; any other id throws Error, so subclasses that use their own
	 * ids must override this.
	 */
	protected void doAction(String actionId, MenuItem item) {
		if (A_ACTION.equals(actionId)) {
			IAction action = (IAction)item.getData(D_ACTION);
			action.run();
		} else throw new Error("Unhandled actionId: "+actionId);
	}
}

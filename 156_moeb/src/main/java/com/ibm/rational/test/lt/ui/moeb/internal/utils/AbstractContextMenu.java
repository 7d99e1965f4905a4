/*
 * Builds an SWT popup menu for one control from plain items or JFace actions, and sends item
 * clicks back through a single selection handler. The constructor registers this object as the
 * control's menu-detect listener. Subclasses implement menuDetected, fill the menu with createItem
 * calls, and then show it. Each item is tagged with an action id under a private data key;
 * widgetSelected reads that id and passes it to doAction, which runs the stored IAction for
 * A_ACTION ids. The menu is created lazily with the first item, and separators are deferred:
 * createSeparator only sets a flag that the next item consumes.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;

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
    implements MenuDetectListener, SelectionListener 
{
    /**
     * Data keys on each MenuItem: D_ACTION_ID holds the action id and D_ACTION holds the IAction.
     * A_ACTION is the id value that means "run the stored IAction".
     */
    private static final String D_ACTION_ID = "action#Id";
    public static final String D_ACTION = "dAction";
    public static final String A_ACTION = "aAction";
    
    private Control control;
    private IEditorBlock block;
    
    /**
     * Built lazily by createMenu. AbstractStructuredViewerContextMenu disposes it and sets it back
     * to null so the next build starts a fresh menu.
     */
    protected Menu menu;
    protected boolean need_separator;
    
    public AbstractContextMenu(IEditorBlock parent, Control ctrl) 
    {
        control = ctrl;
        block = parent;
        // A null control gets no listener, so menuDetected is never triggered by it.
        if (control != null) control.addMenuDetectListener(this);
    }
    
    public Control getControl() 
    {
        return control;
    }
    
    public IEditorBlock getEditorBlock()
    {
        return block;
    }
    
    protected void createSeparator() 
    {
        need_separator = true;
    }
    
    protected Menu getMenu() 
    {
        return menu;
    }
    
    protected MenuItem createItem(String text, String actionId, Image img, boolean enabled)
    {
        return createItem(text, actionId, img, enabled, SWT.NONE);
    }
    
    protected MenuItem createItemCascade(String text, Image img, boolean enabled)
    {
        return createItem(text, null, img, enabled, SWT.CASCADE);
    }
    
    /**
     * Creates the menu on first use, and after that adds one separator before the next item when a
     * separator request is pending. The flag is cleared on every call, so several createSeparator
     * calls in a row give one separator, and a request made before the first item is dropped.
     */
    private Menu createMenu() 
    {
        if (menu == null) menu = new Menu(control);
        else if (need_separator) new MenuItem(menu, SWT.SEPARATOR);
        need_separator = false;
        return menu;
    }
    
    protected MenuItem createItem(String text, String actionId, Image img, boolean enabled, int style) 
    {
        return createItem(createMenu(), text, actionId, img, enabled, style);
    }
    
    /**
     * Lowest-level factory, which all other createItem overloads reach. The item listens to this
     * object, so selection reaches widgetSelected. actionId is stored only when it is non-null, so
     * cascade items carry none.
     */
    protected MenuItem createItem(Menu parent, String text, String actionId, Image img, boolean enabled, int style) 
    {
        MenuItem item = new MenuItem(parent, style);
        item.setText(text);
        if (img != null) item.setImage(img);
        if (actionId != null) item.setData(D_ACTION_ID, actionId);
        item.setEnabled(enabled);
        item.addSelectionListener(this);
        return item;
    }
    
    /**
     * When add_only_if_enabled is set and the action is disabled, returns null and leaves the menu
     * unchanged; otherwise it behaves like createItem(action).
     */
    protected MenuItem createItem(IAction action, boolean add_only_if_enabled) 
    {
        if (add_only_if_enabled) 
        {
            if (action.isEnabled()) return createItem(action);
            else return null;
        } else 
        {
            return createItem(action);
        }
    }
    
    protected MenuItem createItem(IAction action) 
    {
        // A null action yields null. Because createMenu is not reached, any pending separator
        // stays pending.
        if (action == null) return null;
        return createItem(createMenu(), action);
    }
    
    /**
     * Turns an IAction into a menu item. The image comes from ImageUtils, keyed by the
     * descriptor's string form. The item style, checked state and shortcut label all follow the
     * action.
     */
    protected MenuItem createItem(Menu menu, IAction action) 
    {
        ImageDescriptor desc = action.getImageDescriptor();
        Image img = null;
        if (desc != null) 
        {
            String key = desc.toString();
            img = ImageUtils.createImage(MobileWebUiPlugin.getDefault(), key, desc);
        }
        // Check box, drop-down and radio actions get the matching SWT style; push buttons and any
        // other style become SWT.PUSH.
        int style = SWT.PUSH;
        switch (action.getStyle()) 
        {
        case IAction.AS_PUSH_BUTTON:
            style = SWT.PUSH;
            break;
        case IAction.AS_CHECK_BOX:
            style = SWT.CHECK;
            break;
        case IAction.AS_DROP_DOWN_MENU:
            style = SWT.DROP_DOWN;
            break;
        case IAction.AS_RADIO_BUTTON:
            style = SWT.RADIO;
            break;
        default:
            style = SWT.PUSH;
        }
        // Tagged A_ACTION so that doAction will run this action; the action text is passed through
        // Toolkit.NotNull.
        MenuItem item = createItem(menu, Toolkit.NotNull(action.getText()), A_ACTION, 
                                   img, action.isEnabled(), style);
        switch (action.getStyle()) 
        {
        case IAction.AS_CHECK_BOX:
        case IAction.AS_RADIO_BUTTON:
            // Only check-box and radio items mirror the action's checked state.
            item.setSelection(action.isChecked());
            break;
        default:
        }
        // The action itself is stored under D_ACTION so doAction can fetch it later.
        item.setData(D_ACTION, action);
        int acc = action.getAccelerator();
        ExternalActionManager.ICallback callback = ExternalActionManager.getInstance().getCallback();
        // The shortcut label is chosen in priority order: the action's own accelerator first, then
        // the best active key binding of its definition id, then the external callback's text for
        // its action id. The label is appended after a tab, so text "Copy" with shortcut text
        // "Ctrl+C" becomes "Copy\tCtrl+C".
        if (acc != 0) 
        {
            item.setAccelerator(acc);
            String s_acc = Action.convertAccelerator(acc);
            item.setText(item.getText() + "\t" + s_acc);
        } else if (action.getActionDefinitionId() != null)
        {
            String defid = action.getActionDefinitionId();
            String text = action.getText();
            // When the action has no text, the command name from the editor block's
            // ICommandService becomes the item text, and an undefined command leaves the text
            // unchanged. A block that offers no ICommandService ends in an Error.
            if (text == null)
            {
                ICommandService cs = (ICommandService)getEditorBlock().getAdapter(ICommandService.class);
                if (cs == null) throw new Error("ICommandService must not be null, please fix editor");
                Command cmd = cs.getCommand(defid);
                try
                {
                    text = cmd.getName();
                    item.setText(Toolkit.NotNull(text));
                } catch (NotDefinedException e)
                {
                }
            }
            // Without a binding service, the item text is set to the resolved text only. With one,
            // a label is added only when the best active binding exists and its first trigger is a
            // KeyStroke.
            IBindingService bs = (IBindingService)getEditorBlock().getAdapter(IBindingService.class);
            if (bs == null) 
            {
                item.setText(Toolkit.NotNull(text));
            } else 
            {
                TriggerSequence ts = bs.getBestActiveBindingFor(defid);
                if (ts != null)
                {
                    Trigger tr = ts.getTriggers()[0];
                    if (tr instanceof KeyStroke) 
                    {
                        KeyStroke ks = (KeyStroke)tr;
                        acc = ks.getModifierKeys() | ks.getNaturalKey();
                        String itxt = Toolkit.NotNull(text) + "\t" + ks.format();
                        item.setText(itxt);
                    }
                }
            }
        } else if (action.getId() != null) 
        {
            // Reached only when the action has neither an accelerator nor a definition id; a null
            // or empty callback text adds nothing.
            String s_acc = callback.getAcceleratorText(action.getId());
            if (s_acc != null && s_acc.length() > 0) 
            {
                item.setText(item.getText() + "\t" + s_acc);
            }
        }
        return item;
    }
    
    public abstract void menuDetected(MenuDetectEvent e);
    
    public void widgetDefaultSelected(SelectionEvent e) 
    {
        // Nothing to do: Just to satisfy SelectionListener
    }

    /**
     * Every item created here sends its selection to this method. The id read back is null for
     * items made without an action id.
     */
    public void widgetSelected(SelectionEvent e) 
    {
        Object src = e.getSource();
        if (src instanceof MenuItem) 
        {
            MenuItem item = (MenuItem)src;
            String actionId = (String)item.getData(D_ACTION_ID);
            doAction(actionId, item);
        }
    }
    
    protected void fireModelChanged(Object model) 
    {
        getEditorBlock().fireModelChanged(model);
    }
    
    /**
     * Subclasses add their own action ids by overriding this method. Any id other than A_ACTION,
     * including null, raises an Error.
     */
    protected void doAction(String actionId, MenuItem item) 
    {
        if (A_ACTION.equals(actionId)) 
        {
            IAction action = (IAction)item.getData(D_ACTION);
            action.run();
        } else 
        {
            throw new Error("Unhandled actionId: " + actionId);
        }
    }
}

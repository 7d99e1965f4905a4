/*
 * Implements a JFace cell editor made of a single-line styled text with a down-arrow button to its
 * right, laid out by the inner layout class. The down arrow key or the button builds a fresh popup
 * menu through createMenu and lets the subclass fill it via createItemAdvancedEdit and createItem.
 * Each chosen item is routed back to doAction through the action id stored on the item. Focus
 * events from the text, button and composite reach handleFocus, which installs a display-wide
 * FocusIn filter while the cell has focus and reports focus loss only once focus leaves all three
 * widgets. Cut, copy and paste actions are bound to the workbench global handlers while the text
 * holds focus, and are released on deactivate.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.test.ui.utils.AbstractSimpleContextMenu;
import com.ibm.rational.testrt.test.ui.utils.StyledTextContentAdapter;
import com.ibm.rational.testrt.ui.actions.AbstractCopyAction;
import com.ibm.rational.testrt.ui.actions.AbstractCutAction;
import com.ibm.rational.testrt.ui.actions.AbstractPasteAction;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.quickfix.QuickFixService;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposalListener2;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Base class for cell editors: a text field with an extra button popping up a menu.
 * 
 */
@SuppressWarnings("restriction")
public abstract class AbstractCellEditor extends CellEditor implements SelectionListener {

	/**
	 * Key under which createItem stores the action id on each menu item; widgetSelected reads it
	 * back to dispatch to doAction.
	 */
	protected static final String D_ACTION_ID = "action#Id";
	
	/**
	 * Places the text on the left and the arrow button flush right at its preferred width, with
	 * the text shifted down one pixel.
	 */
	@SuppressWarnings("restriction")
	public class AbstractCellLayout extends Layout {
		protected Point computeSize(Composite cp, int wHint, int hHint, boolean force) {
			// When both hints are given (-1 is SWT.DEFAULT) they are returned unchanged; otherwise
			// the width is only the button's width and the height is the taller of text and
			// button, so the text's width never adds to the preferred size.
			if ((wHint != -1) && (hHint != -1)) {
				return new Point(wHint, hHint);
			}
			Point textSize = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			return new Point(buttonSize.x, Math.max(textSize.y, buttonSize.y));
		}

		protected void layout(Composite cp, boolean force) {
			Rectangle bounds = cp.getClientArea();
			Point size = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			// Example: a 200x22 client area with a 16-pixel-wide button gives the text 0,1,184,21
			// and the button 184,0,16,22.
			text.setBounds(0, 1, bounds.width - size.x, bounds.height - 1);
			button.setBounds(bounds.width - size.x, 0, size.x, bounds.height);
		}
	}

	/**
	 * Created in createControl; the selection listener and doSetFocus use them, so they are null
	 * until the control exists.
	 */
	Action a_cut, a_copy, a_paste;

	class CutAction extends AbstractCutAction {

		@Override
		public void run() {
			text.cut();
		}
	}

	class CopyAction extends AbstractCopyAction {
		@Override
		public void run() {
			text.copy();
			// Copying puts text on the clipboard, so paste is enabled without rechecking the
			// clipboard.
			a_paste.setEnabled(true);
			
		}
	}
	
	class PasteAction extends AbstractPasteAction {

		@Override
		public void run() {
			text.paste();
		}
	}
	
	/**
	 * Fills the edit group of the text's context menu with this cell's three clipboard actions.
	 */
	class ContextMenu extends AbstractSimpleContextMenu {

		
		public ContextMenu(IEditorBlock parent, Control ctrl) {
			super(parent, ctrl);
		}

		@Override
		protected void createEditGroup() {
			createItem(a_cut);
			createItem(a_copy);
			createItem(a_paste);
		}
	}
	
	
	protected Composite editor;

	protected StyledText text;

	protected Button button;

	/**
	 * Optional companion line editor; while it has focus the cell does not report focus loss, and
	 * it is cleared when the edit is applied, cancelled or deactivated.
	 */
	ExtendedLineEditor ledit=null;

	/**
	 * Display-wide FocusIn filter, registered only while hasFocus is true.
	 */
	Listener filter;

	/**
	 * Dispatches events by source widget to buttonEvent, textEvent or cellEvent.
	 */
	Listener listener;

	protected IEditorBlock model;
	
	/**
	 * True between the cell's handled FocusIn and FocusOut; guards against registering the filter
	 * twice or reporting the loss twice.
	 */
	boolean hasFocus = false;

	/**
	 * Set while the button menu or a proposal popup is shown, so focus moving into that popup does
	 * not end the edit.
	 */
	boolean blockFocusOut = false;
	
	/**
	 * True while the content proposal popup is open; it suppresses arrow-key handling and
	 * doSetFocus.
	 */
	boolean popupOpen;

	private ContentProposalAdapter contentProposalAdapter;
	
	public IEditorBlock getEditorBlock() {
		return model;
	}

	public AbstractCellEditor(IEditorBlock _model)
	{
		initialize(_model);
	}
	
	public AbstractCellEditor(Composite parent, IEditorBlock _model) {
		super(parent);
		initialize(_model);
	}

	public AbstractCellEditor(Composite parent, int style, IEditorBlock _model) {
		super(parent, style);
		initialize(_model);
	}
	
	/**
	 * Runs after the superclass constructor, which for the constructors taking a parent has
	 * already run createControl; the context menu is built only once.
	 */
	protected void initialize(IEditorBlock _model)
	{
		model = _model;
		if (cmenu == null)
			cmenu = new ContextMenu(model, text);
	}

	

	public void setLineEditor(ExtendedLineEditor _ledit) {
		ledit=_ledit;
	}

	public ICProject getProject() {
		ICProject project = (ICProject) model.getAdapter(ICProject.class);
		return project;
	}

	protected Control createControl(Composite parent) {

		Font font = parent.getFont();
		Color bg = parent.getBackground();

		editor = new Composite(parent, getStyle());
		editor.setFont(font);
		editor.setBackground(bg);
		
		GridData ldata = new GridData();
		editor.setLayoutData(ldata);
		editor.setLayout(new AbstractCellLayout());
		text = new StyledText(editor, SWT.SINGLE | SWT.LEFT);
		text.setFont(font);
		text.setBackground(bg);

		button = new Button(editor, SWT.ARROW | SWT.DOWN);
		button.setFont(font);

		// Cut and copy are enabled only while some text is selected.
		text.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				int sel = text.getSelectionCount();
				a_cut.setEnabled(sel>0);
				a_copy.setEnabled(sel>0);
			}

		});
		
		// Return applies the value and Escape cancels; both also clear the line editor.
		text.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {

				if (e.detail == SWT.TRAVERSE_RETURN) {

					fireApplyEditorValue();
				}
				if (e.detail == SWT.TRAVERSE_ESCAPE) {
					fireCancelEditor();
				}

				if (e.detail == SWT.TRAVERSE_ARROW_NEXT
						|| e.detail == SWT.TRAVERSE_ARROW_PREVIOUS) {

				}
			}
		});

		// Arrow down opens the button's menu and arrow up hands focus to the extended editor, both
		// acted on at key release.
		text.addKeyListener(new KeyAdapter() {
			private boolean ignore_released;
			
			public void keyReleased(KeyEvent e) {
				if ((!ignore_released)&&(!popupOpen)) {
					if (e.keyCode == SWT.ARROW_DOWN) {
						openMenu();
					}
					if (e.keyCode == SWT.ARROW_UP) {
						doSetExtendedEditorFocus();
					}
				}
			}

			public void keyPressed(KeyEvent e) {
				// Records whether the proposal popup was open when the key went down, so the
				// release of a key used inside the popup, including the one that closed it, is
				// ignored.
				ignore_released = popupOpen;
			}
			
			
		});

		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				openMenu();
			}
		});

		listener = new Listener() {
			public void handleEvent(Event event) {
				if (button == event.widget) {
					buttonEvent(event);
					return;
				}
				if (text == event.widget) {
					textEvent(event);
					return;
				}
				if (editor == event.widget) {
					cellEvent(event);
					return;
				}
			}
		};

		// any focus change inside the editor's shell may mean the cell lost focus
		filter = new Listener() {
			public void handleEvent(Event event) {
				// Widgets in other shells, such as popups, are ignored; for the same shell,
				// handleFocus itself checks whether focus is still inside the cell.
				if (event.widget.isDisposed()) {
					return;
				}
				Shell shell = ((Control) event.widget).getShell();
				if (editor.isDisposed()) {
					return;
				}
				if (shell == editor.getShell()) {
					handleFocus(SWT.FocusOut);
				}
			}
		};
		// The shell Deactivate listener and the display filter are added later, by handleFocus.
		editor.addListener(SWT.FocusIn, listener);
		text.addListener(SWT.FocusIn, listener);
		button.addListener(SWT.FocusIn, listener);

		a_cut = new CutAction();
		a_copy = new CopyAction();
		a_paste = new PasteAction();
		if (model!=null)
		{
			if (cmenu == null)
				cmenu = new ContextMenu(model, text);
		}
		setValueValid(true);
		return editor;

	}

	/**
	 * Disabled text also gets the widget background colour so it reads as read-only; enabled text
	 * uses the list background.
	 */
	protected void setTextEditable(boolean editable)
	{
		text.setEditable(editable);
		text.setEnabled(editable);
		if (editable)
		{
			text.setBackground(text.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		}
		else
		{
			text.setBackground(text.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));			
		}
	}
	/**
	 * Menu currently being filled; createItem adds to it, and it is reset to null when hidden.
	 */
	Menu menu;

	final void openMenu() {
		
		Menu mnu = createMenu();
		createItemAdvancedEdit(mnu);
		mnu.addMenuListener(new MenuListener()
		{
			public void menuHidden(MenuEvent e) {
				blockFocusOut = false;
			}
			public void menuShown(MenuEvent e) {
				blockFocusOut = true;
			}
		});

		if (mnu==null) return;
		{
			Rectangle ca=editor.getClientArea();
			Point celldim=new Point(ca.width, ca.height);
			Point point=new Point(0,button.getSize().y);
			int maxlength=0;
			GC gc=new GC(mnu.getParent());
			gc.setFont(mnu.getParent().getFont());
			for (MenuItem item:mnu.getItems())
			{
				if ((item.getStyle()&SWT.SEPARATOR)==0)
				{
					String txt=item.getText();
					Point pt=gc.textExtent(txt);
					maxlength=Math.max(pt.x, maxlength);
				}
			}
			gc.dispose();
			// The menu width is estimated as the widest item label plus 28 pixels; e.g. a widest
			// label of 100 pixels gives 128, so the menu opens 128 pixels left of the button's
			// left edge, just below the button.
			maxlength+=28;
			point.x-=maxlength;
			// a menu wider than the cell opens below the cell's left edge
			if (maxlength>=celldim.x)
				mnu.setLocation(Display.getCurrent().map(editor,null,new Point(0,ca.height) ));
			else
				mnu.setLocation(Display.getCurrent().map(button,null,point));
			mnu.setVisible(true);
		}
	}

	private boolean need_menu_item_separator;
	protected abstract void createItemAdvancedEdit(Menu _menu);
	
	/**
	 * Adds a separator requested by createMenuSeparator just before the next item, and only if the
	 * menu field already has items, so no leading separator appears.
	 */
	protected void checkMenu()
	{
		if (need_menu_item_separator)
		{
			if (menu.getItemCount() > 0)
				new MenuItem(menu, SWT.SEPARATOR);
			need_menu_item_separator=false;
		}
	}

	protected void createMenuSeparator()
	{
		need_menu_item_separator=true;
	}

	protected MenuItem createItem(String actionId, String _text, Image img)
	{
		return createItem(actionId, _text, img, SWT.NORMAL);
	}
	
	protected MenuItem createItem(String actionId, String _text, Image img, int style)
	{
		return createItem(menu, actionId, _text, img, style);
	}
	
	/**
	 * Each item carries its action id and has this editor as selection listener, so clicking it
	 * reaches widgetSelected and then doAction.
	 */
	protected MenuItem createItem(Menu _menu, String actionId, String _text, Image img, int style)
	{
		checkMenu();
		MenuItem item = new MenuItem(_menu, style);
		if (_text!=null)
			item.setText(_text);
		item.setData(D_ACTION_ID, actionId);
		if (img!=null)
			item.setImage(img);
		item.addSelectionListener(this);
		return item;
	}

	ContextMenu cmenu=null;
	private Menu shownMenu;
	
	/**
	 * Only one menu exists at a time: the previous one is disposed before a new one is created on
	 * the button.
	 */
	protected Menu createMenu() {

		if ((shownMenu != null) && !shownMenu.isDisposed())
			shownMenu.dispose();
		menu = shownMenu = new Menu(button);
		menu.addMenuListener(new MenuListener() {
			public void menuHidden(MenuEvent e) {
						menu = null;
			}

			public void menuShown(MenuEvent e) {
			}
		});

		need_menu_item_separator=false;
		return menu;
	}

	protected abstract void doAction(String actionId, MenuItem item);
	
	/**
	 * Enabled text takes focus, with all its text selected when editable, and the cell's actions
	 * become the workbench's global cut, copy and paste handlers; paste is enabled only if the
	 * clipboard holds non-empty text. Disabled text passes focus to the button.
	 */
	protected void doSetFocus() {
		if (!popupOpen) {
			if (text.isEnabled()) {
				if (text.getEditable()) {
					text.selectAll();
				}
				
				text.setFocus();
				IActionBars bar = (IActionBars) model.getAdapter(IActionBars.class);
				bar.setGlobalActionHandler(ActionFactory.CUT.getId(), a_cut);
				bar.setGlobalActionHandler(ActionFactory.COPY.getId(), a_copy);
				bar.setGlobalActionHandler(ActionFactory.PASTE.getId(), a_paste);
				a_cut.setEnabled(true);
				a_copy.setEnabled(true);
				a_paste.setEnabled(canPaste());
			} else {
				button.setFocus();
			}
		}
	}

	/**
	 * Releases the global handlers installed by doSetFocus before the superclass deactivation.
	 */
	public void deactivate() {
		if (model != null) {
			IActionBars bar = (IActionBars) model.getAdapter(IActionBars.class);
			if (bar != null) {
				bar.setGlobalActionHandler(ActionFactory.CUT.getId(), null);
				bar.setGlobalActionHandler(ActionFactory.COPY.getId(), null);
				bar.setGlobalActionHandler(ActionFactory.PASTE.getId(), null);
			}
		}
		if (ledit!=null)
		{
			ledit.clearLineEdit();
			ledit.clearFireListener();
		}
		super.deactivate();
	}

	/**
	 * Reads the clipboard's plain text and disposes the clipboard right away; true only for a
	 * non-empty string.
	 */
	private boolean canPaste() {
		Clipboard c = new Clipboard(text.getDisplay());
		Object content = c.getContents(TextTransfer.getInstance());
		c.dispose();
		if ((content instanceof String) && (((String) content).length() > 0)) return true;
		return false;
	}

	/**
	 * Hook for the arrow-up key; does nothing here, so subclasses may override it.
	 */
	protected void doSetExtendedEditorFocus() {	}
	
	protected void fireApplyEditorValue()
	{
		super.fireApplyEditorValue();
		if (ledit!=null)
		{
			ledit.clearLineEdit();
			ledit.clearFireListener();
		}
	}
	
	protected void fireCancelEditor()
	{
		super.fireCancelEditor();
		if (ledit!=null)
		{
			ledit.clearLineEdit();
			ledit.clearFireListener();
		}
	}
	
	/**
	 * The minimum width is 60 before the control exists; afterwards it is ten average characters
	 * plus 10 pixels, e.g. 7-pixel characters give 80.
	 */
	@Override
	public LayoutData getLayoutData() {
		LayoutData layoutData = super.getLayoutData();
		if (editor == null || editor.isDisposed()) {
			layoutData.minimumWidth = 60;
		} else {

			// make the default minimum size large enough to display at least
			// 10 characters plus the buttons
			GC gc = new GC(editor);
			layoutData.minimumWidth = (gc.getFontMetrics().getAverageCharWidth() * 10) + 10;
			gc.dispose();
		}
		return layoutData;
	}

	void handleFocus(int type) {
		if (editor.isDisposed())
		{
			return;
		}
		switch (type) {
		// The first FocusIn registers the shell Deactivate listener and the display FocusIn
		// filter, each removed first so it is present only once, then notifies the cell's
		// listeners.
		case SWT.FocusIn: // Focus In
			if (hasFocus)
			{
				return;
			}
			hasFocus = true;
			Shell shell = editor.getShell();
			shell.removeListener(SWT.Deactivate, listener);
			shell.addListener(SWT.Deactivate, listener);
			Display display = editor.getDisplay();
			display.removeFilter(SWT.FocusIn, filter);
			display.addFilter(SWT.FocusIn, filter);
			Event e = new Event();
			editor.notifyListeners(SWT.FocusIn, e);
			break;
		case SWT.FocusOut: // Focus Out
			// Focus loss is ignored while the line editor has focus, a popup is shown, the cell is
			// not focused, or focus is still on the composite, button or text; otherwise the
			// listeners are removed and focusLost ends the edit.
			if ((ledit!=null)&&(ledit.hasFocus())) return;
			if (blockFocusOut) return;
			if (!hasFocus)
			{
				return;
			}
			Control focusControl = editor.getDisplay().getFocusControl();
			if (focusControl == editor || focusControl == button || focusControl == text) {
				return;
			}
			hasFocus = false;
			shell = editor.getShell();
			shell.removeListener(SWT.Deactivate, listener);
			display = editor.getDisplay();
			display.removeFilter(SWT.FocusIn, filter);
			e = new Event();
			editor.notifyListeners(SWT.FocusOut, e);
			focusLost();
			break;
		}
	}

	/**
	 * Focus given to the composite itself is passed on to the text unless the button already holds
	 * it.
	 */
	void cellEvent(Event event) {
		switch (event.type) {
		case SWT.FocusIn:
			Control focusControl = editor.getDisplay().getFocusControl();
			if (focusControl == button) {
				return;
			}
			text.setFocus();
			break;
		}

	}

	void buttonEvent(Event event) {
		switch (event.type) {
		case SWT.FocusIn:
			handleFocus(SWT.FocusIn);
			break;
		}
	}

	/**
	 * Each time the text gains focus, all of its content is selected.
	 */
	void textEvent(Event event) {
		switch (event.type) {
		case SWT.FocusIn:
			handleFocus(SWT.FocusIn);
			text.selectAll();
			break;
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Dispatches a chosen menu item to doAction by its stored action id; any other source, or an
	 * item without an id, throws an Error.
	 */
	public void widgetSelected(SelectionEvent e) {

		Object src = e.getSource();
		if (src instanceof MenuItem) {
			MenuItem item = (MenuItem) src;
			String action_id = (String) item.getData(D_ACTION_ID);
			if (action_id != null) {
				doAction(action_id, item);
				return;
			} else
				throw new Error("menu item without D_ACTION_ID:" + item.getText());
		} else
			throw new Error("unhandled source:" + src);
	}

	/**
	 * Binds completion proposals to the text, triggered by the model's quick-fix key stroke with
	 * no auto-activation characters; the popup listener keeps popupOpen and blockFocusOut in step
	 * with the popup, and a provider that is also a label provider labels the proposals.
	 */
	public void setContentProposalProvider(IContentProposalProvider provider)
	{
		KeyStroke keyStroke=QuickFixService.getQuickFixActionKeyStroke(model);
		char []autoActivationCharacters=(char [])null;
		contentProposalAdapter=new ContentProposalAdapter(text, new StyledTextContentAdapter(), provider, keyStroke, autoActivationCharacters);

		contentProposalAdapter.addContentProposalListener(new IContentProposalListener2() {
			public void proposalPopupClosed(ContentProposalAdapter adapter) {
				popupOpen = false;
				blockFocusOut = false;
			}
			public void proposalPopupOpened(ContentProposalAdapter adapter) {
				popupOpen = true;
				blockFocusOut = true;
			}});
		if (provider instanceof ILabelProvider)
			contentProposalAdapter.setLabelProvider((ILabelProvider)provider);
	}
	
	public ContentProposalAdapter getContentProposalAdapter() {
		return contentProposalAdapter;
	}
	
}

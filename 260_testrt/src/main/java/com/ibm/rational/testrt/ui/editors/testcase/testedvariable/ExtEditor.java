package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Provide extended editor frames.
 * Hierarchy:
 * <pre>
 * -> {@link ExtInitEditor}
 * <pre>
 * -> {@link ExtInitConstructorEditor}
 * -> {@link ExtInitDatapoolEditor}
 * -> {@link ExtInitForeachEditor}
 * </pre>
 * </pre>
 */
public abstract class ExtEditor 
{
	/**
	 * Interface to be implemented to provide a contextual menu.
	 * Interface implemented with {@link #setContextMenuProvider(ContextualMenuProvider)}.
	 */
	public interface ContextualMenuProvider
	{
		/**
		 * @return <code>true</code> if contextual menu is available
		 */
		public boolean isAvailable ();
		
		/**
		 * @return the contextual menu to display
		 */
		public Menu getMenu ();
	}
	
	/**
	 * Layout for enabled extended edition.<br>
	 * The (potentially multi-lines) editor is surrounded with:
	 * <li/> a small left column for item's index 
	 * <li/> a right button to pop-up the contextual menu<br>
	 * Block:
	 * <pre>
	 * |--------------------------|
	 * ||-----|------------|------||
	 * || 000 | editor     | menu ||
	 * ||     |            |      ||
	 * ||-----|------------|------||
	 * |--------------------------|
	 * </pre>
	 */
	/* package */ class ExtendLayout extends Layout
	{
		ExtendLayout ()
		{
			// empty
		}
		
		/*
		 * @see org.eclipse.swt.widgets.Layout#computeSize(org.eclipse.swt.widgets.Composite, int, int, boolean)
		 */
		protected Point computeSize(Composite cp, int wHint, int hHint, boolean force)
		{
			// When both hints are given they are returned as-is and no child is measured.
			if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) return (new Point(wHint, hHint));
			// After disposal the hints are returned unchanged, which may be SWT.DEFAULT.
			if (index.isDisposed()) return (new Point(wHint, hHint)); 
			Point canvasSize = index.computeSize(SWT.DEFAULT, SWT.DEFAULT, force); // better compute index's label just after setting its text
			Point iconSize   = icon.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			// With an icon set, the left column is at least 16 px wide, the width the icon is
			// drawn at in layout.
			if (icone != null) iconSize.x = Math.max(16, iconSize.x);
			Point editorSize = editor.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			Point btSize     = bt_menu.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			// Width is the left column plus the editor plus the button; height is the taller of
			// the editor and the index stacked over the icon. For example, index 20x10, icon
			// 16x16, editor 200x30 and button 17x20 give 237x30.
			return (new Point(Math.max(canvasSize.x, iconSize.x)+editorSize.x+btSize.x, 
					 		  Math.max(editorSize.y, canvasSize.y+iconSize.y)));
		}
		
		/*
		 * @see org.eclipse.swt.widgets.Layout#layout(org.eclipse.swt.widgets.Composite, boolean)
		 */
		protected void layout(Composite cp, boolean force)
		{
			Rectangle bounds = cp.getClientArea();
			// A zero-width client area means the composite is not shown yet; laying out then would
			// give the editor a negative width.
			if (bounds.width == 0) return; // invisible state
			if (index.isDisposed()) return;
			Point indexSize = index.computeSize(SWT.DEFAULT, SWT.DEFAULT, force); // better compute index's label just after setting its text
			Point iconSize  = icon.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			Point btSize    = bt_menu.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			// rightwidth is the width of the left column, so it is also the editor's x position.
			int rightwidth = indexSize.x+1;
			int icon_x = 0;
			int icon_y = indexSize.y;
			int icon_h = bounds.height-indexSize.y;
			if (icone != null)
			{
				// When the space below the index is under half the height, the icon goes beside
				// the index at mid-height and the column grows by 16 px. For example, height 20
				// with an index 12 high leaves 8, which is under 10.
				if (icon_h < (bounds.height/2))
				{
					icon_x = indexSize.x;
					icon_y = (bounds.height/2)-1;
					icon_h = iconSize.y;
					rightwidth += 16;
					index.setBounds(0,0, rightwidth-16, indexSize.y);
					icon.setBounds(icon_x,icon_y, 16, icon_h);
				}
				else
				{
					// Otherwise the icon sits below the index, and the column is at least 16 px so
					// the icon fits, with the index right-aligned in it.
					rightwidth = Math.max(16, indexSize.x+1);
					index.setBounds(rightwidth-indexSize.x-1,0, rightwidth, indexSize.y);
					icon.setBounds(0,icon_y, rightwidth, icon_h);
				}
			}
			else
			{
				index.setBounds(rightwidth-indexSize.x-1,0, rightwidth, indexSize.y);
				icon.setBounds(0,icon_y, rightwidth, icon_h);
			}
			// The menu button is never wider than 17 px.
			btSize.x = Math.min(btSize.x, 17);
			// The editor is inset 1 px at top and bottom and is 1 px wider than the gap, so it
			// overlaps the button's first pixel. For example, width 300, column 21 and button 17
			// give an editor 263 wide.
			editor.setBounds(rightwidth,1, bounds.width-rightwidth-btSize.x+1, bounds.height-2);
			bt_menu.setBounds(bounds.width-btSize.x,0, btSize.x, bounds.height);
		}
	}
	
	/**
	 * Listener for KeyTraversed or KeyRelease events.
	 */
	public abstract static class TraverseKeyListener implements TraverseListener, KeyListener
	{
		// empty.
	}

	/**
	 * Model to edit
	 */
	protected IEditorBlock model;
	
	/**
	 * Optional key input listener. 
	 */
	protected KeyListener     listener  = null;
	/**
	 * Optional traverse (key) listener.
	 */
	protected TraverseListener tlistener = null;

	/**
	 * Editor canvas
	 */
	Composite   ctrl = null;
	
	/**
	 * if <code>true</code> is extended editor mode 
	 */
	boolean extendededitor = false;
	
	/**
	 * If not <code>null</code>, define contextual menu provider
	 */
	ContextualMenuProvider cmenu = null;
	
	/**
	 * If not <code>null</code>, image to display as icon, 
	 */
	String icone = null;
	
	/**
	 * Subclass must initialize it with {@link #createEContents(Composite)}
	 */
	Composite editor = null;
	/**
	 * Index in sequence item, only if extended editor mode
	 */
	Label index = null;
	/**
	 * Canvas icon, only if extended editor mode
	 */
	Composite icon = null;
	/**
	 * Contextual menu button, only if extended editor mode
	 */
	Button bt_menu = null;

	/**
	 * Constructor
	 * @param _model model to edit
	 */
	public ExtEditor (IEditorBlock _model)
	{
		model = _model;
	}

	/**
	 * Return the edited model.
	 * @return the model.
	 */
	public IEditorBlock getModel ()
	{
		return (model);
	}
	
	/**
	 * Enables or disables extended edition mode.<br>
	 * If extended editor mode, index of item, optionnal icon and/or a right button to pop-up the contextual menu are displayed in a left column around the editor.<br> 
	 * @param enabled <code>true</code> to set to extended mode, <code>false</code> to set as such
	 */
	public void enableExtendedEdition (boolean enabled)
	{
		extendededitor = enabled;
	}
	
	/**
	 * Set a new contextual menu provider.
	 * @param provider
	 */
	public void setContextMenuProvider (ContextualMenuProvider provider)
	{
		cmenu = provider;
		// The button exists only once extended contents are created; it is enabled exactly when a
		// provider is set.
		if (bt_menu != null) bt_menu.setEnabled(cmenu != null);
	}
	
	/**
	 * Get the openparent for the contextual menu.
	 * @return <code>null</code> if non-extended edition otherwise parent 
	 */
	public Button getContextMenuParent ()
	{
		return (bt_menu);
	}
	
	/**
	 * Sets a new icon to display before editor as icon, only extended edition mode. 
	 * @param image icon to use, can be <code>null</code> to display nothing
	 */
	public void setIcone (String image)
	{
		icone = image;
		// The icon changes the left column's width, so the composite must be laid out again.
		if (ctrl != null) ctrl.layout(true);
	}

	/**
	 * Sets a new index to display as index of item, only for extended edition mode.
	 * @param label index to display
	 * @param tooltip tooltip to display on index. Can be <code>null</code> if any
	 */
	public void setIndexLabel (String label, String tooltip)
	{
		// index is null until extended contents are created; until then this call does nothing.
		if (index != null)
		{
			index.setText(label);
			index.setToolTipText(tooltip);
			// The text is measured with the label's own font, and the GC is disposed right after.
			GC gc = new GC(index);
			gc.setFont(index.getFont());
			Point pt = gc.textExtent(label);
			gc.dispose();
			int oldwidth = index.getSize().x;
			// A relayout happens only when the new text is wider than the label; shorter text
			// keeps the current column width.
			if (pt.x > oldwidth) 
			{
				ctrl.layout(); 
			}
		}
	}
	
	/**
	 * Dispose method to override. 
	 */
	protected void dispose ()
	{
		if (ctrl != null)
		{
			// ctrl is cleared, so getComposite() returns null afterwards.
			if (! ctrl.isDisposed()) ctrl.dispose();
			ctrl = null;
		}
	}
	
	/**
	 * Overridable method. If contents needs to overload the focus method.
	 * @return <code>true</code> if focus is changed.
	 */
	public boolean forceFocus ()
	{
		return (false);
	}
	
	/**
	 * Get editor's Composite.
	 * @return the Composite. 
	 */
	public Composite getComposite ()
	{
		return (ctrl);
	}
	
	/**
	 * Get or create Composite editor.<br>
	 * Once child is created it creates contents relative to subclass.
	 * @param parent
	 * @return the Composite
	 */
	public Composite getComposite (Composite parent)
	{
		// The composite is reused only for the same parent; for any other parent it is disposed
		// and rebuilt.
		if ((ctrl != null) && (! ctrl.isDisposed()))
		{
			if (ctrl.getParent() == parent) return (ctrl);
			ctrl.dispose();
		}
		ctrl = createContents(parent);
		return (ctrl);
	}
	
	/**
	 * Create a {@link Composite} in parent with subclass contents. 
	 * @param parent the parent to create on
	 * @return created composite.
	 */
	public Composite createContents (Composite parent)
	{
		// The mode is read here, so enableExtendedEdition must be called before the contents are
		// created to have any effect.
		ctrl = new Composite(parent, SWT.NONE);
		if (! extendededitor)
		{
			GridLayout gl = new GridLayout(1, true); // table view layout
			gl.marginHeight = 0;
			gl.marginWidth  = 0;
			ctrl.setLayout(gl);
			editor = createEContents(ctrl);
			GridData gd = new GridData(GridData.FILL_BOTH);
			editor.setLayoutData(gd);
		}
		else
		{
			ExtendLayout el = new ExtendLayout();
			ctrl.setLayout(el);
			// The editor is created first, so it precedes the index, icon and button among ctrl's
			// children.
			editor = createEContents(ctrl);
			index = new Label(ctrl, SWT.NONE);
			Font ft = null;
			// If the font registry gives no font, a 7-point variant of the parent's first font is
			// built.
			ft = JFaceResources.getFont("com.ibm.rational.testrt.ui.testcase.extlinemulti_index");
			if (ft == null)
			{
				ft = parent.getFont();
				FontData ftd = ft.getFontData()[0];
				ftd.setHeight(7);
				ft = new Font(ft.getDevice(),ftd);
			}
			index.setFont(ft);
			icon  = new Composite(ctrl, SWT.NONE);

			icon.addPaintListener(new PaintListener()
			{
				/*
				 * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
				 */
				public void paintControl (PaintEvent e) 
				{
					// Only paints on the icon composite are handled.
					if (e.widget != icon) return;

					// The image is drawn unscaled at the top-left corner; layout gives it a 16 px
					// wide area.
					if (icone != null) e.gc.drawImage(IMG.Get(icone), 0, 0);
				}
			});
			
			bt_menu = new Button(ctrl, SWT.PUSH);
			bt_menu.setImage(IMG.Get("obj16/btmini_menu.gif"));
			bt_menu.setEnabled(cmenu != null);
			bt_menu.addSelectionListener(new SelectionAdapter()
			{
				/*
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				public void widgetSelected (SelectionEvent e)
				{
					openMenu();
				}
			});
		}
		return (ctrl);
	}
	
	/*
	 * Open contextual menu
	 */
	void openMenu()
	{
		// The menu is opened only when a provider is set, reports itself available, and returns a
		// menu.
		Menu ctxtmenu = null;
		if ((cmenu != null) && (cmenu.isAvailable()))
		{
			ctxtmenu = cmenu.getMenu();
		}
		if (ctxtmenu != null)
		{
			Point celldim = new Point(ctrl.getClientArea().width, ctrl.getClientArea().height);
			// The point is just under the button's bottom edge, relative to the button.
			Point point = new Point(0, bt_menu.getSize().y-1);
			int maxlength = 0;
			GC gc = new GC(ctxtmenu.getParent());
			gc.setFont(ctxtmenu.getParent().getFont());
			for (MenuItem item : ctxtmenu.getItems())
			{
				if ((item.getStyle() & SWT.SEPARATOR) == 0)
				{
					String txt = item.getText();  
					Point pt = gc.textExtent(txt);
					maxlength = Math.max(pt.x, maxlength);
				}
			}
			gc.dispose();
			// Menu width is estimated as the widest non-separator label plus 28 px. For example, a
			// 90 px label gives 118, so the menu opens 118 px left of the button.
			maxlength += 28;
			point.x -= maxlength;
			// If the estimate is not narrower than the composite, the menu opens at the
			// composite's bottom-left instead.
			if (maxlength >= celldim.x)
			{
				ctxtmenu.setLocation(Display.getCurrent().map(ctrl, (Control)null, new Point(0, ctrl.getClientArea().height)));
			}
			else
			{
				ctxtmenu.setLocation(Display.getCurrent().map(bt_menu, (Control)null, point));
			}
			ctxtmenu.setVisible(true);
		}
		return;		
	}
	
	/**
	 * Tells if current focus is embedded in this editor
	 * @return <code>true</code> if focus is in this editor; <code>false</code> if not.
	 */
	public boolean hasFocus ()
	{
		// Only the composite, the editor and the menu button count; the index label and the icon
		// do not.
		if (isFocusControl(ctrl) || isFocusControl(editor) || isFocusControl(bt_menu)) return (true);
		return (false);
	}
	
	/**
	 * Tells editor's contents has changed and need to be applied or cancelled.
	 * @return <code>true</code> if editor has changed, <code>false</code> if not.
	 */
	public abstract boolean haveChange ();
	
	/**
	 * Applies contents by updating model.
	 */
	public abstract void doApply ();
	
	/**
	 * Cancel newly changed contents by restoring initial ones in model.
	 */
	public abstract void doCancel ();
	
	/**
	 * Gives the focus to editor's contents.  
	 */
	abstract public void setFocus ();
	
	/* -------------------- protected contents to instantiate by overriding class ---------------------------- */
	
	/**
	 * Creates the subclass editor contents.
	 * @param parent the parent to create on
	 * @return the created editor contents
	 */
	abstract protected Composite createEContents (Composite parent);

	/* -------------------- KeyListener management ----------------------------------------------------------- */

	/**
	 * Sets a new Key listener.
	 * Even if focus is under editor or contextual menu button, listener is not called thru here.
	 * @param _listener listener to set
	 */
	public void setKeyListener (KeyListener _listener)
	{
		// A null listener clears both the key listener and the traverse listener.
		if (_listener == null)
		{
			clearKeyListener();
			return;
		}
		if (listener != null) clearKeyListener();
		listener = _listener;
		// One object may serve both roles; if it is not a TraverseListener, tlistener stays null.
		if (_listener instanceof TraverseListener)
		{
			tlistener = (TraverseListener)(_listener);
		}
	}
	
	/**
	 * Clears listener previously set by {@link #setKeyListener(KeyListener)}.
	 */
	public void clearKeyListener ()
	{
		listener = null;
		tlistener = null;
	}

	/**
	 * Tells if <i>focused</i> control is embedded is <i>ctrl</i>.
	 * @param ctrl control to test focus
	 * @return <code>true</code> if control is the <i>focused</i> control.
	 */
	protected static boolean isFocusControl (Control ctrl)
	{
		// Null or disposed controls count as not focused.
		if (ctrl == null) return (false);
		if (ctrl.isDisposed()) return (false);
		return (ctrl.isFocusControl());
	}
	
	/**
	 * Runs key released listener if any.
	 * @param e the event fired to listener.
	 */
	protected void extendedEditorKeyListener (KeyEvent e)
	{
		// Only the key-released event is forwarded.
		if (listener != null) listener.keyReleased(e);
	}
	
	/**
	 * Runs key traversed listener if any.
	 * @param e the event fired to listener.
	 */
	protected void extendedEditorTraverseListener (TraverseEvent e)
	{
		if (tlistener != null) tlistener.keyTraversed(e);
	}
}

/*
 * Builds a bordered canvas that edits one QAFilter. It shows a title row (an open/close toggle, an
 * enabled check box, a name field and a delete button) and, only while the filter's editor-opened
 * flag is set, a panel of tools for adding expressions followed by one sub-editor per expression.
 * Widget events write straight into the filter, and addExpr and removeExpr change filter.exprs()
 * and ed_exprs together. The inner Layout stacks the children top to bottom with 5-pixel margins,
 * and any change in content size calls updateParentBounds to lay out and resize the parent.
 * Subclasses supply the expression-creation tool items and a provider for each expression.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.testrt.viewers.core.filter.QAFilter;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;

/**
 * A composite to manage the filter expressions of a source QAFilter
 */
public abstract class EditFilterComposite extends Canvas implements SelectionListener, ModifyListener, PaintListener
{
	private QAFilter								filter;
	private Composite								cmp_title;
	private Text									txt_name;
	private Button									chk_enabled;
	private ToolItem								ti_delete;
	private Label									lbl_open;
	private ToolBar									tb_create;
	private Composite								cmp_exprs;
	private ToolItem								ti_match;
	/**
	 * Holds the last drop-down menu built for ti_match, so it can be disposed before the next one
	 * is created.
	 */
	private Menu									menu_match;
	/**
	 * One editor per expression, in the same order as filter.exprs(), as long as expressions are
	 * changed only through addExpr and removeExpr.
	 */
	private ArrayList<EditFilterExprComposite>		ed_exprs;

	/**
	 * This class defines the layout of the editor.
	 */
	private class Layout extends org.eclipse.swt.widgets.Layout
	{
		/**
		 * Example: a title of 200x20, an expression panel of 150x18 and editors of 180x30 and
		 * 220x40 give width max(200,150,180,220)+10 = 230. Height is 5+20+5+5+18 = 53, then +35 =
		 * 88, +45 = 133, +5 = 138. When closed, the same title gives 210x30.
		 */
		protected Point computeSize(final Composite c, final int w, final int h, final boolean flush)
		{
			final Point szt = cmp_title.computeSize(w, SWT.DEFAULT, flush);
			
			if(filter.isEditorOpened())
			{
				final Point szg = cmp_exprs.computeSize(w, SWT.DEFAULT, flush);
				int max_w = Math.max(szt.x, szg.x);
				// The title is followed by two 5-pixel gaps, which leaves room for the
				// list-coloured band that paintControl starts 5 pixels below the title.
				int height = 5 + szt.y + 5 + 5 + szg.y;
				for(EditFilterExprComposite ed : ed_exprs)
				{
					Point sz = ed.computeSize(w, SWT.DEFAULT, flush);
					max_w = Math.max(max_w, sz.x);
					height += 5 + sz.y;
				}
				height += 5;
				
				return new Point(5 + max_w + 5, height);
			}
			else
			{
				// When closed, only the title is measured, with a 5-pixel margin added on each
				// side.
				szt.x += 10;
				szt.y += 10;
				return szt;
			}
		}
		protected void layout(final Composite c, final boolean flush)
		{
			final Rectangle r = getClientArea();
			// Leaves a 5-pixel margin on each side. The title is measured at its preferred size
			// and only its height is used, because it is stretched to w.
			final int w = r.width - 10;
			Point sz = cmp_title.computeSize(SWT.DEFAULT, SWT.DEFAULT, flush);
			
			cmp_title.setBounds(5, 5, w, sz.y);
			
			if(filter.isEditorOpened())
			{
				cmp_exprs.setVisible(true);
				int y = 5 + sz.y + 5 + 5;
				
				sz = cmp_exprs.computeSize(SWT.DEFAULT, SWT.DEFAULT, flush);
				cmp_exprs.setBounds(5, y, w, sz.y);
				y += sz.y + 5;
				
				for(EditFilterExprComposite ed : ed_exprs)
				{
					ed.setVisible(true);
					// Editors are measured at the actual width w, so their height matches the
					// space they get, while the expression panel is measured at its default width.
					sz = ed.computeSize(w, SWT.DEFAULT, flush);
					ed.setBounds(5, y, w, sz.y);
					y += sz.y + 5;
				}
			}
			else
			{
				// Children are hidden rather than disposed when closed, so reopening only has to
				// show them again.
				cmp_exprs.setVisible(false);
				for(EditFilterExprComposite ed : ed_exprs)
					ed.setVisible(false);
			}
		}
	}
	/**
	 * Update the tooltip and image of the match toolitem from the matchAll state of the filter
	 */
	private void updateMatchToolItem()
	{
		if(filter.isMatchAll())
		{
			ti_match.setToolTipText(MSG.FEG_matchAll);
			ti_match.setImage(VIMG.Get("obj16/match_all.gif")); //$NON-NLS-1$
		}
		else
		{
			ti_match.setToolTipText(MSG.FEG_matchAny);
			ti_match.setImage(VIMG.Get("obj16/match_any.gif")); //$NON-NLS-1$
		}
	}
	/**
	 * Remove this expr composite from the filter, after the user confirmed it
	 */
	private void removeExpr(final EditFilterExprComposite ed)
	{
		QAFilterExpr expr = ed.getExpr();
		
		// Nothing changes unless the user answers yes. The expression is then removed from the
		// filter and its editor from the list, the editor is disposed, and the parent is resized
		// to the smaller content.
		if(MessageDialog.openQuestion(getShell(), MSG.EFC_removeFilterExpression, MSG.EFC_removeFilterMessage))
		{
			filter.exprs().remove(expr);
			ed_exprs.remove(ed);
			ed.dispose();
			updateParentBounds();
		}
	}
	/**
	 * Constructor
	 * 
	 * @param f		the source filter
	 * @param parent	the widget parent
	 * @param style	the widget style
	 */
	public EditFilterComposite(final QAFilter f, final Composite parent, final int style)
	{
		// SWT.BORDER is always added to whatever style the caller passes.
		super(parent, style | SWT.BORDER);
		filter = f;
		
		setLayout(new Layout());
		addPaintListener(this);
		
		cmp_title = new Composite(this, SWT.NONE);
		// Six columns for the six title children: open label, check box, icon, name label, name
		// field and toolbar. Only the name field grabs the extra width.
		GridLayout gl = new GridLayout(6, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cmp_title.setLayout(gl);
		
		lbl_open = new Label(cmp_title, SWT.NONE);
		lbl_open.setImage(VIMG.Get(filter.isEditorOpened() ? "obj16/open.gif" : "obj16/close.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		lbl_open.addMouseListener(new MouseAdapter()
			{
				public void mouseUp(MouseEvent e)
				{
					toggleOpenState();
				}
			});
		
		chk_enabled = new Button(cmp_title, SWT.CHECK);
		chk_enabled.setSelection(f.isEnabled());
		chk_enabled.addSelectionListener(this);
		
		Label l;
		
		l = new Label(cmp_title, SWT.NONE);
		l.setImage(VIMG.Get("obj16/filter_blue.gif")); //$NON-NLS-1$
		
		l = new Label(cmp_title, SWT.NONE);
		l.setText(MSG.EFC_FilterName);
		
		txt_name = new Text(cmp_title, SWT.BORDER | SWT.SINGLE);
		txt_name.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_name.setText(f.getFilterName());
		txt_name.addModifyListener(this);
		
		ToolBar tb = new ToolBar(cmp_title, SWT.FLAT);
		ti_delete = new ToolItem(tb, SWT.PUSH);
		ti_delete.setImage(VIMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
		
		cmp_exprs = new Composite(this, SWT.NONE);
		// Two columns: the caption label, which fills the free width, and the toolbar for creating
		// expressions.
		gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cmp_exprs.setLayout(gl);
		cmp_exprs.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		cmp_exprs.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		
		l = new Label(cmp_exprs, SWT.NONE);
		l.setText(MSG.EFC_availableFilters);
		l.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		l.setBackground(cmp_exprs.getBackground());
		l.setForeground(cmp_exprs.getForeground());
		
		tb_create = new ToolBar(cmp_exprs, SWT.FLAT);
		tb_create.setBackground(cmp_exprs.getBackground());
		tb_create.setForeground(cmp_exprs.getForeground());
		
		// Subclass items come first, followed by the separator and the match item. This runs
		// inside the constructor before ed_exprs exists, so addExpr must not be called from here.
		fillToolBar(tb_create);
		
		new ToolItem(tb_create, SWT.SEPARATOR);
		
		ti_match = new ToolItem(tb_create, SWT.DROP_DOWN);
		updateMatchToolItem();
		ti_match.addSelectionListener(this);
		
		ed_exprs = new ArrayList<EditFilterExprComposite>();
		
		// Builds one editor per existing expression in filter order. Each delete button is wired
		// to removeExpr for its own captured composite.
		for(QAFilterExpr expr : filter.exprs())
		{
			final EditFilterExprComposite c = createFilterExprComposite(expr, this);
			ed_exprs.add(c);
			
			c.getDeleteButton().addSelectionListener(
				new SelectionAdapter()
				{
					@Override
					public void widgetSelected(SelectionEvent e)
					{
						removeExpr(c);
					}
				});
		}
	}
	public QAFilter getFilter()
	{
		return filter;
	}

	/**
	 * Create a IFilterExprProvider to be associated to the expr
	 * @param expr
	 * @return a IFilterExprProvider
	 */
	protected abstract IFilterExprProvider getFilterExprProvider(final QAFilterExpr expr);
	
	/**
	 * @param expr
	 * 		a filter expression
	 * @param parent
	 * 		a composite
	 */
	protected EditFilterExprComposite createFilterExprComposite(final QAFilterExpr expr, final Composite parent)
	{
		// The provider is requested once per editor, both for existing expressions and for
		// expressions added later.
		final IFilterExprProvider	provider = getFilterExprProvider(expr);
		return new EditFilterExprComposite(expr, provider, parent);
	}
	/**
	 * No listener is attached to this item here; the owner of this composite has to wire it.
	 */
	public ToolItem getDeleteButton()
	{
		return ti_delete;
	}
	/**
	 * Fill the toolbar with the filter expressions the user can add
	 * 
	 * @param tb	the toolbar to fill
	 */
	protected abstract void fillToolBar(ToolBar tb);
	/**
	 * Add a filter expr to the filter and create its editor
	 * 
	 * @param expr	the new filter expr
	 */
	public void addExpr(final QAFilterExpr expr)
	{
		// The expression is added to the filter before its editor is created. The editor's parent
		// is this composite, so the inner Layout positions it on the next relayout.
		filter.exprs().add(expr);
		final EditFilterExprComposite c = createFilterExprComposite(expr, this);
		ed_exprs.add(c);
		updateParentBounds();
		c.getDeleteButton().addSelectionListener(
			new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					removeExpr(c);
				}
			});
	}
	/**
	 * Toggle the editor opened state
	 */
	private void toggleOpenState()
	{
		// The flag controls both the size and the visibility computed by Layout, so the parent
		// must be laid out again after flipping it.
		filter.setEditorOpened(!filter.isEditorOpened());
		lbl_open.setImage(VIMG.Get(filter.isEditorOpened() ? "obj16/open.gif" : "obj16/close.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		updateParentBounds();
	}
	/**
	 * Ask the parent to compute its new bounds because this filter has been changed
	 */
	private void updateParentBounds()
	{
		// Lays out the parent, then widens its preferred size to at least the grandparent's client
		// width. For example, a preferred 300x400 in a 500-wide area becomes 500x400. Bounds are
		// set only when that size differs from the current size.
		final Composite p = getParent();
		p.layout();
		final Rectangle ca = p.getParent().getClientArea();
		Point sz = p.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		sz.x = Math.max(sz.x, ca.width);
		
		final Point cz = p.getSize();
		if(sz.x != cz.x || sz.y != cz.y)
			p.setBounds(0, 0, sz.x, sz.y);
	}
	/**
	 * Change the matchAll state of the filter
	 * 
	 * @param m	the new matchAll state
	 */
	private void setMatchAll(final boolean m)
	{
		// Does nothing when the state is unchanged, so the tool item's icon and tooltip are
		// refreshed only on a real change.
		if(m != filter.isMatchAll())
		{
			filter.setMatchAll(m);
			updateMatchToolItem();
		}
	}
	
	/*
	 * from SelectionListener
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) { }
	
	@Override
	public void widgetSelected(SelectionEvent e)
	{
		Object src = e.getSource();
		
		// This listener is registered only on chk_enabled and ti_match; a selection event from any
		// other source throws Error.
		if(src == chk_enabled)
		{
			filter.setEnabled(chk_enabled.getSelection());
		}
		else if(src == ti_match)
		{
			// SWT.ARROW means the drop-down arrow was clicked and a menu is shown. A click on the
			// item body simply flips the match mode.
			if(e.detail == SWT.ARROW)
			{
				// Disposes the previous menu first, so repeated arrow clicks do not pile up menus.
				if(menu_match != null && !menu_match.isDisposed())
					menu_match.dispose();
				Menu		menu = new Menu(ti_match.getParent());
				menu_match = menu;
				MenuItem	mi;
				
				mi = new MenuItem(menu, SWT.PUSH);
				mi.setText(MSG.FEG_matchAll);
				mi.setImage(VIMG.Get("obj16/match_all.gif")); //$NON-NLS-1$
				mi.addSelectionListener(
					new SelectionAdapter()
					{
						@Override
						public void widgetSelected(SelectionEvent ee)
						{
							setMatchAll(true);
						}
					});

				mi = new MenuItem(menu, SWT.PUSH);
				mi.setText(MSG.FEG_matchAny);
				mi.setImage(VIMG.Get("obj16/match_any.gif")); //$NON-NLS-1$
				mi.addSelectionListener(
					new SelectionAdapter()
					{
						@Override
						public void widgetSelected(SelectionEvent ee)
						{
							setMatchAll(false);
						}
					});

				// Converts the item's top-left corner to display coordinates and adds the item's
				// height, so the menu opens right under the tool item.
				Rectangle rect = ti_match.getBounds();
				Point pt = ti_match.getParent().toDisplay(new Point(rect.x, rect.y));
				menu.setLocation(pt.x, pt.y + rect.height);
				menu.setVisible(true);
			}
			else
			{
				setMatchAll(!filter.isMatchAll());
			}
		}
		else
		{
			throw new Error();
		}
	}
	
	/*
	 * from ModifyListener
	 */
	@Override
	public void modifyText(ModifyEvent e)
	{
		Object src = e.getSource();
		
		// Only txt_name uses this listener, so every edit renames the filter at once; text changes
		// from any other source throw Error.
		if(src == txt_name)
			filter.setFilterName(txt_name.getText());
		else
			throw new Error();
	}
	
	/*
	 * from PaintListener
	 */
	@Override
	public void paintControl(PaintEvent e)
	{
		// Fills the area behind the expression panel with the list background, starting 5 pixels
		// below the title and inset 3 pixels from the edges. For example, a client area of 300x200
		// and title bounds at y=5 with height 20 give the rectangle (3, 30, 294, 167).
		if(filter.isEditorOpened())
		{
			final Rectangle ca = getClientArea(), tb = cmp_title.getBounds();
			e.gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			int y = tb.y + tb.height + 5;
			e.gc.fillRectangle(3, y, ca.width - 6, ca.height - y - 3);
		}
	}
}

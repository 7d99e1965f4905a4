/*
 * Edits a list of QAFilter objects inside a form Section. The section has a toolbar for adding,
 * importing and exporting, and a scrolled area holding one editor composite per filter. Subclasses
 * supply those editor composites, new filters and the file extensions. The composite keeps the
 * list returned by clone() and applies additions, removals and imports to it; getFilterList
 * returns that working list. Each editor's delete button is wired to removeFilter, which asks for
 * confirmation first. Import replaces the working list and rebuilds every child editor, while
 * export writes the list through the QAFilterManager. The last chosen file name is kept in a
 * static field that prefills both file dialogs.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.viewers.core.filter.QAFilter;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterList;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;
import com.ibm.rational.testrt.viewers.core.filter.XMLParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.Section;

public abstract class EditFilterListComposite extends Composite implements SelectionListener {
	private QAFilterManager mgr;
	private QAFilterList filters;
	private Section section;
	private Composite cmp_filters;
	private ToolItem ti_add_filter;
	private ToolItem ti_import;
	private ToolItem ti_export;
	
	public EditFilterListComposite(
			QAFilterList _list, 
			QAFilterManager _mgr,
			Composite parent, 
			int style) {
		super(parent, style);
		mgr = _mgr;
		// Edits go to this clone; getFilterList returns it, not _list.
		filters = _list.clone();
		setLayout(new GridLayout());
		
		section = Toolkit.createSection(this, Section.DESCRIPTION);
		section.setText(MSG.EFD_filterSection_title);
		section.setDescription(MSG.EFD_filterSection_descr);
		
		ToolBar tb = new ToolBar(section, SWT.FLAT);
		createFilterToolBar(tb);
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
		section.setTextClient(tb);
		
		// Caps the preferred height at 600 pixels, so a long filter list scrolls instead of
		// growing the dialog: content 900 high reports 600.
		ScrolledComposite cs = new ScrolledComposite(section, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER) {
			public Point computeSize(int w, int h, boolean changed) {
				Point sz = super.computeSize(w, h, changed);
				sz.y = Math.min(sz.y, 600);
				return sz;
			}
		};
		section.setClient(cs);
		cs.setLayout(new GridLayout());
		cs.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		cs.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		// Stretches the content to at least the viewport width. For example, content preferring
		// 500 inside a 700-wide viewport gets width 700. Bounds are reset only when the width
		// actually differs.
		cs.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Point sz = cmp_filters.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
				Rectangle ca = cmp_filters.getParent().getClientArea();
				sz.x = Math.max(sz.x, ca.width);
				if (sz.x != cmp_filters.getSize().x)
					cmp_filters.setBounds(0, 0, sz.x, sz.y);
			}
		});
		
		// Caps the preferred width at 800 pixels: a preferred 1000 reports 800.
		cmp_filters = new Composite(cs, SWT.NULL) {
			public Point computeSize(int w, int h, boolean changed) {
				Point sz = super.computeSize(w, h, changed);
				if (sz.x > 800)
					sz.x = 800;
				return sz;
			}
		};
		cs.setContent(cmp_filters);
		cmp_filters.setBackground(cs.getBackground());
		cmp_filters.setForeground(cs.getForeground());
		cmp_filters.setLayout(new GridLayout());
		
		// Each editor captures its own final composite c, so its delete button removes exactly
		// that filter.
		for (final QAFilter f : filters) {
			final EditFilterComposite c = createFilterComposite(f, cmp_filters, SWT.NULL);
			c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			c.getDeleteButton().addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					removeFilter(c);
				}
			});
		}
					
		// The ScrolledComposite does not size its content, so an explicit initial size is set from
		// the preferred size.
		cmp_filters.setSize(cmp_filters.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
	}
	
	public Section getSection() {
		return section;
	}
	
	public QAFilterList getFilterList() {
		return filters;
	}
	
	protected abstract EditFilterComposite createFilterComposite(QAFilter filter, Composite parent, int style);
	
	/*
	 * Filter toolbar
	 */
	private void createFilterToolBar(ToolBar tb) {
		ti_add_filter = new ToolItem(tb, SWT.NONE);
		ti_add_filter.setToolTipText(MSG.EFD_addFilter_ttip);
		ti_add_filter.setImage(VIMG.Get("obj16/new_filter.gif"));	//$NON-NLS-1$
		ti_add_filter.addSelectionListener(this);
		
		new ToolItem(tb, SWT.SEPARATOR);
		
		ti_import = new ToolItem(tb, SWT.NONE);
		ti_import.setToolTipText(MSG.EFD_loadFilter);
		ti_import.setImage(VIMG.Get("obj16/import_filter.gif"));	//$NON-NLS-1$
		ti_import.addSelectionListener(this);
		ti_export = new ToolItem(tb, SWT.NONE);
		ti_export.setToolTipText(MSG.EFD_saveFilter);
		ti_export.setImage(VIMG.Get("obj16/export_filter.gif"));	//$NON-NLS-1$
		ti_export.addSelectionListener(this);
	}
	
	protected abstract QAFilter createFilter();
	
	private void addFilter() {
		QAFilter filter = createFilter();
		// The default name is bound with the count before adding, so with 2 existing filters the
		// new one gets 3.
		filter.setFilterName(NLS.bind(MSG.EFD_defaultFilterName, filters.size()+1));
		filter.setEnabled(true);
		filters.add(filter);
		
		final EditFilterComposite c = createFilterComposite(filter, cmp_filters, SWT.NULL);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// layout runs before computeSize so the new child is included. The width is then widened
		// to the viewport, as in the resize listener.
		cmp_filters.layout();
		Point sz = cmp_filters.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		Rectangle ca = cmp_filters.getParent().getClientArea();
		sz.x = Math.max(sz.x, ca.width);
		
		cmp_filters.setBounds(0, 0, sz.x, sz.y);
		c.getDeleteButton().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeFilter(c);
			}
		});
		// Scrolls the vertical bar to the new editor's y offset so the added filter comes into
		// view.
		cmp_filters.getParent().getVerticalBar().setSelection(c.getLocation().y);
	}
	
	private void removeFilter(EditFilterComposite c) {
		QAFilter filter = c.getFilter();
		// If the user declines, neither the list nor the widgets change.
		if (MessageDialog.openQuestion(
				getShell(), 
				MSG.EFD_removeFilter_ttip, 
				NLS.bind(MSG.EFD_removeFilter_msg, filter.getFilterName())))
		{
			filters.remove(filter);
			c.dispose();
			// The size is recomputed after dispose so the scroll area shrinks; bounds are set only
			// when width or height changed.
			Point sz = cmp_filters.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			Rectangle ca = cmp_filters.getParent().getClientArea();
			sz.x = Math.max(sz.x, ca.width);
			
			Point cz = cmp_filters.getSize();
			if (sz.x != cz.x || sz.y != cz.y)
				cmp_filters.setBounds(0, 0, sz.x, sz.y);
		}
	}
	
	protected abstract String[] getFilterFileExtensions();
	
	/**
	 * Static, so it is shared by every instance and by both import and export.
	 */
	private static String last_xxport_file_name;
	
	private void exportFilters() {
		FileDialog fd = new FileDialog(getShell(), SWT.SAVE);
		fd.setFilterExtensions(getFilterFileExtensions());
		if (last_xxport_file_name != null)
			fd.setFileName(last_xxport_file_name);
	
		String fn = fd.open();
		if (fn != null) {
			last_xxport_file_name = fn;
			File f = new File(fn);
			// For an existing file, declining the overwrite question returns without writing.
			if (f.exists())
				if (! MessageDialog.openQuestion(getShell(), MSG.EFD_saveFilter, MSG.EFD_overwriteQuestion))
					return;
			
			FileOutputStream fos = null;
			// Open and write failures are reported in error dialogs; the stream is always closed,
			// and an IOException on close is ignored.
			try {
				fos = new FileOutputStream(fn);
				mgr.saveFilters(filters, fos);
			}
			catch (FileNotFoundException e) {
				MessageDialog.openError(getShell(), MSG.EFD_saveFilter, NLS.bind(MSG.EFD_openFailed, fn));
			}
			catch (UnsupportedEncodingException e) {
				MessageDialog.openError(getShell(), MSG.EFD_saveFilter, MSG.EFD_saveEncodingError);
			}
			finally {
				if (fos != null) {
					try {
						fos.close();
					}
					catch (IOException e) {
						/* nothing */
					}
				}
			}
		}
	}
	
	private void importFilters() {
		FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
		fd.setFilterExtensions(getFilterFileExtensions());
		if (last_xxport_file_name != null)
			fd.setFileName(last_xxport_file_name);

		String fn = fd.open();
		if (fn != null) {
			last_xxport_file_name = fn;
			FileInputStream fis = null;
			
			// The stream is opened on its own, so a missing file shows the open-failed message and
			// returns before any load is tried.
			try {
				fis = new FileInputStream(fn);
			}
			catch (FileNotFoundException e1) {
				MessageDialog.openError(getShell(), MSG.EFD_loadFilter, NLS.bind(MSG.EFD_openFailed, fn));
			}
			if (fis == null)
				return;
			
			try {
				// The stream is closed here and again in finally; a second close of a
				// FileInputStream has no effect.
				QAFilterList fl = mgr.loadFilters(fis);
				fis.close();
				
				// A null result leaves the current list and editors untouched.
				if (fl != null) {
					filters = fl;
					
					// Redraw stays off while every editor is disposed and rebuilt, and is turned
					// back on once the new bounds are set.
					cmp_filters.setRedraw(false);
					
					// The only children of cmp_filters are the per-filter editors, so this clears
					// them all.
					for (Control c : cmp_filters.getChildren())
						c.dispose();
					
					for (final QAFilter f : filters) {
						final EditFilterComposite c = createFilterComposite(f, cmp_filters, SWT.NULL);
						c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
						c.getDeleteButton().addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent e) {
								removeFilter(c);
							}
						});
					}
					cmp_filters.layout();
					Point sz = cmp_filters.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
					Rectangle ca = cmp_filters.getParent().getClientArea();
					sz.x = Math.max(sz.x, ca.width);
					
					cmp_filters.setBounds(0, 0, sz.x, sz.y);
					cmp_filters.setRedraw(true);
				}
			}
			catch (XMLParseException e) {
				MessageDialog.openError(getShell(), MSG.EFD_loadFilter, NLS.bind(MSG.EFD_readError, fn));
			}
			catch (IOException e) {
				MessageDialog.openError(getShell(), MSG.EFD_loadFilter, NLS.bind(MSG.EFD_readError, fn));
			}
			finally {
				try {
					fis.close();
				}
				catch (IOException e) {
					/* nothing */
				}
			}
		}
	}
	
	/*
	 * SelectionListener
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		/* nothing */ 
	}
	
	public void widgetSelected(SelectionEvent e) {
		// Only the three toolbar items are registered with this listener; any other source throws
		// an Error.
		Object src = e.getSource();
		if (src == ti_add_filter)
			addFilter();
		else if (src == ti_export)
			exportFilters();
		else if (src == ti_import)
			importFilters();
		else throw new Error("unhandled src: "+src); //$NON-NLS-1$
	}
}

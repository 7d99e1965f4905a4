/*
 * Shows a list of C declarations sorted by name, filtered by a text field, a clear button and a
 * system-include check box, with a bordered label giving the source location of a single selected
 * asset. getFilterData packs the text filter, its text and the check box into a Data object,
 * records it in last_filter_data so createFilter can restore it, and hands it to filterSelect;
 * getComboItemTextForData and restoreFilter turn a Data back into combo text or widget state.
 * Images come from a WorkbenchLabelProvider created on first use and disposed with the list
 * control.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.TextFilter;

import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * This selector allows to select individual test assets (e.g. global variables).
 */
public class TestAssetSelector extends ListSelector<IDeclaration> {
	private CLabel lbl_source;
	private Button chk_sysinclude;
	private Button btn_erase;
	/**
	 * Overwritten on each getFilterData call, even when that call returns null; createFilter
	 * reapplies it when it is not null.
	 */
	private Data last_filter_data;
	private WorkbenchLabelProvider label_provider;

	/**
	 * Filter state as one value; equality ignores the TextFilter object and compares only the text
	 * and the check box.
	 */
	private static class Data {
		private TextFilter filter;
		private String filter_text;
		private boolean sysinclude;

		// just check filter
		public boolean hasFilter() {
			// Counts as unfiltered only when there is no text filter and the check box is off;
			// since the box starts checked, a fresh selector reports a filter.
			if (filter == null && ! sysinclude) {
				return false;
			}
			return true;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Data) {
				Data d = (Data) obj;
				if (sysinclude != d.sysinclude) {
					return false;
				}
				// Null-aware text comparison: two nulls are equal, null versus non-null is not.
				if (filter_text != null && ! filter_text.equals(d.filter_text) || filter_text == null && d.filter_text != null) {
					return false;
				}
				return true;
			}
			return false;
		}
	}

	private static class Sorter extends ViewerSorter {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			IDeclaration a1 = (IDeclaration) e1;
			IDeclaration a2 = (IDeclaration) e2;
			// Plain String.compareTo on element names, so ordering is case-sensitive.
			return a1.getElementName().compareTo(a2.getElementName());
		}
	}

	/**
	 * Creates and initializes the asset selector.
	 */
	public TestAssetSelector(Composite parent, boolean multi_selection) {
		super(parent, multi_selection, new Object[0]);
		tv_list.setSorter(new Sorter());
		// The source label goes into the list's own parent and spans all of its grid columns so it
		// sits on its own row.
		Composite c = tv_list.getControl().getParent();
		GridLayout gl = (GridLayout) c.getLayout();
		lbl_source = new CLabel(c, SWT.BORDER);
		lbl_source.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false,
				gl.numColumns, 1));
		tv_list.getControl().addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				// Cleared after disposal so getAssetImage would build a new provider rather than
				// reuse a disposed one.
				if (label_provider != null) {
					label_provider.dispose();
					label_provider = null;
				}
			}
		});
	}

	@Override
	protected void createFilter(Composite parent, Object... args) {
		// Builds two rows: a three-column row holding the inherited text filter plus the clear
		// button, then a row holding the system-include check box.
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);

		super.createFilter(c);

		btn_erase = new Button(c, SWT.PUSH);
		btn_erase.setImage(CIMG.Get("obj16/clear.gif"));
		btn_erase.addSelectionListener(this);

		c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		gl = new GridLayout(6, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);

		chk_sysinclude = new Button(c, SWT.CHECK);
		chk_sysinclude.setText(UMSG.TS_FILTER_SYSINCLUDE_LABEL);
		chk_sysinclude.setSelection(true);
		chk_sysinclude.addSelectionListener(this);

		// Reapplies the check box and text from the last recorded filter state.
		if (last_filter_data != null) {
			chk_sysinclude.setSelection(last_filter_data.sysinclude);
			setFilterText(last_filter_data.filter_text);
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent e) {
		super.selectionChanged(e);
		IDeclaration current = null;
		// The label is filled only when exactly one asset is selected; none or several clear it.
		if (selection != null && selection.size() == 1) {
			current = selection.get(0);
		}
		if (current == null) {
			if (lbl_source != null) {
				lbl_source.setText(null);
				lbl_source.setImage(null);
			}
		} else {
			try {
				ITranslationUnit fu = TestAssetAccess.getSourceFile(current);
				if (fu == null) {
					lbl_source.setText(null);
					lbl_source.setImage(null);
				} else {
					String txt = current.getPath().toPortableString();
					if (current.getSourceRange().getStartLine() > 0) {
						txt += ":" + current.getSourceRange().getStartLine();
						if (current.getSourceRange().getStartPos() > 0) {
							txt += ":" + current.getSourceRange().getStartPos();
						}
					}
					lbl_source.setText(txt);
					Image img = getAssetImage(current);
					lbl_source.setImage(img);
				}
			} catch (CModelException e1) {
				// On a model exception the label keeps whatever it showed before.
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e1);
			}
		}
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Every column shows the element name; anything that is not an ICElement gets no text.
		if (element instanceof ICElement) {
			return ((ICElement) element).getElementName();
		}
		return null;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return getAssetImage(element);
	}

	private Image getAssetImage(Object element) {
		if (label_provider == null) {
			label_provider = new WorkbenchLabelProvider();
		}
		return label_provider.getImage(element);
	}

	@Override
	protected Object getFilterData() {
		Data data = new Data();
		data.filter_text = super.getFilterText();
		data.filter = (TextFilter) super.getFilterData();
		data.sysinclude = chk_sysinclude.getSelection();
		// Recorded before the null check so an empty filter state is also remembered.
		last_filter_data = data;
		if (! data.hasFilter()) {
			return null;
		}
		return data;
	}

	@Override
	protected boolean filterSelect(Object odata, Object element) {
		// Null means getFilterData found no filter, so every element is accepted.
		if (odata == null) {
			// empty filter -> OK
			return true;
		}
		IDeclaration asset = (IDeclaration) element;
		Data data = (Data) odata;

		if (data.sysinclude) {
			TestAssetAccess.getTranslationUnit(asset);
		}
		if (data.filter == null) {
			// no filter -> OK
			return true;
		}
		// Only the element name is matched against the text filter.
		return data.filter.select(asset.getElementName());
	}

	/**
	 * Returns the selected asset.
	 */
	@Override
	public IDeclaration getSelection() {
		return super.getSelection();
	}

	/**
	 * Sets the current selection.
	 */
	public void setSelection(ICElement asset) {
		// If the asset itself is not in the list, select an equal one
		// from the list when there is one.
		ICElement in_list = asset;
		// When the exact object is absent, the first list entry equal to it is selected instead; a
		// null asset clears the selection.
		if (! list.contains(asset)) {
			for (ICElement a : list) {
				if (a.equals(asset)) {
					in_list = a;
					break;
				}
			}
		}
		if (in_list == null) {
			tv_list.setSelection(null, true);
		} else {
			tv_list.setSelection(new StructuredSelection(in_list), true);
		}
	}

	/**
	 * Configures the selector with the given content.
	 */
	@Override
	public void setModel(List<IDeclaration> _assets, IDeclaration _asset) {
		super.setModel(_assets, _asset);
	}

	/**
	 * Returns the unique name for this selector
	 */
	@Override
	protected String getSelectorId() {
		return "com.ibm.rational.testrt.ui.TestAssetSelector";
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		// Toggling the check box re-filters immediately; the clear button resets both controls.
		if (src == chk_sysinclude) {
			doFilter();
		} else if (src == btn_erase) {
			resetFilter();
		} else {
			super.widgetSelected(e);
		}
	}

	@Override
	protected String getComboItemTextForData(Object data) {
		Data d = (Data) data;
		StringBuilder sb = new StringBuilder();
		if (d.filter_text != null) {
			sb.append(d.filter_text);
		}
		// The system-include text is appended only when the box is unchecked; text "foo" with the
		// box off gives "foo" followed by a space and that text.
		if (! d.sysinclude) {
			sb.append(" " + UMSG.TAS_SystemIncludeFilterText);
		}
		return sb.toString();
	}

	private void resetFilter() {
		// Redraw is suspended so resetting the check box and the text shows as a single repaint.
		tv_list.getControl().setRedraw(false);
		chk_sysinclude.setSelection(true);
		setFilterText(null);
		tv_list.getControl().setRedraw(true);
	}

	@Override
	protected void restoreFilter(Object data) {
		Data d = (Data) data;
		chk_sysinclude.setSelection(d.sysinclude);
		setFilterText(d.filter_text);
	}
}

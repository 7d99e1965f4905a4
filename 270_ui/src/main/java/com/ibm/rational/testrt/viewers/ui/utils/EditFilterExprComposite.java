/*
 * Builds an SWT editor for one QAFilterExpr and writes every edit straight back into that
 * expression. The top row holds an optional image and bold title, a read-only type combo, a text
 * field and a delete tool item. A second row holds the regular-expression and case-sensitive check
 * boxes. The composite is its own selection and modify listener and dispatches on the event source
 * to the matching setter. The provider's getTypes is called both to fill the combo and to map a
 * selected index back to a type, so it must return the same types in the same order each time. The
 * delete item gets no listener here; callers attach one through getDeleteButton.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Generic composite to edit a filter expression.
 */
public class EditFilterExprComposite extends Composite
	implements SelectionListener, ModifyListener {
	
	private QAFilterExpr expr;
	private ToolItem ti_delete;
	private Combo cmb_type;
	private Text txt_text;
	private Button chk_regexp;
	private Button chk_casesens;
	private IFilterExprProvider provider;

	/**
	 * Constructor
	 * 
	 * @param _expr		the edited expression
	 * @param _provider	the filter expr provider
	 * @param parent	the parent
	 */
	public EditFilterExprComposite(QAFilterExpr _expr, IFilterExprProvider _provider, Composite parent) {
		super(parent, SWT.BORDER);
		expr = _expr;
		provider = _provider;
		setLayout(new GridLayout());
		
		Image img = provider.getImage(_expr);
		String ttl = provider.getTitle(_expr);
		// nc counts the optional leading labels (0 to 2), so the grid has nc+3 columns: for
		// example, an image without a title gives 4 columns, the last three being the combo, the
		// text and the toolbar.
		int nc = (img == null ? 0 : 1) + (ttl == null ? 0 : 1);
		
		Composite t = new Composite(this, SWT.NULL);
		t.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout gl = new GridLayout(nc+3, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		t.setLayout(gl);
		
		if (img != null) 
			new Label(t, SWT.NULL).setImage(img);
		
		if (ttl != null) {
			Label l = new Label(t, SWT.NULL);
			l.setText(ttl);
			l.setFont(Toolkit.createBoldFont(l.getFont(), l));
			l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		}
			
		cmb_type = new Combo(t, SWT.READ_ONLY | SWT.BORDER);
		Object[] types = provider.getTypes(expr);
		for (int i=0 ; i<types.length ; i++) 
			cmb_type.add(provider.getTypeText(types[i]));
		// getTypeIndex yields -1 when the expression's type is not among the provider's types by
		// identity.
		cmb_type.select(getTypeIndex(_expr.getType()));
		cmb_type.addSelectionListener(this);
		
		txt_text = new Text(t, SWT.SINGLE | SWT.BORDER);
		txt_text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_text.setText(Toolkit.NotNull(_expr.getText()));
		txt_text.addModifyListener(this);
		
		ToolBar tb = new ToolBar(t, SWT.FLAT);
		ti_delete = new ToolItem(tb, SWT.PUSH);
		ti_delete.setImage(VIMG.GetSharedImage("IMG_TOOL_DELETE")); //$NON-NLS-1$
		
		// An empty label spans the nc leading columns, so the check box row below starts under the
		// combo rather than under the image or title.
		if (nc > 0) {
			GridData gd = new GridData();
			gd.horizontalSpan = nc;
			new Label(t, SWT.NULL).setLayoutData(gd);
		}
		
		// t now becomes a nested composite inside the first row. It spans the 3 columns of combo,
		// text and toolbar, and its own two-column grid lays out the two check boxes side by side.
		t = new Composite(t, SWT.NULL);
		t.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
		gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		t.setLayout(gl);
		
		chk_regexp = new Button(t, SWT.CHECK);
		chk_regexp.setText(MSG.EFEC_regex);
		chk_regexp.setSelection(_expr.isRegExp());
		chk_regexp.addSelectionListener(this);

		chk_casesens = new Button(t, SWT.CHECK);
		chk_casesens.setText(MSG.EFEC_caseSensitive);
		chk_casesens.setSelection(_expr.isCaseSensitive());
		chk_casesens.addSelectionListener(this);
		
		// The initial enabled state must follow the starting type; widgetSelected repeats this
		// whenever the combo changes type.
		boolean rt = provider.isTypeRequireText(_expr.getType());
		chk_regexp.setEnabled(rt);
		chk_casesens.setEnabled(rt);
		txt_text.setEnabled(rt);
	}
	
	/**
	 * Get the edited expression
	 * 
	 * @return the expression
	 */
	public QAFilterExpr getExpr() {
		return expr;
	}
	
	/**
	 * Get the delete button
	 * 
	 * @return the "delete" toolitem
	 */
	public ToolItem getDeleteButton() {
		return ti_delete;
	}
	
	/**
	 * Get the index of the filter type
	 * 
	 * @param type	the filter type
	 * @return the corresponding index in the combo box, or -1
	 */
	private int getTypeIndex(Object type) {
		// Types are compared with ==, not equals, so the provider must return the same instances
		// that QAFilterExpr.getType returns.
		Object[] types= provider.getTypes(expr);
		for (int i=0 ; i<types.length ; i++) {
			if (types[i] == type)
				return i;
		}
		return -1;
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
		/* nothing */
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == chk_regexp)
			expr.setRegExp(chk_regexp.getSelection());
		else if (src == chk_casesens)
			expr.setCaseSensitive(chk_casesens.getSelection());
		else if (src == cmb_type) {
			// The index is mapped back through a fresh getTypes call, which relies on the order
			// the combo was filled in.
			expr.setType(provider.getTypes(expr)[cmb_type.getSelectionIndex()]);
			boolean rt = provider.isTypeRequireText(expr.getType());
			chk_regexp.setEnabled(rt);
			chk_casesens.setEnabled(rt);
			txt_text.setEnabled(rt);
		}
		else throw new Error();
	}

	public void modifyText(ModifyEvent e) {
		Object src = e.getSource();
		// Fires on each text change, so the expression's text always matches the field.
		if (src == txt_text)
			expr.setText(txt_text.getText());
		else throw new Error();
	}
}

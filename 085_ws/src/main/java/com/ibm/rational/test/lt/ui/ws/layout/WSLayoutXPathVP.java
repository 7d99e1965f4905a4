/*
 * Shows and edits an XPath verification point's query, count operator and required node count. The
 * first layout builds a two-column grid with a text, a read-only combo and a spinner; each later
 * refresh only copies the element's features into them. The refreshing flag keeps the events those
 * copies raise from being written back. A user edit sets the matching feature by name, then marks
 * the editor dirty through the superclass handler.
 */
package com.ibm.rational.test.lt.ui.ws.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * The details of an XPath verification point (a stub's Query case): the XPath query, and how many
 * nodes it must find (the number of nodes compared by the operator "=", "&lt;" or "&gt;"). The
 * element's features are read and written by their names ("query", "operator", "requiredNodes").
 */
public class WSLayoutXPathVP extends AbstractWSLayoutProvider
{
	private static final String QUERY = "query"; //$NON-NLS-1$
	private static final String OPERATOR = "operator"; //$NON-NLS-1$
	private static final String REQUIRED_NODES = "requiredNodes"; //$NON-NLS-1$
	/**
	 * The combo's items, in this order, so an index here is a combo selection index.
	 */
	private static final String[] OPERATORS = { "=", "<", ">" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private EObject current;
	private Text txtQuery;
	private Combo cmbOperator;
	private Spinner spnRequiredNodes;
	/**
	 * True only while doLayoutOrRefresh copies feature values into the controls.
	 */
	private boolean refreshing;

	protected void doLayoutOrRefresh(Object obj, boolean do_layout)
	{
		current = (EObject) obj;
		if (do_layout)
		{
			LoadTestWidgetFactory factory = getFactory();
			Composite attrs = factory.createComposite(getDetails());
			attrs.setLayout(new GridLayout(2, false));
			attrs.setLayoutData(newGridDataGFH());
			factory.createLabel(attrs, WSLAYOUTMSG.WLY_XPATH_QUERY, SWT.NONE);
			txtQuery = factory.createText(attrs, "", SWT.BORDER); //$NON-NLS-1$
			txtQuery.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			txtQuery.addModifyListener(this);
			factory.createLabel(attrs, WSLAYOUTMSG.WLY_REQUIRED_NODES, SWT.NONE);
			Composite count = factory.createComposite(attrs);
			count.setLayout(new GridLayout(2, false));
			cmbOperator = new Combo(count, SWT.READ_ONLY);
			cmbOperator.setItems(OPERATORS);
			cmbOperator.addSelectionListener(this);
			spnRequiredNodes = new Spinner(count, SWT.BORDER);
			// A spinner's default maximum is 100, so without this larger counts would be clamped;
			// the default minimum 0 keeps out negative counts.
			spnRequiredNodes.setMaximum(Integer.MAX_VALUE);
			spnRequiredNodes.addModifyListener(this);
			paintBordersFor(attrs);
		}
		refreshing = true;
		String query = (String) get(QUERY);
		txtQuery.setText(query == null ? "" : query); //$NON-NLS-1$
		// An operator not in the list (null, say) gives -1, so the combo shows "=" while the
		// element is left unchanged.
		int op = java.util.Arrays.asList(OPERATORS).indexOf(get(OPERATOR));
		cmbOperator.select(op < 0 ? 0 : op);
		spnRequiredNodes.setSelection((Integer) get(REQUIRED_NODES));
		refreshing = false;
	}

	private Object get(String feature)
	{
		return current.eGet(current.eClass().getEStructuralFeature(feature));
	}

	private void set(String feature, Object value)
	{
		current.eSet(current.eClass().getEStructuralFeature(feature), value);
	}

	@Override
	public void modifyText(ModifyEvent e)
	{
		// Skips the event that setText or setSelection raises during a refresh, which would
		// otherwise rewrite the element and make the editor dirty.
		if (refreshing) return;
		if (e.getSource() == txtQuery)
			set(QUERY, txtQuery.getText());
		else if (e.getSource() == spnRequiredNodes)
			set(REQUIRED_NODES, spnRequiredNodes.getSelection());
		super.modifyText(e);
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		if (refreshing) return;
		if (e.getSource() == cmbOperator)
			set(OPERATOR, cmbOperator.getText());
		super.widgetSelected(e);
	}

	public CBActionElement getWSHostElement()
	{
		return (CBActionElement) current;
	}
}

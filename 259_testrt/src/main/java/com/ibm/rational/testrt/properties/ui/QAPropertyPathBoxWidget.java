/*
 * Edits a list-of-paths property as comma-separated text in a one-line field, with a modal
 * path-list dialog set up from the property's mode, button flags, selection mode, filters and base
 * path. Field changes must pass the property's validator as whole text. The modify listener then
 * splits them at commas and stores the names as the new value, updating the reset button and
 * notifying this widget's Modify listeners. The dialog returns its list joined with commas into
 * the field, so its result is committed through the same listener.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.properties.QAPropertyPathBox;
import com.ibm.rational.testrt.ui.utils.QAPathBox;
import com.ibm.rational.testrt.util.MSGtools;
import com.ibm.rational.testrt.util.QAStrUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class QAPropertyPathBoxWidget extends QAPropertyWidget {
	private Text _le;

	public QAPropertyPathBoxWidget(QAPropertyPathBox property, Composite parent, int style, ITranslator translator) {
		super(property, parent, style, translator);
		// Columns for the field and edit button, plus one for the reset button when resetable.
		GridLayout gl = new GridLayout(isResetable() ? 3 : 2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 0;
		setLayout(gl);

		if (property == null)
			return;

		_le = new Text(this, SWT.BORDER | SWT.SINGLE);
		_le.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Runs before the listener is added, so showing the paths does not commit them back.
		update(property.value());
		_le.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				commit(_le.getText());
			}
		});
		addEditButton();
		addResetButton();
		_le.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				// The candidate is the whole field text after the edit: before e.start, then
				// e.text, then after e.end.
				if(property().validator() != null)
					e.doit = property().validator().validate(_le.getText().substring(0, e.start) + e.text + _le.getText().substring(e.end),0);
			}});
	}
	

	@Override
	protected void update(Object value) {
		// Ignores the passed value and shows the property's own display text.
		_le.setText(property().displayValue());
	}
	@Override
	public void commit() {
		commit(_le.getText());
	}

	public void commit(String fnames) {
		// Serves both outside callers and the modify listener; field text "a,b" is committed as
		// the names "a" and "b".
		commit(QAStrUtil.split(fnames, ","));
	}

	public void commit(String[] fnames) {
		if (property() == null)
			return;
		// Copies each name as is into a new array, whether or not the property has a base path,
		// and stores that array. No per-item validation happens here.
		String[] paths = new String[fnames.length];
		for (int i = 0; i < fnames.length; i++) {
			if (((QAPropertyPathBox) property()).basePath() != null) {
				paths[i] = fnames[i];
			} else {
				paths[i] = fnames[i];
			}
		}
		property().setValue(paths);
		// The reset button is enabled only while the property is overridden after this store.
		if (_buttonReset != null)
			_buttonReset.setEnabled(property().isOverriden());
		notifyListeners(SWT.Modify,null);
	}

	/**
	 * Paths returned by the dialog on OK; null after Cancel or after closing the window.
	 */
	private String[] _values;

	@Override
	public void edit() {
		if (property() == null)
			return;

		final Shell _dialog = new Shell(getShell(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		_dialog.setText(property().name());
		GridLayout dialogLayout = new GridLayout(2, false);
		_dialog.setLayout(dialogLayout);
		dialogLayout.marginWidth = 5;

		int mode = ((QAPropertyPathBox) property()).mode();
		int bmode = ((QAPropertyPathBox) property()).buttonsMode();
		// mode 4 swaps button flag 1 for button flag 8
		if (mode == 4) {
			// For example, a button mode of 3 becomes 2 after clearing flag 1 and 10 after adding
			// flag 8.
			bmode &= ~1;
			bmode |= 8;
		}
		// The path list gets the adjusted button flags, while setMode below still receives the
		// unmodified mode.
		final QAPathBox _lb = new QAPathBox(null, ((QAPropertyPathBox) property()).selectionMode(), bmode, _dialog, SWT.NONE);
		_lb.setLayoutData(new GridData(GridData.FILL_BOTH));
		_lb.setFilterExtensions(((QAPropertyPathBox) property()).filters());
		_lb.setFileName(((QAPropertyPathBox) property()).basePath());
		_lb.setMode(((QAPropertyPathBox) property()).mode());

		Composite hc = new Composite(_dialog, SWT.NONE);
		hc.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		GridLayout hl = new GridLayout();
		hc.setLayout(hl);

		Button bok = new Button(hc, SWT.NONE);
		bok.setText(MSGtools.BUTTON_Ok);
		bok.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bok.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				_values = _lb.values();
				_dialog.dispose();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		Button bcancel = new Button(hc, SWT.NONE);
		bcancel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bcancel.setText(MSGtools.BUTTON_Cancel);
		bcancel.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				_values = null;
				_dialog.dispose();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// Cleared before opening so a dialog closed by its window trim counts as a cancel.
		_values = null;
		_lb.setValues((String[]) property().value());
		_dialog.pack();
		Rectangle r = _dialog.getBounds();
		// Keeps the dialog at least 300 by 200 pixels.
		_dialog.setSize(r.width < 300 ? 300 : r.width, r.height < 200 ? 200 : r.height);
		_dialog.open();
		Display display = _dialog.getParent().getDisplay();
		while (!_dialog.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Joins the paths with commas, so {"x.c","y.c"} gives "x.c,y.c". Setting the field fires
		// the modify listener, which splits and commits them.
		if (_values != null) {
			String text = "";
			for (int i = 0; i < _values.length; i++) {
				text += _values[i];
				if (i < _values.length - 1) text += ",";
			}
			_le.setText(text);
		}
	}

}

/*
 * Dialog with three labelled text fields bound to the min, max and step native expressions of a
 * SerieValue. The constructor takes a deep copy, and each field writes its text into that copy on
 * every change. getValue returns the copy, so the caller's model changes only when the cell editor
 * takes the result after OK.
 */
package com.ibm.rational.testrt.ui.dictionary.editors;

import com.ibm.rational.testrt.model.dictionary.value.SerieValue;
import com.ibm.rational.testrt.test.ui.utils.SWTUtils;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SerieCellEditorDialog extends StatusDialog {
	private SerieValue value;

	/**
	 * Constructor.
	 * 
	 * @param parentShell
	 *            parent shell
	 * @param value
	 *            value to edit (a copy is made)
	 */
	public SerieCellEditorDialog(Shell parentShell, SerieValue value) {
		super(parentShell);
		setTitle(DictionaryMSG.DicoCellEditor_Serie_Title);
		this.value = EcoreUtil.copy(value);
	}

	/**
	 * Returns the edited value.
	 * 
	 * @return SerieValue
	 */
	public SerieValue getValue() {
		return value;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dlgArea = (Composite) super.createDialogArea(parent);

		// Create dialog content...
		Composite base = SWTUtils.createComposite(dlgArea, 2, true);
		GridData gd = new GridData(GridData.FILL_BOTH);

		SWTUtils.createLabel(base, gd, DictionaryMSG.DicoCellEditor_Serie_From, true);
		final Text minTxt = SWTUtils.createText(base, gd, true);
		// Each field is filled before its listener is added, so loading the starting text does not
		// write back into the copy.
		minTxt.setText(value.getMin().getNativeExpression());
		minTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e)
			{
				// The first field maps to min: typing 1 here sets the copy's min expression to 1
				// at once, before OK.
				value.getMin().setNativeExpression(minTxt.getText());
			}
		});

		SWTUtils.createLabel(base, gd, DictionaryMSG.DicoCellEditor_Serie_To, true);

		final Text maxTxt = SWTUtils.createText(base, gd, true);
		maxTxt.setText(value.getMax().getNativeExpression());
		maxTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e)
			{
				value.getMax().setNativeExpression(maxTxt.getText());
			}
		});

		SWTUtils.createLabel(base, gd, DictionaryMSG.DicoCellEditor_Serie_By_Step, true);
		final Text stepTxt = SWTUtils.createText(base, gd, true);
		stepTxt.setText(value.getStep().getNativeExpression());
		stepTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e)
			{
				// Step is written through like the other two, so entering 0, 10 and 2 leaves the
				// copy with min 0, max 10 and step 2.
				value.getStep().setNativeExpression(stepTxt.getText());
			}
		});

		PlatformUI.getWorkbench().getHelpSystem().setHelp(dlgArea, "com.ibm.rational.testrt.test.ui.trcv0010");

		return dlgArea;
	}

}

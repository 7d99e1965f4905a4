/*
 * A modal title-area dialog that edits a working copy of an ExtendedSimpleProperty's name, type
 * and value. The constructor copies the property's fields into private state. createDialogArea
 * builds two text fields and a read-only type combo from that state. The modify and selection
 * callbacks write each edit back into the state and revalidate, so OK is enabled only while the
 * name is non-blank and MQNUtils.checkValue accepts the value for the chosen type. After the
 * dialog closes with OK, getProperty builds a new property from the trimmed state; the property
 * passed in is not touched by this class.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.mqn;

import com.ibm.rational.test.lt.models.wscore.utils.ExtendedSimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ExtendedSimplePropertyDialog extends TitleAreaDialog 
	implements SelectionListener, ModifyListener 
{

	private final String dialogTitle;

    private String name;
    private int typeIndex;
    private String value;
    private Text nameText;
    private Combo typeCombo;
    private Text valueText;


	public ExtendedSimplePropertyDialog(Shell parentShell, ExtendedSimpleProperty property, String title ) {
		super(parentShell);

		this.name = property.getName();
		this.value = property.getValue();
		this.dialogTitle = title;

		// The default is index 0. The loop takes the first i for which types[i].contains accepts
		// the property's type, and if none does, the first type stays selected.
		this.typeIndex = 0;
		for(int i = 0; i < ExtendedSimpleProperty.types.length; i++ ){
			if(ExtendedSimpleProperty.types[i].contains(property.getType())){
				this.typeIndex = i;
				break;
			}
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		getShell().setText(MQNMSG.PROPERTY_DIALOG_HEAD_TITLE);

		setTitle(dialogTitle);
		setMessage(MQNMSG.PROPERTY_DIALOG_EDIT_MESSAGE);
		setTitleImage(CIMG.Get(POOL.WIZBAN,"configmqn_wiz.gif"));

		Composite dialogComposite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		dialogComposite.setLayout(gl);
		dialogComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label nameLabel = new Label(dialogComposite, SWT.NONE);
		nameLabel.setText(MQNMSG.PROPERTY_DIALOG_NAME_LABEL);
		nameText = new Text(dialogComposite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.setText(name);
		nameText.addModifyListener(this);

		Label typelabel = new Label(dialogComposite, SWT.NONE);
		typelabel.setText(MQNMSG.PROPERTY_DIALOG_TYPE_LABEL);
		typeCombo = new Combo(dialogComposite, SWT.BORDER | SWT.READ_ONLY);
		typeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		typeCombo.addSelectionListener(this);
		for (int i = 0; i < ExtendedSimpleProperty.types.length; i++) {
			typeCombo.add(ExtendedSimplePropertyUtil.nameOfType(ExtendedSimpleProperty.types[i]));
		}
		// Items were added in the same order as ExtendedSimpleProperty.types, so a combo index is
		// also an index into types, which widgetSelected and getProperty rely on.
		typeCombo.select(this.typeIndex);

		Label valuelabel = new Label(dialogComposite, SWT.NONE);
		valuelabel.setText(MQNMSG.PROPERTY_DIALOG_VALUE_LABEL);
		valueText = new Text(dialogComposite, SWT.BORDER);
		valueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		valueText.setText(value);
		valueText.addModifyListener(this);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogComposite, "com.ibm.rational.ttt.common.ui.gccp0120");

		return dialogComposite;

	}

	@Override
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		// The OK button only exists once super.createContents has built the button bar. Calls made
		// earlier find no button and do nothing, so this is the first point at which the initial
		// name and value can set its state.
		updateOKButton();
		return control;
	}


	public ExtendedSimpleProperty getProperty() {
		// The name and value are trimmed here. Editing stores the raw text, so typing " 5 " yields
		// the value "5".
		ExtendedSimpleProperty property = UtilsCreationUtil.createExtendedSimpleProperty(name.trim(), new String(), ExtendedSimpleProperty.types[this.typeIndex], true);
		property.setValue(value.trim());
		return property;
	}

	/*
	 * ModifyListener implementation
	 */

	public void modifyText(ModifyEvent modyfyEvent) {
		// The raw, untrimmed text is stored. Trimming happens only in the validation and in
		// getProperty.
		if (modyfyEvent.widget == nameText){
			name = nameText.getText();
		}else if (modyfyEvent.widget == valueText){
			value = valueText.getText();
		}
		updateOKButton();
	}

	/*
	 * SelectionListener implementation
	 */

	public void widgetDefaultSelected(SelectionEvent event) {
		updateOKButton();
	}

	public void widgetSelected(SelectionEvent selectioEvent) {
		if(selectioEvent.widget == typeCombo){
			this.typeIndex = typeCombo.getSelectionIndex();
		}
		updateOKButton();
	}

	/**
	 * This returns silently while the button bar does not exist yet. The name is checked before
	 * the value, so a blank name such as "  " shows the set-name error even when the value is also
	 * invalid.
	 */
	private void updateOKButton(){
		final Button okButton = this.getButton(IDialogConstants.OK_ID);
		if(okButton != null){
			// Only enable OK button if the name is set and the value is valid for the selected type
			if (this.name != null && !this.name.trim().isEmpty()){
				if(MQNUtils.checkValue(this.value, ExtendedSimpleProperty.types[this.typeIndex])){
					setErrorMessage(null);
					setMessage(MQNMSG.PROPERTY_DIALOG_EDIT_MESSAGE);
					okButton.setEnabled(true);
				}else{
					// The error text names the type through the combo's current display label, not
					// the raw type entry.
					setErrorMessage(NLS.bind(MQNMSG.PROPERTY_DIALOG_ERROR_MESSAGE_INVALID_VALUE, typeCombo.getText()));
					okButton.setEnabled(false);
				}
			}else{
				setErrorMessage(MQNMSG.PROPERTY_DIALOG_ERROR_MESSAGE_SET_NAME);
				okButton.setEnabled(false);
			}
		}
	}
}

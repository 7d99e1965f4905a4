/*
 * Edits the customized message header of an MQ message descriptor: a check box that turns
 * customization on, and two multi-line texts for the MCD and USR folders, each with a Default
 * button. Checking the box or typing in a folder writes into the descriptor at once and fires a
 * model change. A Default button fills its text through setText, so the write and the event come
 * from modifyText. updateControl copies the descriptor into the widgets under the updating flag.
 * updateEnableState runs after every change of input, state or check box and decides which widgets
 * are usable.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.mq;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * The customized header of an MQ message descriptor: whether the message carries its own MCD and
 * USR folders, and their contents. Each Default button fills its folder with the content that the
 * send would make, which the subclass computes.
 */
public abstract class MqCustomizedMessageHeaderBlock extends AbstractEditorBlock implements SelectionListener, ModifyListener {

	private MQMessageDescriptor descriptor;
	/**
	 * True while updateControl writes into the widgets, so that both listeners ignore the events
	 * it causes.
	 */
	private boolean updating;
	private boolean read_only;
	/**
	 * False by default, so every control stays disabled until setEnabled(true) is called, even
	 * with an input set.
	 */
	private boolean enabled;

	private Button chk_customize;
	private Text txt_mcd_folder;
	private Text txt_usr_folder;
	private Button btn_mcd_default;
	private Button btn_usr_default;

	public MqCustomizedMessageHeaderBlock(IEditorBlock parent_editor) {
		super(parent_editor);
	}

	/** The folder's content that the send makes from the configuration, null when it can't be had. */
	protected abstract String getDefaultValue(boolean for_mcd_folder);

	@Override
	public Control createControl(Composite parent, IWidgetFactory factory, Object... args) {
		Composite cmp = factory.createComposite(parent, SWT.NONE);
		// Three columns. The check box spans all three; each folder row is a label, its text and
		// its Default button.
		cmp.setLayout(new GridLayout(3, false));
		cmp.setLayoutData(new GridData(GridData.FILL_BOTH));

		chk_customize = factory.createButton(cmp, SWT.CHECK);
		chk_customize.setText(MQMSG.MCH_CUSTOMIZE_MSG_HEADER);
		chk_customize.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
		chk_customize.addSelectionListener(this);

		txt_mcd_folder = createFolder(cmp, factory, MQMSG.MCH_MCD_FOLDER_LABEL);
		btn_mcd_default = createDefaultButton(cmp, factory);
		txt_usr_folder = createFolder(cmp, factory, MQMSG.MCH_USR_FOLDER_LABEL);
		btn_usr_default = createDefaultButton(cmp, factory);
		return cmp;
	}

	private Text createFolder(Composite cmp, IWidgetFactory factory, String label) {
		factory.createLabel(cmp, SWT.NONE).setText(label);
		Text txt = factory.createText(cmp, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// About four lines high and 200 pixels wide before the layout stretches it.
		gd.heightHint = 4 * txt.getLineHeight();
		gd.widthHint = 200;
		txt.setLayoutData(gd);
		txt.addModifyListener(this);
		return txt;
	}

	private Button createDefaultButton(Composite cmp, IWidgetFactory factory) {
		Button btn = factory.createButton(cmp, SWT.PUSH);
		btn.setText(MQMSG.MCH_DEFAULT_LABEL);
		btn.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		btn.addSelectionListener(this);
		return btn;
	}

	/** Only stores the input. Call updateControl to show it. */
	public void setInput(MQMessageDescriptor input) {
		this.descriptor = input;
	}

	public void updateControl() {
		updating = true;
		chk_customize.setSelection(descriptor != null && descriptor.isCustomizeMessageHeader());
		txt_mcd_folder.setText(descriptor == null ? "" : WF.NotNull(descriptor.getMCDFolder())); //$NON-NLS-1$
		txt_usr_folder.setText(descriptor == null ? "" : WF.NotNull(descriptor.getUSRFolder())); //$NON-NLS-1$
		updating = false;
		// Runs after the check box is set, because the folders' state depends on its selection.
		updateEnableState();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateEnableState();
	}

	@Override
	public void setReadOnly(boolean read_only) {
		this.read_only = read_only;
		updateEnableState();
	}

	/** The folders are edited only when the header is customized. */
	private void updateEnableState() {
		boolean on = enabled && descriptor != null;
		chk_customize.setEnabled(on && !read_only);
		boolean folders = on && chk_customize.getSelection();
		txt_mcd_folder.setEnabled(folders);
		txt_usr_folder.setEnabled(folders);
		// When the header is customized but read-only, the folders stay enabled and only lose
		// editing, so their content can still be selected and scrolled.
		txt_mcd_folder.setEditable(!read_only);
		txt_usr_folder.setEditable(!read_only);
		// A Default button needs both a customized header and write access.
		btn_mcd_default.setEnabled(folders && !read_only);
		btn_usr_default.setEnabled(folders && !read_only);
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		// A null href becomes empty and matches none of the fields. A match only moves the focus
		// and changes no widget.
		String href = WF.NotNull(desc.getHRef());
		if (descriptor == null) {
			return false;
		}
		if (href.equals(MQFields.CUSTOMIZE_MSG_HEADER.getHRef())) {
			chk_customize.setFocus();
			return true;
		}
		if (href.equals(MQFields.MCD_FOLDER.getHRef())) {
			txt_mcd_folder.setFocus();
			return true;
		}
		if (href.equals(MQFields.USR_FOLDER.getHRef())) {
			txt_usr_folder.setFocus();
			return true;
		}
		return false;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Ignores events caused by updateControl and clicks made while there is no input.
		if (updating || descriptor == null) {
			return;
		}
		Object source = e.getSource();
		if (source == chk_customize) {
			descriptor.setCustomizeMessageHeader(chk_customize.getSelection());
			// The folders take the new check box state before listeners hear of the change.
			updateEnableState();
			fireModelChanged(descriptor);
			return;
		}
		if (source == btn_mcd_default || source == btn_usr_default) {
			boolean mcd = source == btn_mcd_default;
			Text txt = mcd ? txt_mcd_folder : txt_usr_folder;
			String value = getDefaultValue(mcd);
			// A null default means none can be had, so the click does nothing.
			if (value == null) {
				return;
			}
			// A folder that holds text is replaced only when the user confirms.
			if (txt.getText().length() > 0) {
				// Long defaults are cut for the dialog only. A 3000-character value shows its
				// first 2500 characters and "...", yet the whole value is set.
				String shown = value.length() > 2500 ? value.substring(0, 2500) + "..." : value; //$NON-NLS-1$
				if (!MessageDialog.openConfirm(txt.getShell(), MQMSG.MCH_DEFAULT_LABEL,
						NLS.bind(MQMSG.MCH_CONFIRM_REPLACE_MESSAGE, shown))) {
					return;
				}
			}
			// Triggers modifyText, which stores the folder in the descriptor and fires the model
			// change.
			txt.setText(value);
			return;
		}
		// Only the check box and the two Default buttons are registered here, so any other source
		// is raised as an Error.
		throw new Error("Unhandled source=" + source); //$NON-NLS-1$
	}

	@Override
	public void modifyText(ModifyEvent e) {
		if (updating || descriptor == null) {
			return;
		}
		Object source = e.getSource();
		if (source == txt_mcd_folder) {
			descriptor.setMCDFolder(txt_mcd_folder.getText());
		} else if (source == txt_usr_folder) {
			descriptor.setUSRFolder(txt_usr_folder.getText());
		} else {
			// Events from other widgets neither write to the descriptor nor fire a change.
			return;
		}
		fireModelChanged(descriptor);
	}
}

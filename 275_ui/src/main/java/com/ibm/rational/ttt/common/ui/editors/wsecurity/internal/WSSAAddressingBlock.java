/*
 * Builds the addressing controls after the base algorithm block's controls and keeps them in step
 * with an addressing algorithm held in the inherited algo field. refreshControl writes the model
 * into the widgets; the selection and modify listeners write each user change back and then call
 * fireModelChanged. Each listener first checks the inherited inputing counter and ignores events
 * while it is above zero, so events raised by the widgets while an input is being set are not
 * written back. gotoLink focuses the reply-to field for its own links and passes every other link
 * to the base block.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.AdressingAlgorithm;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * Edits the WS-Addressing headers of a call: their namespace, what to do when the message already
 * has some (leave them, renew the message id, replace them all) and the address of the reply.
 */
public class WSSAAddressingBlock extends WSSecurityAlgorithmBlock {

	/** The namespaces of WS-Addressing 1.0 and of its submission. */
	private static final String[] NAMESPACES = { "http://www.w3.org/2005/08/addressing", //$NON-NLS-1$
			"http://schemas.xmlsoap.org/ws/2004/08/addressing" }; //$NON-NLS-1$

	/**
	 * Editable drop-down: the two namespaces are offered, but any typed text is also taken through
	 * modifyText.
	 */
	private Combo cmbNamespace;
	/**
	 * Array index equals the model's if-addressing-done value, so the label order in createControl
	 * must match the model's constants.
	 */
	private Button[] btnIfDone;
	private ITextAdapter txtReplyTo;

	public WSSAAddressingBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}

	private AdressingAlgorithm getAddressing() {
		// Cast of the inherited algorithm; valid only while the block's input is an addressing
		// algorithm.
		return (AdressingAlgorithm) algo;
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory toolkit, Object... args) {
		// The base block builds its own controls into parent first, so these follow them.
		super.createControl(parent, toolkit, args);
		Composite cm = toolkit.createComposite(parent, SWT.NONE);
		cm.setLayout(new GridLayout(2, false));
		cm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toolkit.paintBordersFor(cm);
		toolkit.createLabel(cm, WSSEMSG.SAAD_NAMESPACE_LABEL, SWT.NONE);
		cmbNamespace = new Combo(cm, SWT.DROP_DOWN);
		toolkit.adapt(cmbNamespace);
		cmbNamespace.setItems(NAMESPACES);
		cmbNamespace.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Both listeners are added: picking an item and typing both update the namespace, and a
		// pick may raise both events, each writing the same text.
		cmbNamespace.addSelectionListener(this);
		cmbNamespace.addModifyListener(this);

		Group grp = new Group(cm, SWT.NONE);
		toolkit.adapt(grp);
		grp.setText(WSSEMSG.SAAD_IF_ADDRESING_DONE_LABEL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		grp.setLayoutData(gd);
		grp.setLayout(new GridLayout(1, false));
		// in the order of AdressingAlgorithm's DO_NOTHING, UPDATE_MESSAGEID_ONLY, REPLACE_ALL
		String[] labels = { WSSEMSG.SAAD_DO_NOTHING_LABEL, WSSEMSG.SAAD_UPDATE_MESSAGEID_ONLY_LABEL, WSSEMSG.SAAD_REPLACE_ALL_LABEL };
		btnIfDone = new Button[labels.length];
		for (int i = 0; i < labels.length; i++) {
			btnIfDone[i] = toolkit.createButton(grp, labels[i], SWT.RADIO);
			btnIfDone[i].addSelectionListener(this);
		}

		toolkit.createLabel(cm, WSSEMSG.SAAD_REPLYTO_LABEL, SWT.NONE);
		txtReplyTo = createText(GetAdapterFactory(args), cm, SWT.SINGLE, WSField.WSADDR_REPLYTO_VALUE);
		return parent;
	}

	@Override
	public void setReadOnly(boolean read_only) {
		super.setReadOnly(read_only);
		// Combo and radio buttons have no read-only state of their own, so read-only disables
		// them; the text adapter keeps its own read-only mode.
		cmbNamespace.setEnabled(!read_only);
		for (Button b : btnIfDone) b.setEnabled(!read_only);
		txtReplyTo.setReadOnly(read_only);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Both states are combined so that enabling the block does not unlock the combo and
		// buttons of a read-only block.
		cmbNamespace.setEnabled(enabled && !isReadOnly());
		for (Button b : btnIfDone) b.setEnabled(enabled && !isReadOnly());
		txtReplyTo.setEnabled(enabled);
	}

	@Override
	public void refreshControl() {
		super.refreshControl();
		// Nothing to show without an algorithm; the base refresh has already run.
		if (algo == null) return;
		// The text is set only when it differs, which avoids a needless modify event and replacing
		// the text under the user's typing.
		if (!getAddressing().getNamespace().equals(cmbNamespace.getText())) cmbNamespace.setText(getAddressing().getNamespace());
		for (int i = 0; i < btnIfDone.length; i++) {
			// Only the button whose index equals the stored value is selected; a value outside 0
			// to 2 leaves all three clear.
			btnIfDone[i].setSelection(i == getAddressing().getIfAddressingDone());
		}
		txtReplyTo.refreshControl(getAddressing().getReplyTo());
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (inputing > 0) return;
		// Radio buttons raise selection for the button turned off as well as the one turned on;
		// only the one now selected writes its index, and either way the event ends here.
		for (int i = 0; i < btnIfDone.length; i++) {
			if (e.getSource() == btnIfDone[i]) {
				if (btnIfDone[i].getSelection()) {
					getAddressing().setIfAddressingDone(i);
					fireModelChanged(algo);
				}
				return;
			}
		}
		// A pick in the combo writes the namespace; events from any other source go to the base
		// block.
		if (e.getSource() == cmbNamespace) {
			getAddressing().setNamespace(cmbNamespace.getText());
			fireModelChanged(algo);
		} else {
			super.widgetSelected(e);
		}
	}

	@Override
	public void modifyText(ModifyEvent e) {
		if (inputing > 0) return;
		// Typing in the combo or the reply-to field writes the model; other sources go to the base
		// block and return without the fire below.
		if (e.getSource() == cmbNamespace) {
			getAddressing().setNamespace(cmbNamespace.getText());
		} else if (e.getSource() == txtReplyTo.getControl()) {
			getAddressing().setReplyTo(txtReplyTo.getText());
		} else {
			super.modifyText(e);
			return;
		}
		fireModelChanged(algo);
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		// A prefix match, so links whose href extends the reply-to field's href also land on that
		// field.
		if (desc.getHRef().startsWith(WSField.WSADDR_REPLYTO_VALUE.getHRef())) {
			EnsureVisible(txtReplyTo);
			txtReplyTo.setFocus();
			return true;
		}
		return super.gotoLink(desc);
	}
}

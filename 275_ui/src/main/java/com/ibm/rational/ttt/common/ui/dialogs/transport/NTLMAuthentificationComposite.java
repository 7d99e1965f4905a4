/*
 * Builds a panel for NTLM authentication settings: a three-column grid with a label column, an
 * "authenticated" column and a "negotiated" column, plus a check box for NTLM version 2. Every
 * text field reports edits to modifyText, which writes the new value into a private
 * NTLMAuthentification model at once. getNTLMAuthentification returns a field-by-field copy of
 * that model, so callers never hold the live object. setEnabled switches all inputs and labels
 * together.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NTLMAuthentificationComposite extends Composite implements ModifyListener {
	
	private Text txt_AutDomainName;
	private Text txt_AutHostName;
	private Text txt_AuthPassWord;
	private Text txt_AutUserName;
	private Text txt_NegDomainName;
	private Text txt_NegHostName;
	private Button ntlmV2;
	/**
	 * Created during construction, before the constructor body runs, so the listeners always have
	 * a model to write to; it starts with the factory defaults.
	 */
	private NTLMAuthentification ntlm_auth = HttpFactory.eINSTANCE.createNTLMAuthentification();
	
	public NTLMAuthentificationComposite(Composite parent) {
		super(parent, SWT.NONE);
		// Three columns: row label, authenticated value, negotiated value. Empty labels fill
		// unused cells so each row stays aligned.
		setLayout( new GridLayout(3, false));
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Blank cell above the row labels, so the two column headings sit over the two text
		// columns.
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE).setText(Messages.NAC_AUTHENTICATED_LABEL);
		new Label(this, SWT.NONE).setText(Messages.NAC_NEGOTIATED_LABEL);
		
		new Label(this, SWT.NONE).setText(Messages.NAC_DOMAIN_NAME);
		txt_AutDomainName = createText();
		txt_NegDomainName = createText();

		new Label(this, SWT.NONE).setText(Messages.NAC_HOST_NAME);
		txt_AutHostName = createText();
		txt_NegHostName = createText();

		new Label(this, SWT.NONE).setText(Messages.NAC_USER_NAME);
		txt_AutUserName = createText();
		// User name has no negotiated counterpart; this filler keeps the next row starting in the
		// first column.
		new Label(this, SWT.NONE);
		
		new Label(this, SWT.NONE).setText(Messages.NAC_PASSWORD);
		// PASSWORD style masks the typed characters.
		txt_AuthPassWord = createText(SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
		new Label(this, SWT.NONE);
		
		ntlmV2 = new Button(this, SWT.CHECK);
		ntlmV2.setText("Use NTLM V2");
		ntlmV2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The check box state goes straight into the model on each selection, without
				// waiting for a text edit.
				ntlm_auth.setVersion2(ntlmV2.getSelection());
			}
		});
		// Initial check state mirrors the model's version 2 flag.
		ntlmV2.setSelection( ntlm_auth == null ? false : ntlm_auth.isVersion2());
	}
	
	private Text createText() {
		Text result = new Text(this, SWT.BORDER | SWT.SINGLE);
		result.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Registers this composite as listener, so every edit is routed through modifyText.
		result.addModifyListener(this);
		return result;
	}

	private Text createText(int style) {
		Text result = new Text(this, style);
		result.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		result.addModifyListener(this);
		return result;
	}
	
	/**
	 * Toggles only the child widgets and labels. The composite itself keeps its own enabled state,
	 * because super.setEnabled is not called.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		txt_AutDomainName.setEnabled(enabled);
		txt_AutHostName.setEnabled(enabled);
		txt_AuthPassWord.setEnabled(enabled);
		txt_AutUserName.setEnabled(enabled);
		txt_NegDomainName.setEnabled(enabled);
		txt_NegHostName.setEnabled(enabled);
		ntlmV2.setEnabled(enabled);
		setLabelsEnabled(enabled);
		txt_AutDomainName.getParent().redraw();
	}
	
	private void setLabelsEnabled(boolean enabled) {
		// The text field's parent is this composite, so this scans its direct children; the check
		// box is a Button, not a Label, and is handled separately.
		Composite composite_ref = txt_AutDomainName.getParent();
		final Control[] c = composite_ref.getChildren();
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof Label)
				((Label) c[i]).setEnabled(enabled);
		}
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// Matches the event source by identity against the six text fields to pick which model
		// property to update.
		Object source = e.getSource();
		if (source == txt_AutDomainName) {
			ntlm_auth.setAutDomainName(txt_AutDomainName.getText());
		} else if (source == txt_AutHostName) {
			ntlm_auth.setAutHostName(txt_AutHostName.getText());
		} else if (source == txt_AuthPassWord) {
			ntlm_auth.setAuthPassWord(txt_AuthPassWord.getText());
		} else if (source == txt_AutUserName) {
			ntlm_auth.setAutUserName(txt_AutUserName.getText());
		} else if (source == txt_NegDomainName) {
			ntlm_auth.setNegDomainName(txt_NegDomainName.getText());
		} else if (source == txt_NegHostName) {
			ntlm_auth.setNegHostName(txt_NegHostName.getText());
		} else {
			// Only the six fields created above register this listener, so this branch is reached
			// only if the listener is attached to some other widget.
			throw new Error("Unhandled source=" + source);
		}
	}

	public NTLMAuthentification getNTLMAuthentification(){
		
		// Copying into a new instance means later edits in the panel do not change a model already
		// returned to a caller.
		NTLMAuthentification ntlm = HttpFactory.eINSTANCE.createNTLMAuthentification();
		ntlm.setAutDomainName(ntlm_auth.getAutDomainName());
		ntlm.setAutHostName(ntlm_auth.getAutHostName());
		ntlm.setAuthPassWord(ntlm_auth.getAuthPassWord());
		ntlm.setAutUserName(ntlm_auth.getAutUserName());
		ntlm.setNegDomainName(ntlm_auth.getNegDomainName());
		ntlm.setNegHostName(ntlm_auth.getNegHostName());
		ntlm.setVersion2(ntlm_auth.isVersion2());
		return ntlm;
	}

}

/*
 * Edits an NTLM authentication model object through a three-column SWT form. The columns are
 * labels, authenticated-side fields (domain, host, user, password) and negotiated-side fields
 * (domain, host), plus an NTLM v2 check box. The caller supplies the model with setInput and
 * pushes its values into the widgets with refreshControl, which must come after createControl
 * because it writes to the text fields. In the other direction, modifyText and the check box
 * listener copy each widget change into the model and call fireModelChanged. The inputing counter
 * keeps refreshControl's own setText calls from being written back.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.dialogs.transport.Messages;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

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

public class NTLMAuthentificationBlock 	extends AbstractEditorBlock
										implements ModifyListener {

	
	/**
	 * The model being edited; it is null until setInput, and every write path checks it before
	 * use.
	 */
	private NTLMAuthentification ntlm_auth;
	
	//authentication side
	private Text	txt_AutDomainName;	
	private Text	txt_AutHostName;
	private Text	txt_AuthPassWord;	
	private Text	txt_AutUserName;	
	
	//negotiation side
	private Text	txt_NegDomainName;
	private Text	txt_NegHostName;
	
	private Button	ntlmV2;	
	
	
	
	/**
	 * Above zero while refreshControl fills the widgets; modifyText drops events during that time.
	 */
	private int inputing;
	
	public NTLMAuthentificationBlock(IEditorBlock parent_editor) {
		super(parent_editor);		
	}


	@Override
	public Control createControl(Composite parent, IWidgetFactory factory, Object... args) {
		
		Composite c = factory.createComposite(parent, SWT.NONE);
		
		// Three columns make each row a label, an authenticated field and a negotiated field. Rows
		// without a negotiated counterpart get an empty label as filler so the grid stays aligned.
		c.setLayout(new GridLayout(3, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// This blank cell sits over the label column, so the two headings land above the field
		// columns.
		factory.createLabel(c, SWT.NONE);
		factory.createLabel(c, SWT.NONE).setText(Messages.NAC_AUTHENTICATED_LABEL);
		factory.createLabel(c, SWT.NONE).setText(Messages.NAC_NEGOTIATED_LABEL);
		
		factory.createLabel(c,SWT.NONE).setText(Messages.NAC_DOMAIN_NAME);
		txt_AutDomainName = createText(c, factory, Messages.NAC_DOMAIN_NAME);
		txt_NegDomainName = createText(c, factory, Messages.NAC_DOMAIN_NAME);
		
		factory.createLabel(c,SWT.NONE).setText(Messages.NAC_HOST_NAME);
		txt_AutHostName =createText(c, factory, Messages.NAC_HOST_NAME);
		txt_NegHostName =createText(c, factory, Messages.NAC_HOST_NAME);
		
		factory.createLabel(c, SWT.NONE).setText(Messages.NAC_USER_NAME);
		txt_AutUserName  =createText(c, factory, Messages.NAC_USER_NAME);
		factory.createLabel(c, SWT.NONE);
		
		factory.createLabel(c,SWT.NONE).setText(Messages.NAC_PASSWORD);
		// The SWT.PASSWORD style masks typed characters; the styled overload of createText exists
		// for this field.
		txt_AuthPassWord =createText(c, factory, Messages.NAC_PASSWORD,SWT.PASSWORD|SWT.BORDER|SWT.SINGLE);
		factory.createLabel(c, SWT.NONE);
		
		ntlmV2=factory.createButton(c, Messages.NAC_USE_NTLM_V2, SWT.CHECK);
		ntlmV2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// With no model set, a click only changes the widget.
				if (ntlm_auth == null) return;
				ntlm_auth.setVersion2(ntlmV2.getSelection());
				fireModelChanged(ntlm_auth);
			}			
		});
		// Starts unchecked when no model has been set yet.
		ntlmV2.setSelection(this.ntlm_auth == null ? false : this.ntlm_auth.isVersion2());
		
		return c;
	}
	
	private Text createText(Composite parent,IWidgetFactory factory, String label){
		// Each text fills its grid cell horizontally and reports every edit to modifyText, which
		// identifies the field by comparing the event source.
		Text text = factory.createText(parent, SWT.BORDER  |  SWT.SINGLE);		
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));	
		text.addModifyListener(this);
		return text;
	}
	
	private Text createText(Composite parent,IWidgetFactory factory, String label,int style){
		Text text = factory.createText(parent, style);		
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));	
		text.addModifyListener(this);
		return text;
	}

	@Override
	public void setReadOnly(boolean read_only) {
		// Read-only keeps the texts enabled but not editable, while the check box and all labels
		// are disabled.
		txt_AutDomainName.setEditable(!read_only);
		txt_AutHostName.setEditable(!read_only);
		txt_AuthPassWord.setEditable(!read_only);
		txt_AutUserName.setEditable(!read_only);
		txt_NegDomainName.setEditable(!read_only);
		txt_NegHostName.setEditable(!read_only);
		ntlmV2.setEnabled(!read_only);
		setLabelsEnabled(! read_only);
	}
	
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
	
	private void setLabelsEnabled(boolean enabled){
		// Finds the labels through the first text's parent, the grid composite from createControl,
		// so createControl must have run first. Every Label in that composite changes state,
		// headings and filler cells included.
		Control[] c = txt_AutDomainName.getParent().getChildren();
		for(int i= 0 ; i < c.length;i++){
			if(c[i] instanceof Label)
				((Label)c[i]).setEnabled(enabled);
		}
	}
	
	public void refreshControl() {
		// Raised before any setText so the modify events it triggers are ignored, and lowered
		// again at the end.
		inputing++;
		
		// With a model, each widget shows the matching model value; without one, all texts are
		// cleared and the check box is unchecked.
		if ( ntlm_auth != null ) {
			txt_AutDomainName.setText(WF.NotNull(ntlm_auth.getAutDomainName()));
			txt_AutHostName.setText(WF.NotNull(ntlm_auth.getAutHostName()));
			txt_AuthPassWord.setText(WF.NotNull(ntlm_auth.getAuthPassWord()));
			txt_AutUserName.setText(WF.NotNull(ntlm_auth.getAutUserName()));
			
			txt_NegDomainName.setText(WF.NotNull(ntlm_auth.getNegDomainName()));
			txt_NegHostName.setText(WF.NotNull(ntlm_auth.getNegHostName()));
			ntlmV2.setSelection(ntlm_auth.isVersion2());
		} else {
			txt_AutDomainName.setText("");
			txt_AutHostName.setText("");
			txt_AuthPassWord.setText("");
			txt_AutUserName.setText("");		
			txt_NegDomainName.setText("");
			txt_NegHostName.setText("");	
			ntlmV2.setSelection(false);
		}
		
		inputing--;
	}
	
	public void setInput(NTLMAuthentification input) {
		// Only stores the reference; the widgets change when refreshControl is called.
		this.ntlm_auth = input;
	}	
	
	
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		// This block handles no links, so navigation always reports false.
		return false;
	}

	
	@Override
	public void modifyText(ModifyEvent e) {
		Object source = e.getSource();
		// Events raised during refreshControl, or while no model is set, are dropped, so loading
		// values never marks the model as changed.
		if ( inputing > 0 || ntlm_auth == null ) return;
		else {
			//authentication side
			if ( source == txt_AutDomainName ) {
				ntlm_auth.setAutDomainName(txt_AutDomainName.getText());
				fireModelChanged(ntlm_auth);
			} 
			else if (source == txt_AutHostName ) {
				ntlm_auth.setAutHostName(txt_AutHostName.getText());
				fireModelChanged(ntlm_auth);
			}
			else if (source == txt_AuthPassWord ) {
				ntlm_auth.setAuthPassWord(txt_AuthPassWord.getText());
				fireModelChanged(ntlm_auth);
			}
			else if (source == txt_AutUserName ) {
				ntlm_auth.setAutUserName(txt_AutUserName.getText());
				fireModelChanged(ntlm_auth);
			}	
			
			//negotiation side
			else if (source == txt_NegDomainName ) {
				ntlm_auth.setNegDomainName(txt_NegDomainName.getText());
				fireModelChanged(ntlm_auth);
			}	
			else if (source == txt_NegHostName ) {
				ntlm_auth.setNegHostName(txt_NegHostName.getText());
				fireModelChanged(ntlm_auth);
			}	
			else {
				// Only the six texts registered through createText can reach this listener, so any
				// other source is treated as a programming error and throws instead of being
				// ignored.
				throw new Error("Unhandled source="+source);
			}
			
		}
	}

}

/*
 * Builds a wizard section where the user switches on an SSL client certificate and chooses between
 * one certificate and a table of several. It saves and restores that choice and writes it into a
 * recorder configuration. The selector owns two child selectors and serves as their context,
 * passing their change, double-click and message events up to its own context. Two fields, the
 * enabled flag and the certificate type, decide which child is shown, which one validates and
 * which one writes options. certificateType must be set, normally by loadDialogSettings, before
 * fillClientArea runs, because building the header already reads it.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

public class ClientCertificateSelector extends AbstractSelector implements ISelectorContext{

	/**
	 * Dialog-settings keys; the enabled key is also passed to the compound table selector in the
	 * constructor.
	 */
	private static final String DS_CLIENT_CERTIFICATE_TYPE = "clientCertificateType"; //$NON-NLS-1$
	private static final String DS_CLIENT_CERTIFICATE_ENABLED = "clientCertificateEnabled"; //$NON-NLS-1$
	
	/**
	 * Says which child selector is active; it is SIMPLE whenever the stored value is missing or
	 * matches no constant.
	 */
	private CertificateType certificateType;
	/**
	 * Mirrors the checkbox; while false, no child is shown, validated or applied.
	 */
	private boolean clientCertificateEnabled;
	
	private SimpleCertificateSelector simpleCertificateSelector;
	private ProxyCertificatesTableSelector compoundCertificateSelector;

	//widget part
	private Link certificateChoiceLink;
	private Control simpleCertificateControl;
	private Control compoundCertificateControl;
	
	
	/**
	 * getLabel wraps the message text in <A> tags so that an SWT Link renders it as a clickable
	 * hyperlink.
	 */
	public enum CertificateType{
		SIMPLE(Messages.SIMPLE_CLIENT_SSL_CERTIFICATE),
		COMPOUND(Messages.COMPOUND_CLIENT_SSL_CERTIFICATE);
		
		private String label;
		private CertificateType(String label){
			this.label = label;
		}
		public String getLabel(){
			return "<A>" + label + "</A>"; //$NON-NLS-1$//$NON-NLS-2$
		}
		
		
	}

	/**
	 * Both children get this object as their context, so their events come back through
	 * contentChanged and the other ISelectorContext methods below.
	 */
	public ClientCertificateSelector(ISelectorContext context) {
		super(context);
		this.simpleCertificateSelector = new SimpleCertificateSelector(this);
		this.compoundCertificateSelector = new ProxyCertificatesTableSelector(this,DS_CLIENT_CERTIFICATE_ENABLED);
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		String type = ds.get(DS_CLIENT_CERTIFICATE_TYPE);
		
		// valueOf throws for a stored name that matches no constant; setting type to null sends
		// that case to the same SIMPLE fallback as a missing key.
		try {
			if (type != null)
				certificateType = CertificateType.valueOf(type);
		}
		catch (IllegalArgumentException ex) {
			type = null;
		}
		if (type == null) {
			certificateType = CertificateType.SIMPLE;
		}
		// getBoolean yields false when the key is absent, so a first run starts with the
		// certificate switched off.
		clientCertificateEnabled = ds.getBoolean(DS_CLIENT_CERTIFICATE_ENABLED);
		simpleCertificateSelector.loadDialogSettings(ds);
		compoundCertificateSelector.loadDialogSettings(ds);
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		// Stored by constant name so that loadDialogSettings can read it back with valueOf.
		ds.put(DS_CLIENT_CERTIFICATE_TYPE, certificateType.toString());
		ds.put(DS_CLIENT_CERTIFICATE_ENABLED, clientCertificateEnabled);
		simpleCertificateSelector.saveDialogSettings(ds);
		compoundCertificateSelector.saveDialogSettings(ds);
	}

	@Override
	protected void fillClientArea(Composite parent) {
		final Control clientCertificateArea = createClientCertificateArea(parent);
		
		GridData areaLayout = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		
		clientCertificateArea.setLayoutData(areaLayout);
		
		// The children are created in parent as siblings of the header area; the 10-pixel
		// horizontalIndent sets each one in under the checkbox.
		simpleCertificateControl = simpleCertificateSelector.createControl(parent,null);
		
		GridData simpleLayout = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		simpleLayout.horizontalIndent = 10;
		simpleCertificateControl.setLayoutData(simpleLayout);
		
		compoundCertificateControl = compoundCertificateSelector.createControl(parent,null);
		
		GridData compoundLayout = new GridData(SWT.FILL, SWT.FILL, true, false);
		compoundLayout.horizontalIndent = 10;
		compoundCertificateControl.setLayoutData(compoundLayout);
		
		// Runs last because displayControl casts each control's layout data to GridData, which the
		// three controls only have once the lines above have run.
		displayProperControls();
		
	}

	private Control createClientCertificateArea(Composite parent) {
		Composite ret = new Composite(parent,SWT.NONE);
		GridLayout gl = new GridLayout(2,false);
		gl.marginHeight=0;
		gl.marginWidth=0;
		gl.horizontalSpacing=15;
		ret.setLayout(gl);
		

		// Checkbox on the left; the link to its right uses SWT.END with horizontal grab, so it
		// sits at the far edge of the row.
		final Button button = new Button(ret, SWT.CHECK);
		button.setBackground(ret.getBackground());
		button.setText(Messages.SSL_CLIENT_CERTIFICATE_REQUIRED);
		button.setLayoutData(new GridData(SWT.BEGINNING,SWT.CENTER,false,false));
		
		// Both callbacks do the same work: copy the checkbox state, show or hide the matching
		// controls, then report the change through notifyChange.
		button.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				clientCertificateEnabled = button.getSelection();
				
				displayProperControls();
				
				notifyChange();		
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				clientCertificateEnabled = button.getSelection();
				
				displayProperControls();
				
				notifyChange();
			}
		});
		
		// SWT's setSelection does not fire selection events, so the listener above does not run on
		// this initial sync.
		button.setSelection(clientCertificateEnabled);
		
		// The link names the type the user can switch to, not the active one: with SIMPLE active
		// it shows the COMPOUND label.
		certificateChoiceLink = new Link(ret, SWT.NONE);
		certificateChoiceLink.setLayoutData(new GridData(SWT.END,SWT.CENTER,true,false));
		certificateChoiceLink.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Flips the type; updateLinkLabel then sets the link text from the new type and
				// lays the link out again.
				if(certificateType.equals(CertificateType.SIMPLE)){
					certificateType=CertificateType.COMPOUND;
					certificateChoiceLink.setText(CertificateType.SIMPLE.getLabel());
				}else{
					certificateType = CertificateType.SIMPLE;
					certificateChoiceLink.setText(CertificateType.COMPOUND.getLabel());
				}
				updateLinkLabel();
				displayProperControls();
				notifyChange();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
				
			}
		});
		
		updateLinkLabel();

		
		return ret;
	}

	private void updateLinkLabel(){
		if(certificateType.equals(CertificateType.SIMPLE)){
			certificateChoiceLink.setText(CertificateType.COMPOUND.getLabel());
		}else{
			certificateChoiceLink.setText(CertificateType.SIMPLE.getLabel());
		}
		// Lays out only the link again, because the new label can have a different width.
		certificateChoiceLink.getParent().layout(new Control[]{certificateChoiceLink});
	}
	
	@Override
	public boolean validate(boolean updateMessage) {
		
		// A disabled certificate is always valid; when enabled, only the active child's result
		// counts.
		if(clientCertificateEnabled){
			if(certificateType.equals(CertificateType.SIMPLE)){
				return simpleCertificateSelector.validate(updateMessage);
			}else{
				return compoundCertificateSelector.validate(updateMessage);
			}
		}
		
		return true;
	}
	
	private void displayProperControls() {
		if (clientCertificateEnabled){
			
			if(certificateType.equals(CertificateType.SIMPLE)){
				displayOnSimple();
			}else{
				displayOnCompound();
			}		
		}else{
			displayOff();
		}
		
	}
	

	
	private final void displayOff(){
		displayControl(certificateChoiceLink,false);
		
		displayControl(simpleCertificateControl,false);
		displayControl(compoundCertificateControl,false);
		
		makeIt();
	}
	
	private final void displayOnSimple(){	
		displayControl(certificateChoiceLink,true);
		
		displayControl(simpleCertificateControl,true);
		displayControl(compoundCertificateControl,false);
		
		makeIt();
	}
	
	private final void displayOnCompound(){
		displayControl(certificateChoiceLink,true);
		
		displayControl(simpleCertificateControl,false);
		displayControl(compoundCertificateControl,true);
		
		makeIt();
	}
	
	/**
	 * Setting exclude together with visibility makes GridLayout drop the hidden control's space
	 * rather than leave a blank gap.
	 */
	private void displayControl(Control c, boolean show){
		c.setVisible(show);
		((GridData)c.getLayoutData()).exclude=!show;
	}
	
	private final void makeIt(){
		// layout with a Control array lays out the listed controls again along with their
		// ancestors, so the new visibility and exclude flags take effect up to the overall
		// container.
		getOverallContainer().layout(new Control[]{certificateChoiceLink,simpleCertificateControl, compoundCertificateControl});
		MaskableZoneWithButton.resizeVertical(getOverallContainer());
	}


	@Override
	public void contentChanged(AbstractSelector selector) {
		// Events from either child are sent upward with this selector as the source, so the outer
		// context sees one selector, not two.
		context.contentChanged(this);
	}

	@Override
	public Composite getOverallContainer() {
		return context.getOverallContainer();
	}

	@Override
	public void mainContentDoubleClicked(AbstractSelector selector) {
		context.mainContentDoubleClicked(this);		
	}

	@Override
	public void setMessage(String message, int severity) {
		context.setMessage(message, severity);		
	}
	
	public void applyOptionsToProxyRecorderConfiguration(RecorderConfiguration config)
	{
		// Options are written only for the active child and only when enabled; the compound table
		// writes them under the sslClientCertificates option key.
		if(clientCertificateEnabled){
			if(certificateType.equals(CertificateType.SIMPLE)){
				simpleCertificateSelector.applyOptionsToProxyRecorderConfiguration(config);
			}else{
				compoundCertificateSelector.applyOptionsToProxyRecorderConfiguration(config,IProxyOptionDefinitions.sslClientCertificates);
			}
		}
	}

}

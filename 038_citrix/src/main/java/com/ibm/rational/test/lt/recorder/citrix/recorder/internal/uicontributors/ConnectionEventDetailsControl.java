/*
 * Details panel for a Citrix connection event. createControl lays out labelled fields for the
 * connection settings the event carries: host, colour, resolution, reliability, compression,
 * encryption, input queue, API version, initial program, credentials, domain, published
 * application, web interface mode, ICA contents, browser address, port and protocol, and other
 * options. setInput copies each packet getter into its field and then calls the parent. Four
 * settings are shown as DoubleFieldText pairs, whose secondary field holds the companion value.
 * SWT keeps children in creation order, so the order of constructor calls in createControl sets
 * the order of rows in the panel.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.ConnectionEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;
import com.ibm.rational.ttt.common.protocols.ui.details.control.DoubleFieldText;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ConnectionEventDetailsControl extends RecorderPacketDetailsControl {
	
	/**
	 * Every field below is assigned only in createControl and stays null until then, so setInput
	 * must not run before createControl.
	 */
	private ColorizedTextField host;
	private ColorizedTextField color;
	private ColorizedTextField reliable;
	private ColorizedTextField compression;
	/**
	 * A DoubleFieldText holds two values: setText fills the first and getSecondary() gives the
	 * second. Here they are horizontal then vertical resolution.
	 */
	private DoubleFieldText res;
	private DoubleFieldText encrypt;
	/**
	 * The primary value is the username and the secondary value is the password.
	 */
	private DoubleFieldText username_password;
	private ColorizedTextField queue;
	private ColorizedTextField version;
	private ColorizedTextField initial_program;
	private ColorizedTextField domain;
	private ColorizedTextField others_options;
	private ColorizedTextField pub_app;
	private ColorizedTextField webInterface;
	private ColorizedTextField icaContents;
	private ColorizedTextField browser_protocol;
	/**
	 * Pairs the browser address with its port. The protocol stays a separate field, placed after
	 * the pair.
	 */
	private DoubleFieldText browser_address_and_port;

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.ConnectionEvent_title;
	}
	
	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		// The parent builds the composite first, and each field below is added to it, so these
		// rows follow whatever the parent places there.
		Composite c = (Composite)super.createControl(parent, toolkit);
		host = new ColorizedTextField(Messages.ConnectionEvent_host_lbl,c,toolkit);
		color = new ColorizedTextField(Messages.ConnectionEvent_color_lbl,c,toolkit);
		res = new DoubleFieldText(Messages.ConnectionEvent_hres_lbl,Messages.ConnectionEvent_vres_lbl,c,toolkit,0);
		reliable = new ColorizedTextField(Messages.ConnectionEvent_reliable_lbl,c,toolkit);
		compression = new ColorizedTextField(Messages.ConnectionEvent_compression_lbl,c,toolkit);
		encrypt = new DoubleFieldText(Messages.ConnectionEvent_encrypt_lbl,Messages.ConnectionEvent_encryptLevel_lbl,c,toolkit,0);
		queue = new ColorizedTextField(Messages.ConnectionEvent_queue_lbl,c,toolkit);
		
		version = new ColorizedTextField(Messages.ConnectionEvent_version_lbl,c,toolkit);
		initial_program = new ColorizedTextField(Messages.ConnectionEvent_initialProgram_lbl,c,toolkit);
		username_password = new DoubleFieldText(Messages.ConnectionEvent_username_lbl,Messages.ConnectionEvent_password_lbl,c,toolkit,0);
		domain  = new ColorizedTextField(Messages.ConnectionEvent_domain_lbl,c,toolkit);
		
		pub_app  = new ColorizedTextField(Messages.ConnectionEvent_pubApp_lbl,c,toolkit);
		webInterface  = new ColorizedTextField(Messages.ConnectionEvent_webInterface_lbl,c,toolkit);
		// ICA contents and other options are the only fields built with the two extra arguments 3
		// and 0. The rest use the three-argument form.
		icaContents  = new ColorizedTextField(Messages.ConnectionEvent_icaContents_lbl,c,toolkit,3,0);
		browser_address_and_port = new DoubleFieldText(Messages.ConnectionEvent_browserAddress_lbl,Messages.ConnectionEvent_browserPort_lbl,c,toolkit,0);
		browser_protocol = new ColorizedTextField(Messages.ConnectionEvent_browserProtocol_lbl,c,toolkit);
		others_options  = new ColorizedTextField(Messages.ConnectionEvent_otherOptions_lbl,c,toolkit,3,0);		
		return c;
	}

	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The cast throws ClassCastException unless the packet is a ConnectionEvent. The
		// contributor creates this panel only for the ConnectionEvent class name.
		ConnectionEvent e = (ConnectionEvent)packet;
		host.setText(e.getHost());
		color.setText(e.getColor());
		// Each pair is filled in two steps: the primary text first, then the companion value
		// through getSecondary(). Encryption with its level, username with its password, and
		// browser address with its port follow the same pattern.
		res.setText(e.getHres());
		res.getSecondary().setText(e.getVres());
		reliable.setText(e.getReliable());
		compression.setText(e.getCompression());
		encrypt.setText(e.getEncryption());
		encrypt.getSecondary().setText(e.getEncryptionLevel());
		queue.setText(e.getQueueInput());
		
		// These assignments follow the same grouping as createControl but do not depend on order.
		// What matters is that every field created there is set here.
		version.setText(e.getApiVersion());
		initial_program.setText(e.getInitialProgram());
		username_password.setText(e.getUsername());
		username_password.getSecondary().setText(e.getPassword());
		domain.setText(e.getDomain());
		
		pub_app.setText(e.getPublishedApplication());
		webInterface.setText(e.getWebInterfaceMode());
		icaContents.setText(e.getIcaContents());
		browser_address_and_port.setText(e.getBrowserAddress());
		browser_address_and_port.getSecondary().setText(e.getBrowserPort());
		browser_protocol.setText(e.getBrowserProtocol());		
		others_options.setText(e.getOtherOptions());
		// The parent's setInput runs only after every field has its text.
		super.setInput(packet, session);
	}
}

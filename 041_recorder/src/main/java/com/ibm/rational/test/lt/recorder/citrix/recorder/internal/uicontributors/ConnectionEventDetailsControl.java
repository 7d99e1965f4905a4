/*
 * Shows the fields of a recorded connection event in a details form. createControl first lets the
 * superclass build the container composite, then adds one labelled text field, or one paired
 * field, for each connection property. setInput casts the packet to a ConnectionEvent, copies each
 * property into its widget and then passes the packet to the superclass, so createControl must run
 * before setInput.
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

/**
 * Every field stays null until createControl runs, and setInput writes to all of them.
 */
public class ConnectionEventDetailsControl extends RecorderPacketDetailsControl {

	private ColorizedTextField host;
	
	private ColorizedTextField color;
	
	private ColorizedTextField reliable;
	
	private ColorizedTextField compression;
	
	/**
	 * A paired field holds two values: the primary text gets the first and getSecondary() the
	 * second, here the horizontal then the vertical resolution.
	 */
	private DoubleFieldText res;
	
	private DoubleFieldText encrypt;
	
	private DoubleFieldText username_password;
	
	private ColorizedTextField queue;
	
	private ColorizedTextField version;
	
	private ColorizedTextField initial_program;
	
	private ColorizedTextField domain;
	
	private ColorizedTextField web_interface;
	
	private ColorizedTextField others_options;
	
	private ColorizedTextField pub_app;

	private ColorizedTextField browser_protocol;
	
	private DoubleFieldText browser_address_and_port;
	
	/**
	 * The title is the same for every packet, and the argument is not read.
	 */
	protected String getPacketDisplayedType( IRecorderPacket packet ) {
		return Messages.ConnectionEvent_title;
	}

	/**
	 * Resolution, encryption and level, username and password, and browser address and port each
	 * share one DoubleFieldText instead of two single fields.
	 */
	public Control createControl(Composite parent, FormToolkit toolkit) {
		// Every field below is placed on the composite the superclass builds, so this call has to
		// come first.
		Composite c = (Composite) super.createControl( parent, toolkit );
		host = new ColorizedTextField( Messages.ConnectionEvent_host_lbl, c, toolkit );
		color = new ColorizedTextField( Messages.ConnectionEvent_color_lbl, c, toolkit );
		res = new DoubleFieldText( Messages.ConnectionEvent_hres_lbl, Messages.ConnectionEvent_vres_lbl, c, toolkit, 0 );
		reliable = new ColorizedTextField( Messages.ConnectionEvent_reliable_lbl, c, toolkit );
		compression = new ColorizedTextField( Messages.ConnectionEvent_compression_lbl, c, toolkit );
		encrypt = new DoubleFieldText( Messages.ConnectionEvent_encrypt_lbl, Messages.ConnectionEvent_encryptLevel_lbl, c, toolkit, 0 );
		queue = new ColorizedTextField( Messages.ConnectionEvent_queue_lbl, c, toolkit );
		version = new ColorizedTextField( Messages.ConnectionEvent_version_lbl, c, toolkit );
		initial_program = new ColorizedTextField( Messages.ConnectionEvent_initialProgram_lbl, c, toolkit );
		username_password = new DoubleFieldText( Messages.ConnectionEvent_username_lbl, Messages.ConnectionEvent_password_lbl, c, toolkit, 0 );
		domain = new ColorizedTextField( Messages.ConnectionEvent_domain_lbl, c, toolkit );
		web_interface = new ColorizedTextField( Messages.ConnectionEvent_webInterface_lbl, c, toolkit );
		pub_app = new ColorizedTextField( Messages.ConnectionEvent_pubApp_lbl, c, toolkit );
		browser_address_and_port = new DoubleFieldText( Messages.ConnectionEvent_browserAddress_lbl, Messages.ConnectionEvent_browserPort_lbl, c, toolkit, 0 );
		browser_protocol = new ColorizedTextField( Messages.ConnectionEvent_browserProtocol_lbl, c, toolkit );
		others_options = new ColorizedTextField( Messages.ConnectionEvent_otherOptions_lbl, c, toolkit, 3, 0 );
		return c;
	}
	
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		
		// A packet that is not a ConnectionEvent fails here with a ClassCastException before any
		// field is changed.
		ConnectionEvent e = (ConnectionEvent) packet;
		host.setText( e.getHost() );
		color.setText( e.getColor() );
		res.setText( e.getHres() );
		res.getSecondary().setText( e.getVres() );
		reliable.setText( e.getReliable() );
		compression.setText( e.getCompression() );
		encrypt.setText( e.getEncryption() );
		encrypt.getSecondary().setText( e.getEncryptionLevel() );
		queue.setText( e.getQueueInput() );
		version.setText( e.getApiVersion() );
		initial_program.setText( e.getInitialProgram() );
		username_password.setText( e.getUsername() );
		username_password.getSecondary().setText( e.getPassword() );
		domain.setText( e.getDomain() );
		web_interface.setText( e.getWebInterfaceTest() );
		pub_app.setText( e.getPublishedApplication() );
		browser_address_and_port.setText( e.getBrowserAddress() );
		browser_address_and_port.getSecondary().setText( e.getBrowserPort() );
		browser_protocol.setText( e.getBrowserProtocol() );
		others_options.setText( e.getOtherOptions() );
		
		// The superclass receives the packet only after every connection field has been filled.
		super.setInput(packet, session);
		
	}
}

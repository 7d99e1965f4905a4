/*
 * Builds the scrollable JMS protocol tab: a separator, a protocol alias editor over the
 * configuration's JMS protocol configurations, then a labelled JMS properties table. The protocol
 * being edited is kept in currentProtocol. setInput passes it to the alias editor, and
 * updateControl gives the protocol's alias to the properties table. createControl must run before
 * setReadOnly, setInput, initialize or updateControl, since those use the child editors it
 * creates. gotoLink sends property links to the table and the alias-name link to the alias editor.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.jms;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class JmsProtocolBlock 
	extends AbstractEditorBlock {

	/**
	 * Content inside the scrolled composite; its computed size becomes the scroll minimum.
	 */
	private Composite jmsProtoComp;
	private JmsPropertiesTableBlock propertiesEditor;
	private JMSProtocol currentProtocol;
	private ProtocolAliasBlock aliasEditor;
	/**
	 * Source of the protocol configurations offered by the alias editor.
	 */
	private RPTWebServiceConfiguration cfg;

	public JmsProtocolBlock(IEditorBlock parent_editor, RPTWebServiceConfiguration cfg) {
		super(parent_editor);
		this.cfg = cfg;
	}

	@Override
	public void setReadOnly(boolean read_only) {
		// Both child editors exist only after createControl, so calling this earlier fails.
		propertiesEditor.setReadOnly(read_only);
		aliasEditor.setReadOnly(read_only);
	}

	@Override
	public Control createControl(Composite protoTab, IWidgetFactory factory, Object... args) {
		ScrolledComposite scrolledComp = new ScrolledComposite(protoTab, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComp.setLayoutData( new GridData(GridData.FILL_BOTH));
		// With both expand flags set, the content stretches to fill the viewport, and scroll bars
		// appear only when the viewport is smaller than the minimum size set at the end.
		scrolledComp.setExpandHorizontal(true); 
        scrolledComp.setExpandVertical(true);
        scrolledComp.setLayout(new FillLayout());
        jmsProtoComp = factory.createComposite( scrolledComp,   SWT.NONE);
        
        GridLayout gl = new GridLayout();
        gl.marginWidth=0;
        gl.marginHeight=0;
        jmsProtoComp.setLayout(gl);
        jmsProtoComp.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        scrolledComp.setContent(jmsProtoComp);
        
        Label lbl = factory.createLabel(jmsProtoComp,    SWT.SEPARATOR | SWT.HORIZONTAL);
        lbl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
	    //le bloc d'edition des configurations de protocole
        aliasEditor= new ProtocolAliasBlock(this,cfg.getProtocolConfigurations(), JMSProtocolConfiguration.class);
        aliasEditor.createControl(jmsProtoComp, factory);

        
       Label propertiesLabel = factory.createLabel(jmsProtoComp,  SWT.NONE);
		propertiesLabel.setText(JMSMSG.JME_JMS_PROPERTIES);
		
		Composite propertiesComp = factory.createComposite(jmsProtoComp, SWT.NONE);
		GridLayout cgl = new GridLayout(1, false);
		cgl.marginHeight = 2; 
	    // The wider left margin indents the table under its label.
	    cgl.marginLeft = 15;
	    cgl.marginRight = 2;
		propertiesComp.setLayout(cgl);
		propertiesComp.setLayoutData(new GridData(GridData.FILL_BOTH));
        propertiesEditor = new JmsPropertiesTableBlock(this);
        propertiesEditor.createControl(propertiesComp, factory);
        
        // The size is measured after every child is created, so the minimum covers the whole tab.
        scrolledComp.setMinSize(jmsProtoComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return scrolledComp;
	}

	public void setInput(JMSProtocol protocol) {
		this.currentProtocol = protocol;
		aliasEditor.setInput(protocol);
	}

	public void updateControl() {
		// The cast assumes the protocol's alias is a JMS alias. currentProtocol must have been set
		// by setInput or initialize, or this dereference fails.
		JMSProtocolAlias jmsProtoAlias = (JMSProtocolAlias) currentProtocol
				.getProtocolConfigurationAlias();
		// With no alias, the table and the alias editor keep what they showed before.
		if (jmsProtoAlias != null) {
			propertiesEditor.setViewerInput(jmsProtoAlias);
			aliasEditor.updateControl();
		}
		
		
	}

	/**
	 * Creates a protocol only when none is set; later calls keep the existing one.
	 */
	public void initialize() {
		if (currentProtocol == null) {
			createCurrentProtocol();
		}
	}

	private void createCurrentProtocol() {
		currentProtocol = (JMSProtocol) ProtocolCreationUtil
				.createJMSProtocol();
		aliasEditor.setInput(currentProtocol);
	}

	/**
	 * Creates a protocol on first access if none was set, so callers need not call initialize
	 * first.
	 */
	public JMSProtocol getCurrentProtocol() {
		if (currentProtocol == null) {
			initialize();
		}
		return currentProtocol;
	}

	

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		String href = WF.NotNull(desc.getHRef());
		// An href that starts with the property name or property value href goes to the properties
		// table. Any other href is tested only against the alias-name href.
		if( ! ( href.startsWith(JMSFields.PROPERTY_NAME.getHRef())
				|| href.startsWith(JMSFields.PROPERTY_VALUE.getHRef())))
		{
			
			if (href.equals(JMSFields.CONFIGURATION_ALIAS_NAME.getHRef())) {
				// Drops everything up to the first '@' so the alias editor gets its own field id.
				// For an href of the form "JMS@alias", nhref is "alias"; with no '@', indexOf
				// gives -1, so the substring starts at 0 and the whole href is kept.
				String nhref = href.substring( href.indexOf('@')+1);
								
				WSLinkDescriptor d = new WSLinkDescriptor( nhref, desc ); 
				// Carries the original link data over to the rebuilt descriptor.
				d.setDatas(desc.getDatas());
				return aliasEditor.gotoLink(d);
			}
			
			return false;
		}
		
		return propertiesEditor.gotoLink(desc);		
	}


}

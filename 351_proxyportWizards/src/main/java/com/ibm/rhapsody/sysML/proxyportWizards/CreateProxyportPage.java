/*
 * A wizard page that wraps a CreateProxyportComposite for one block, with an optional part and an
 * existing port. Every query and the create-or-update action are forwarded to that composite. The
 * composite exists only after createControl has run, so before then each forwarding method returns
 * null. The page starts incomplete and becomes complete once its control is built.
 */
package com.ibm.rhapsody.sysML.proxyportWizards;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPPort;

import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class CreateProxyportPage extends WizardPage {
    private IRPClassifier block = null;
    private IRPInstance part = null;
    private IRPPort currentPort = null;
    private CreateProxyportComposite container;
   	
	public CreateProxyportPage(IRPApplication rhapsody, IRPClassifier block, IRPInstance part, IRPPort currentPort) {
		super("CreateProxyportPageOf" + block.getName());
		this.block = block;
		this.part = part;
		this.currentPort = currentPort;
		
		if (block != null) {
			String title = "Expose properties of block via proxyport";
			setTitle(title);
			// For a block named "Engine", the description reads "Choose the properties of block
			// 'Engine' you want to expose via a proxyport".
			String description = "Choose the properties of block '" + block.getName(); 
			description += "' you want to expose via a proxyport";
			setDescription(description);
		}
		
		// The page stays incomplete, so the wizard cannot finish it, until createControl builds
		// the composite and marks it complete.
		setPageComplete(false);
	}
	
	public void createControl(Composite parent) {
		// The composite receives the block, the part and currentPort, which may be null when no
		// existing port is given.
		container = new CreateProxyportComposite(parent, SWT.NONE, block, this.part, this.currentPort);
		setControl(container);
		setPageComplete(true);
	}
	
    /**
     * Returns null when the control has not been created yet. Otherwise it returns whatever port
     * the composite builds or updates.
     */
    public IRPPort createOrUpdateProxyport() {
		IRPPort port = null;
		
    	if (container != null)
    		port = container.createOrUpdateProxyport();
    	
    	return port;
    }
	
    /**
     * The direction is passed through unchanged, and the composite uses it to select the flow
     * properties it returns.
     */
    public Vector<String> getInterfaceFlowPropertiesAsString(Utils.DirectionType direction) {
		Vector<String> interfaceAttrs = null;
		
		if (container != null)
				interfaceAttrs = container.getInterfaceFlowPropertiesAsString(direction);
		
		return interfaceAttrs;
    }
    
    public Map<String, IRPAttribute> getInterfaceFlowPropertiesAsMap() {
		Map<String, IRPAttribute> attrMap = null;
		
		if (container != null)
				attrMap = container.getInterfaceFlowPropertiesAsMap();
		
		return attrMap;
    }
    
    public Map<String, IRPPort> getInterfacePortsAsMap() {
		Map<String, IRPPort> portMap = null;
		
		if (container != null)
			portMap = container.getInterfacePortsAsMap();
		
		return portMap;
    }
    
    public String getInterfaceName() {
		String interfaceName = null;
		
		if (container != null)
			interfaceName = container.getInterfaceName();
		
		return interfaceName;
    }
    
    public String getPortName() {
		String portName = null;
		
		if (container != null)
			portName = container.getPortName();
		
		return portName;
    }
    
    public IRPClassifier getInterfaceBlock() {
		IRPClassifier interfaceBlock = null;
		
		if (container != null)
			interfaceBlock = container.getInterfaceBlock();
		
		return interfaceBlock;
    }
    
    // map of property name to direction
    public Map<String, Utils.DirectionType> getInterfaceFlowPropertiesDirectionMap() {
		Map<String, Utils.DirectionType> directionMap = null;
		
		if (container != null)
			directionMap = container.getInterfaceFlowPropertiesDirectionMap();
		
		return directionMap;
    }
}

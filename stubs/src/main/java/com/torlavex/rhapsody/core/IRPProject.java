// Stands in for the modeling tool's API (IRPProject); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPProject extends IRPPackage {
	IRPComponent addComponent(String bszComponentName);
	IRPModelElement findElementByGUID(String bszElementGUID);
	IRPComponent getActiveComponent();
	IRPConfiguration getActiveConfiguration();
	IRPCollection getCodeGeneratedFiles();
	IRPCollection getComponents();
	IRPCollaboration getNewCollaboration();
	IRPCollection getProfiles();
	void setActiveComponent(String bszComponent);
	void setActiveComponent(IRPComponent pComponent);
	void setActiveConfiguration(IRPConfiguration pConfiguration);
	void setActiveConfiguration(String bszConfiguration);
}

/*
 * Stands for a built-in type that is not exported. Its WSDL element starts as the source element
 * itself. On init it becomes the mapped XSD type's element when the shared types element has a
 * mapping; otherwise it stays unchanged. exportFromRhapsody creates nothing and returns null.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements;

import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPType;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicType;

public class SRVPredefinedType extends SRVType {
 
	public SRVPredefinedType(IRPModelElement rhpElement) {
		super(rhpElement);
		rhpWSDLElement = rhpElement;
	}

	public SRVPredefinedType() {
	}

	@Override
	public IRPModelElement exportFromRhapsody(IRPModelElement ownerElement) {
		return null;
	}

	@Override
	public void initFromRhpElement() {
		IRPType rhpType = (IRPType)rhpElement;
		SRVPackage srvPackage = SRVPackage.instance();
		if(srvPackage != null) {
			SRVTypes srvTypes = srvPackage.getItsSRVTypes();
			if(srvTypes != null) {
				XSDBasicType xsdType = srvTypes.getMappedXSDType(rhpType);
				if(xsdType != null) {
					IRPModelElement rhpTypeXSDElement = xsdType.getRhpElement();
					rhpWSDLElement = rhpTypeXSDElement;
				}
			}
		}
	}

	public void resolve() {
	}

	@Override
	public void resolveInTargetModel() {
	}


}

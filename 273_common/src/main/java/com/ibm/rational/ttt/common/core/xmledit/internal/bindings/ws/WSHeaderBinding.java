package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.extensions.IWSHeaderExtensionContributor;
import java.util.Collections;
import java.util.List;

/**
 * The binding of a SOAP header: its header parts, the header extensions of the contributors in use
 * and other children.
 */
public class WSHeaderBinding extends WSElementBinding {

	private List<IWSHeaderExtensionContributor> contributorsInUse = Collections.emptyList();

	public WSHeaderBinding(XmlElement element, WsdlBinder binder) {
		super(element, binder);
	}

	public List<IWSHeaderExtensionContributor> getContributorsInUse() {
		return contributorsInUse;
	}

	public void setContributorsInUse(List<IWSHeaderExtensionContributor> contributorsInUse) {
		this.contributorsInUse = contributorsInUse;
	}

	public IWSElementBinding.WSObjectKind getKind() {
		return IWSElementBinding.WSObjectKind.HEADER;
	}
}

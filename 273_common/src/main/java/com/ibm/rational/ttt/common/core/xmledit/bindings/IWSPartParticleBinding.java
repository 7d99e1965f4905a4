package com.ibm.rational.ttt.common.core.xmledit.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import java.util.List;

/**
 * The occurrences of a header part of the operation's message.
 */
public interface IWSPartParticleBinding extends IWSChildBinding {

	WsdlPart getPart();

	boolean isOptional();

	List<IXmlBinding> getAllChildBindings();

}

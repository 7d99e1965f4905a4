package com.ibm.rational.test.lt.models.behavior.webservices.util;

import com.ibm.rational.test.lt.models.behavior.webservices.LTContentBlock;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceConfiguration;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceReturn;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.impl.ConfigurationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;

/**
 * Makes the web-service elements of a test with their defaults.
 */
public final class WebServicesCreationUtil {

	private WebServicesCreationUtil() {
	}

	/** A test option holding a configuration with its stores and the default protocol configurations. */
	public static WebServiceConfiguration createDefaultWebServiceConfiguration() {
		WebServiceConfiguration conf = WebservicesFactory.eINSTANCE.createWebServiceConfiguration();
		conf.setConfiguration(ConfigurationUtil.createRPTWebServiceConfiguration());
		return conf;
	}

	/**
	 * Gives the block an adaptation for each element of its message's XML that is in use (one that
	 * has an id), so that values can be harvested from or substituted into them.
	 */
	public static void createRPTAdaptations(LTContentBlock block) {
		Message message = null;
		if (block instanceof WebServiceCall)
			message = ((WebServiceCall) block).getCall();
		else if (block instanceof WebServiceReturn)
			message = ((WebServiceReturn) block).getReturned();
		XmlContent content = message == null ? null : MessageUtil.getXmlContentIfExist(message);
		XmlElement xml = content == null ? null : content.getXmlElement();
		if (xml == null)
			return;
		for (IElementReferencable element : AdaptationUtil.getUsedElementsWithInterfaceReferencable(xml))
			block.getRPTAdaptation(element);
	}
}

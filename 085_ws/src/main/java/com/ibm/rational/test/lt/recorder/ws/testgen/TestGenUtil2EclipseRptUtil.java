/*
 * Creates a server-connection variable for a web service call whose protocol uses an HTTP
 * configuration alias. It then binds that variable, through a substituter on the call's
 * adaptation, to the host-and-port part of the recorded URL, so that this part can be replaced
 * when the test runs.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.ui.ws.wizards.WSNTSMSG;

public class TestGenUtil2EclipseRptUtil {


	static void createServerConnectionVariable(LTTest test, WebServiceCall wscall)
	{// https://host.example/path?wsdl -> Host:Port_host.example
		Protocol protocol = wscall.getCall().getSelectedProtocol();
		if (protocol.getProtocolConfigurationAlias() instanceof HttpCallConfigurationAlias)
		{
			HttpCallConfigurationAlias conf = (HttpCallConfigurationAlias)protocol.getProtocolConfigurationAlias();
			String url = conf.getURL();
			String port_host = null;
			String serverconnectionvarname = "Host:Port_";
			if ((url != null) && (! url.isEmpty()))
			{
				if (url.startsWith("https"))
				{
					port_host = url.substring(8);
				}
				else
					port_host = url.substring(7);
				port_host = port_host.split("/")[0];
				serverconnectionvarname += port_host;
			}
			if (port_host == null) return;
			CBVarContainer cont = LTVarUtil.getInstance().getContainer(test,WSNTSMSG.SERVERCONNECTION_VARCONTAINER);
			// The variable is named Host:Port_ followed by the host part, and is looked up or
			// created in the server-connection container with the host part as its value.
			CBVar var = LTVarUtil.getInstance().getVar(cont,serverconnectionvarname,port_host);

			RPTAdaptation adaptation = wscall.getRPTAdaptation(conf.getUrl());
			Substituter substituter = CbdataFactory.eINSTANCE.createSubstituter();
			substituter.setDataSource(var);
			String URL = conf.getURL();
			int offset = 7;
			if (URL.startsWith("https"))offset++;
			int length = port_host.length();
			substituter.setOffset(offset);
		    substituter.setLength(length);
			substituter.setSubstitutedAttribute("HTTP Url");
			substituter.setName("HTTP Url");
			
			substituter.setSubstitutedString(URL.substring(offset,offset+length));
			adaptation.getSubstituters().add(substituter);
		}
	}
}

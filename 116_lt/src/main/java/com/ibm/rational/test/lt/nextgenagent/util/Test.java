package com.ibm.rational.test.lt.nextgenagent.util;

import com.ibm.rational.test.lt.nextgenagent.model.ConfigInfo;
import com.ibm.rational.test.lt.nextgenagent.model.ObjectFactory;
import com.ibm.rational.test.lt.nextgenagent.model.WorkbenchInfo;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * 
 * Use this to test the ConfigFile writer and reader.
 * 
 */
public class Test {
	
    /**
     * Create a strongly typed list of workbenches and marshel the list
     * contents into a String. Then use unmarshalling to create 
     * a corresponding list of workbenches and do some
     * testing that the unmarshalling worked.
     * 
     * 
     * @param args
     */
    public static void main(String[] args) {
      		
		// Create a couple of workbenches.
		ObjectFactory factory = new ObjectFactory();
		
		// Both entries share port 8080 and differ only by host name, so the round trip can be
		// checked by list size.
		WorkbenchInfo workbenchInfo = factory.createWorkbenchInfo();
		workbenchInfo.setHostName("hostname1");
		workbenchInfo.setPort(8080);
		workbenchInfo.setSecure(false);
		
		WorkbenchInfo workbenchInfo2 = factory.createWorkbenchInfo();
		workbenchInfo2.setHostName("hostname2");
		workbenchInfo2.setPort(8080);
		workbenchInfo2.setSecure(false);
		
		// Create config info and put the workbenches in a config info obj.
		ConfigInfo configInfo = factory.createConfigInfo();
		
		// Adding to this live list fills configInfo directly, because ConfigInfo has no setter.
		List workbenches = configInfo.getWorkbenches();
		workbenches.add(workbenchInfo);
		workbenches.add(workbenchInfo2);
		
		// Create a JAXB element to hold a collection of workbenches.
		JAXBElement<ConfigInfo> configElement = factory.createMajordomoConfig(configInfo);
		
		StringBuffer sb = new StringBuffer();
		try {
			// This calls the JAXBUtil in com.ibm.rational.test.lt.server.fs.util, not the one in
			// this package.
			com.ibm.rational.test.lt.server.fs.util.JAXBUtil.streamOut(ObjectFactory.class, sb, configElement);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		
		System.out.println("Contents of StringBuffer:");
		System.out.println(sb.toString());
		
		JAXBElement<ConfigInfo> model = null;
		
		try { 
			// Parses the marshalled text back, completing the round trip from object to XML to
			// object.
			model =  (JAXBElement<ConfigInfo>) com.ibm.rational.test.lt.server.fs.util.JAXBUtil.streamIn(ObjectFactory.class, sb.toString());
		} catch (JAXBException e) {
			e.printStackTrace();
		}

		ConfigInfo config2 = model.getValue();
		
		// Prints 2 when the round trip keeps both entries.
		System.out.println("List size = " + config2.getWorkbenches().size());
		
	}

}

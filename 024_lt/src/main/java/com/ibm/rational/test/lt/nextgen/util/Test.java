package com.ibm.rational.test.lt.nextgen.util;

import com.ibm.rational.test.lt.nextgen.model.ConfigInfo;
import com.ibm.rational.test.lt.nextgen.model.ObjectFactory;
import com.ibm.rational.test.lt.nextgen.model.WorkbenchInfo;
import com.ibm.rational.test.lt.server.fs.util.JAXBUtil;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * Test class to test the creation, exporting to a StringBuffer and 
 * re-importing from a StringBuffer (in the StreamIn approach) for the 
 * classes used by JAXB for representing a simple XML configuration file
 * consisting of a number of workbenches with attributes hostName and port.
 * 
 *
 */
public class Test {

	/**
	 * Constructor for Test.
	 */
	public Test() {
		super();
	}

	/**
	 * Run a test
	 * @param args
	 */
	public static void main(String[] args) {
		// Create object factory
		ObjectFactory factory = new ObjectFactory();
		// Create first WorkbenchInfo element
		WorkbenchInfo workbenchElem1 = factory.createWorkbenchInfo();
		workbenchElem1.setHostName("hostname1");
		workbenchElem1.setPort(8080);
		// Create second WorkbenchInfo element
		WorkbenchInfo workbenchElem2 = factory.createWorkbenchInfo();
		workbenchElem2.setHostName("hostname2");
		workbenchElem2.setPort(8080);
		// Create ConfigInfo element
		ConfigInfo configInfoElem = factory.createConfigInfo();
		List<WorkbenchInfo> list = configInfoElem.getWorkbenches();
		list.add(workbenchElem1);
		list.add(workbenchElem2);
		
		// Now tag the ConfigInfoElem with the JAXBElement "MajordomoConfig"
		JAXBElement<ConfigInfo> jabxElem = factory.createMajordomoConfig(configInfoElem);
		
		// Now output to a StringBuffer
		StringBuffer sb = new StringBuffer();
		try {
			JAXBUtil.streamOut(ObjectFactory.class, sb, jabxElem);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		
		// Put out contents of StringBuffer for debugging purposes
		System.out.println("Contents of StringBuffer:");
		System.out.println(sb.toString());
		
		// Now import it back in and construct the model fully for query
		JAXBElement<ConfigInfo> modelElem = null;
		try {
			modelElem = (JAXBElement<ConfigInfo>) JAXBUtil.streamIn(ObjectFactory.class, sb.toString());
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		
		// Output the size of the list to test for integrity
		ConfigInfo configInfo = modelElem.getValue();
		System.out.println("List size = " + configInfo.getWorkbenches().size());
	}

}

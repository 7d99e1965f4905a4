package com.ibm.rational.test.rtw.webgui.dft.navigator;

import com.ibm.rational.test.rtw.webgui.dft.execution.AFTException;
import com.ibm.rational.test.rtw.webgui.dft.execution.AFTMobileDevice;
import com.ibm.rational.test.rtw.webgui.dft.execution.AFTMobileTests;
import com.ibm.rational.test.rtw.webgui.dft.execution.DFTBrowser;
import com.ibm.rational.test.rtw.webgui.dft.execution.DFTBrowserTests;
import com.ibm.rational.test.rtw.webgui.dft.execution.DFTRemoteAgentObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a test suite file of data-driven runs (root "inits", groups of tests, browsers, devices and
 * the locations, the remote agents, where they run), given by its workspace path or its file.
 */
public class DFTXMLParser {

	private final Document document;

	public DFTXMLParser(String inputSpec) throws Exception {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(inputSpec));
		File local = file.exists() ? file.getLocation().toFile() : new File(inputSpec);
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(local);
	}

	/** @return the values of the attribute of each element of that name, in the file's order (absent ones left out) */
	public List<String> getSpecificNodesList(String node, String attribute) {
		List<String> values = new ArrayList<String>();
		NodeList elements = document.getElementsByTagName(node);
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (element.hasAttribute(attribute))
				values.add(element.getAttribute(attribute));
		}
		return values;
	}

	/**
	 * @return for each element of that name, the values of the attributes in their order, joined by
	 *         the browsers' separator ("chrome::true::::" : an absent attribute is empty)
	 */
	public List<String> getSpecificNodesList(String node, List<String> attributes) {
		List<String> values = new ArrayList<String>();
		NodeList elements = document.getElementsByTagName(node);
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			List<String> parts = new ArrayList<String>();
			for (String attribute : attributes)
				parts.add(element.getAttribute(attribute));
			values.add(String.join(DFTBrowser.separator, parts));
		}
		return values;
	}

	/**
	 * @return the remote agents that the groups' locations name, one for each host (the first
	 *         location of a host giving its deployment folder and Appium server), each with the
	 *         group's tests on each of the group's browsers and devices; empty when no group names
	 *         a location
	 */
	public List<DFTRemoteAgentObject> getRemoteAgentObjectsList() throws AFTException {
		List<DFTRemoteAgentObject> agents = new ArrayList<DFTRemoteAgentObject>();
		NodeList groups = document.getElementsByTagName("group"); //$NON-NLS-1$
		for (int g = 0; g < groups.getLength(); g++) {
			Element group = (Element) groups.item(g);
			ArrayList<String> tests = attributes(group, "test", "path"); //$NON-NLS-1$ //$NON-NLS-2$
			for (Element location : elements(group, "location")) { //$NON-NLS-1$
				String host = location.getAttribute("host").trim(); //$NON-NLS-1$
				DFTRemoteAgentObject agent = WebUITestUtils.getDFTReomteAgentObject(host, agents);
				if (agent == null) {
					agent = new DFTRemoteAgentObject(host);
					agent.setDeploymentFolder(value(location, "deploymentfolder")); //$NON-NLS-1$
					agent.setAppiumServerHost(value(location, "appium.server.host")); //$NON-NLS-1$
					agent.setAppiumServerPort(value(location, "appium.server.port")); //$NON-NLS-1$
					agents.add(agent);
				}
				for (Element b : elements(group, "browser")) { //$NON-NLS-1$
					DFTBrowser browser = new DFTBrowser(b.getAttribute("name"), value(b, "devicemode"), value(b, "headless"), value(b, "private")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					browser.setProjectName(value(b, "project")); //$NON-NLS-1$
					browser.setRunTest(value(b, "runTest")); //$NON-NLS-1$
					DFTBrowserTests browserTests = agent.getDFTBrowserTestsObject(browser);
					if (browserTests == null) {
						browserTests = new DFTBrowserTests(browser);
						agent.getBrowserTests().add(browserTests);
					}
					browserTests.addTests(tests);
				}
				for (Element d : elements(group, "device")) { //$NON-NLS-1$
					AFTMobileDevice device = new AFTMobileDevice(d.getAttribute("id")); //$NON-NLS-1$
					device.setHostId(device.getDeviceName());
					device.setProjectName(value(d, "project")); //$NON-NLS-1$
					device.setRunTest(value(d, "runTest")); //$NON-NLS-1$
					AFTMobileTests mobileTests = agent.getAFTMobileTestsObject(device);
					if (mobileTests == null) {
						mobileTests = new AFTMobileTests(device);
						agent.getMobileTests().add(mobileTests);
					}
					mobileTests.addTests(tests);
				}
			}
		}
		return agents;
	}

	/**
	 * @return the host name as the data-driven runs name its files and locations: trimmed, in lower
	 *         case, each character that a file name can't hold replaced by '_'
	 */
	public static String normalizeDftHostname(String hostname) {
		return hostname == null ? null : hostname.trim().toLowerCase().replaceAll("[^a-z0-9._-]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static List<Element> elements(Element parent, String name) {
		List<Element> found = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++)
			found.add((Element) nodes.item(i));
		return found;
	}

	private static ArrayList<String> attributes(Element parent, String name, String attribute) {
		ArrayList<String> values = new ArrayList<String>();
		for (Element element : elements(parent, name))
			values.add(element.getAttribute(attribute));
		return values;
	}

	/** @return the attribute's value, null when the element has none */
	private static String value(Element element, String attribute) {
		return element.hasAttribute(attribute) ? element.getAttribute(attribute) : null;
	}
}

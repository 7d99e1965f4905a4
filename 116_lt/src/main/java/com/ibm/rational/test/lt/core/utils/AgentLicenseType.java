package com.ibm.rational.test.lt.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The kind of agent installation, which an agent reports to the workbench with its operating
 * system: read from agent.properties (key agentLicenseType) in the installation directory of the
 * agent (the Majordomo's or the agent controller's); the operating system name when the file
 * does not say.
 */
public class AgentLicenseType {
	public String getAgentLicenseType(String installBase, String osName, String agentKind) {
		File f = new File(installBase, "agent.properties"); //$NON-NLS-1$
		if (f.isFile()) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
				String type = p.getProperty("agentLicenseType"); //$NON-NLS-1$
				if (type != null && !type.isEmpty())
					return type;
			} catch (IOException e) {
				// not readable: fall back to the operating system
			}
		}
		return osName;
	}
}

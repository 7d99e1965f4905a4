/*
 * Declares a pluggable algorithm that processes a DOM document, with unProcess as its reverse,
 * configured through properties.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import java.util.Properties;

import org.w3c.dom.Document;

public interface ICustomSecurityAlgorithm {

	public void process(Document doc);
	public void unProcess(Document doc);
	public void setProperties(Properties p);
	public void setExecutionContext(Object executionContext);
}

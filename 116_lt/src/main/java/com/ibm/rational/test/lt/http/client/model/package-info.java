/**
 * Places the package's XML types and their child elements in one namespace.
 */
@XmlSchema(namespace = "http://www.example.org/AgentExecution", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.rational.test.lt.http.client.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

/**
 * Puts every JAXB-mapped class in this package into one XML namespace, with namespace-qualified
 * element names.
 */
@XmlSchema(namespace = "http://www.example.org/AgentExecution", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.rational.test.lt.core.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

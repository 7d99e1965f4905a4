/**
 * Gives JAXB-mapped classes in this package one XML namespace, with namespace-qualified local
 * elements.
 */
@XmlSchema(namespace = "http://www.example.org/MajordomoConfiguration", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.rational.test.lt.nextgenagent.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

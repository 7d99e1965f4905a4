package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import java.util.Map;

/** The configuration of the build chains: their properties by name. */
public interface IConfigurationProvider {

	Map<String, Object> getProperties();
}

/*
 * Looks up the localized display name of a test log level for levels 0, 20, 40, 60, 80 and 100, so
 * log messages can show a level by name as well as by number. The names come from the kernel
 * subcomponent's resource bundle. They are loaded once into a static map when INSTANCE is built
 * during class initialization.
 */
package com.ibm.rational.test.lt.kernel.services.impl;

import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.util.HashMap;

public class TestLogLevel {
	public static final TestLogLevel INSTANCE = new TestLogLevel();
	
	/**
	 * Declared after INSTANCE and without an initializer, so class initialization keeps the map
	 * the constructor built; an initializer here would run later and overwrite it.
	 */
	private static HashMap map;
	   
	private TestLogLevel()
	{
      initMap();
	}

	private void initMap()
	{
		map = new HashMap();
		map.put(new Integer(0), KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("NONE"));
		map.put(new Integer(20), KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("SCHEDULE"));
		map.put(new Integer(40), KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("PRIMARY_TEST_ACTION"));
		map.put(new Integer(60), KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("SECONDARY_TEST_ACTION"));
		map.put(new Integer(80), KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("ACTION_DETAL"));
		map.put(new Integer(100), KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("DEBUG"));
		map.put(new Integer(100), KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("ALL"));
	}
	/**
	 * Returns null for a level with no entry, which is why callers such as TESVirtualUserInfo
	 * check hasString first.
	 */
	public static final String levelToString(final int level) {
		return (String)map.get(new Integer(level));
	}
	public static final boolean hasString(final int level) {
		return map.containsKey(new Integer(level));
	}
}

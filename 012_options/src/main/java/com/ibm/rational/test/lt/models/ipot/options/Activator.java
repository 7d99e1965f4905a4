/*
 * Enum-like value type for the option detail level, built on the EMF AbstractEnumerator. It has
 * five fixed constants, NONE through ALL, numbered 0 to 4, and each constant's name and literal
 * are the same word. There are three lookups: by literal, by name and by int value. Each lookup
 * returns null when nothing matches instead of throwing.
 */
package com.ibm.rational.test.lt.models.ipot.options;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {
        // Do Nothing

    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Do Nothing

    }

}

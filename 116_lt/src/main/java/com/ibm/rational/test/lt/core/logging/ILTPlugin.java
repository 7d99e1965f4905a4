/*
 * A logging subcomponent that also exposes its OSGi bundle.
 */
package com.ibm.rational.test.lt.core.logging;

import org.osgi.framework.Bundle;

public interface ILTPlugin extends ILTSubComponent {
	public Bundle getBundle();
}

// Stand-in for the Hyades/TPTP trace model's factory implementation
// (org.eclipse.hyades.models.trace.impl.TraceFactoryImpl): its eINSTANCE, the trace model
// stand-in's factory.
package org.eclipse.hyades.models.trace.impl;

import org.eclipse.hyades.models.trace.TraceFactory;

public class TraceFactoryImpl {
	public static final TraceFactory eINSTANCE = TraceFactory.eINSTANCE;
}

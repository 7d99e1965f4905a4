// Stand-in for the Hyades/TPTP trace model factory.
package org.eclipse.hyades.models.hierarchy;

public class HierarchyFactory {
	public static final HierarchyFactory eINSTANCE = new HierarchyFactory();

	public TRCConfiguration createTRCConfiguration() { return new TRCConfiguration(); }
	public TRCOption createTRCOption() { return new TRCOption(); }
}

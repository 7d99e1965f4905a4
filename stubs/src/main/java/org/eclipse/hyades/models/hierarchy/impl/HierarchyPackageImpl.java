// Stand-in for the Hyades/TPTP hierarchy model package: registers the package (no classes) under
// its namespace, which the packages built on it look up.
package org.eclipse.hyades.models.hierarchy.impl;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class HierarchyPackageImpl extends EPackageImpl {
	public static final String eNS_URI = "http://www.eclipse.org/hyades/models/hierarchy.xmi";

	public static synchronized EPackage init() {
		EPackage ret = EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		if (ret == null) {
			HierarchyPackageImpl p = new HierarchyPackageImpl();
			p.setName("hierarchy");
			p.setNsPrefix("hierarchy");
			p.setNsURI(eNS_URI);
			EPackage.Registry.INSTANCE.put(eNS_URI, p);
			ret = p;
		}
		return ret;
	}
}

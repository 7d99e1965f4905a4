package com.ibm.rational.test.mobile.android.jarbuilder;

import org.objectweb.asm.commons.Remapper;

class DependencyRemapper extends Remapper {

	/*
	 * Collects every non-java type name met while remapping into the
	 * collector's dependencies.
	 */
	final MoebJarBuilder.CollectingDependenciesInputStream collector;

	DependencyRemapper(MoebJarBuilder.CollectingDependenciesInputStream collector) {
		this.collector = collector;
	}

	@Override
	public String map(String cname) {

		// Every name starting with "java", javax included, is skipped; others are recorded with
		// dots, e.g. "a/b/C" as "a.b.C".
		if (!cname.startsWith("java")) { //$NON-NLS-1$
			collector.dependencies.add(cname.replace('/', '.'));
		}

		return cname;
	}

}

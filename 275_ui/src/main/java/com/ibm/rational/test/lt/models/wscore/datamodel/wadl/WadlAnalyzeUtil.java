package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads what a WADL resource's calls need.
 */
public final class WadlAnalyzeUtil {

	private WadlAnalyzeUtil() {
	}

	/**
	 * @return the parameters that the resource and the resources that hold it declare (its path's
	 *         template parameters among them), the nearest first; a name declared again further out
	 *         is given once
	 */
	public static IWadlParam[] getAllParametersForResource(IWadlResource resource) {
		List<IWadlParam> all = new ArrayList<IWadlParam>();
		Set<String> names = new HashSet<String>();
		for (IWadlObject o = resource; o instanceof WadlUtils.ResourceElement; o = o.getParent()) {
			for (IWadlParam p : ((WadlUtils.ResourceElement) o).params) {
				if (names.add(p.getName()))
					all.add(p);
			}
		}
		return all.toArray(new IWadlParam[all.size()]);
	}
}

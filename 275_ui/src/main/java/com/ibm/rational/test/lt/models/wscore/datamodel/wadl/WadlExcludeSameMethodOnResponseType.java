package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Keeps one of a resource's methods that differ only by the type of their response: the same
 * HTTP method with the same request (its parameters and media types). The first one stays.
 */
public class WadlExcludeSameMethodOnResponseType implements UnaryOperator<List<IWadlMethod>> {

	public List<IWadlMethod> apply(List<IWadlMethod> methods) {
		List<IWadlMethod> kept = new ArrayList<IWadlMethod>();
		List<List<Object>> seen = new ArrayList<List<Object>>();
		for (IWadlMethod m : methods) {
			List<Object> request = new ArrayList<Object>();
			request.add(m.getName());
			request.add(((WadlUtils.Method) m).requestMediaTypes);
			for (IWadlParam p : m.getWadlRequestParams())
				request.add(Arrays.asList(p.getName(), p.getStyle()));
			if (!seen.contains(request)) {
				seen.add(request);
				kept.add(m);
			}
		}
		return kept;
	}
}

// Stand-in for the Hyades/TPTP hierarchy's search engine: runs a simple search query; its result has
// one entry, the list of the objects found, in the order of the model.
package org.eclipse.hyades.models.hierarchy.util.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.hyades.models.hierarchy.extensions.QueryResult;
import org.eclipse.hyades.models.hierarchy.extensions.ResultEntry;
import org.eclipse.hyades.models.hierarchy.extensions.SimpleSearchQuery;

public class SimpleSearchQueryEngine {
	private final SimpleSearchQuery query;

	public SimpleSearchQueryEngine(SimpleSearchQuery query, ResourceSet resourceSet) {
		this.query = query;
	}

	public QueryResult execute() {
		StringBuilder regex = new StringBuilder();
		for (String part : query.getPattern().split("\\*", -1)) //$NON-NLS-1$
			regex.append(Pattern.quote(part)).append(".*"); //$NON-NLS-1$
		regex.setLength(regex.length() - 2);
		Pattern pattern = Pattern.compile(regex.toString(), query.isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		List<EObject> found = new ArrayList<EObject>();
		Iterator<EObject> it = query.isRecursive() ? query.getRoot().eAllContents() : query.getRoot().eContents().iterator();
		while (it.hasNext()) {
			EObject o = it.next();
			if (query.getAttribute().getEContainingClass().isSuperTypeOf(o.eClass())) {
				Object value = o.eGet(query.getAttribute());
				if (value != null && pattern.matcher(value.toString()).matches()
						&& (query.getWhereExpression() == null || query.getWhereExpression().matches(o)))
					found.add(o);
			}
		}
		return new QueryResult(Collections.singletonList(new ResultEntry(found)));
	}
}

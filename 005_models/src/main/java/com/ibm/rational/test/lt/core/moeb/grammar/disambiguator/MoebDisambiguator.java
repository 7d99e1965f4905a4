package com.ibm.rational.test.lt.core.moeb.grammar.disambiguator;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Finds how a recorded element is identified at playback: the property of the element whose
 * value no other element of its kind in the hierarchy has; when every property is shared, the
 * first property with a location (the first preferred location operator) giving the element's
 * rank among the elements of its kind that share that value. Image values go through the image
 * converter, which keeps the annotations that they need.
 */
public class MoebDisambiguator {

	/** How an element is identified: by a property and, where that isn't enough, a location. */
	public static class MoebDisambiguatorResult {
		public IMoebElement targetElement;
		public TestProperty identifiedBy;
		public TestLocation location;
	}

	private final IMoebContainer root;
	private final MoebPropertyImageConverter converter;
	private List<String> preferredOperators = Collections.emptyList();
	private boolean useReachable;

	public MoebDisambiguator(IMoebContainer root, MoebPropertyImageConverter converter) {
		this.root = root;
		this.converter = converter;
	}

	public void setPreferredOperators(List<String> operators) {
		preferredOperators = operators == null ? Collections.<String> emptyList() : operators;
	}

	/** Whether elements that can be reached (scrolled to) count as well as visible ones. */
	public void setUseReachable(boolean useReachable) {
		this.useReachable = useReachable;
	}

	/** Identifies the element among all the elements of the hierarchy, not by the excluded property. */
	public MoebDisambiguatorResult disambiguate(IMoebElement element, String excludedProperty) {
		List<IMoebElement> others = new ArrayList<IMoebElement>();
		collect(root, element, others);
		MoebDisambiguatorResult result = new MoebDisambiguatorResult();
		result.targetElement = element;
		IMoebProperty first = null;
		for (IMoebProperty p : candidates(element, excludedProperty)) {
			if (first == null)
				first = p;
			if (sharers(others, p).isEmpty()) {
				result.identifiedBy = property(p);
				return result;
			}
		}
		if (first != null) {
			result.identifiedBy = property(first);
			if (!preferredOperators.isEmpty()) {
				List<IMoebElement> sharing = sharers(others, first);
				sharing.add(element);
				sharing.sort((a, b) -> Integer.compare(order(a), order(b)));
				result.location = TestFactory.eINSTANCE.createTestLocation();
				result.location.setOperator(preferredOperators.get(0));
				result.location.setParameter(TestFactory.eINSTANCE.createTestParameter("Int", "index", sharing.indexOf(element) + 1)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return result;
	}

	/** Identifies the element among the root's elements alone; null when it has no property to be found by. */
	public MoebDisambiguatorResult disambiguateIn(IMoebElement element) {
		MoebDisambiguatorResult result = disambiguate(element, null);
		return result.identifiedBy == null ? null : result;
	}

	/** A location whose parameter is an element of the hierarchy is edited as the step is. */
	public void propagateEditorConfigurationId(TestLocation location, CBActionElement step) {
		if (location == null)
			return;
		TestParameter parameter = location.getParameter();
		if (parameter != null && parameter.getVal() instanceof WidgetIdentifier && step instanceof WidgetIdentifier)
			((WidgetIdentifier) parameter.getVal()).setEditorConfigurationId(((WidgetIdentifier) step).getEditorConfigurationId());
	}

	private List<IMoebProperty> candidates(IMoebElement element, String excludedProperty) {
		List<IMoebProperty> list = new ArrayList<IMoebProperty>();
		for (IMoebProperty p : element.getProperties())
			if (p.getValue() != null && !p.getIdentifier().startsWith("<") && !p.getIdentifier().equals(excludedProperty)) //$NON-NLS-1$
				list.add(p);
		list.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
		return list;
	}

	/** The elements of the same kind as the target, and visible (or reachable), other than it. */
	private void collect(IMoebElement e, IMoebElement target, List<IMoebElement> into) {
		if (e != target && Objects.equals(e.getKind(), target.getKind()) && (e.isVisible() || useReachable && e.isReachable()))
			into.add(e);
		if (e instanceof IMoebContainer)
			for (IMoebElement c : ((IMoebContainer) e).getChildren())
				collect(c, target, into);
	}

	private static List<IMoebElement> sharers(List<IMoebElement> others, IMoebProperty p) {
		List<IMoebElement> list = new ArrayList<IMoebElement>();
		for (IMoebElement o : others) {
			IMoebProperty q = o.getProperty(p.getIdentifier());
			if (q != null && Objects.equals(q.getValue(), p.getValue()))
				list.add(o);
		}
		return list;
	}

	private int order(IMoebElement e) {
		List<IMoebElement> all = new ArrayList<IMoebElement>();
		flatten(root, all);
		return all.indexOf(e);
	}

	private static void flatten(IMoebElement e, List<IMoebElement> into) {
		into.add(e);
		if (e instanceof IMoebContainer)
			for (IMoebElement c : ((IMoebContainer) e).getChildren())
				flatten(c, into);
	}

	private TestProperty property(IMoebProperty p) {
		TestProperty property = TestFactory.eINSTANCE.createTestProperty(p.getType(), p.getIdentifier(), null);
		try {
			property.setVal(converter == null ? p.getValue() : converter.convertValue(p, property));
		} catch (RuntimeException e) {
			property.setVal(p.getValue());
		}
		return property;
	}
}

/*
 * Presents counter values and observations as nodes of a static presentation tree. The constructor
 * registers one presenter for Observation and one for Value, and both delegate to presentValue,
 * which writes a value's numbers as attributes chosen by the value's kind. Subclasses pass the
 * count of their own presenters so that the tree's capacity covers those two as well.
 */
package com.ibm.rational.test.lt.execution.stats.core.session.query;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.StaticTreePresenter;
import com.ibm.rational.test.lt.execution.stats.store.value.AverageValue;
import com.ibm.rational.test.lt.execution.stats.store.value.LongValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.PercentValue;
import com.ibm.rational.test.lt.execution.stats.store.value.TextValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;

/**
 * A tree presenter that knows the values of counters (and observations); subclasses register the
 * presenters of their other nodes.
 */
public class ValuesPresenter extends StaticTreePresenter {

	/** size: how many other presenters are registered. */
	public ValuesPresenter(int size) {
		// The two extra slots are for the Observation and Value presenters registered below.
		super(size + 2);
		register(Observation.class, new INodePresenter() {
			public String getType(Object object) {
				return "Observation"; //$NON-NLS-1$
			}

			public void present(Object object, IPresentationNode node) {
				Observation o = (Observation) object;
				node.addAttribute("time", o.getTime()); //$NON-NLS-1$
				// The observation's time and its value's attributes go on the same node.
				presentValue(o.getValue(), node);
			}
		});
		register(Value.class, new INodePresenter() {
			public String getType(Object object) {
				// The node type comes from the value's kind, through typeOf.
				return typeOf((Value) object);
			}

			public void present(Object object, IPresentationNode node) {
				presentValue((Value) object, node);
			}
		});
	}

	/**
	 * Any Value that is not an average, percent or text value is typed "Long", even one that is
	 * not a LongValue.
	 */
	static String typeOf(Value v) {
		if (v instanceof AverageValue)
			return "Average"; //$NON-NLS-1$
		if (v instanceof PercentValue)
			return "Percent"; //$NON-NLS-1$
		if (v instanceof TextValue)
			return "Text"; //$NON-NLS-1$
		return "Long"; //$NON-NLS-1$
	}

	/** A value's numbers (or text) as attributes of its node. */
	public static void presentValue(Value v, IPresentationNode node) {
		if (v instanceof AverageValue) {
			AverageValue a = (AverageValue) v;
			node.addAttribute("count", a.getCount()); //$NON-NLS-1$
			node.addAttribute("sum", a.getSum()); //$NON-NLS-1$
			node.addAttribute("min", a.getMin()); //$NON-NLS-1$
			node.addAttribute("max", a.getMax()); //$NON-NLS-1$
			node.addAttribute("value", a.getAverage()); //$NON-NLS-1$
		} else if (v instanceof PercentValue) {
			PercentValue p = (PercentValue) v;
			node.addAttribute("numerator", p.getNumerator()); //$NON-NLS-1$
			node.addAttribute("denominator", p.getDenominator()); //$NON-NLS-1$
			// Scaled to percents: numerator 1 and denominator 4 give 25.0; a zero denominator
			// gives 0 instead of dividing.
			node.addAttribute("value", p.getDenominator() == 0 ? 0 : 100.0 * p.getNumerator() / p.getDenominator()); //$NON-NLS-1$
		} else if (v instanceof TextValue) {
			node.addAttribute("value", ((TextValue) v).getText()); //$NON-NLS-1$
		} else if (v instanceof LongValue) {
			node.addAttribute("value", ((LongValue) v).getValue()); //$NON-NLS-1$
		}
	}
}

/*
 * Guard change for moves toward the end of the test. Every consumer of a data source hosted in the
 * moved elements, and every consumer of a moved Arbitrary, must still come after its producer.
 * execute makes no model change, so only canExecute decides the move.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class CheckSubstitutersConsistencyChange implements IEditorChange {

	private final Collection<CBActionElement> movedElements;
	private final CBActionElement movedBefore;

	public CheckSubstitutersConsistencyChange(
			Collection<CBActionElement> movedElements,
			CBActionElement beforeElement) {
		this.movedElements = movedElements;
		this.movedBefore = beforeElement;
	}

	@Override
	public String getLabel() {
		return "Check substituters consistency";
	}

	public boolean canExecute() {
		// Gathers both DataSourceHost and Arbitrary objects among the moved elements in one pass.
		List<EObject> objects = BehaviorUtil2.getElementsOfClassTypes(movedElements, Arrays.asList(new Class<?>[] {DataSourceHost.class, Arbitrary.class}), null, null, true);
		for (EObject o : objects) {
			// A host is checked through the consumers of each of its data sources; an Arbitrary is
			// checked through its own consumers.
			if(o instanceof DataSourceHost){
				DataSourceHost ds = (DataSourceHost) o;
				for (DataSource source : ds.getDataSources()) {
					for (DataSourceConsumer consumer : source.getConsumers()) {
						if (checkConsumer(consumer)) {
							continue;
						}
						return false;
					}
				}
				continue;
			}
			if(o instanceof Arbitrary){
				Arbitrary arb = (Arbitrary) o;
				for (DataSourceConsumer consumer : arb.getConsumers()) {
					if (checkConsumer(consumer)) {
						continue;
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A consumer passes when it lies under a moved element, since it moves too, or when it
	 * compares at or after the element that will follow the insertion point. Consumers are cast to
	 * CBActionElement, so each must be one.
	 */
	private boolean checkConsumer(DataSourceConsumer consumer) {
		for (CBActionElement moved : movedElements) {
			if (LTTestUtil.isUnder((CBActionElement) consumer, moved)) {
				return true;
			}
		}
		if (LTTestUtil.compare((CBActionElement) consumer,
				movedBefore) >= 0) {
			// datasource is located before, validated!
			return true;
		}
		return false;
	}

	public IEditorChange execute() {
		return IEditorChange.VOID;
	}

	public Collection<IEditorChangeInput> getInputs() {
		return null;
	}

	public Object getPostRunTarget() {
		return null;
	}

}

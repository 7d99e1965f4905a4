package com.ibm.rational.test.common.models.behavior.cbdata;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public interface DataSourceConsumer extends EObject {
	/** @return the data sources that the consumer uses, through its references to data sources */
	default List<DataSource> getDataSources() {
		List<DataSource> sources = new ArrayList<DataSource>();
		for (EReference r : eClass().getEAllReferences()) {
			if (r.isContainment() || r.isDerived() || !CbdataPackage.Literals.DATA_SOURCE.isSuperTypeOf(r.getEReferenceType()))
				continue;
			if (r.isMany()) {
				for (Object o : (List<?>) eGet(r))
					if (!sources.contains(o))
						sources.add((DataSource) o);
			} else if (eGet(r) != null && !sources.contains(eGet(r))) {
				sources.add((DataSource) eGet(r));
			}
		}
		return sources;
	}

	/**
	 * Drops the links of this consumer to the data source (to every data source when null), and
	 * the data source forgets this consumer.
	 */
	default void unlink(DataSource dataSource) {
		for (EReference r : eClass().getEAllReferences()) {
			if (r.isContainment() || r.isDerived() || !r.isChangeable() || !CbdataPackage.Literals.DATA_SOURCE.isSuperTypeOf(r.getEReferenceType()))
				continue;
			if (r.isMany()) {
				List<?> values = (List<?>) eGet(r);
				if (dataSource == null)
					values.clear();
				else
					values.remove(dataSource);
			} else if (eGet(r) != null && (dataSource == null || eGet(r) == dataSource)) {
				eSet(r, null);
			}
		}
		if (dataSource != null)
			dataSource.getConsumers().remove(this);
	}
}

package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import org.eclipse.emf.common.util.EList;

public interface DataSource extends CBBlock {
	EList<DataSourceConsumer> getConsumers();
	EList<DataSourceConsumerProxy> getConsumersProxy();
	CreationType getCreatedBy();
	void setCreatedBy(CreationType value);

	/** @return whether the data source gives an array of values rather than one */
	default boolean isArray() {
		return false;
	}

	/** Drops the links of every consumer to this data source. */
	default void unlink() {
		unlink(null);
	}

	/** Drops the links of the consumer to this data source (of every consumer when null). */
	default void unlink(DataSourceConsumer consumer) {
		for (DataSourceConsumer c : new java.util.ArrayList<DataSourceConsumer>(getConsumers())) {
			if (consumer == null || c == consumer)
				c.unlink(this);
		}
		if (consumer != null)
			getConsumers().remove(consumer);
	}
}

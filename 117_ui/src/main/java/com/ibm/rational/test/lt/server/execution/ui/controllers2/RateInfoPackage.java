/*
 * Defines the serializable shapes exchanged by the rate endpoint: a list of named rates, each
 * holding a rate value and a per-time-unit value copied from a rate generator entry.
 */
package com.ibm.rational.test.lt.server.execution.ui.controllers2;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;
import com.hcl.test.serialization.spec.annotation.SerializationPackage;
import com.ibm.rational.test.lt.core.json.RateGeneratorInfo;
import com.ibm.rational.test.lt.core.json.RateGeneratorList;

import java.util.ArrayList;
import java.util.List;

@SerializationPackage
public class RateInfoPackage {

	@SerializableType
	public static class RateList {
		@Attribute
		public List<RateInfo> rates;

		/**
		 * Leaves rates null, which RateResource.setRate treats as a request that changes nothing.
		 */
		public RateList() {
		}

		public RateList(RateGeneratorList list) {
			// The list size only presizes the array. The entries are then copied in iteration
			// order, one RateInfo per generator.
			rates = new ArrayList<RateInfo>(list.size());
			for (RateGeneratorInfo info : list.getRateGeneratorInfoList()) {
				rates.add(new RateInfo(info));
			}
		}

	}
	
	@SerializableType
	public static class RateInfo {
		@Attribute
		public String name;

		@Attribute
		public long rate;

		@Attribute
		public long perTimeUnit;

		public RateInfo() {
		}
		
		public RateInfo(RateGeneratorInfo info) {
			name = info.getName();
			rate = info.getIterationRate();
			perTimeUnit = info.getPerTimeUnit();
		}
		
	}

}

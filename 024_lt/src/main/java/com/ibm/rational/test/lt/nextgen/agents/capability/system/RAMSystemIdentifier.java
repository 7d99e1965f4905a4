/*
 * Reports the machine's total physical memory as one "ram" capability in the SYSTEM category. The
 * first call to contribute builds the capability and caches it in the field, and every call adds
 * that same instance to the given context. The value is the byte count from KMemory, scaled to the
 * largest of GB, MB or KB that gives at least 1, then floored to three decimals.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.system;

import com.hcl.test.qs.agents.capability.AppIdentifier;
import com.hcl.test.qs.agents.capability.CapabilityCategory;
import com.hcl.test.qs.agents.capability.CapabilityContext;
import com.hcl.test.qs.agents.capability.impl.Capability;
import com.hcl.test.qs.agents.capability.impl.CapabilityValue;
import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.core.utils.KMemory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Computer RAM configuration information
 */

public class RAMSystemIdentifier implements AppIdentifier {
	/**
	 * Null until the first contribute call, so the memory is read once per instance.
	 */
	private Capability ramCapability;

	@Override
	public void contribute(CapabilityContext context) {
		if (ramCapability == null) {
			CapabilityValues cvs = createRAMCapabilityValues();
			ramCapability = new Capability("ram", Collections.singletonList(cvs), CapabilityCategory.SYSTEM); 
		}
		
		context.addCapability(ramCapability);
	}
	
	private static CapabilityValues createRAMCapabilityValues() {
		List<CapabilityValue> val = new ArrayList<>();
		CapabilityValue ramName = new CapabilityValue("name",getRAM(),""); //$NON-NLS-1$
		val.add(ramName);
		return new CapabilityValues(null, val);
	}
	
	private static String getRAM() {
		double ram = getRAMInBytes();
		double ramInKB = ram / 1024;
		double ramInMB = ramInKB / 1024;
		double ramInGB = ramInMB / 1024;
		String convertedRAM;
		
		// Picks the largest unit that reaches 1; e.g. 8589934592 bytes gives ramInGB 8.0, which
		// becomes "8.000 GB".
		if(ramInGB >= 1.0) {
			convertedRAM = truncateDecimal(ramInGB) + " GB"; //$NON-NLS-1$
		}else if (ramInMB >= 1.0) {
			convertedRAM = truncateDecimal(ramInMB) + " MB"; //$NON-NLS-1$
		}else{
			convertedRAM = truncateDecimal(ramInKB) + " KB"; //$NON-NLS-1$
		}
		
		return convertedRAM;
	}
	
	private static BigDecimal truncateDecimal(double value) {
		// Going through String.valueOf builds the BigDecimal from the double's short decimal text
		// rather than its exact binary expansion; ROUND_FLOOR then cuts extra digits, e.g. 1.23456
		// becomes 1.234.
		return new BigDecimal(String.valueOf(value)).setScale(3, BigDecimal.ROUND_FLOOR);
	}

	public static long getRAMInBytes() {
		KMemory kmemory = new KMemory();
		return kmemory.getTotalPhysicalMemory();
	}
}

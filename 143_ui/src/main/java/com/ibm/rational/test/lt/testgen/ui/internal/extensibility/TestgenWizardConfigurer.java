/*
 * Builds the sorted set of test generators a wizard can offer. Each generator is wrapped in an
 * entry whose label, description and image come from the UI extension registry, and whose packet
 * types and output handling come from the core registry. Entries are created lazily on the first
 * call. They are drawn from a given id set, or from every generator in the core registry, and an
 * id is kept only if the UI registry knows it. Ordering uses a collator at primary strength, so
 * labels differing only in case or accents compare equal. Two such entries count as one in the
 * sorted set, and only the first added is kept.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.extensibility;

import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.Messages;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;

public class TestgenWizardConfigurer {

	/**
	 * Shared by every entry of this configurer; both constructors set its strength before any
	 * comparison runs.
	 */
	protected final Collator collator = Collator.getInstance();
	/**
	 * Null means no restriction, and the core registry's full generator list is used instead.
	 */
	private final Set<String> testGeneratorsRestriction;
	
	/**
	 * Built on the first call to getTestGeneratorEntries and reused afterwards, so later registry
	 * changes are not reflected.
	 */
	private SortedSet<TestGeneratorEntry> testgenEntries;
	
	public static interface TestGeneratorEntry {
		String getLabel();
		String getDescription();
		Image getImage();
		
		String getTestGeneratorId();
		
		boolean supportsMultipleOutputs();
		RecorderClientWizardConfigurer getRecorderClientWizardConfigurer();
		IStatus getPrerequisiteValidationStatus();
	}
	
	/**
	 * Equality and hashing use the generator id, but ordering uses the display label, so the
	 * sorted set judges duplicates by label.
	 */
	private class TestGeneratorEntryImpl implements TestGeneratorEntry, Comparable<TestGeneratorEntry> {

		private final String testGenId;
		private RecorderClientWizardConfigurer recorderConfigurer;
		
		public TestGeneratorEntryImpl(String testGenId) {
			this.testGenId = testGenId;
		}
		
		@Override
		public String getDescription() {
			return TestGenUIPlugin.getInstance().getExtensionRegistry().getTestGeneratorDescription(testGenId);
		}

		@Override
		public Image getImage() {
			return TestGenUIPlugin.getInstance().getExtensionRegistry().getTestGeneratorGeneratedTestIcon(testGenId);
		}

		@Override
		public String getLabel() {
			String label = TestGenUIPlugin.getInstance().getExtensionRegistry().getTestGeneratorGeneratedTestLabel(testGenId);
			// Uses the raw generator id as label when the wizard gave no generatedTestLabel, so
			// sorting still has a non-null key.
			return label != null ? label : testGenId;
		}

		@Override
		public int compareTo(TestGeneratorEntry o) {
			return collator.compare(getLabel(), o.getLabel());
		}

		@Override
		public int hashCode() {
			return testGenId.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if(this == obj) return true;
			if(obj == null) return false;
			if(getClass() != obj.getClass()) return false;
			TestGeneratorEntryImpl other = (TestGeneratorEntryImpl)obj;
			return testGenId.equals(other.testGenId);
		}

		@Override
		public String getTestGeneratorId() {
			return testGenId;
		}

		public Set<String> getRequiredPacketTypes() {
			return TestgenCore.INSTANCE.getConsumablePacketTypes(testGenId);
		}

		@Override
		public boolean supportsMultipleOutputs() {
			try {
				// Inverts the core flag: a generator that manages its own outputs does not support
				// multiple outputs. Any lookup error is logged and treated as false.
				return !TestgenCore.INSTANCE.getExtensionRegistry().handlesOutputManagement(testGenId);
			} catch (CoreException e) {
				TestGenUIPlugin.getInstance().logError(e);
				return false;
			}
		}

		public Set<String> getClientFilter() {
			return TestGenUIPlugin.getInstance().getExtensionRegistry().getClientFilters(testGenId);
		}
		
		public Set<String> getRecorderFilter() {
			return TestGenUIPlugin.getInstance().getExtensionRegistry().getRecorderFilters(testGenId);
		}

		@Override
		public RecorderClientWizardConfigurer getRecorderClientWizardConfigurer() {
			// Created once per entry from the packet types and both filters, then reused by
			// getPrerequisiteValidationStatus.
			if(recorderConfigurer == null) {
				recorderConfigurer = RecorderClientWizardConfigurer.newConfigurer(
						getRequiredPacketTypes(), getRecorderFilter(), getClientFilter());
			}
			return recorderConfigurer;
		}

		@Override
		public IStatus getPrerequisiteValidationStatus() {
			// Returns OK as soon as any client validates. With clients A failing and B passing,
			// the result is OK at B. If there are no clients, the result is the "no client
			// installed" error. If all clients fail, it is the "no client available" error, and
			// the last failure serves only as a marker; its own message is not returned.
			IStatus lastFailStatus = null;
			for(RecorderClientWizardConfigurer.ClientEntry client : getRecorderClientWizardConfigurer().getClientEntries()) {
				IStatus status = client.getPrerequisiteValidationStatus();
				if(status.isOK()) {
					return new Status(IStatus.OK, "com.ibm.rational.test.lt.testgen.ui", null); //$NON-NLS-1$
				} else {
					lastFailStatus = status;
				}
			}
			if(lastFailStatus == null)
				return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.ui", Messages.TG_WIZ_CONF_NO_CLIENT_INSTALLED); //$NON-NLS-1$
			return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.ui", Messages.TG_WIZ_CONF_NO_CLIENT_AVAILABLE); //$NON-NLS-1$
		}
		
	}
	
	
	
	public TestgenWizardConfigurer() {
		collator.setStrength(Collator.PRIMARY);
		testGeneratorsRestriction = null;
	}
	
	public TestgenWizardConfigurer(Set<String> testGeneratorsRestriction) {
		collator.setStrength(Collator.PRIMARY);
		this.testGeneratorsRestriction = testGeneratorsRestriction;
	}
	
	/**
	 * Restricted ids are not checked against the core registry, only against the UI registry.
	 */
	public SortedSet<TestGeneratorEntry> getTestGeneratorEntries() {
		if(testgenEntries == null) {
			testgenEntries = new TreeSet<TestGeneratorEntry>();
			TestGenUiExtensionRegistry uiRegistry = TestGenUIPlugin.getInstance().getExtensionRegistry();
			Set<String> testgens = testGeneratorsRestriction;
			if(testgens == null) {
				testgens = TestgenCore.INSTANCE.getExtensionRegistry().getTestGenerators();
			}
			for(String id : testgens) {
				if(uiRegistry.hasTestGeneratorWizard(id)) {
					testgenEntries.add(new TestGeneratorEntryImpl(id));
				}
			}
		}
		return testgenEntries;
	}

	/**
	 * Linear scan of the sorted set; building it on first use if needed.
	 */
	public TestGeneratorEntry getTestGeneratorEntry(String testGeneratorId) {
		for(TestGeneratorEntry e : getTestGeneratorEntries()) {
			if(e.getTestGeneratorId().equals(testGeneratorId)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * All or nothing: returns null as soon as one id has no entry. Otherwise entries follow the
	 * input order, and repeated ids give repeated entries.
	 */
	public List<TestGeneratorEntry> getTestGeneratorEntries(List<String> testGeneratorIds) {
		List<TestGeneratorEntry> ret = new ArrayList<TestGeneratorEntry>();
		for(String testGeneratorId : testGeneratorIds) {
			TestGeneratorEntry e = getTestGeneratorEntry(testGeneratorId);
			if(e == null) {
				return null;
			} else {
				ret.add(e);
			}
		}
		return ret;
	}
	
}

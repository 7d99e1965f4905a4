/*
 * Builds the two-level choice list for a recording wizard: the clients that can be picked and, for
 * each, the recording methods offered, each backed by wizard nodes. A configurer is made directly
 * or through newConfigurer, which narrows clients and recorders to those reachable from given
 * packet types; null restriction sets leave that dimension unrestricted. getClientEntries lazily
 * builds a sorted set of client entries, and each client entry lazily asks the outer configurer to
 * compute its method entries. Method entries come in four kinds, chosen tier by tier so that each
 * usable recorder is covered by the broadest wizard available. All entries sort by label through
 * the configurer's shared collator and report prerequisite status from the core registry.
 */
package com.ibm.rational.test.lt.recorder.ui.extensibility;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderExtensionRegistry;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderUIExtensionRegistry;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.RecordingWizardNodesContainer;
import com.ibm.rational.test.lt.recorder.ui.utils.ExtensionAbstractWizardNode;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class RecorderClientWizardConfigurer {

	/**
	 * Shared by every entry of this configurer, since the entry classes are inner classes, and
	 * used in EntryImpl.compareTo to order labels.
	 */
	protected final Collator collator = Collator.getInstance(); 
	
	/**
	 * Null means any client type is allowed; an empty set means none is, so getClientEntries would
	 * return an empty set.
	 */
	protected final Set<String> clientTypesRestriction;
	/**
	 * Null means any recorder type is allowed; an empty set removes every recorder in
	 * computeRecordingMethodEntries, leaving each client with no method entries.
	 */
	protected final Set<String> recorderTypesRestriction;
	
	/**
	 * Cache filled on the first getClientEntries call and never rebuilt, so later registry changes
	 * are not seen by this configurer.
	 */
	private SortedSet<ClientEntry> clientEntries;
	
	/**
	 * The default configurer will not restrict client types nor recorder types
	 */
	public RecorderClientWizardConfigurer() {
		// PRIMARY strength makes label ordering ignore case and accent differences, so "http" and
		// "HTTP" sort together.
		collator.setStrength(Collator.PRIMARY);
		clientTypesRestriction = null;
		recorderTypesRestriction = null;
	}
	
	/**
	 * Either set may be null to leave that dimension unrestricted; the sets are stored as given
	 * and read later when entries are computed.
	 */
	public RecorderClientWizardConfigurer(Set<String> clientTypesRestriction, Set<String> recorderTypesRestriction) {
		collator.setStrength(Collator.PRIMARY);
		this.clientTypesRestriction = clientTypesRestriction;
		this.recorderTypesRestriction = recorderTypesRestriction;
	}
	
	/**
	 * Only both restrictions being null counts as default; an empty set still counts as a
	 * restriction.
	 */
	public boolean isDefaultConfigurer() {
		if( clientTypesRestriction == null && recorderTypesRestriction == null ) {
			return true;
		}
		return false;
	}
	
	/**
	 * With packet types, the candidate recorders are those producing any of them, and the
	 * candidate clients are those of those recorders, each then intersected with the caller's
	 * choice when given. Clients are computed from the unrefined recorder set, so narrowing
	 * recorders does not drop clients. Example: packet type p produced by r1 and r2, clients c1
	 * (r1) and c2 (r2); with recorderTypes {r1} the result keeps recorders {r1} but clients {c1,
	 * c2}. Without packet types the caller's sets are used as they are, possibly giving the
	 * default configurer.
	 */
	public static RecorderClientWizardConfigurer newConfigurer(Set<String> packetTypes, Set<String> recorderTypes, Set<String> clientTypes) {
		if( packetTypes != null ) {
			Set<String> recorders = getProducerRecorders(packetTypes);
			Set<String> clients = getPossibleClients(recorders);
			if( recorderTypes != null ) {
				recorders.retainAll(recorderTypes);
			} // else nothing to refine
			if( clientTypes != null ) {
				clients.retainAll(clientTypes);
			} // else nothing to refine
			return new RecorderClientWizardConfigurer(clients, recorders);
		}
		// else restrict to the user choice...
		return new RecorderClientWizardConfigurer(clientTypes, recorderTypes);
	}
	
	/**
	 * Union over all packet types, so a recorder producing several of them appears once; an empty
	 * input gives an empty, not null, set, which restricts to nothing.
	 */
	private static Set<String> getProducerRecorders(Set<String> packetTypes) {
		HashSet<String> ret = new HashSet<>();
		IRecorderExtensionRegistry registry = RecorderCore.INSTANCE.getExtensionRegistry();
		for( String pt : packetTypes ) {
			ret.addAll(registry.getProducerRecorders(pt));
		}
		return ret;
	}
	
	/**
	 * A recorder whose client lookup fails is logged and skipped, so the result may be partial
	 * rather than the call failing.
	 */
	private static Set<String> getPossibleClients(Set<String> recorderTypes) {
		HashSet<String> ret = new HashSet<>();
		IRecorderExtensionRegistry registry = RecorderCore.INSTANCE.getExtensionRegistry();
		for( String rt : recorderTypes ) {
			try {
				ret.addAll(registry.getClientIds(rt));
			} catch (CoreException e) {
				RecorderUiPlugin.getDefault().logError(e);
			}
		}
		return ret;
	}
	
	/**
	 * Common view of a row in the wizard's lists, for both clients and recording methods.
	 */
	public static interface Entry {
		String getLabel();
		Image getImage();
		ImageDescriptor getImageDescriptor();
		String getDescription();
		IStatus getPrerequisiteValidationStatus();
	}
	
	/**
	 * A selectable client whose method entries are shown once it is selected.
	 */
	public static interface ClientEntry extends Entry {
		SortedSet<RecordingMethodEntry> getRecordingMethodEntries();
		
		// if an entry A is deselected when another entry B is selected, this method allows to find a RecordingMethodEntry
		// that looks like it in the entries of B
		RecordingMethodEntry getSimilarMethodEntry(RecordingMethodEntry candidate);
		
		String getClientId();
	}
	
	/**
	 * A way of recording for a client; getWizardNodes gives the pages the wizard will chain for
	 * it.
	 */
	public static interface RecordingMethodEntry extends Entry {
		List<? extends ExtensionAbstractWizardNode> getWizardNodes(RecordingWizardNodesContainer nodesContainer);
		boolean isRecordingMethodConfiguringClient();
		String getId();
	}
	
	//////////////////////// impl
	
	private abstract class EntryImpl implements Entry, Comparable<Entry> {
		
		@Override
		public int compareTo(Entry o) {
			// Entries sort by label first, so the dialog lists them alphabetically under the
			// collator's rules. Entries with equal labels but not equal objects are then ordered
			// by hash code and then by id, so a TreeSet keeps both. Only equal entries compare as 0.
			int labelComp = collator.compare(getLabel(), o.getLabel());
			if( labelComp != 0 ) {
				return labelComp;
			}
			if( ! o.equals(this) ) {
				int hashComp = Integer.compare(o.hashCode(), hashCode());
				if( hashComp != 0 ) {
					return hashComp;
				}
				return entryKey(o).compareTo(entryKey(this));
			}
			return 0;
		}
		
		/**
		 * Tie-break key for compareTo; String.valueOf turns a null id into a comparable string
		 * instead of throwing.
		 */
		private String entryKey(Entry e) {
			if( e instanceof ClientEntry ) {
				return String.valueOf(((ClientEntry) e).getClientId());
			}
			if( e instanceof RecordingMethodEntry ) {
				return String.valueOf(((RecordingMethodEntry) e).getId());
			}
			return String.valueOf(e.getLabel());
		}
		
	}
	
	/**
	 * Equality and hash rest only on the client id; label, image and description are looked up in
	 * the registries on each call.
	 */
	private class ClientEntryImpl extends EntryImpl implements ClientEntry {
		
		private final String clientId;
		private SortedSet<RecordingMethodEntry> recordingMethodEntries;
		
		public ClientEntryImpl(String clientId) {
			this.clientId = clientId;
		}
		
		/**
		 * Text depends on how many methods exist: with none, the client text plus a no-method
		 * notice; with one that configures the client itself, that method's text alone; with one
		 * that does not, the client text plus a note naming it; with several, the client text
		 * alone.
		 */
		@Override
		public String getDescription() {
			String clientDescr = RecorderUi.INSTANCE.getExtensionRegistry().getClientWizardDescription(clientId);
			switch (getRecordingMethodEntries().size()) {
			case 0:
				return new StringBuilder(String.valueOf(clientDescr)).append(' ').append(Messages.REC_CLIENT_WIZ_CONF_NO_AVAILABLE_REC).toString();
			case 1:
				RecordingMethodEntry entry = getRecordingMethodEntries().first();
				if( entry.isRecordingMethodConfiguringClient() ) {
					return entry.getDescription(); // the client description would not be correct
				} else {
					return new StringBuilder(String.valueOf(clientDescr)).append(' ').append(NLS.bind(Messages.REC_CLIENT_WIZ_CONF_REC_INFO, entry.getLabel())).toString();
				}
			default:
				return clientDescr;
			}
		}

		@Override
		public Image getImage() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getClientIcon(clientId);
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getClientImageDescriptor(clientId);
		}

		@Override
		public String getLabel() {
			try {
				return RecorderCore.INSTANCE.getExtensionRegistry().getClientName(clientId);
			} catch (CoreException e) {
				RecorderUiPlugin.getDefault().logError(e);
				return clientId;
			}
		}

		@Override
		public IStatus getPrerequisiteValidationStatus() {
			IStatus status = RecorderCore.INSTANCE.getClientTypeStatus(clientId);
			if( status.isOK() ) {
				SortedSet<RecordingMethodEntry> entries = getRecordingMethodEntries();
				for( RecordingMethodEntry rme : entries ) {
					IStatus rStatus = rme.getPrerequisiteValidationStatus();
					if( rStatus.isOK() ) {
						return status;
					} 
				}
				return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.ui", Messages.REC_CLIENT_WIZ_CONF_NO_AVAILABLE_REC);
			} 
			return status;
		}

		/**
		 * Computed once per entry; a failure is logged and an empty set is cached, so the lookup
		 * is not retried and the client then shows no methods.
		 */
		@Override
		public SortedSet<RecordingMethodEntry> getRecordingMethodEntries() {
			if( recordingMethodEntries == null ) {
				try {
					recordingMethodEntries = RecorderClientWizardConfigurer.this.computeRecordingMethodEntries(clientId);
				} catch (CoreException e) {
					RecorderUiPlugin.getDefault().logError(e);
					recordingMethodEntries = new TreeSet<>();
				}
			}
			return recordingMethodEntries;
		}


		@Override
		public String getClientId() {
			return clientId;
		}
		
		@Override
		public int hashCode() {
			return clientId.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			ClientEntryImpl other = (ClientEntryImpl) obj;
			if (clientId == null) {
				if (other.clientId != null) {
					return false;
				}
			} else if (!clientId.equals(other.clientId)) {
				return false;
			}
			return true;
		}
		
		/**
		 * Matches by exact label equality, not the collator, and returns the first match in sorted
		 * order, or null when none has the same label.
		 */
		@Override
		public RecordingMethodEntry getSimilarMethodEntry(RecordingMethodEntry candidate) {
			for( RecordingMethodEntry e : getRecordingMethodEntries() ) {
				if( e.getLabel().equals(candidate.getLabel()) ) {
					return e;
				}
			}
			return null;
		}
		
	}
	
	/**
	 * Client-independent recorders wizard covering several recorders, paired with this client's
	 * own wizard page.
	 */
	private class GlobalRecordersWizardEntry extends EntryImpl implements RecordingMethodEntry {
		
		private final String wizardId;
		private final String clientId;
		
		public GlobalRecordersWizardEntry(String wizardId, String clientId) {
			this.wizardId = wizardId;
			this.clientId = clientId;
		}

		@Override
		public Image getImage() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderClientWizardIcon(wizardId);
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderClientWizardImageDescriptor(wizardId);
		}

		@Override
		public String getLabel() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderClientWizardName(wizardId);
		}

		/**
		 * Two pages in order: the client's wizard, then the recorders wizard for all its
		 * recorders, which the null recorder id selects.
		 */
		@Override
		public List<ExtensionAbstractWizardNode> getWizardNodes(RecordingWizardNodesContainer nodesContainer) {
			ArrayList<ExtensionAbstractWizardNode> ret = new ArrayList<>(2);
			ret.add(nodesContainer.getClientWizardNode(clientId));
			ret.add(nodesContainer.getRecordersWizardNode(null, wizardId));
			return ret;
		}
		
		@Override
		public boolean equals(Object obj) {
			if( ! (obj instanceof GlobalRecordersWizardEntry) ) {
				return false;
			}
			GlobalRecordersWizardEntry o = (GlobalRecordersWizardEntry) obj;
			if( o.wizardId.equals(wizardId) && o.clientId.equals(clientId) ) {
				return true;
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			return wizardId.hashCode() ^ clientId.hashCode();
		}

		@Override
		public String getDescription() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderClientWizardDescription(wizardId);
		}

		@Override
		public boolean isRecordingMethodConfiguringClient() {
			return false;
		}

		@Override
		public IStatus getPrerequisiteValidationStatus() {
			return RecorderClientWizardConfigurer.combinedRecordersPrerequisiteStatus(RecorderUi.INSTANCE.getExtensionRegistry().getConfiguredRecorders(wizardId));
		}

		/**
		 * Prefixes keep ids of the four entry kinds apart, which keeps compareTo's id tie-break
		 * between kinds distinct.
		 */
		@Override
		public String getId() {
			return new StringBuilder("recorders:").append(wizardId).toString(); //$NON-NLS-1$
		}
	}
	
	/**
	 * Recorders wizard used for a single recorder, paired with the client's wizard.
	 */
	private class IndividualRecordersWizardEntry extends EntryImpl implements RecordingMethodEntry {
		
		private final String recorderId;
		private final String clientId;
		private final String wizardId;
		
		public IndividualRecordersWizardEntry(String recorderId, String clientId, String wizardId) {
			this.recorderId = recorderId;
			this.clientId = clientId;
			this.wizardId = wizardId;
		}

		@Override
		public Image getImage() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderIcon(recorderId);
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderImageDescriptor(recorderId);
		}

		@Override
		public String getLabel() {
			try {
				return RecorderCore.INSTANCE.getExtensionRegistry().getRecorderName(recorderId);
			} catch (CoreException e) {
				RecorderUiPlugin.getDefault().logError(e);
				return recorderId;
			}
		}

		@Override
		public List<ExtensionAbstractWizardNode> getWizardNodes(RecordingWizardNodesContainer nodesContainer) {
			ArrayList<ExtensionAbstractWizardNode> ret = new ArrayList<>(2);
			ret.add(nodesContainer.getClientWizardNode(clientId));
			ret.add(nodesContainer.getRecordersWizardNode(recorderId, wizardId));
			return ret;
		}
		
		@Override
		public boolean equals(Object obj) {
			if( ! (obj instanceof IndividualRecordersWizardEntry) ) {
				return false;
			}
			IndividualRecordersWizardEntry o = (IndividualRecordersWizardEntry) obj;
			if( o.wizardId.equals(wizardId) && o.clientId.equals(clientId) && o.recorderId.equals(recorderId) ) {
				return true;
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			return wizardId.hashCode() + recorderId.hashCode() ^ clientId.hashCode();
		}

		@Override
		public String getDescription() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderClientWizardDescription(wizardId);
		}

		@Override
		public boolean isRecordingMethodConfiguringClient() {
			return false;
		}

		@Override
		public IStatus getPrerequisiteValidationStatus() {
			return RecorderCore.INSTANCE.getRecorderTypeStatus(recorderId);
		}

		@Override
		public String getId() {
			return new StringBuilder("recorders:").append(wizardId).append('@').append(recorderId).toString(); //$NON-NLS-1$
		}
	}
	
	/**
	 * Combined client-and-recorder wizard used for a single recorder, so one page set does both
	 * jobs.
	 */
	private class IndividualCombinedWizardEntry extends EntryImpl implements RecordingMethodEntry {
		
		private final String recorderId;
		private final String clientId;
		private final String wizardId;
		
		public IndividualCombinedWizardEntry(String recorderId, String clientId, String wizardId) {
			this.recorderId = recorderId;
			this.clientId = clientId;
			this.wizardId = wizardId;
		}

		@Override
		public Image getImage() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderIcon(recorderId);
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderImageDescriptor(recorderId);
		}

		@Override
		public String getLabel() {
			try {
				return RecorderCore.INSTANCE.getExtensionRegistry().getRecorderName(recorderId);
			} catch (CoreException e) {
				RecorderUiPlugin.getDefault().logError(e);
				return recorderId;
			}
		}

		@Override
		public List<? extends ExtensionAbstractWizardNode> getWizardNodes(RecordingWizardNodesContainer nodesContainer) {
			return Collections.singletonList(nodesContainer.getRecorderClientWizardNode(clientId, recorderId, wizardId));
		}

		@Override
		public boolean equals(Object obj) {
			if( ! (obj instanceof IndividualCombinedWizardEntry) ) {
				return false;
			}
			IndividualCombinedWizardEntry other = (IndividualCombinedWizardEntry) obj;
			if( other.recorderId.equals(recorderId) && other.wizardId.equals(wizardId) ) {
				return true;
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			return wizardId.hashCode();
		}

		@Override
		public String getDescription() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderClientWizardDescription(wizardId);
		}

		@Override
		public boolean isRecordingMethodConfiguringClient() {
			return false;
		}

		@Override
		public IStatus getPrerequisiteValidationStatus() {
			return RecorderCore.INSTANCE.getRecorderTypeStatus(recorderId);
		}

		@Override
		public String getId() {
			return new StringBuilder("combined:").append(wizardId).append('@').append(recorderId).toString(); //$NON-NLS-1$
		}
	}
	
	/**
	 * Combined wizard covering the client and a group of recorders at once.
	 */
	private class GlobalCombinedWizardEntry extends EntryImpl implements RecordingMethodEntry {
		
		private final String wizardId;
		private final String clientId;
		
		public GlobalCombinedWizardEntry(String id, String clientId) {
			wizardId = id;
			this.clientId = clientId;
		}

		@Override
		public Image getImage() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderClientWizardIcon(wizardId);
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderClientWizardImageDescriptor(wizardId);
		}

		@Override
		public String getLabel() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderClientWizardName(wizardId);
		}

		@Override
		public List<? extends ExtensionAbstractWizardNode> getWizardNodes(RecordingWizardNodesContainer nodesContainer) {
			return Collections.singletonList(nodesContainer.getRecorderClientWizardNode(clientId, null, wizardId));
		}

		@Override
		public boolean equals(Object obj) {
			if( obj instanceof GlobalCombinedWizardEntry ) {
				if( ((GlobalCombinedWizardEntry)obj).wizardId.equals(wizardId) ) {
					return true;
				}
			} // else not the same class
			return false;
		}

		@Override
		public int hashCode() {
			return wizardId.hashCode();
		}

		@Override
		public String getDescription() {
			return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderClientWizardDescription(wizardId);
		}

		/**
		 * The only entry kind returning true, which makes ClientEntryImpl.getDescription show this
		 * entry's text instead of the client's.
		 */
		@Override
		public boolean isRecordingMethodConfiguringClient() {
			return true;
		}

		@Override
		public IStatus getPrerequisiteValidationStatus() {
			return RecorderClientWizardConfigurer.combinedRecordersPrerequisiteStatus(RecorderUi.INSTANCE.getExtensionRegistry().getConfiguredRecorders(wizardId));
		}

		@Override
		public String getId() {
			return new StringBuilder("combined:").append(wizardId).toString();  //$NON-NLS-1$
		}
	}
	
	/**
	 * An empty recorder list or all recorders passing gives an OK status; one failure is returned
	 * as it is; several are wrapped in one multi-status with the failures as children.
	 */
	protected static IStatus combinedRecordersPrerequisiteStatus(List<String> recorderIds) {
		RecorderCore core = RecorderCore.INSTANCE;
		ArrayList<IStatus> failedStatus = new ArrayList<>();
		for( String recId : recorderIds ) {
			IStatus status = core.getRecorderTypeStatus(recId);
			if( ! status.isOK() ) {
				failedStatus.add(status);
			}
		}
		if( failedStatus.isEmpty() ) {
			return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.ui", null); //$NON-NLS-1$
		}
		if( failedStatus.size() == 1 ) {
			return failedStatus.get(0);
		}
		return new MultiStatus("com.ibm.rational.test.lt.recorder.ui", 4, failedStatus.toArray(new IStatus[0]), Messages.REC_CLIENT_WIZ_CONF_RECORDERS_MISSING_PREREQ, null); //$NON-NLS-1$
	}
	
	/**
	 * Picks recording methods in four tiers, each run only while some usable recorder is still
	 * uncovered: combined wizards for the client covering several recorders, combined wizards for
	 * single recorders, client-independent recorders wizards for several, then those for single
	 * recorders. Example: usable {r1, r2, r3}; combined wizard W1 configures [r1, r2], giving one
	 * entry and leaving [r3]; single combined W2 configures [r3, r4], giving (W2, r3), leaving
	 * nothing, so the method returns. Recorders no wizard covers get no entry.
	 */
	private SortedSet<RecordingMethodEntry> computeRecordingMethodEntries(String clientId) throws CoreException {
		TreeSet<RecordingMethodEntry> ret = new TreeSet<>();
		RecorderCore core = RecorderCore.INSTANCE;
		IRecorderExtensionRegistry registry = core.getExtensionRegistry();
		Set<String> recorders = registry.getRecorderIds(clientId);
		// Drops recorders whose prerequisites fail or which the restriction excludes, so every
		// later tier works only on usable, allowed recorders.
		for( Iterator<String> it = recorders.iterator(); it.hasNext(); ) {
			String id = it.next();
			if( ! core.getRecorderTypeStatus(id).isOK() ) {
				it.remove();
			} else if( recorderTypesRestriction != null && ! recorderTypesRestriction.contains(id) ) {
				it.remove();
			}
		}
		
		RecorderUIExtensionRegistry uiRegistry = RecorderUi.INSTANCE.getExtensionRegistry();
		Set<String> combinedWizards;
		List<String> recordersWithNoCombinedWizards;
		List<String> configuredRecorders;
		String wizardId;
		
		// global wizard entries
		combinedWizards = uiRegistry.getRecorderClientWizardIds(clientId, true);
		recordersWithNoCombinedWizards = new ArrayList<String>(recorders);
		
		// A wizard is kept only when all recorders it configures are usable; its recorders count
		// as covered even if trimming later drops it, since a trimmed wizard's recorders are
		// within a kept one's.
		for( Iterator<String> it = combinedWizards.iterator(); it.hasNext(); ) {
			wizardId = it.next();
			configuredRecorders = uiRegistry.getConfiguredRecorders(wizardId);
			if( ! recorders.containsAll(configuredRecorders) ) {
				it.remove();
			} else {
				recordersWithNoCombinedWizards.removeAll(configuredRecorders);
			}
		}
		trimGlobalCombinedWizard(combinedWizards);
		for( String wId : combinedWizards ) {
			ret.add(new GlobalCombinedWizardEntry(wId, clientId));
		}
		if( recordersWithNoCombinedWizards.isEmpty() ) {
			return ret;
		}
		
		// individual wizard entries
		recorders = new HashSet<String>(recordersWithNoCombinedWizards); // shrink to smallest scope first
		combinedWizards = uiRegistry.getRecorderClientWizardIds(clientId, false);
		
		// recorders is a snapshot taken before this loop, so a recorder configured by two
		// single-recorder wizards gets an entry for each.
		for( String wId : combinedWizards ) {
			configuredRecorders = uiRegistry.getConfiguredRecorders(wId);
			for( String recId : configuredRecorders ) {
				if( recorders.contains(recId) ) {
					ret.add(new IndividualCombinedWizardEntry(recId, clientId, wId));
					recordersWithNoCombinedWizards.remove(recId);
				}
			}
		}
		
		if( recordersWithNoCombinedWizards.isEmpty() ) {
			return ret;
		}
		
		// global recorders wizard entries
		recorders = new HashSet<String>(recordersWithNoCombinedWizards); // shrink to smallest scope first
		combinedWizards = uiRegistry.getRecordersWizardIds(true);
		
		// Same keep-and-cover rule as the first tier, applied to client-independent recorders
		// wizards.
		for( Iterator<String> it = combinedWizards.iterator(); it.hasNext(); ) {
			wizardId = it.next();
			configuredRecorders = uiRegistry.getConfiguredRecorders(wizardId);
			if( ! recorders.containsAll(configuredRecorders) ) {
				it.remove();
			} else {
				recordersWithNoCombinedWizards.removeAll(configuredRecorders);
			}
		}
		trimGlobalCombinedWizard(combinedWizards);
		for( String wId : combinedWizards ) {
			ret.add(new GlobalRecordersWizardEntry(wId, clientId));
		}
		if( recordersWithNoCombinedWizards.isEmpty() ) {
			return ret;
		}
		
		// individual recorders wizard entries
		recorders = new HashSet<String>(recordersWithNoCombinedWizards); // shrink to smallest scope first
		combinedWizards = uiRegistry.getRecordersWizardIds(false);
		
		// As in the second tier, every wizard configuring a still-uncovered recorder adds its own
		// entry.
		for( String wId : combinedWizards ) {
			configuredRecorders = uiRegistry.getConfiguredRecorders(wId);
			for( String recId : configuredRecorders ) {
				if( recorders.contains(recId) ) {
					ret.add(new IndividualRecordersWizardEntry(recId, clientId, wId));
					recordersWithNoCombinedWizards.remove(recId);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Removes every wizard whose configured recorders are all covered by another wizard of the set.
	 * Of wizards configuring the same recorders, one is kept.
	 */
	private static void trimGlobalCombinedWizard(Set<String> wizards) {
		RecorderUIExtensionRegistry uiRegistry = RecorderUi.INSTANCE.getExtensionRegistry();
		List<String> configuredRecorders1; 
		List<String> configuredRecorders2;
		ArrayList<String> toRemove = new ArrayList<>();
		
		// Example: A configures [r1, r2] and B [r1]; with A first, A covers B so B is marked; when
		// B comes, it is already marked and removes nothing, leaving {A}. With equal recorder
		// lists, whichever the set yields first is kept.
		for( String wizard1 : wizards ) {
			configuredRecorders1 = uiRegistry.getConfiguredRecorders(wizard1);
			for( String wizard2 : wizards ) {
				if( wizard2.equals(wizard1) ) {
					continue;
				}
				configuredRecorders2 = uiRegistry.getConfiguredRecorders(wizard2);
				if( ! toRemove.contains(wizard1) && configuredRecorders1.containsAll(configuredRecorders2) ) {
					toRemove.add(wizard2);
				}
			}
		}
		// Removal is deferred until after both loops so the set is not changed while being
		// iterated.
		wizards.removeAll(toRemove);
	}
	
	/**
	 * Built once: the client restriction, or every registered client when it is null, filtered to
	 * concrete clients that have some wizard. A lookup failure for one client is logged and that
	 * client skipped, so the rest still appear.
	 */
	public SortedSet<ClientEntry> getClientEntries() {
		if( clientEntries == null ) {
			clientEntries = new TreeSet<>();
			RecorderCore core = RecorderCore.INSTANCE;
			RecorderUIExtensionRegistry uiRegistry = RecorderUi.INSTANCE.getExtensionRegistry();
			Set<String> clientIds;
			
			clientIds = clientTypesRestriction;
			
			IRecorderExtensionRegistry registry = core.getExtensionRegistry();
			
			if( clientIds == null && clientIds == null ) {
				clientIds = registry.getClientIds();
			}
			for( String id : clientIds ) {
				try {
					if( ! registry.isClientAbstract(id) && uiRegistry.hasClientAnyKindOfWizard(id) ) {
						clientEntries.add(new ClientEntryImpl(id));
					}
				} catch (CoreException e) {
					RecorderUiPlugin.getDefault().logError(e);
				}
			}
		}
		return clientEntries;
	}

	/**
	 * Linear search of the cached entries; clientId must not be null, since equals is called on
	 * it, and a client filtered out of the entries gives null.
	 */
	public ClientEntry getClientEntry(String clientId) {
		for( ClientEntry entry : getClientEntries() ) {
			if( clientId.equals(entry.getClientId()) ) {
				return entry;
			}
		}
		return null;
	}
}

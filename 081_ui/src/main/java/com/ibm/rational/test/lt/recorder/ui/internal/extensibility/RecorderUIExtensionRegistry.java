/*
 * Reads the recorder UI extension points from the Eclipse extension registry once, in the
 * constructor, and stores the results as small definition records. The records are kept in maps
 * keyed by client, recorder, wizard, packet type, annotation type, action and tester contributor
 * ids. The public getters answer from those maps. Each create method walks the extension registry
 * again to find the matching configuration element and instantiate its class attribute. Several
 * extension points feed the same record through the getOrCreate helpers, so one client id can
 * collect its wizard, images and contributor flags from separate extensions. Image providers are
 * created lazily on first use and then cached in their definition.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.extensibility;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationAction;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IClientUiContributor;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderUiContributor;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingComponentImageProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingComponentUiContributor;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingSessionUiContributor;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingViewUiContributor;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderAnnotationDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageUtils;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * This class manages the information coming from the UI extension points. It
 * mostly handles the definition and instantiation of Wizards, along with images
 * and UI contributions.
 */
public class RecorderUIExtensionRegistry {
		
	//
	// Extension point IDs
	//
	
	private static final String EP_CLIENT_WIZARD_ID = "clientWizard"; //$NON-NLS-1$
	/**
	 * Each of these names is an extension point in the plug-in's own namespace and is passed with
	 * that namespace to getExtensionPoint. A point with no contributions yields an empty extension
	 * array, so no records are made for it.
	 */
	private static final String EP_RECORDER_CLIENT_WIZARD_ID = "recorderClientWizard"; //$NON-NLS-1$
	private static final String EP_ANNOTATION_CONTRIBUTION = "annotationContribution"; //$NON-NLS-1$
	private static final String EP_RECORDING_UI_IMAGE = "recordingUiImage"; //$NON-NLS-1$
	private static final String EP_RECORDING_COMPONENT_UI_CONTRIBUTOR = "recordingComponentUiContributor"; //$NON-NLS-1$
	private static final String EP_RECORDER_PACKET_UI_CONTRIBUTOR = "recorderPacketUiContributor"; //$NON-NLS-1$
	private static final String EP_PACKET_TESTER_UI_CONTRIBUTOR = "packetTesterUiContributor"; //$NON-NLS-1$

	//
	// Extension member IDs
	//
	
	private static final String WIZARD_ELEM = "wizard"; //$NON-NLS-1$
	/**
	 * Element names are matched exactly with equals against IConfigurationElement.getName(), and
	 * elements with other names are skipped by the loops that read them.
	 */
	private static final String COMBINED_WIZARD_ELEM = "combinedWizard"; //$NON-NLS-1$
	private static final String RECORDERS_WIZARD_ELEM = "recordersWizard"; //$NON-NLS-1$
	private static final String ANNOTATION_ACTION_ELEM = "annotationAction"; //$NON-NLS-1$
	private static final String ANNOTATION_LABEL_PROVIDER_ELEM = "annotationLabelProvider"; //$NON-NLS-1$
	private static final String ANNOTATION_ACTION_FILTER_ELEM = "annotationActionFilter"; //$NON-NLS-1$
	private static final String CLIENT_FILTER_ELEM = "clientFilter"; //$NON-NLS-1$
	private static final String RECORDER_FILTER_ELEM = "recorderFilter"; //$NON-NLS-1$
	private static final String RECORDER_IMAGE_ELEM = "recorderImage"; //$NON-NLS-1$
	private static final String CLIENT_IMAGE_ELEM = "clientImage"; //$NON-NLS-1$
	private static final String RECORDER_PACKET_IMAGE_ELEM = "recorderPacketImage"; //$NON-NLS-1$
	private static final String ANNOTATION_IMAGE_ELEM = "annotationImage"; //$NON-NLS-1$
	private static final String RECORDER_CONTRIBUTOR_ELEM = "recorderContributor"; //$NON-NLS-1$
	private static final String CLIENT_CONTRIBUTOR_ELEM = "clientContributor"; //$NON-NLS-1$
	private static final String RECORDING_SESSION_CONTRIBUTOR_ELEM = "recordingSessionContributor"; //$NON-NLS-1$
	private static final String RECORDING_VIEW_CONTRIBUTOR_ELEM = "recordingViewContributor"; //$NON-NLS-1$
	private static final String CONFIGURED_RECORDER_ELEM = "configuredRecorder"; //$NON-NLS-1$
	private static final String DESCRIPTION_ELEM = "description"; //$NON-NLS-1$
	private static final String PACKET_CONTRIBUTOR_ELEM = "packetContributor"; //$NON-NLS-1$
	private static final String ANNOTATION_DETAILS_CONTROL_ELEM = "annotationDetailsControl"; //$NON-NLS-1$
	private static final String TESTER_CONTRIBUTOR_ELEM = "testerContributor"; //$NON-NLS-1$
	
	/**
	 * Attribute names read with getAttribute, which gives null when the attribute is absent.
	 * Several readers turn that null into false, either through a null check or through
	 * Boolean.parseBoolean.
	 */
	private static final String CLASS_ATTR = "class"; //$NON-NLS-1$
	private static final String RECORDER_ID_ATTR = "recorderId"; //$NON-NLS-1$
	private static final String CLIENT_ID_ATTR = "clientId"; //$NON-NLS-1$
	private static final String DEFAULT_VISILIBITY_ATTR = "defaultVisibility"; //$NON-NLS-1$
	private static final String PACKET_TYPE_ATTR = "packetType";//$NON-NLS-1$
	private static final String ANNOTATION_TYPE_ATTR = "annotationType"; //$NON-NLS-1$
	private static final String ICON_ATTR = "icon"; //$NON-NLS-1$
	private static final String ID_ATTR = "id"; //$NON-NLS-1$
	private static final String NAME_ATTR = "name"; //$NON-NLS-1$
	private static final String PERFORMS_RECORDER_SELECTION_ATTR = "performsRecorderSelection"; //$NON-NLS-1$
	private static final String ACTION_ID_ATTR = "actionId"; //$NON-NLS-1$
	private static final String PROVIVDER_ATTR = "provider"; //$NON-NLS-1$
	private static final String CLIENT_PROVIVDES_PRIVACY_WARNING_ATTR = "clientProvidesPrivacyWarning"; //$NON-NLS-1$
	private static final String LABEL_ATTR = "label"; //$NON-NLS-1$
	private static final String COMPOSITE_ATTR = "composite"; //$NON-NLS-1$
	
	
	
	//---------------------------
	// Fields
	//---------------------------
	
	private final Map<String, RecorderDefinition> recorders = new HashMap<String, RecorderUIExtensionRegistry.RecorderDefinition>();
	/**
	 * Keyed by client id. One record may gather wizard, combined wizard, image, contributor and
	 * privacy data declared in different extensions.
	 */
	private final Map<String, ClientDefinition> clients = new HashMap<String, ClientDefinition>();
	/**
	 * Holds standalone recorders wizards and combined wizards (the RecorderClientWizardDefinition
	 * subclass) in one id space. A later put with the same id replaces the earlier entry, and the
	 * instanceof checks tell the two kinds apart on read.
	 */
	private final Map<String, RecordersWizardDefinition> recordersWizards = new HashMap<String, RecorderUIExtensionRegistry.RecordersWizardDefinition>();
	/**
	 * Keyed by packet type. The icon comes from the image point and the contributor flag from the
	 * packet UI contributor point.
	 */
	private final Map<String, RecorderPacketDefinition> recorderPackets = new HashMap<String, RecorderUIExtensionRegistry.RecorderPacketDefinition>();
	/**
	 * Keyed by annotation type. The icon comes from the image point, and the label provider and
	 * details control flags come from the annotation contribution point.
	 */
	private final Map<String, AnnotationTypeDefinition> annotationTypes = new HashMap<String, RecorderUIExtensionRegistry.AnnotationTypeDefinition>();
	/**
	 * Keyed by action id. registerAnnotationActions creates the records and
	 * registerAnnotationActionFilters then attaches filter lists to them.
	 */
	private final Map<String, AnnotationActionDefinition> annotationActions = new HashMap<String, RecorderUIExtensionRegistry.AnnotationActionDefinition>();
	/**
	 * Single records rather than maps, because session and view contributors are not tied to any
	 * id.
	 */
	private final RecordingSessionDefinition recordingSession = new RecordingSessionDefinition();
	private final RecordingViewDefinition recordingView = new RecordingViewDefinition();
	/**
	 * A LinkedHashMap keeps the order in which the registry handed out extensions and elements,
	 * which the getters expose. A repeated id keeps its first position but takes the later label
	 * and flag.
	 */
	private final Map<String, PacketTesterUiContributorDefinition> packetTesterContributors = new LinkedHashMap<String, PacketTesterUiContributorDefinition>();
	
	//---------------------------
	// Constructor
	//---------------------------
	
	public RecorderUIExtensionRegistry() {
		// All registration reads happen here, once. Nothing rebuilds the records afterwards, so
		// the flag checks that guard the create methods reflect the registry as it was at
		// construction.
		registerClientWizardExtensionPoints();
		registerRecorderClientWizardExtensionPoints();
		registerImages();
		registerRecordingUiContributors();
		registerAnnotationLabelProviders();
		// registerAnnotationActions must run before registerAnnotationActionFilters. It puts a
		// fresh definition for every action id, which would drop any filter lists already attached
		// to an existing record. In this order the filter pass finds the action records and
		// extends them.
		registerAnnotationActions();
		registerAnnotationActionFilters();
		registerRecorderPacketUiContributors();
		registerPacketTesterUiContributors();
	}
	
	
	//---------------------------
	// Methods
	//---------------------------

	/**
	 * Returns whether this client lets the user choose a recorder during configuration.
	 */
	public boolean hasClientWizard(String clientId) {
		// True only when a wizard element named this client. Combined wizards alone do not count
		// here, unlike in hasClientAnyKindOfWizard.
		ClientDefinition cd = clients.get(clientId);
		if (cd == null) {
			return false;
		}
		if (cd.wizardExtension != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns whether this client lets the user choose a recorder using a wizard class
	 */
	public boolean hasClientWizardClass(String clientId) {
		// hasWizardClass tells whether the last wizard element for this client carried a class
		// attribute; an unknown client answers false.
		ClientDefinition cd = clients.get(clientId);
			if (cd == null) {
			return false;
		}
		return cd.hasWizardClass;
	}
	
	/**
	 * Returns whether this client lets the user choose a recorder by any type of wizard.
	 */
	public boolean hasClientAnyKindOfWizard(String clientId) {
		ClientDefinition cd = clients.get(clientId);
		if (cd == null) {
			return false;
		}
		if (cd.wizardExtension != null) {
			return true;
		}
		// A client with only combinedWizard declarations still counts. For example, a client with
		// no wizard element but one combined wizard id returns true here and false from
		// hasClientWizard.
		if (!cd.combinedWizards.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Creates a Wizard instance that allows choosing a recorder for the given client type.
	 * @param clientId the client type id
	 * @throws CoreException if no UI wizard was defined for this client type
	 */
	public NewClientWizard createClientWizard(String clientId) throws CoreException {
		ClientDefinition cd = clients.get(clientId);
		if (cd != null && cd.wizardExtension != null) {
			// The client wizard is looked up in the extension that declared it, which
			// registerClientWizard stored.
			IExtension extension = cd.wizardExtension;
			// An extension that is no longer valid is not searched, and the method then ends in
			// the exception below.
			if (extension.isValid()) {
				IConfigurationElement[] elems = extension.getConfigurationElements();
				for (IConfigurationElement elem : elems) {
					// Only the element whose clientId matches is instantiated, because one
					// extension may declare wizards for several clients. createExecutableExtension
					// builds a new wizard instance on each call, and its failures propagate as
					// CoreException.
					if (WIZARD_ELEM.equals(elem.getName()) && clientId.equals(elem.getAttribute(CLIENT_ID_ATTR)) ) {
						return (NewClientWizard) elem.createExecutableExtension(CLASS_ATTR);
					}
				}
			}
		}
		// Reached for an unknown client, a client without a wizard element, an invalid extension,
		// or an extension with no matching element.
		throw new CoreException(errorStatus("The recorder with id "+clientId+" has no associated wizard")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Returns the wizard description for that client
	 */
	public String getClientWizardDescription(String clientId) {
		// Null for an unknown client, and also null when its wizard element had no description
		// child.
		ClientDefinition cd = clients.get(clientId);
		if (cd == null) {
			return null;
		}
		return cd.wizardDescription;
	}
	
	/**
	 * Only the first description child is used, and its text value is returned. The result is null
	 * when there is no such child.
	 */
	private static String getDescription(IConfigurationElement elem) {
		IConfigurationElement[] children = elem.getChildren(DESCRIPTION_ELEM);
		if (children.length > 0) {
			return children[0].getValue();
		}
		return null;
	}
	
	private void registerClientWizardExtensionPoints() {
		// Every extension contributed to the clientWizard point is handed to registerClientWizard,
		// which keeps the extension itself so that createClientWizard can reopen it later.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_CLIENT_WIZARD_ID); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			registerClientWizard(ext);
		}
	}
	
	private void registerClientWizard(IExtension ext) {
		IConfigurationElement[] elems = ext.getConfigurationElements();
		for (IConfigurationElement elem : elems) {
			if (WIZARD_ELEM.equals(elem.getName())) {
				String id = elem.getAttribute(CLIENT_ID_ATTR);
				ClientDefinition cd = getOrCreateClientDefinition(id);
				// A later wizard element for the same client replaces the extension,
				// description and wizard-class flag recorded by an earlier one.
				cd.wizardExtension = ext;
				cd.wizardDescription = getDescription(elem);
				cd.hasWizardClass = elem.getAttribute(CLASS_ATTR) != null;
				// The privacy flag is written only when the attribute is present, so a later
				// element without it keeps an earlier true value. A value other than "true"
				// (ignoring case) parses as false.
				String privacyWarning = elem.getAttribute(CLIENT_PROVIVDES_PRIVACY_WARNING_ATTR);
				if(privacyWarning != null){
					cd.providesPrivacyWarning = Boolean.parseBoolean(privacyWarning);					
				}
				
			}
		}
	}
	
	/**
	 * Iterates the extension points described in {@link #EP_RECORDER_CLIENT_WIZARD_ID}
	 * and registers all the relevant information into the wizards registry. 
	 */
	private void registerRecorderClientWizardExtensionPoints() {
		// Every extension of the recorderClientWizard point is read here. Each element becomes a
		// definition in recordersWizards, and the class is left uninstantiated until a create
		// method asks for it.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_RECORDER_CLIENT_WIZARD_ID); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			registerRecorderClientWizard(ext);
		}
	}
	
	
	private void registerRecorderClientWizard(IExtension ext) {
		IConfigurationElement[] elems = ext.getConfigurationElements();
		for (IConfigurationElement elem : elems) {
			// A combinedWizard is tied to one client. Its id is stored in recordersWizards and
			// also added to that client's combinedWizards set, which getRecorderClientWizardIds
			// filters later.
			if (COMBINED_WIZARD_ELEM.equals(elem.getName())) {
				RecorderClientWizardDefinition rcwd = new RecorderClientWizardDefinition();
				String wizardId = loadRecordersWizardAttributes(elem, rcwd);
				String clientId = elem.getAttribute(CLIENT_ID_ATTR);
				rcwd.client = getOrCreateClientDefinition(clientId);
				recordersWizards.put(wizardId, rcwd);
				rcwd.client.combinedWizards.add(wizardId);
			} else if (RECORDERS_WIZARD_ELEM.equals(elem.getName())) {
				RecordersWizardDefinition rwd = new RecordersWizardDefinition();
				String wizardId = loadRecordersWizardAttributes(elem, rwd);
				recordersWizards.put(wizardId, rwd);
			}
		}
	}
	
	/**
	 * Fills the attributes shared by both wizard kinds and returns the id that serves as the map
	 * key. A missing performsRecorderSelection attribute parses as false.
	 */
	private String loadRecordersWizardAttributes(IConfigurationElement elem, RecordersWizardDefinition definition) {
		String id = elem.getAttribute(ID_ATTR);
		definition.performsRecorderSelection = Boolean.parseBoolean(elem.getAttribute(PERFORMS_RECORDER_SELECTION_ATTR));
		definition.name = elem.getAttribute(NAME_ATTR);
		
		addConfiguredRecorders(elem, definition);
		
		// This is only a warning. The definition is still registered with a null name, so
		// getRecorderClientWizardName can return null for it.
		if (definition.performsRecorderSelection && definition.name == null) {
			RecorderUiPlugin.getDefault().logWarning("Wizard "+id+": name is mandatory when "+PERFORMS_RECORDER_SELECTION_ATTR+" is true"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		definition.hasWizardClass = elem.getAttribute(CLASS_ATTR) != null;
		// The icon is kept as a bundle and path, and only turned into an image on request.
		definition.icon = loadExternalImage(elem, ICON_ATTR);
		definition.description = getDescription(elem);
		
		return id;
	}

	/**
	 * Appends recorder ids in child order. Duplicates are kept, and a child without a recorderId
	 * attribute adds null.
	 */
	private void addConfiguredRecorders(IConfigurationElement elem, RecordersWizardDefinition definition) {
		IConfigurationElement[] elems = elem.getChildren(CONFIGURED_RECORDER_ELEM);
		for (IConfigurationElement child : elems) {
			String recorderId = child.getAttribute(RECORDER_ID_ATTR);
			definition.recorders.add(recorderId);
		}
	}
	
	
	/**
	 * False for unknown clients and for clients whose wizard element never set the attribute to
	 * true.
	 */
	public boolean isClientProvidingPrivacyWarning(String clientId){
		ClientDefinition cd =clients.get(clientId);
		if(cd !=null){
			return cd.providesPrivacyWarning;
		}
		return false;
	}
	
	/**
	 * Returns the list of combined wizards IDs that are declared for that client type
	 */
	public Set<String> getRecorderClientWizardIds(String clientId, boolean performsRecorderSelection) {
		// Filters the client's combined wizard ids by their performsRecorderSelection flag. For
		// example, with ids a (true) and b (false), asking for true gives {a}. A known client gets
		// a new set on each call, while an unknown one gets the immutable empty set.
		ClientDefinition cd = clients.get(clientId);
		if (cd != null) {
			HashSet<String> ret = new HashSet<String>();
			for (String id : cd.combinedWizards) {
				if (isPerformRecorderSelection(id) == performsRecorderSelection) {
					ret.add(id);
				}
			}
			return ret;
		}
		return Collections.emptySet();
	}
	
	/**
	 * Returns the list of standalone recorders wizards IDs that have been declared
	 */
	public Set<String> getRecordersWizardIds(boolean performsRecorderSelection) {
		// Walks all wizards, skips the combined subclass, and keeps the standalone ids whose flag
		// matches the argument. The result is a new set on each call.
		HashSet<String> ret = new HashSet<String>();
		for (Map.Entry<String, RecordersWizardDefinition> entry : recordersWizards.entrySet()) {
			RecordersWizardDefinition rwd = entry.getValue();
			if (!(rwd instanceof RecorderClientWizardDefinition)) {
				if (rwd.performsRecorderSelection == performsRecorderSelection) {
					ret.add(entry.getKey());
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns the list of pre-defined recorders IDs that are declared for a recordersWizard / recorderClientWizard
	 */
	public List<String> getConfiguredRecorders(String recorderClientWizardId) {
		// Returns the definition's own list rather than a copy, so changes made by callers reach
		// the registry. An unknown id gives the immutable empty list.
		RecordersWizardDefinition rcwd = recordersWizards.get(recorderClientWizardId);
		if (rcwd == null) {
			return Collections.emptyList();
		}
		return rcwd.recorders;
	}
	
	/**
	 * Returns true if this recorderClient wizard lets the user perform a selection, indicating the name of the
	 * recorder client type
	 */
	public boolean isPerformRecorderSelection(String recorderClientWizardId) {
		RecordersWizardDefinition rcwd = recordersWizards.get(recorderClientWizardId);
		if (rcwd == null) {
			return false;
		}
		return rcwd.performsRecorderSelection;
	}
	
	/**
	 * Returns the declared name of this recorderClient definition
	 */
	public String getRecorderClientWizardName(String recorderClientWizardId) {
		RecordersWizardDefinition rcwd = recordersWizards.get(recorderClientWizardId);
		if (rcwd == null) {
			return null;
		}
		return rcwd.name;
	}
	
	/**
	 * Returns the icon of the recorders for this wizard
	 */
	public Image getRecorderClientWizardIcon(String recorderClientWizardId) {
		RecordersWizardDefinition rcwd = recordersWizards.get(recorderClientWizardId);
		if (rcwd == null) {
			return null;
		}
		// Null when the wizard declared no icon attribute; otherwise the image is produced by
		// ExternalImage.toImage.
		return rcwd.icon != null ? rcwd.icon.toImage() : null;
	}
	
	/**
	 * Returns the image descriptor of the recorders for this wizard
	 */
	public ImageDescriptor getRecorderClientWizardImageDescriptor(String recorderClientWizardId) {
		RecordersWizardDefinition rcwd = recordersWizards.get(recorderClientWizardId);
		if (rcwd == null) {
			return null;
		}
		// Same lookup as getRecorderClientWizardIcon, returning a descriptor instead of an image.
		return rcwd.icon != null ? rcwd.icon.toImageDescriptor() : null;
	}
	
	
	/**
	 * Returns whether this recorder client lets the user choose recorders by using a wizard class
	 */
	public boolean hasRecorderClientWizardClass(String recorderClientWizardId) {
		RecordersWizardDefinition rcwd = recordersWizards.get(recorderClientWizardId);
		if (rcwd == null) {
			return false;
		}
		return rcwd.hasWizardClass;
	}
	
	
	/**
	 * Instantiates the corresponding wizard instance for this recorder client wizard definition id
	 * @throws CoreException if this id is unknown or no wizard is defined for it
	 */
	public NewRecorderClientWizard createRecorderClientWizard(String wizardId) throws CoreException {
		RecordersWizardDefinition rwd = recordersWizards.get(wizardId);
		// instanceof is also false for null, so both an unknown id and a standalone recorders
		// wizard end in this first exception.
		if (!(rwd instanceof RecorderClientWizardDefinition)) {
			throw new CoreException(errorStatus("Wizard with id "+wizardId+" is not a combined wizard"));
		}
		RecorderClientWizardDefinition rcwd = (RecorderClientWizardDefinition) rwd;
		if (rcwd == null) {
			throw new CoreException(errorStatus("Undefined RecorderClient wizard id"));
		}
		// The class is found by walking the recorderClientWizard point again for a combinedWizard
		// element with this id. The first match in registry order wins.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_RECORDER_CLIENT_WIZARD_ID); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			IConfigurationElement[] elems = ext.getConfigurationElements();
			for (IConfigurationElement elem : elems) {
				if (COMBINED_WIZARD_ELEM.equals(elem.getName()) && wizardId.equals(elem.getAttribute(ID_ATTR)) ) {
					return (NewRecorderClientWizard) elem.createExecutableExtension(CLASS_ATTR);
				}
			}
		}
		throw new CoreException(errorStatus("Undefined RecorderClient wizard id"));
	}

	/**
	 * Instantiates the corresponding wizard instance for this recorders wizard definition id
	 * @throws CoreException if this id is unknown or no wizard is defined for it
	 */
	public NewRecordersWizard createRecordersWizard(String wizardId) throws CoreException {
		RecordersWizardDefinition rwd = recordersWizards.get(wizardId);
		// A combined wizard is refused first, and the null check below then catches unknown ids.
		if (rwd instanceof RecorderClientWizardDefinition) {
			throw new CoreException(errorStatus("Wizard with id "+wizardId+" is a combined wizard"));
		}
		if (rwd == null) {
			throw new CoreException(errorStatus("Undefined recorders wizard id"));
		}
		// Searches the same extension point as for combined wizards, but looks only at
		// recordersWizard elements.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_RECORDER_CLIENT_WIZARD_ID); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			IConfigurationElement[] elems = ext.getConfigurationElements();
			for (IConfigurationElement elem : elems) {
				if (RECORDERS_WIZARD_ELEM.equals(elem.getName()) && wizardId.equals(elem.getAttribute(ID_ATTR)) ) {
					return (NewRecordersWizard) elem.createExecutableExtension(CLASS_ATTR);
				}
			}
		}
		throw new CoreException(errorStatus("Undefined RecorderClient wizard id"));
	}

	
	/**
	 * Returns the description of the recorders for this wizard
	 */
	public String getRecorderClientWizardDescription(String recorderClientWizardId) {
		RecordersWizardDefinition rcwd = recordersWizards.get(recorderClientWizardId);
		if (rcwd == null) {
			return null;
		}
		return rcwd.description;
	}

	// ==========================
	// Annotation actions
	// ==========================
	
	public List<String> getAnnotationActions(List<String> recorderTypes, List<String> clientTypes) {
		// Every registered action is tested, including action ids that were first seen in a filter
		// element. The result follows HashMap iteration, so its order is unspecified. Note that
		// satisfiesFilter takes client types first, the reverse of this method's parameters.
		ArrayList<String> ret = new ArrayList<String>();
		for (AnnotationActionDefinition aad : annotationActions.values()) {
			if (aad.satisfiesFilter(clientTypes, recorderTypes)) {
				ret.add(aad.id);
			}
		}
		return ret;
	}
	
	public AbstractAnnotationAction createAnnotationAction(String actionId) throws CoreException{
		// Makes a new action from the first annotationAction element with this id, without
		// checking its filter. Returns null when no such element exists, and creation failures
		// propagate as CoreException.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_ANNOTATION_CONTRIBUTION); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			IConfigurationElement[] elems = ext.getConfigurationElements();
			for(IConfigurationElement elem: elems){
				if (ANNOTATION_ACTION_ELEM.equals(elem.getName()) && actionId.equals(elem.getAttribute(ID_ATTR)) ) {
					return (AbstractAnnotationAction) elem.createExecutableExtension(CLASS_ATTR);
				}
			}
		}
		return null;
	}

	/**
	 * Unlike createAnnotationAction, this instantiates only the actions that pass their filter.
	 * The array follows registry order. A failing contribution is logged and left out, and the
	 * remaining ones are still created.
	 */
	public AbstractAnnotationAction[] createAnnotationActions(List<String> recorderTypes, List<String> clientTypes) {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_ANNOTATION_CONTRIBUTION); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		ArrayList<AbstractAnnotationAction> ret = new ArrayList<AbstractAnnotationAction>();
		for (IExtension ext : extensions) {
			collectAnnotationContributions(ext, ret, recorderTypes, clientTypes);
		}
		return ret.toArray(new AbstractAnnotationAction[ret.size()]);
	}

	private void collectAnnotationContributions(IExtension ext, List<AbstractAnnotationAction> ret, List<String> recorderTypes, List<String> clientTypes) {
		IConfigurationElement[] elems = ext.getConfigurationElements();
		for (IConfigurationElement elem : elems) {
			if (ANNOTATION_ACTION_ELEM.equals(elem.getName())) {
				String id = elem.getAttribute(ID_ATTR);
				// Finds the record that registerAnnotationActions made for this id, together with
				// any filter lists attached afterwards.
				AnnotationActionDefinition aad = annotationActions.get(id);
				if (aad.satisfiesFilter(clientTypes, recorderTypes)) {
					try {
						AbstractAnnotationAction action = (AbstractAnnotationAction) elem.createExecutableExtension(CLASS_ATTR);
						ret.add(action);
					} catch (Throwable t) {
						RecorderUiPlugin.getDefault().logError("Unable to load annotation action extension in "+ext.getExtensionPointUniqueIdentifier(), t); //$NON-NLS-1$
					}
				}
			}
		}
		
	}
	
	/**
	 * Builds an ERROR status under the plug-in id for the CoreExceptions thrown by the create
	 * methods.
	 */
	private Status errorStatus(String msg) {
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.ui", msg); //$NON-NLS-1$
	}


	
	// ==========================
	// Images
	// ==========================
	
	private void registerImages() {
		// One pass over the recordingUiImage point sorts the four image element kinds into their
		// records. For clients and recorders it only notes whether a provider attribute is
		// present, without loading the class. A later element for the same id replaces the icon
		// and the flag.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_RECORDING_UI_IMAGE); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension extension : extensions) {
			IConfigurationElement[] elems = extension.getConfigurationElements();
			for (IConfigurationElement elem : elems) {
				if (CLIENT_IMAGE_ELEM.equals(elem.getName())) {
					String id = elem.getAttribute(CLIENT_ID_ATTR);
					ClientDefinition cd = getOrCreateClientDefinition(id);
					cd.icon = loadExternalImage(elem, ICON_ATTR);
					cd.hasImageProvider = elem.getAttribute(PROVIVDER_ATTR) != null;
				} else if (RECORDER_IMAGE_ELEM.equals(elem.getName())) {
					String id = elem.getAttribute(RECORDER_ID_ATTR);
					RecorderDefinition rd = getOrCreateRecorderDefinition(id);
					rd.icon = loadExternalImage(elem, ICON_ATTR);
					rd.hasImageProvider = elem.getAttribute(PROVIVDER_ATTR) != null;
				} else if (RECORDER_PACKET_IMAGE_ELEM.equals(elem.getName())) {
					String id = elem.getAttribute(PACKET_TYPE_ATTR);
					RecorderPacketDefinition rpd = getOrCreateRecorderPacketDefinition(id);
					rpd.icon = loadExternalImage(elem, ICON_ATTR);
				} else if (ANNOTATION_IMAGE_ELEM.equals(elem.getName())) {
					String id = elem.getAttribute(ANNOTATION_TYPE_ATTR);
					AnnotationTypeDefinition atd = getOrCreateAnnotationTypeDefinition(id);
					atd.icon = loadExternalImage(elem, ICON_ATTR);
				}
			}
		}
	}

	/**
	 * May create and cache the client's provider on first call. Returns null for unknown clients
	 * or when no provider is declared.
	 */
	public IRecordingComponentImageProvider getClientImageProvider(String clientId) {
		return getClientImageProvider(clients.get(clientId));
	}

	/**
	 * The provider is created once and kept in the definition. If creation throws or finds no
	 * element, hasImageProvider is cleared, so later calls return null at once instead of
	 * searching the registry and logging again.
	 */
	private IRecordingComponentImageProvider getClientImageProvider(ClientDefinition cd) {
		if (cd == null) {
			return null;
		}

		if (cd.imageProvider != null) {
			return cd.imageProvider;
		}

		if (!cd.hasImageProvider) {
			return null;
		}
		
		try {
			cd.imageProvider = createImageProvider(CLIENT_IMAGE_ELEM, CLIENT_ID_ATTR, cd.id);
		} catch (CoreException e) {
			RecorderUiPlugin.getDefault().logError(e);
		}
		
		if (cd.imageProvider == null) {
			cd.hasImageProvider = false;
		}
		
		return cd.imageProvider;
	}
	
	/**
	 * Same lazy, create-once steps as for clients, applied to recorder records.
	 */
	private IRecordingComponentImageProvider getRecorderImageProvider(RecorderDefinition rd) {
		if (rd == null) {
			return null;
		}
		
		if (rd.imageProvider != null) {
			return rd.imageProvider;
		}

		if (!rd.hasImageProvider) {
			return null;
		}
		
		try {
			rd.imageProvider = createImageProvider(RECORDER_IMAGE_ELEM, RECORDER_ID_ATTR, rd.id);
		} catch (CoreException e) {
			RecorderUiPlugin.getDefault().logError(e);
		}
		
		if (rd.imageProvider == null) {
			rd.hasImageProvider = false;
		}
		
		return rd.imageProvider;
	}
	
	/**
	 * Searches the image point for the first element of the given kind whose id attribute equals
	 * componentId, and instantiates its provider attribute. Returns null when no element matches,
	 * which makes the caller clear its hasImageProvider flag.
	 */
	private IRecordingComponentImageProvider createImageProvider(String element, String idAttribute, String componentId) throws CoreException {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_RECORDING_UI_IMAGE); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension extension : extensions) {
			IConfigurationElement[] elems = extension.getConfigurationElements();
			for (IConfigurationElement elem : elems) {
				if (element.equals(elem.getName())) {
					String id = elem.getAttribute(idAttribute);
					if (componentId.equals(id)) {
						return (IRecordingComponentImageProvider) elem.createExecutableExtension(PROVIVDER_ATTR);
					}
				}
			}
		}
		
		return null;
	}

	
	/**
	 * Returns null when the attribute is absent. The bundle is the one of the plug-in that
	 * contributed the element, so the resource path can be resolved against that plug-in.
	 */
	private ExternalImage loadExternalImage(IConfigurationElement elem, String iconType) {
		String res = elem.getAttribute(iconType);
		if (res == null) {
			return null;
		}
		ExternalImage ret = new ExternalImage();
		ret.resource = res;
		ret.bundle = Platform.getBundle(elem.getContributor().getName());
		return ret;
	}
	
	/**
	 * Any throwable from contributed provider code is logged and turned into null, so callers fall
	 * through to the declared icon and then to the default image.
	 */
	private Image getImageFromProvider(IRecordingComponentImageProvider provider, String componentType) {
		if (provider == null) {
			return null;
		}
		try {
			return provider.getImage(componentType);
		} catch (Throwable t) {
			RecorderUiPlugin.getDefault().logError(t);
			return null;
		}
	}
	
	/**
	 * Same guard as above, for the lookup that receives the whole configuration.
	 */
	private Image getImageFromProvider(IRecordingComponentImageProvider provider, AbstractTypedConfiguration configuration) {
		if (provider == null) {
			return null;
		}
		try {
			return provider.getImage(configuration);
		} catch (Throwable t) {
			RecorderUiPlugin.getDefault().logError(t);
			return null;
		}
	}
	
	/**
	 * Same guard as above, for image descriptors looked up by type.
	 */
	private ImageDescriptor getImageDescriptorFromProvider(IRecordingComponentImageProvider provider, String componentType) {
		if (provider == null) {
			return null;
		}
		try {
			return provider.getImageDescriptor(componentType);
		} catch (Throwable t) {
			RecorderUiPlugin.getDefault().logError(t);
			return null;
		}
	}
	
	/**
	 * Same guard as above, for image descriptors looked up from a configuration.
	 */
	private ImageDescriptor getImageDescriptorFromProvider(IRecordingComponentImageProvider provider, AbstractTypedConfiguration configuration) {
		if (provider == null) {
			return null;
		}
		try {
			return provider.getImageDescriptor(configuration);
		} catch (Throwable t) {
			RecorderUiPlugin.getDefault().logError(t);
			return null;
		}
	}
	
	/**
	 * Lookup order is the provider's image for the type id, then the declared icon, then the
	 * shared client.gif image. An unknown client id goes straight to that default.
	 */
	public Image getClientIcon(String clientId) {
		ClientDefinition cd = clients.get(clientId);
		if (cd != null) {
			IRecordingComponentImageProvider provider = getClientImageProvider(cd);
			Image image = getImageFromProvider(provider, clientId);
			if (image != null) {
				return image;
			}
			if (cd.icon != null) {
				return cd.icon.toImage();
			}
		}
		
		return RecUiImages.Get(POOL.OBJ16, "client.gif");	
	}
	
	/**
	 * From an AbstractTypedConfiguration enhanced information provided by the configuration can be used 
	 * to supply accurate client icons. 
	 */
	public Image getClientIcon(ClientConfiguration clientConfiguration) {
		
		// The configuration is tried first so that a provider can choose an image from its
		// details, then the bare type, then the icon, then the default. The argument must not be
		// null, since getType is called on it.
		ClientDefinition cd = clients.get(clientConfiguration.getType());
		if (cd != null) {
			IRecordingComponentImageProvider provider = getClientImageProvider(cd);
			Image image = getImageFromProvider(provider, clientConfiguration);  
			if (image != null) {
				return image;
			}
			image = getImageFromProvider(provider, clientConfiguration.getType());  
			if (image != null) {
				return image;
			}
			if (cd.icon != null) {
				return cd.icon.toImage();
			}
		}
		
		return RecUiImages.Get(POOL.OBJ16, "client.gif");	
	}
	
	/**
	 * Descriptor counterpart of getClientIcon(String), with the same fallback order.
	 */
	public ImageDescriptor getClientImageDescriptor(String clientId) {
		ClientDefinition cd = clients.get(clientId);
		if (cd != null) {
			IRecordingComponentImageProvider provider = getClientImageProvider(cd);
			ImageDescriptor desc = getImageDescriptorFromProvider(provider, clientId);
			if (desc != null) {
				return desc;
			}
			if (cd.icon != null) {
				return cd.icon.toImageDescriptor();
			}
		}
		return RecUiImages.GetImageDescriptor(POOL.OBJ16, "client.gif"); //$NON-NLS-1$
	}
	
	/**
	 * Descriptor counterpart of the configuration-based getClientIcon: configuration first, then
	 * type, then icon, then the client.gif default.
	 */
	public ImageDescriptor getClientImageDescriptor(ClientConfiguration clientConfiguration) {
		ClientDefinition cd = clients.get(clientConfiguration.getType());
		if (cd != null) {
			IRecordingComponentImageProvider provider = getClientImageProvider(cd);
			ImageDescriptor desc = getImageDescriptorFromProvider(provider, clientConfiguration);
			if (desc != null) {
				return desc;
			}
			desc = getImageDescriptorFromProvider(provider, clientConfiguration.getType());
			if (desc != null) {
				return desc;
			}
			if (cd.icon != null) {
				return cd.icon.toImageDescriptor();
			}
		}
		return RecUiImages.GetImageDescriptor(POOL.OBJ16, "client.gif"); //$NON-NLS-1$
	}
	
	/**
	 * Provider image for the recorder id, then the declared icon, then the recorder.gif default.
	 * Calling this may create and cache the recorder's provider.
	 */
	public Image getRecorderIcon(String recorderId) {
		RecorderDefinition rd = recorders.get(recorderId);
		if (rd != null) {
			IRecordingComponentImageProvider provider = getRecorderImageProvider(rd);
			Image image = getImageFromProvider(provider, recorderId); 
			if (image != null) {
				return image;
			}
			if (rd.icon != null) {
				return rd.icon.toImage();
			}
		}
		return RecUiImages.Get(POOL.OBJ16, "recorder.gif");		 //$NON-NLS-1$
	}

	/**
	 * From an AbstractTypedConfiguration enhanced information provided by the configuration can be used 
	 * to supply accurate recorder icons. 
	 */
	public Image getRecorderIcon(RecorderConfiguration recorderConfiguration) {
		// Configuration, then type, then icon, then the default. The argument must not be null,
		// since getType is called on it.
		RecorderDefinition rd = recorders.get(recorderConfiguration.getType());
		if (rd != null) {
			IRecordingComponentImageProvider provider = getRecorderImageProvider(rd);
			Image image = getImageFromProvider(provider, recorderConfiguration);
			if (image != null) {
				return image;
			}
			image = getImageFromProvider(provider, recorderConfiguration.getType());
			if (image != null) {
				return image;
			}
			if (rd.icon != null) {
				return rd.icon.toImage();
			}
		}
		return RecUiImages.Get(POOL.OBJ16, "recorder.gif");		 //$NON-NLS-1$
	}
	
	/**
	 * Descriptor counterpart of getRecorderIcon(String), with the same fallback order.
	 */
	public ImageDescriptor getRecorderImageDescriptor(String recorderId) {
		RecorderDefinition rd = recorders.get(recorderId);
		if (rd != null) {
			IRecordingComponentImageProvider provider = getRecorderImageProvider(rd);
			ImageDescriptor desc = getImageDescriptorFromProvider(provider, recorderId);
			if (desc != null) {
				return desc;
			}
			if (rd.icon != null) {
				return rd.icon.toImageDescriptor();
			}
		}
		return RecUiImages.GetImageDescriptor(POOL.OBJ16, "recorder.gif"); //$NON-NLS-1$
	}
	
	/**
	 * Descriptor counterpart of the configuration-based getRecorderIcon.
	 */
	public ImageDescriptor getRecorderImageDescriptor(RecorderConfiguration recorderConfiguration) {
		RecorderDefinition rd = recorders.get(recorderConfiguration.getType());
		if (rd != null) {
			IRecordingComponentImageProvider provider = getRecorderImageProvider(rd);
			ImageDescriptor desc = getImageDescriptorFromProvider(provider, recorderConfiguration);
			if (desc != null) {
				return desc;
			}
			desc = getImageDescriptorFromProvider(provider, recorderConfiguration.getType());
			if (desc != null) {
				return desc;
			}
			if (rd.icon != null) {
				return rd.icon.toImageDescriptor();
			}
		}
		return RecUiImages.GetImageDescriptor(POOL.OBJ16, "recorder.gif"); //$NON-NLS-1$
	}


	/**
	 * Packet types have no provider, only the declared icon or the recorder_packet.gif default.
	 */
	public Image getRecorderPacketIcon(String packetType) {
		RecorderPacketDefinition rpd = recorderPackets.get(packetType);
		if (rpd != null && rpd.icon != null) {
			return rpd.icon.toImage();
		}
		return RecUiImages.Get(POOL.OBJ16, "recorder_packet.gif");		 //$NON-NLS-1$
	}
	
	public ImageDescriptor getRecorderPacketImageDescriptor(String packetType) {
		RecorderPacketDefinition rpd = recorderPackets.get(packetType);
		if (rpd != null && rpd.icon != null) {
			return rpd.icon.toImageDescriptor();
		}
		return RecUiImages.GetImageDescriptor(POOL.OBJ16, "recorder_packet.gif"); //$NON-NLS-1$
	}
	
	
	/**
	 * Annotation types have no provider either, only the declared icon or the annotation.gif
	 * default.
	 */
	public Image getAnnotationTypeIcon(String annotationType) {
		AnnotationTypeDefinition atd = annotationTypes.get(annotationType);
		if (atd != null && atd.icon != null) {
			return atd.icon.toImage();
		}
		return RecUiImages.Get(POOL.OBJ16, "annotation.gif");	 //$NON-NLS-1$
	}

	
	public ImageDescriptor getAnnotationTypeImageDescriptor(String annotationType) {
		AnnotationTypeDefinition atd = annotationTypes.get(annotationType);
		if (atd != null && atd.icon != null) {
			return atd.icon.toImageDescriptor();
		}
		return RecUiImages.GetImageDescriptor(POOL.OBJ16, "annotation.gif"); //$NON-NLS-1$
	}
	
	// ==========================
	// Recording UI contributions
	// ==========================
	
	private void registerRecordingUiContributors() {
		// Only flags are recorded here. The contributor classes are instantiated later, and anew
		// on each call, by createUiContributors.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_RECORDING_COMPONENT_UI_CONTRIBUTOR); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			IConfigurationElement[] elems = ext.getConfigurationElements();
			for (IConfigurationElement elem : elems) {
				if (RECORDER_CONTRIBUTOR_ELEM.equals(elem.getName())) {
					String id = elem.getAttribute(RECORDER_ID_ATTR);
					RecorderDefinition rd = getOrCreateRecorderDefinition(id);
					rd.hasUiContributors = true;
				} else if (CLIENT_CONTRIBUTOR_ELEM.equals(elem.getName())) {
					String id = elem.getAttribute(CLIENT_ID_ATTR);
					ClientDefinition cd = getOrCreateClientDefinition(id);
					cd.hasUiContributors = true;
				} else if (RECORDING_SESSION_CONTRIBUTOR_ELEM.equals(elem.getName())) {
					recordingSession.hasUiContributors = true;
				} else if (RECORDING_VIEW_CONTRIBUTOR_ELEM.equals(elem.getName())) {
					recordingView.hasUiContributors = true;
				}
			}
		}
	}

	/**
	 * The flag check avoids walking the registry when no recorderContributor was declared for this
	 * id. Otherwise a new list is returned, which is empty if every creation failed.
	 */
	public List<IRecorderUiContributor> createRecorderUiContributors(String recorderId) {
		RecorderDefinition rd = recorders.get(recorderId);
		if (rd == null || !rd.hasUiContributors) {
			return Collections.emptyList();
		}
		return createUiContributors(RECORDER_CONTRIBUTOR_ELEM, RECORDER_ID_ATTR, recorderId, IRecorderUiContributor.class);
	}

	/**
	 * Same guard and creation as for recorders, using clientContributor elements matched on
	 * clientId.
	 */
	public List<IClientUiContributor> createClientUiContributors(String clientId) {
		ClientDefinition cd = clients.get(clientId);
		if (cd == null || !cd.hasUiContributors) {
			return Collections.emptyList();
		}
		return createUiContributors(CLIENT_CONTRIBUTOR_ELEM, CLIENT_ID_ATTR, clientId, IClientUiContributor.class);
	}

	/**
	 * Session and view contributors are not keyed, so null attribute and id select every element
	 * of the kind.
	 */
	public List<IRecordingSessionUiContributor> createRecordingSessionUiContributors() {
		if (!recordingSession.hasUiContributors) {
			return Collections.emptyList();
		}
		return createUiContributors(RECORDING_SESSION_CONTRIBUTOR_ELEM, null, null, IRecordingSessionUiContributor.class);
	}
	
	public List<IRecordingViewUiContributor> createRecordingViewUiContributors() {
		if (!recordingView.hasUiContributors) {
			return Collections.emptyList();
		}
		return createUiContributors(RECORDING_VIEW_CONTRIBUTOR_ELEM, null, null, IRecordingViewUiContributor.class);
	}
	
	/**
	 * Walks the contributor point and keeps elements with the given name. With a null
	 * idAttributeName it takes all of them; otherwise only those whose id attribute equals id. A
	 * CoreException is logged and that contributor is left out, while clazz.cast throws
	 * ClassCastException for a class of the wrong type.
	 */
	private <T extends IRecordingComponentUiContributor> List<T> createUiContributors(String elemName, String idAttributeName, String id, Class<T> clazz) {
		ArrayList<T> ret = new ArrayList<T>();
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_RECORDING_COMPONENT_UI_CONTRIBUTOR); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			IConfigurationElement[] elems = ext.getConfigurationElements();
			for (IConfigurationElement elem : elems) {
				if (elemName.equals(elem.getName())) {
					if (idAttributeName == null || id.equals(elem.getAttribute(idAttributeName))) {
						try {
							ret.add(clazz.cast(elem.createExecutableExtension(CLASS_ATTR)));
						} catch (CoreException e) {
							RecorderUiPlugin.getDefault().logError("Unable to load UI "+elemName+" in extension "+ext.getExtensionPointUniqueIdentifier());
						}
					}
				}
			}
		}
		return ret;
	}
	
	// ==========================
	// Annotation label providers
	// ==========================
	
	private void registerAnnotationLabelProviders() {
		// Marks annotation types that declare a label provider or a details control, so that the
		// getters can return null without walking the registry.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_ANNOTATION_CONTRIBUTION); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			IConfigurationElement[] elems = ext.getConfigurationElements();
			for (IConfigurationElement elem : elems) {
				if (ANNOTATION_LABEL_PROVIDER_ELEM.equals(elem.getName())) {
					String id = elem.getAttribute(ANNOTATION_TYPE_ATTR);
					AnnotationTypeDefinition atd = getOrCreateAnnotationTypeDefinition(id);
					atd.hasLabelProvider = true;
				} else if (ANNOTATION_DETAILS_CONTROL_ELEM.equals(elem.getName())) {
					getOrCreateAnnotationTypeDefinition(elem.getAttribute(ANNOTATION_TYPE_ATTR)).hasDetailsControl = true;
				}
			}
		}
	}
	
	
	/**
	 * Creates a new label provider on each call from the first matching element. Returns null when
	 * the type is unknown or declared none, and creation failures propagate as CoreException.
	 */
	public ILabelProvider getAnnotationLabelProvider(String annotationType) throws CoreException {
		AnnotationTypeDefinition atd = annotationTypes.get(annotationType);
		if (atd == null) {
			return null;
		}
		if (!atd.hasLabelProvider) {
			return null;
		}
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_ANNOTATION_CONTRIBUTION); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			IConfigurationElement[] elems = ext.getConfigurationElements();
			for (IConfigurationElement elem : elems) {
				if (ANNOTATION_LABEL_PROVIDER_ELEM.equals(elem.getName())) {
					String id = elem.getAttribute(ANNOTATION_TYPE_ATTR);
					if (annotationType.equals(id)) {
						return (ILabelProvider) elem.createExecutableExtension(CLASS_ATTR);
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Creates the details control of an annotation type, declared as an annotationDetailsControl
	 * of the annotationContribution extension point; a new control on each call.
	 * @return the control, null when none is declared for the type
	 */
	public IRecorderAnnotationDetailsControl getAnnotationDetailsControl(String annotationType) throws CoreException {
		AnnotationTypeDefinition atd = annotationTypes.get(annotationType);
		if (atd == null || !atd.hasDetailsControl) {
			return null;
		}
		// The cast throws ClassCastException if the declared class does not implement the details
		// control interface.
		return (IRecorderAnnotationDetailsControl) createFirstExecutable(EP_ANNOTATION_CONTRIBUTION, ANNOTATION_DETAILS_CONTROL_ELEM, ANNOTATION_TYPE_ATTR, annotationType);
	}
	
	/**
	 * The first element of the name in the extension point whose attribute has the value, made
	 * from its class attribute; null when there is none.
	 */
	private Object createFirstExecutable(String extensionPoint, String elemName, String attribute, String value) throws CoreException {
		// The first element in registry order wins, and later ones with the same value are never
		// instantiated. value must not be null, since equals is called on it.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", extensionPoint); //$NON-NLS-1$
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				if (elemName.equals(elem.getName()) && value.equals(elem.getAttribute(attribute))) {
					return elem.createExecutableExtension(CLASS_ATTR);
				}
			}
		}
		return null;
	}
	
	// ==========================
	// Recorder packet UI contributors
	// ==========================
	
	private void registerRecorderPacketUiContributors() {
		// Only the flag is recorded; createRecorderPacketUiContributor builds the contributor anew
		// on each call.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_RECORDER_PACKET_UI_CONTRIBUTOR); //$NON-NLS-1$
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				if (PACKET_CONTRIBUTOR_ELEM.equals(elem.getName())) {
					getOrCreateRecorderPacketDefinition(elem.getAttribute(PACKET_TYPE_ATTR)).hasUiContributor = true;
				}
			}
		}
	}
	
	/**
	 * Creates the UI contributor (label, image, details control) of a packet type.
	 * @return the contributor, null when none is declared for the type
	 */
	public IRecorderPacketUiContributor createRecorderPacketUiContributor(String packetType) throws CoreException {
		RecorderPacketDefinition rpd = recorderPackets.get(packetType);
		if (rpd == null || !rpd.hasUiContributor) {
			return null;
		}
		// Registry walk for the first packetContributor whose packetType matches, cast to the
		// packet contributor interface.
		return (IRecorderPacketUiContributor) createFirstExecutable(EP_RECORDER_PACKET_UI_CONTRIBUTOR, PACKET_CONTRIBUTOR_ELEM, PACKET_TYPE_ATTR, packetType);
	}
	
	// ==========================
	// Packet tester UI contributors
	// ==========================
	
	private void registerPacketTesterUiContributors() {
		// Keyed by the id attribute. A missing composite attribute parses as false, and a repeated
		// id replaces the label and flag but keeps its first place in the map.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_PACKET_TESTER_UI_CONTRIBUTOR); //$NON-NLS-1$
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				if (TESTER_CONTRIBUTOR_ELEM.equals(elem.getName())) {
					PacketTesterUiContributorDefinition d = new PacketTesterUiContributorDefinition();
					d.label = elem.getAttribute(LABEL_ATTR);
					d.composite = Boolean.parseBoolean(elem.getAttribute(COMPOSITE_ATTR));
					packetTesterContributors.put(elem.getAttribute(ID_ATTR), d);
				}
			}
		}
	}
	
	/**
	 * The ids of the packet tester UI contributors, in the order they were declared.
	 */
	public Set<String> getPacketTesterContributors() {
		// A read-only view of the live key set rather than a copy, in declaration order.
		return Collections.unmodifiableSet(packetTesterContributors.keySet());
	}
	
	public String getPacketTesterUiContributorLabel(String contributorId) {
		PacketTesterUiContributorDefinition d = packetTesterContributors.get(contributorId);
		// Null for an unknown id, and also null when the element had no label attribute.
		return d == null ? null : d.label;
	}
	
	/**
	 * Whether the contributor's testers hold other testers (and, or...).
	 */
	public boolean isCompositePacketTesterUiContributor(String contributorId) {
		PacketTesterUiContributorDefinition d = packetTesterContributors.get(contributorId);
		// False for unknown ids and for contributors whose composite attribute was not "true".
		return d != null && d.composite;
	}
	
	/**
	 * The contributors that may handle the tester configuration, to be asked in this order which
	 * one does (IRecorderPacketTesterUiContributor.handles): all of them, as each one decides.
	 */
	public List<String> getHandlingPacketTesterContributors(PacketTesterConfiguration configuration) {
		// A new list on each call, so callers may change it without affecting the registry.
		return new ArrayList<String>(packetTesterContributors.keySet());
	}
	
	/**
	 * @throws CoreException when no contributor of the id is declared, or it can't be made
	 */
	public IRecorderPacketTesterUiContributor createPacketTesterUiContributor(String contributorId) throws CoreException {
		// No definition flag is checked first. The registry is walked directly, and a null result
		// becomes a CoreException instead of a null return.
		Object ret = createFirstExecutable(EP_PACKET_TESTER_UI_CONTRIBUTOR, TESTER_CONTRIBUTOR_ELEM, ID_ATTR, contributorId);
		if (ret == null) {
			throw new CoreException(errorStatus("No packet tester UI contributor with id " + contributorId)); //$NON-NLS-1$
		}
		return (IRecorderPacketTesterUiContributor) ret;
	}
	
	// ==========================
	// Annotation actions registries
	// ==========================

	private void registerAnnotationActions() {
		// A missing defaultVisibility attribute means visible, while any other value than "true"
		// means hidden. put replaces any earlier record for the same id.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_ANNOTATION_CONTRIBUTION); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			IConfigurationElement[] elems = ext.getConfigurationElements();
			for (IConfigurationElement elem : elems) {
				if (ANNOTATION_ACTION_ELEM.equals(elem.getName())) {
					AnnotationActionDefinition aad = new AnnotationActionDefinition();
					aad.id = elem.getAttribute(ID_ATTR);
					String defaultVisibilityString = elem.getAttribute(DEFAULT_VISILIBITY_ATTR);
					if (defaultVisibilityString == null) {
						aad.defaultVisibility = true;
					} else {
						aad.defaultVisibility = Boolean.parseBoolean(defaultVisibilityString);
					}
					annotationActions.put(aad.id, aad);
				}
			}
		}
	}
	
	/**
	 * Filters name their action by actionId and may come from any extension. getOrCreate lets
	 * several filter elements add ids to the same record.
	 */
	private void registerAnnotationActionFilters() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.ui", EP_ANNOTATION_CONTRIBUTION); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			IConfigurationElement[] elems = ext.getConfigurationElements();
			for (IConfigurationElement elem : elems) {
				if (ANNOTATION_ACTION_FILTER_ELEM.equals(elem.getName())) {
					String actionId = elem.getAttribute(ACTION_ID_ATTR);
					AnnotationActionDefinition aad = getOrCreateAnnotationActionDefinition(actionId);
					IConfigurationElement[] children = elem.getChildren();
					for (IConfigurationElement child : children) {
						// Lists are created lazily, and a null list means no restriction of that
						// kind, which satisfiesFilter relies on.
						if (CLIENT_FILTER_ELEM.equals(child.getName())) {
							if (aad.clientFilter == null) {
								aad.clientFilter = new ArrayList<String>();
							}
							aad.clientFilter.add(child.getAttribute(CLIENT_ID_ATTR));
						} else if (RECORDER_FILTER_ELEM.equals(child.getName())) {
							if (aad.recorderFilter == null) {
								aad.recorderFilter = new ArrayList<String>();
							}
							aad.recorderFilter.add(child.getAttribute(RECORDER_ID_ATTR));
						}
					}
				}
			}
		}
	}

	// ==========================
	// Util
	// ==========================
	
	private RecorderDefinition getOrCreateRecorderDefinition(String id) {
		// A null id from a missing attribute is stored under the null key like any other.
		RecorderDefinition rd = recorders.get(id);
		if (rd == null) {
			rd = new RecorderDefinition();
			rd.id = id;
			recorders.put(id, rd);
		}
		return rd;
	}

	/**
	 * Shared by the wizard, combined wizard, image and contributor registrations, which is how one
	 * client record collects data from several extension points.
	 */
	private ClientDefinition getOrCreateClientDefinition(String id) {
		ClientDefinition cd = clients.get(id);
		if (cd == null) {
			cd = new ClientDefinition();
			cd.id = id;
			clients.put(id, cd);
		}
		return cd;
	}
	
	/**
	 * Packet records keep no id, as they are reached only through the map key.
	 */
	private RecorderPacketDefinition getOrCreateRecorderPacketDefinition(String id) {
		RecorderPacketDefinition rpd = recorderPackets.get(id);
		if (rpd == null) {
			rpd = new RecorderPacketDefinition();
			recorderPackets.put(id, rpd);
		}
		return rpd;
	}
	
	private AnnotationTypeDefinition getOrCreateAnnotationTypeDefinition(String id) {
		AnnotationTypeDefinition atd = annotationTypes.get(id);
		if (atd == null) {
			atd = new AnnotationTypeDefinition();
			annotationTypes.put(id, atd);
		}
		return atd;
	}
	
	private AnnotationActionDefinition getOrCreateAnnotationActionDefinition(String id) {
		AnnotationActionDefinition aad = annotationActions.get(id);
		if (aad == null) {
			aad = new AnnotationActionDefinition();
			annotationActions.put(id, aad);
		}
		return aad;
	}
		

	// ==========================
	// Definitions
	// ==========================
	
	private static class RecordingSessionDefinition {
		/**
		 * Set by registerRecordingUiContributors when any recordingSessionContributor element
		 * exists.
		 */
		boolean hasUiContributors;
	}
	
	private static class RecordingViewDefinition {
		/**
		 * Set by registerRecordingUiContributors when any recordingViewContributor element exists.
		 */
		boolean hasUiContributors;
	}
	
	private static class RecorderDefinition {
		public String id;
		public String wizardExtensionId;
		public String wizardDescription;
		public boolean hasWizardClass;
		public ExternalImage icon; 
		/**
		 * True while a provider attribute was declared and its creation has not yet failed.
		 * imageProvider caches the created instance.
		 */
		public boolean hasImageProvider;
		public IRecordingComponentImageProvider imageProvider;
		boolean hasUiContributors;

	}
	
	private static class ClientDefinition {
		public String id;
		/**
		 * The extension that held the client's wizard element, reopened by createClientWizard to
		 * instantiate the wizard.
		 */
		public IExtension wizardExtension;
		public String wizardDescription;
		public boolean hasWizardClass;
		/**
		 * Ids of combined wizards bound to this client, filled by registerRecorderClientWizard.
		 */
		public Set<String> combinedWizards = new HashSet<String>(); // ids
		public ExternalImage icon;
		public boolean hasImageProvider;
		public IRecordingComponentImageProvider imageProvider;
		boolean hasUiContributors;
		boolean providesPrivacyWarning = false;
	}
	
	private static class RecordersWizardDefinition {
		/**
		 * configuredRecorder ids in declaration order, handed out directly by
		 * getConfiguredRecorders.
		 */
		public List<String> recorders = new ArrayList<String>();
		public boolean performsRecorderSelection;
		public boolean hasWizardClass;
		public String name;
		public ExternalImage icon;
		public String description;
	}
	
	private static class RecorderClientWizardDefinition extends RecordersWizardDefinition {
		/**
		 * The client record that the combinedWizard's clientId resolved to, created if the client
		 * was not yet known.
		 */
		public ClientDefinition client;
	}

	private static class RecorderPacketDefinition {
		public ExternalImage icon;
		public boolean hasUiContributor;
	}
	
	private static class PacketTesterUiContributorDefinition {
		public String label;
		public boolean composite;
	}
	
	private static class AnnotationTypeDefinition {
		public ExternalImage icon;
		public boolean hasLabelProvider;
		public boolean hasDetailsControl;
		public ILabelProvider labelProvider;
	}

	private static class AnnotationActionDefinition {
		
		// From XML
		public String id;
		public boolean defaultVisibility;
		public List<String> clientFilter; // optional restrictive filter
		public List<String> recorderFilter; // optional restrictive filter

		/**
		 * With no filter, the default visibility decides. Otherwise the matches of the present
		 * filters are combined and XOR-ed with defaultVisibility, so a match flips the default.
		 * For example, with default true, clientFilter [c1] and clientTypes [c1], the result is
		 * true ^ true = false; with clientTypes [c2] it is true ^ false = true. With default
		 * false, the same inputs give true and false.
		 */
		public boolean satisfiesFilter(List<String> clientTypes, List<String> recorderTypes) {
			if (clientFilter == null && recorderFilter == null) {
				return defaultVisibility;
			}
			boolean clientFilterSatisfied = true;
			if (clientFilter != null) {
				clientFilterSatisfied = false;
				// A filter passes when any one of its ids appears in the given types.
				for (String type : clientFilter) {
					if (clientTypes.contains(type)) {
						clientFilterSatisfied = true;
						break;
					}
				}
			}
			// An absent filter counts as passed, so only the filters that are present restrict the
			// result.
			boolean recorderFilterSatisfied = true;
			if (recorderFilter != null) {
				recorderFilterSatisfied = false;
				for (String type : recorderFilter) {
					if (recorderTypes.contains(type)) {
						recorderFilterSatisfied = true;
						break;
					}
				}
			}
			return defaultVisibility ^ (recorderFilterSatisfied && clientFilterSatisfied);
		}
	}
	
	/**
	 * A deferred icon made of the contributing bundle and a resource path. It is turned into an
	 * Image or an ImageDescriptor through ImageUtils with the plug-in instance on each call.
	 */
	private static class ExternalImage {
		public Bundle bundle;
		public String resource;
		
		public Image toImage() {
			return ImageUtils.createImage(RecorderUiPlugin.getDefault(), bundle, resource);
		}
		
		public ImageDescriptor toImageDescriptor() {
			return ImageUtils.createImageDescriptor(RecorderUiPlugin.getDefault(), bundle, resource);
		}
	}
}

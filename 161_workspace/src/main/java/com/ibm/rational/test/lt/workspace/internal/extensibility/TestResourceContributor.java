/*
 * Wraps one contributor element from the extension registry. The constructor reads its id,
 * version, enabled flag, filter child elements and dependency types, and contribute() checks
 * whether a file and its metadata change qualify before handing them to the
 * ITestResourceContributor, which is created on first use. The create factory returns a
 * TestResourceTypeContributor instead when the element names a contributed resource type. Once
 * instantiation has been tried, the configuration element is dropped, so a null configElement
 * means "instance already created or failed". Calls to the contributor run under SafeRunner, so
 * its exceptions are logged rather than passed to the caller.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestFileMetadataChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.osgi.util.NLS;

public class TestResourceContributor {
	/**
	 * A contributor has one filter kind; if both filter child elements are present, the one the
	 * constructor reads last wins.
	 */
	public enum FilterKind { NONE, FILE_EXTENSION, RESOURCE_TYPE }
	public static class PropertyFilter {
		public final String name;
		public final String value;

		public PropertyFilter(IConfigurationElement element)
		{
			name = element.getAttribute(ATTR_NAME);
			value = element.getAttribute(ATTR_VALUE);
		}

		/**
		 * Passes only when the property exists and equals the configured value exactly, so a
		 * change lacking the property is rejected.
		 */
		public boolean pass(TestFileMetadataChange change)
		{
			String realValue = change.getProperty(name);
			if( realValue == null )
				return false;
			return realValue.equals(value);
		}

	}

	private static final String ELEM_FILE_EXTENSION_FILTER = "fileExtensionFilter"; //$NON-NLS-1$
	private static final String ELEM_RESOURCE_TYPE_FILTER = "resourceTypeFilter"; //$NON-NLS-1$
	private static final String ELEM_PROPERTY_FILTER = "propertyFilter"; //$NON-NLS-1$
	private static final String ELEM_CONTRIBUTED_DEPENDENCY_TYPE = "contributedDependencyType"; //$NON-NLS-1$
	private static final String ATTR_CONTRIBUTED_RESOURCE_TYPE = "contributedResourceType"; //$NON-NLS-1$
	private static final String ATTR_CLASS = "class"; //$NON-NLS-1$
	private static final String ATTR_FILE_EXTENSION = "fileExtension"; //$NON-NLS-1$
	private static final String ATTR_RESOURCE_TYPE = "resourceType"; //$NON-NLS-1$
	private static final String ATTR_NAME = "name"; //$NON-NLS-1$
	private static final String ATTR_VALUE = "value"; //$NON-NLS-1$
	private static final String ATTR_CONTRIBUTE_ON_FILE_MOVE = "contributeOnFileMove";  //$NON-NLS-1$
	private static final String ATTR_ID = "id"; //$NON-NLS-1$
	private static final String ATTR_VERSION = "version"; //$NON-NLS-1$
	private static final String ATTR_ENABLED = "enabled"; //$NON-NLS-1$

	/**
	 * Used when the element has no version attribute.
	 */
	private static final String DEFAULT_VERSION = "1"; //$NON-NLS-1$
	
	/**
	 * Non-null until getInstance has attempted instantiation, then set to null for good.
	 */
	private IConfigurationElement configElement;
	private String id;
	private String version;
	private ITestResourceContributor instance;
	private FilterKind filterKind;
	private String filterValue;
	private List<PropertyFilter> propertyFilters;
	private List<TestResourceDependencyType> contributedDependencyTypes;
	private boolean contributeOnFileMove;
	private boolean enabled;

	/**
	 * The contributedResourceType attribute alone selects the subclass; without it a plain
	 * contributor is built.
	 */
	public static TestResourceContributor create(IConfigurationElement configElement)
	{
		String contributedType = configElement.getAttribute(ATTR_CONTRIBUTED_RESOURCE_TYPE);
		if( contributedType == null )
			return new TestResourceContributor(configElement);
		else
			return new TestResourceTypeContributor(configElement, contributedType);
	}
	
	public TestResourceContributor(IConfigurationElement configElement)
	{
		this.configElement = configElement;
		id = configElement.getAttribute(ATTR_ID);
		// When no id attribute is given, the class attribute serves as the id.
		if( id == null )
			id = configElement.getAttribute(ATTR_CLASS);
		version = configElement.getAttribute(ATTR_VERSION);
		if( version == null )
			version = DEFAULT_VERSION;
		String enabled = configElement.getAttribute(ATTR_ENABLED);
		// An absent attribute means enabled; any other value but "true" (ignoring case) disables
		// it, so "yes" gives false.
		this.enabled = enabled == null || Boolean.parseBoolean(enabled);
		
		this.filterKind = FilterKind.NONE;
		// Property filters and dependency types accumulate; their lists stay null when no such
		// child appears.
		for( IConfigurationElement child : configElement.getChildren() ) {
			String name = child.getName();
			if( ELEM_FILE_EXTENSION_FILTER.equals(name) ) {
				this.filterKind = FilterKind.FILE_EXTENSION;
				filterValue = child.getAttribute(ATTR_FILE_EXTENSION);
			} else if( ELEM_RESOURCE_TYPE_FILTER.equals(name) ) {
				this.filterKind = FilterKind.RESOURCE_TYPE;
				filterValue = child.getAttribute(ATTR_RESOURCE_TYPE);
			} else if( ELEM_PROPERTY_FILTER.equals(name) ) {
				if( propertyFilters == null )
					propertyFilters = new ArrayList<PropertyFilter>();
				propertyFilters.add(new PropertyFilter(child));
			} else if( ELEM_CONTRIBUTED_DEPENDENCY_TYPE.equals(name) ) {
				if( contributedDependencyTypes == null )
					contributedDependencyTypes = new ArrayList<TestResourceDependencyType>();
				TestResourceDependencyType depType = new TestResourceDependencyType(child);
				// Dependency types that fail isValid are dropped silently.
				if( depType.isValid() )
					contributedDependencyTypes.add(depType);
			}
		}
		// Boolean.valueOf(null) is false, so this stays off unless the attribute is "true".
		this.contributeOnFileMove = Boolean.valueOf(configElement.getAttribute(ATTR_CONTRIBUTE_ON_FILE_MOVE));
	}

	public FilterKind getFilterKind()
	{
		return filterKind;
	}
	
	public String getFilterValue()
	{
		return filterValue;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
		
	/**
	 * Keyed by id, so a later contributor with the same id overwrites the earlier version.
	 */
	public void collectContributorsVersions(Map<String,String> contributorsToVersion)
	{
		contributorsToVersion.put(getId(), getVersion());				
	}
		
	/**
	 * Never returns null; callers get an empty or read-only list.
	 */
	public List<TestResourceDependencyType> getContributedDependencyTypes() {
		if( contributedDependencyTypes == null )
			return Collections.emptyList();
		return Collections.unmodifiableList(contributedDependencyTypes);
	}
	
	/**
	 * Returns the first type in declaration order whose id matches, or null when none do.
	 */
	public TestResourceDependencyType getContributedDependencyType(String id) {
		if( contributedDependencyTypes == null )
			return null;
		for( TestResourceDependencyType depType : contributedDependencyTypes ) {
			if( id.equals(depType.getId()) )
				return depType;			
		}
		return null;
	}

	/**
	 * The answer comes only from configuration; the file argument does not change it.
	 */
	public boolean isContributeOnFileMove(IFile file)
	{
		return contributeOnFileMove;
	}

	/**
	 * Returns the file extension this contributor applies on (or null if no filter on file extension is defined). 
	 */
	
	public String getContributedFileExtension() {
		if (filterKind == FilterKind.FILE_EXTENSION)
			return filterValue;
		return null;
	}

	/**
	 * The first call tries to create the class; configElement is cleared even after a
	 * CoreException, so a failure is logged once and every later call returns null without
	 * retrying.
	 */
	protected ITestResourceContributor getInstance()
	{
		if( configElement != null ) {
			try {
				instance = (ITestResourceContributor)configElement.createExecutableExtension(ATTR_CLASS);
			} catch (CoreException e) {
				LtWorkspacePlugin.getDefault().logError(e);
			}
			configElement = null;
		}

		return instance;
	}
	
	/**
	 * Only a file-extension filter restricts here; RESOURCE_TYPE and NONE accept every extension.
	 */
	protected boolean isApplicableToFileExtension(String fileExtension)
	{
		switch(filterKind) {
		case FILE_EXTENSION:
			return filterValue.equals(fileExtension);
		default:
			return true;
		}
	}
	
	/**
	 * Indicate whether the given test file should be checked by this contributor
	 */
	public boolean isContribute(IFile file)
	{
		return isApplicableToFileExtension(file.getFileExtension());
	}

	/**
	 * For RESOURCE_TYPE only the property filters are checked, and none means pass; property
	 * filters are ignored for the other kinds.
	 */
	private boolean qualifies(IFile file, TestFileMetadataChange change)
	{
		switch(filterKind) {
		case FILE_EXTENSION:
			return filterValue.equals(file.getFileExtension());
		case RESOURCE_TYPE:
			if( propertyFilters == null )
				return true;
			return checkProperties(change);
		default:
			return true;
		}
	}

	/**
	 * Every filter must pass; the loop stops at the first failure.
	 */
	private boolean checkProperties(TestFileMetadataChange change)
	{
		for( PropertyFilter f : propertyFilters ) {
			if( ! f.pass(change) )
				return false;
		}
		return true;
	}
	
	/**
	 * Overridable factory that lets subclasses supply their own metadata object.
	 */
	protected TestResourceMetadata createMetadata(IFile file, TestFileMetadataChange change)
	{
		return new TestResourceMetadata(this, file, change);
	}

	/**
	 * The qualification check runs before getInstance, so files that don't match never cause the
	 * contributor class to be loaded.
	 */
	public void contribute(final IFile file, TestFileMetadataChange change, final Object data)
	{
		if( ! qualifies(file, change) )
			return;

		if( getInstance() == null )
			return; // startup of test type contributor has failed : we probably emitted an error at startup

		// Metadata is built only after an instance is confirmed to exist.
		final TestResourceMetadata metadata = createMetadata(file, change);

		if( LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().isDebugInvocationsEnabled() )
			System.out.println("Invoking contributer " + getInstance().getClass().getName() + " on " + file); //$NON-NLS-1$ //$NON-NLS-2$

		// SafeRunner catches anything thrown by the contributor; handleException logs it with the
		// class name and the file's portable path.
		SafeRunner.run(new ISafeRunnable() {
			@Override
			public void run() throws Exception {
				getInstance().contribute(file, metadata, data);
			}

			@Override
			public void handleException(Throwable exception) {
				LtWorkspacePlugin.getDefault().logError(NLS.bind(Messages.TRCR_CONTRIBUTOR_INTERR, getInstance().getClass().getName(), file.getFullPath().toPortableString()), exception);  
			}				
		});
	}

	
	
	public String getId() {
		return id;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Writes the class name at the given indent and the attributes one level deeper.
	 */
	public void dump(int indent, TestResourceContributorRegistry registry, boolean excludeFilter)
	{
		TestResourceContributorRegistry.writeLine("Contributor: "+getContributorClassName(), indent); //$NON-NLS-1$
		dumpAttributes(indent+1, registry, excludeFilter);
	}
	
	protected void dumpAttributes(int indent, TestResourceContributorRegistry registry, boolean excludeFilter)
	{
		// excludeFilter suppresses only the filter line; property filters are still listed.
		if( ! excludeFilter )
			TestResourceContributorRegistry.writeLine("Filter: "+filterKind + " (" + filterValue + ")", indent); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		if( this.propertyFilters != null ) {
			for( PropertyFilter pf : propertyFilters )
				TestResourceContributorRegistry.writeLine("PropertyFilter: "+pf.name+'='+pf.value, indent); //$NON-NLS-1$
		}
		
		if( contributeOnFileMove )
			TestResourceContributorRegistry.writeLine("ContributeOnFileMove", indent); //$NON-NLS-1$
		
		if( contributedDependencyTypes != null ) {
			for( TestResourceDependencyType type : contributedDependencyTypes )
				type.dump(indent);
		}
	}
	
	/**
	 * Before instantiation this reads the class attribute; afterwards it reports the real instance
	 * class, or null if creation failed.
	 */
	protected String getContributorClassName()
	{
		if( configElement != null )
			return configElement.getAttribute(ATTR_CLASS);
		if( instance != null )
			return instance.getClass().getName();
		return null;
	}
}

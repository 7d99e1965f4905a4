/*
 * Reads the testResourceContributor extension point once, at construction, and builds the tables
 * the workspace uses for test resources: a hierarchy of resource type contributors, other
 * contributors, one upgrader per type, updater groups with an optional model loader, and type
 * options. To compute a file's metadata, resource type contributors decide its type first. Other
 * contributors then add to the same change delta, either at top level or nested under the type
 * contributor whose type they filter on. Update change sets combine the registered updaters with a
 * check that a renamed file keeps its resource type. The contributor ids and versions can be
 * written to XML and later compared with a stored stream to tell whether the installed
 * contributions changed.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.builder.TestResourceUpdateInformation;
import com.ibm.rational.test.lt.workspace.internal.model.TestDependency;
import com.ibm.rational.test.lt.workspace.internal.model.TestFile;
import com.ibm.rational.test.lt.workspace.internal.model.change.AbstractTestFileMetadataChange;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestFileMetadataChange;
import com.ibm.rational.test.lt.workspace.internal.refactor.MovedFilesMap;
import com.ibm.rational.test.lt.workspace.internal.refactor.TestResourceChangeSet;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * Test resource extensibility registry
 *
 */
public class TestResourceContributorRegistry {
    private static final String EP_TEST_RESOURCE_CONTRIBUTOR = "testResourceContributor"; //$NON-NLS-1$
    private static final String ELEM_CONTRIBUTOR = "contributor"; //$NON-NLS-1$
    private static final String ELEM_UPGRADER = "upgrader"; //$NON-NLS-1$
    private static final String ELEM_UPDATER = "updater"; //$NON-NLS-1$
    private static final String ELEM_MODEL_LOADER = "modelLoader"; //$NON-NLS-1$
    private static final String ELEM_RESOURCE_TYPE_OPTIONS = "resourceTypeOptions"; //$NON-NLS-1$
    private static final String ELEM_CONTRIBUTOR_ENABLEMENT = "contributorEnablement"; //$NON-NLS-1$
    
    private static final String ATTR_ID = "id"; //$NON-NLS-1$
    private static final String ATTR_VERSION = "version"; //$NON-NLS-1$
    
    /**
     * Top-level type contributors only; organizeContributors removes any contributor it nests
     * under another from this list.
     */
    private List<TestResourceTypeContributor> testResourceTypeContributors;
    /**
     * Non-type contributors that could not be nested under any resource type contributor.
     */
    private List<TestResourceContributor> testResourceContributors;
    /**
     * Keyed by the declaration's id attribute; a later declaration with the same id replaces the
     * earlier one.
     */
    private Map<String, TestResourceTypeOptions> testResourceTypeOptions = new HashMap<String, TestResourceTypeOptions>();
    /**
     * One upgrader per resource type; a second declaration for the same type replaces the first.
     */
    private Map<String, TestResourceUpgrader> testResourceUpgraders = new HashMap<String, TestResourceUpgrader>();
    /**
     * Created on demand by getOrCreateTestResourceUpdaters, so updaters and a model loader for one
     * type end up in the same group whatever order they are declared in.
     */
    private Map<String, TestResourceUpdaters> testResourceUpdaters = new HashMap<String, TestResourceUpdaters>();
    /**
     * Filled on the first call to getResourceTypesRequiringTestProject and never recomputed, since
     * the registry only loads in its constructor.
     */
    private Set<String> resourceTypesRequiringTestProject; // cache
    /**
     * Read once from the "extensions" debug option and exposed through isDebugInvocationsEnabled.
     */
    private boolean debugExtensionInvocations = LtWorkspacePlugin.isDebugEnabled("extensions"); //$NON-NLS-1$
    
    /**
     * Prefix and namespace of the root element written by writeState; the parser in hasChanges
     * matches contributor elements by local name only.
     */
    private static final String XML_PREFIX = "rpt"; //$NON-NLS-1$
    protected static final String XML_URI = "com.ibm.rational.test.lt.workspace"; //$NON-NLS-1$
    protected static final String XML_ROOT = "extensions"; //$NON-NLS-1$

    /**
     * Everything is loaded eagerly; the dump to standard output runs only when the "extensions"
     * dump option is on, after the hierarchy is built.
     */
    public TestResourceContributorRegistry() {
        load();
        if (LtWorkspacePlugin.isDumpEnabled("extensions")) //$NON-NLS-1$
            dumpExtensions();
    }
    
    /**
     * Makes one pass over every configuration element of every extension and dispatches on the
     * element name, ignoring unknown names. Enablement ids are gathered from all extensions before
     * they are applied, so a contributorEnablement declared in another plug-in, or before the
     * contributor it names, still takes effect. Only then is the hierarchy built.
     */
    private void load() {
        List<TestResourceTypeContributor> flatTypeContributors = new ArrayList<TestResourceTypeContributor>();
        List<TestResourceContributor> flatOtherContributors = new ArrayList<TestResourceContributor>();
        
        IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.workspace", EP_TEST_RESOURCE_CONTRIBUTOR); //$NON-NLS-1$
        IExtension[] extensions = ep.getExtensions();
        
        Set<String> enabledContributors = new HashSet<String>();
        
        for (IExtension ext : extensions) {
            for (IConfigurationElement elem : ext.getConfigurationElements()) {
                if (ELEM_CONTRIBUTOR.equals(elem.getName())) {
                    TestResourceContributor contributor = TestResourceContributor.create(elem);
                    // The split follows the runtime class that TestResourceContributor.create
                    // returns, not the element name.
                    if (contributor instanceof TestResourceTypeContributor)
                        flatTypeContributors.add(((TestResourceTypeContributor)contributor));
                    else
                        flatOtherContributors.add(contributor);
                } else if (ELEM_UPGRADER.equals(elem.getName())) {
                    TestResourceUpgrader upgrader = new TestResourceUpgrader(elem);
                    testResourceUpgraders.put(upgrader.getResourceType(), upgrader);
                } else if (ELEM_UPDATER.equals(elem.getName())) {
                    TestResourceUpdater updater = new TestResourceUpdater(elem);
                    getOrCreateTestResourceUpdaters(updater.getResourceType()).addUpdater(updater);
                } else if (ELEM_MODEL_LOADER.equals(elem.getName())) {
                    TestResourceModelLoader loader = new TestResourceModelLoader(elem);
                    getOrCreateTestResourceUpdaters(loader.getResourceType()).setModelLoader(loader);
                } else if (ELEM_RESOURCE_TYPE_OPTIONS.equals(elem.getName())) {
                    // Options declared without an id are dropped.
                    String id = elem.getAttribute(ATTR_ID);
                    if (id != null) {
                        TestResourceTypeOptions options = new TestResourceTypeOptions(elem);
                        testResourceTypeOptions.put(id, options);
                    }
                } else if (ELEM_CONTRIBUTOR_ENABLEMENT.equals(elem.getName())) {
                    String id = elem.getAttribute(ATTR_ID);
                    if (id != null)
                        enabledContributors.add(id);
                }
            }
        }
        
        // manage contributors enablement
        enableContributors(flatTypeContributors, enabledContributors);
        // Runs before organizeContributors so that dropped contributors can never become hosts or
        // sub-contributors.
        enableContributors(flatOtherContributors, enabledContributors);
        
        // organize contributors in a hierarchy
        organizeContributors(flatTypeContributors, flatOtherContributors);
    }
    
    /**
     * Removes contributors in place through the iterator. Contributors enabled by default are
     * always kept. Example: a contributor "a" that is disabled by default, with "a" in the set, is
     * switched on and kept; a disabled "b" that is absent from the set is removed.
     */
    private static void enableContributors(List<? extends TestResourceContributor> contributors, Set<String> enabledContributors) {
        for (Iterator<? extends TestResourceContributor> it = contributors.iterator(); it.hasNext();) {
            TestResourceContributor trc = it.next();
            if (!trc.isEnabled()) { // disabled by default
                if (enabledContributors.contains(trc.getId())) {
                    trc.setEnabled(true); // enabled by a contributorEnablement declaration
                } else {
                    // we don't need it unless enabled
                    it.remove();
                }
            }
        }
    }
    
    /**
     * Union over the top-level hierarchies of what each contributor reports for the extension;
     * returns an empty set when none applies.
     */
    public Set<String> getContributedResourceTypes(String fileExtension) {
        HashSet<String> ret = new HashSet<String>();
        for (TestResourceTypeContributor c : testResourceTypeContributors)
            c.collectContributedResourceTypes(fileExtension, ret);
        return ret;
    }
    
    /**
     * Checks only whether each top-level contributor itself applies, in the order the extension
     * registry returned them, and returns the type of the first match, or null.
     */
    public String getFirstContributedResourceType(String fileExtension) {
        for (TestResourceTypeContributor c : testResourceTypeContributors) {
            if (c.isApplicableToFileExtension(fileExtension))
                return c.getContributedResourceType();
        }
        return null;
    }
    
    /**
     * Finds the hierarchy that contains the type, but returns the filter value of that hierarchy's
     * top-level contributor, and only when that contributor filters by file extension. Otherwise
     * the search goes on with the next hierarchy, and null is returned when none qualifies.
     */
    public String getFileExtension (String resourceType) {
        for (TestResourceTypeContributor c : testResourceTypeContributors) {
            TestResourceTypeContributor ret = c.findContributor(resourceType);
            if (ret != null) {
                if (c.getFilterKind() == TestResourceContributor.FilterKind.FILE_EXTENSION)
                    return c.getFilterValue();
            }
        }
        return null;
    }
    
    private TestResourceUpdaters getOrCreateTestResourceUpdaters(String resourceType) {
        TestResourceUpdaters updaters = testResourceUpdaters.get(resourceType);
        if (updaters == null) {
            updaters = new TestResourceUpdaters();
            testResourceUpdaters.put(resourceType, updaters);
        }
        return updaters;
    }
    
    /**
     * Both lists are copied first, and the nested contributors are removed from the copies after
     * insertion. Type contributors go first so that other contributors are matched against the
     * final type hierarchy. insertContributor reads testResourceTypeContributors while the outer
     * loop walks the original flat list, which is why removal happens on the copy.
     */
    private void organizeContributors (List<TestResourceTypeContributor> flatTypeContributors, 
            List<TestResourceContributor> flatOtherContributors) {
        
        testResourceTypeContributors = new ArrayList<TestResourceTypeContributor>(flatTypeContributors);
        testResourceContributors = new ArrayList<TestResourceContributor>(flatOtherContributors);
            
        for (TestResourceTypeContributor c : flatTypeContributors) {
            if (insertContributor(c))
                testResourceTypeContributors.remove(c);    
        }
        
        for (TestResourceContributor c : flatOtherContributors) {
            if (insertContributor(c))
                testResourceContributors.remove(c);
        }
    }
    
    /**
     * @return true if it was part of the hierarchy, false otherwise
     */
    private boolean insertContributor(TestResourceContributor contributor) {
        // Only contributors that filter on a resource type can be nested; the filter value names
        // the host's contributed type. The first top-level hierarchy that contains that type
        // receives the contributor, and when no hierarchy does, it stays at top level.
        if (TestResourceContributor.FilterKind.RESOURCE_TYPE.equals(contributor.getFilterKind())) {
            for (TestResourceTypeContributor c : testResourceTypeContributors) {
                TestResourceTypeContributor host = c.findContributor(contributor.getFilterValue());
                if (host != null) {
                    host.addSubContributor(contributor);
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * For a plain move with the previous TestFile known, the old metadata is copied when the type
     * has no contributor, or when its contributor applies to the new file but does not contribute
     * on move. Otherwise a full contribution runs. With no previous TestFile, null means
     * "undefined" unless some contributor contributes on move.
     */
    public AbstractTestFileMetadataChange contribute(IFile file, boolean onlyMoved, TestFile movedFromTestFile) {
        if (onlyMoved) {
            if (movedFromTestFile != null) {
                String resourceType = movedFromTestFile.getResourceType();
                TestResourceTypeContributor contributor = resourceType != null ?
                        getResourceTypeContributor(resourceType) : null;
                // && binds tighter than ||, so a null contributor alone is enough to copy.
                if (contributor == null || contributor.isContribute(file) &&
                        !contributor.isContributeOnFileMove(file)) {
                    return copyMetadataFrom(file.getModificationStamp(), movedFromTestFile);
                } 
            } else {
                if (!hasFileContributionsOnFileMove(file))
                    return null; // undefined
            }
        }
        return contributeFileChangeDelta(file);
    }
    
    /**
     * Returns null when the source has no resource type, and contribute passes that null on.
     * Dependencies, properties, version and the upgradable flag are copied, but the modification
     * stamp comes from the moved file.
     */
    private static TestFileMetadataChange copyMetadataFrom(long modificationStamp, TestFile sourceFile) {
        if (sourceFile.getResourceType() == null)
            return null;
        TestFileMetadataChange metadata = new TestFileMetadataChange(modificationStamp);
        metadata.setResourceType(sourceFile.getResourceType());
        for (TestDependency dep : sourceFile.getDependencies(null, 5)) {
            metadata.addDependency(dep.getInternalType(), dep.getTarget().getResource(), dep.isDisabled());
        }
        Map<String, String> properties = sourceFile.getProperties();
        if (properties != null) {
            for (Map.Entry<String, String> e : properties.entrySet())
                metadata.setProperty(e.getKey(), e.getValue());
        }
        metadata.setFileVersion(sourceFile.getVersion(), sourceFile.isMarkedUpgradable());
        return metadata;
    }
    
    /**
     * A contributor counts only when it both applies to the file and asks to contribute on move;
     * only the top-level entries of both lists are asked.
     */
    private boolean hasFileContributionsOnFileMove(IFile file) {
        // needs a contributor to contribute at least on file move
        for (TestResourceTypeContributor c : testResourceTypeContributors) {
            if (c.isContribute(file) && c.isContributeOnFileMove(file))
                return true;
        }
        for (TestResourceContributor contributor : testResourceContributors) {
            if (contributor.isContribute(file) && contributor.isContributeOnFileMove(file))
                return true;
        }
        return false;
    }
    
    /**
     * Searches each top-level hierarchy in turn and returns the first contributor found for the
     * type at any depth, or null.
     */
    private TestResourceTypeContributor getResourceTypeContributor(String resourceType) {
        for (TestResourceTypeContributor c : testResourceTypeContributors) {
            TestResourceTypeContributor ret = c.findContributor(resourceType);
            if (ret != null)
                return ret;
        }
        return null;
    }
    
    /**
     * Two phases: type contributors run first because the other contributors read the type from
     * the shared change, as TestResourceMetadata.getResourceType does. When no type is decided,
     * null is returned and the other contributors never run.
     */
    private TestFileMetadataChange contributeFileChangeDelta(IFile file) {
        // create change delta
        TestFileMetadataChange ret = new TestFileMetadataChange(file.getModificationStamp());
         
        // parent resource type contributes first
        for (TestResourceContributor trc : testResourceTypeContributors)
            trc.contribute(file, ret, null);
        
        // verify a resource type has been decided
        String type = ret.getResourceType();
        if (type == null) {
            return null;
        }
        
        // other contributors contribute now
        for (TestResourceContributor trc : testResourceContributors)
            trc.contribute(file, ret, null);  
        return ret;
    }
    
    public boolean hasUpgrader(String resourceType) {
        return testResourceUpgraders.containsKey(resourceType);
    }
    
    public TestResourceUpgrader getUpgrader(String resourceType) {
        // Returns null when no upgrader is declared for the type.
        return testResourceUpgraders.get(resourceType);
    }
    
    /**
     * The type's updater group fills two changes, getChange(true) without the moved files map and
     * getChange(false) with it. Both passes share handledTriggers, so a trigger handled in either
     * pass is not reported as unhandled. A change set that is left empty yields null.
     */
    public TestResourceChangeSet getUpdateChangeSet(ITestFile testFile, 
            TestResourceUpdateInformation updateInformation, MovedFilesMap movedFilesMap) {
        TestResourceChangeSet ret = new TestResourceChangeSet(testFile);
        
        TestResourceUpdaters updaters = testResourceUpdaters.get(testFile.getResourceType());
        Set<ITestResourceUpdateTrigger> handledTriggers = new HashSet<ITestResourceUpdateTrigger>();
        if (updaters != null) {
            updaters.fillChange(testFile, ret.getChange(true), updateInformation, null, handledTriggers);
            updaters.fillChange(testFile, ret.getChange(false), updateInformation, movedFilesMap, handledTriggers);
        }
        
        // add unhandled triggers
        for (ITestResourceUpdateTrigger trigger : updateInformation.getUpdateTriggers()) {
            if (!handledTriggers.contains(trigger))
                ret.addUnhandledTrigger(trigger);
        }
        
        // check file extension
        for (ITestResourceUpdateTrigger trigger : updateInformation.getUpdateTriggers()) {
            // Only triggers for the file's own move (no affected dependency) are checked, and
            // their moved-from resource is read without a null check.
            if (trigger.getAffectedDependency() == null && trigger.getMovedTo() != null) {
                
                String newExtension = trigger.getMovedTo().getFileExtension();
                // Dropping the extension (old one present, new one null) counts as a change; both
                // null does not. Example: "a" to null is a change, and null to null is not.
                String oldExtension = trigger.getMovedFrom().getFileExtension();

                // detect if the extension has changed
                if ((newExtension == null && oldExtension != null) || (newExtension != null && !newExtension.equals(oldExtension))) {
                    
                    // check contributors; the new extension must still contribute the file's resource type
                    if (!getContributedResourceTypes(newExtension).contains(testFile.getResourceType())) {
                        // An empty string marks a removed extension, since a null would not record
                        // the problem.
                        ret.setInvalidFileExtension(newExtension != null ? newExtension : ""); //$NON-NLS-1$
                    }
                }
            }
        }
        
        if (ret.isEmpty())
            return null; // skip - no changes
        return ret;
    }

    /**
     * Returns false when the owner type has no updater group; otherwise the group decides.
     */
    public boolean hasUpdater(String ownerResourceType, String dependencyType) {
        TestResourceUpdaters updaters = testResourceUpdaters.get(ownerResourceType);
        if (updaters == null)
            return false;
        return updaters.isHandling(dependencyType);
    }

    /**
     * Top-level types are checked first, so they never report a parent. Otherwise the first
     * hierarchy whose getParentOf answers gives the parent's contributed type, and null is
     * returned when none does.
     */
    public String getParentResourceType(String resourceType) {
        for (TestResourceTypeContributor c : testResourceTypeContributors) {
            if (c.getContributedResourceType().equals(resourceType))
                return null;
        }
        for (TestResourceTypeContributor c : testResourceTypeContributors) {
            TestResourceTypeContributor parent = c.getParentOf(resourceType);
            if (parent != null)
                return parent.getContributedResourceType();
        }
        return null;
    }

    /**
     * Never returns null; types without declared options get TestResourceTypeOptions.DEFAULT.
     */
    public TestResourceTypeOptions getTestResourceTypeOptions(String resourceType) {
        TestResourceTypeOptions ret = testResourceTypeOptions.get(resourceType);
        return ret != null ? ret : TestResourceTypeOptions.DEFAULT;
    }

    /**
     * Returns null when no contributor in any hierarchy defines the resource type; otherwise the
     * contributor decides.
     */
    public TestResourceDependencyType getDependencyType(String resourceType, String dependencyType) {
        TestResourceTypeContributor contributor = getResourceTypeContributor(resourceType);
        if (contributor == null)
            return null;
        return contributor.getDeclaredDependencyType(dependencyType);
    }

    private Set<String> getAllContributedTypes() {
        HashSet<String> ret = new HashSet<String>();
        for (TestResourceTypeContributor c : testResourceTypeContributors)
            c.collectContributedResourceTypes(ret);
        return ret;
    }

    /**
     * The cached set itself is returned, so callers must not modify it.
     */
    public Set<String> getResourceTypesRequiringTestProject() {
        if (resourceTypesRequiringTestProject == null) {
            Set<String> types = getAllContributedTypes();
            resourceTypesRequiringTestProject = new HashSet<String>();
            for (String type : types) {
                if (getTestResourceTypeOptions(type).isRequiresTestProject())
                    resourceTypesRequiringTestProject.add(type);
            }
        }
        return resourceTypesRequiringTestProject;
    }

    /**
     * Asks only the top-level contributors and skips those that report no extension.
     */
    public Collection<String> getContributedFileExtensions() {
        HashSet<String> ret = new HashSet<String>();
        for (TestResourceTypeContributor c : testResourceTypeContributors) {
            String ext = c.getContributedFileExtension();
            if (ext != null)
                ret.add(ext);
        }
        return ret;
    }
    
    public boolean isDebugInvocationsEnabled() {
        return debugExtensionInvocations;
    }
    
    /**
     * Each top-level contributor prints itself to standard output and gets the registry so it can
     * call dumpContributions.
     */
    private void dumpExtensions() {
        writeLine("Test Workspace Extensions Dump", 0); //$NON-NLS-1$
        
        for (TestResourceTypeContributor c : testResourceTypeContributors)
            c.dump(1, this, false);
        
        for (TestResourceContributor c : testResourceContributors)
            c.dump(1, this, false);
        
        writeLine("End of Test Workspace Extensions Dump", 0);  //$NON-NLS-1$
    }
    
    /**
     * Called back during a contributor's dump; prints the type's updaters and then its upgrader at
     * the indent it is given.
     */
    void dumpContributions(String resourceType, int indent) {
        TestResourceUpdaters updaters = testResourceUpdaters.get(resourceType);
        if (updaters != null)
            updaters.dump(indent);
        
        TestResourceUpgrader upgrader = testResourceUpgraders.get(resourceType);
        if (upgrader != null)
            upgrader.dump(indent);
    }

    /**
     * One tab for each indent level, so an indent of 0 prints the line flush left.
     */
    static void writeLine(String line, int indent) {
        for (int i = 0;i < indent;i++)
            System.out.print('\t');
        System.out.println(line);
    }
    
    /**
     * With namespace repairing on, the writer declares the rpt prefix binding itself when the root
     * element is written. The stream is flushed but not closed; the caller still owns it.
     */
    public void writeState(OutputStream os) throws XMLStreamException {
        XMLOutputFactory factory = XMLOutputFactory.newInstance();
        factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, Boolean.TRUE);
        XMLStreamWriter writer = factory.createXMLStreamWriter(os, "UTF-8"); //$NON-NLS-1$
        writer.writeStartDocument("UTF-8", "1.1");  //$NON-NLS-1$ //$NON-NLS-2$
        writeState(writer);
        writer.writeEndDocument();
        writer.flush();
    }
    
    private void writeState(XMLStreamWriter writer) throws XMLStreamException {
        writer.writeStartElement(XML_PREFIX, XML_ROOT, XML_URI);
        // HashMap order makes the order of elements unstable, which does not matter because
        // hasChanges compares maps.
        for (Map.Entry<String,String> entry : computeCurrentContributorsMap().entrySet()) {
            writer.writeStartElement(ELEM_CONTRIBUTOR);
            writer.writeAttribute(ATTR_ID, entry.getKey());
            writer.writeAttribute(ATTR_VERSION, entry.getValue());
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }
    
    /**
     * Returns true when the stored id-to-version map differs from the current one: a contributor
     * was added or removed, or its version changed. Parser setup and SAX failures are wrapped in
     * IOException, and IOException itself is rethrown so it is not wrapped twice.
     */
    public boolean hasChanges(InputStream stateStream) throws IOException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            // do not resolve external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            SAXParser parser = factory.newSAXParser();
            Handler handler = new Handler();
            parser.parse(stateStream, handler);
            return !computeCurrentContributorsMap().equals(handler.getContributors());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
    
    private Map<String, String> computeCurrentContributorsMap() {
        Map<String, String> ret = new HashMap<String, String>();
        for (TestResourceTypeContributor c : testResourceTypeContributors)
            c.collectContributorsVersions(ret);
        for (TestResourceContributor c : testResourceContributors)
            c.collectContributorsVersions(ret);
        return ret;
    }
    
    /**
     * Matching on localName works only because hasChanges makes the parser namespace-aware. A
     * contributor element at any depth is recorded, and a repeated id keeps the last version read.
     */
    protected final class Handler extends DefaultHandler {
        private Map<String, String> contributorsToVersion = new HashMap<String, String>();
        
        @Override
        public void startElement(String uri, String localName, String name,
                Attributes attributes) throws SAXException {
            if (ELEM_CONTRIBUTOR.equals(localName))
                contributorsToVersion.put(attributes.getValue(ATTR_ID), attributes.getValue(ATTR_VERSION));
        }
        
        public Map<String,String> getContributors() {
            return contributorsToVersion;
        }
    }
}

/*
 * Keeps a performance test's navigator node linked to the datapool and location files the test
 * uses, and builds the refactoring changes that rewrite those links when a referenced datapool,
 * location or rule file moves. Both constructors can call setupDependencies, which drops the old
 * datapool and location references and queues a TestDependencySetter to run later. The builder
 * gets datapool paths from DatapoolInformationProvider and location paths from the test cache. It
 * resolves each path to a workspace file and adds a two-way reference between that file's proxy
 * node and this node. createUpdateChange picks a Change subclass by reference type, and each
 * subclass's perform queues a model change on the RPT refactoring transaction instead of editing
 * the test itself.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.navigator.TestSuiteProxyNode;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.refactoring.RPTRefactoringTransaction;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.core.utils.DelayedDependencyBuilder;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.core.utils.OldVersionFileMarkerUtil;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.util.LTModelRuleChange;
import com.ibm.rational.test.lt.models.behavior.cache.LTTestCache;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.behavior.refactor.LTModelChange;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DatapoolInformationProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.test.ui.navigator.EObjectProxyNode;
import org.eclipse.hyades.test.ui.navigator.IFileProxyManager;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;
import org.eclipse.hyades.test.ui.navigator.IRefactoringTransaction;
import org.eclipse.hyades.test.ui.navigator.IReferencerProxyNode;
import org.eclipse.hyades.test.ui.navigator.actions.IRefactoringContext;
import org.eclipse.hyades.test.ui.navigator.refactoring.EMFRefactoringTransaction;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMemento;

public class PerformanceTestProxyNode extends TestSuiteProxyNode {
    /**
     * Reference ids come in pairs: the left id names the link as seen from the test, the right id
     * as seen from the referenced file; createUpdateChange matches on the right-hand ids.
     */
    private final static String LOCATION_2_RPT_TEST = "Location2RptTest";
    private final static String RPT_TEST_2_LOCATION = "RptTest2Location";

    private final static String DATAPOOL_2_RPT_TEST  = "Datapool2RptTest";
    private final static String RPT_TEST_2_DATAPOOL  = "RptTest2Datapool";
    
    /**
     * RULEFILE_2_RPT_TEST is the reference type that makes createUpdateChange return an
     * UpdateRuleFileChange.
     */
    private final static String RPT_TEST_2_RULEFILE   = "RptTest2RuleFile";
    private final static String RULEFILE_2_RPT_TEST   = "RuleFile2RptTest";

    /**
     * Returned by getFactoryID to identify the factory for this kind of node.
     */
    static final String factoryId = "com.ibm.rational.test.lt.testeditor.factory";
    
    /**
     * The builder is created with the datapool id pair, but each pass sets its own left and right
     * ids before processDependencies adds references, so the pass order decides which pair a
     * reference gets.
     */
    class TestDependencySetter extends DelayedDependencyBuilder {
        TestDependencySetter() {
            super(RPT_TEST_2_DATAPOOL, DATAPOOL_2_RPT_TEST);
        }

        /**
         * Runs the datapool pass and then the location pass on the same monitor and status. It
         * returns OK when neither pass reported anything, and skips both passes once the node is
         * marked deleted or its file is gone.
         */
        public IStatus setupDependencies(IProgressMonitor mon) {
            
            MultiStatus ms = createStatus("com.ibm.rational.test.lt.testeditor", PerformanceTestProxyNode.this.getText(), PerformanceTestProxyNode.this.getUnderlyingResource());
            IFile file = getHostFile();
            if ((m_deleted == false) && file.exists()) {
               // The old-version marker is cleared before the passes, and both passes check for it
               // afterwards.
               OldVersionFileMarkerUtil.deleteOldTestMarker(file);
               setupDatapoolDependencies(mon, ms, file);
               setupLocationDependencies(mon, ms, file);
               // An empty MultiStatus would still read as a result, so it is returned only when at
               // least one warning or error was added.
               if (ms.getChildren().length > 0) // add the multi status only if there are warnings/errors inside
                  return ms;
            }
            return Status.OK_STATUS;
        }

        /**
         * Location pass: each path found under "RTBLocations" in the test cache becomes a
         * test-to-location reference. The pass adds nothing for a test flagged as an old version.
         */
        private void setupLocationDependencies(IProgressMonitor mon, MultiStatus ms, IFile file) {
            setLeftId(RPT_TEST_2_LOCATION);
            setRightId(LOCATION_2_RPT_TEST);
            try {
                // If an old version of the test is detected, the Locations dependency graph is not populated.
                if (null != OldVersionFileMarkerUtil.getOLdTestMarker(file))
                    return;

                ArrayList<String>  fileNames = new ArrayList<String>();
                // With no cache or no cached list, fileNames stays empty, so beginTask gets zero
                // work and processDependencies adds no references.
                LTTestCache cache = LTTestCache.attemptRetrieveCache(file);
                if (cache != null) {
                    List<HashMap<String, Object>> cachedData = cache.getList("RTBLocations");
                    if (cachedData != null) {
                        
                        // populate the dependency graph with cached data
                        for (HashMap<String, Object> map : cachedData) {
                            // Each cached entry holds the workspace path of a location file under
                            // the key "Uri"; the cast expects a String.
                            String s = (String)map.get("Uri");
                            fileNames.add(s);
                        }
                    }
               }
                
                // The total work equals the number of names, which matches the one worked(1) per
                // name in processDependencies.
                mon.beginTask(LoadTestEditorPlugin.getPluginHelper().getString("rpt_deps_location_subtask", PerformanceTestProxyNode.this.getText()), fileNames.size());
                processDependencies(mon, ms, file, fileNames);
             } catch (Exception e) {
                 // An exception in this pass is recorded as child status 6501 instead of being
                 // thrown, so any statuses the datapool pass already added are kept.
                 ms.add(new MultiStatus("com.ibm.rational.test.lt.testeditor", 6501, 
                         TestEditorPlugin.getString("rpt_deps_error", PerformanceTestProxyNode.this.getUnderlyingResource().getFullPath().toString()), e));
             }
        }

        /**
         * Datapool pass: every datapool path the provider finds in the test becomes a
         * test-to-datapool reference, with the datapool ids set just before.
         */
        public void setupDatapoolDependencies(IProgressMonitor mon, MultiStatus ms, IFile file) {
           setLeftId(RPT_TEST_2_DATAPOOL);
           setRightId(DATAPOOL_2_RPT_TEST);
           try {
              DatapoolInformationProvider dif = new DatapoolInformationProvider();
              dif.setProgressMonitor(mon);

              List<String>  fileNames = dif.getAllDatapools(file);
              // A null list adds no references; if the test also carries the old-version marker,
              // an error with code 30576 and an empty message is recorded.
              if (fileNames != null) {
                 mon.beginTask(LoadTestEditorPlugin.getPluginHelper().getString("rpt_deps_datapool_subtask", PerformanceTestProxyNode.this.getText()), fileNames.size());
                 processDependencies(mon, ms, file, fileNames);
              }
              else {
                 if (null != OldVersionFileMarkerUtil.getOLdTestMarker(file)) {
                    ms.add(new Status( IStatus.ERROR,  "com.ibm.rational.test.lt.testeditor", 30576, "", null));
                 }
              }
            } catch (Exception e) {
                ms.add(new Status(	IStatus.ERROR, "com.ibm.rational.test.lt.testeditor", 6501, 
                TestEditorPlugin.getString("rpt_deps_error", PerformanceTestProxyNode.this.getUnderlyingResource().getFullPath().toString()), e));
            }
        }

        /**
         * For each workspace path, e.g. "/proj/data/users.csv", resolves the file through the
         * workspace root. It asks the proxy manager for the file's node under its parent folder
         * and, only when that node is an IReferencerProxyNode, caches it and links it to this node
         * using the current left and right ids.
         */
        private void processDependencies(IProgressMonitor mon, MultiStatus ms, IFile file, List<String> fileNames) {
            for (Iterator<String> iterator = fileNames.iterator(); iterator.hasNext();) {
               String name = iterator.next();
    
               mon.subTask(name);
               
               IFile dpfile = null;
               try {
                   dpfile = file.getWorkspace().getRoot().getFile(new Path(name));
                  
                  // A missing file gives a warning, and the continue skips the mon.worked(1) at
                  // the end of the loop, so that name adds no progress.
                  if (dpfile == null || !dpfile.exists()) {
                      ms.add(new Status( IStatus.WARNING,  "com.ibm.rational.test.lt.testeditor", TestEditorPlugin.getString("rpt_deps_not_found", name), null));
                      continue;
                  } else {
                     // Without a proxy manager no reference can be made, so a warning naming both
                     // the test and the file is recorded instead.
                     IFileProxyManager f = getProxyManager();
                     if (f != null) {
                        IProxyNode nd = f.getProxy(dpfile, dpfile.getParent());
                        if (nd != null && nd instanceof IReferencerProxyNode) {
                           f.cacheProxy(dpfile, nd);
                           addBidirectionalReference((IReferencerProxyNode)nd, PerformanceTestProxyNode.this);
                        }
                     } else {
                       ms.add(new Status( IStatus.WARNING,  "com.ibm.rational.test.lt.testeditor", 
                          TestEditorPlugin.getString("rpt_tn_not_found", new String[] {PerformanceTestProxyNode.this.getText(), name}), null));
                     }
                  }
                  dpfile = null;
               } catch (Exception ex) {
                   ms.add(new Status( IStatus.ERROR,  "com.ibm.rational.test.lt.testeditor", TestEditorPlugin.getString("rpt_deps_error", name ), ex));
               }
               
               mon.worked(1);
            }
        }
        
        /**
         * Prefers the node's underlying resource; when that is null, the file is resolved from the
         * originator URI instead.
         */
        public IFile getHostFile() {
           IFile file = (IFile) PerformanceTestProxyNode.this.getUnderlyingResource();
           if (file == null) {
              file = EMFExtract.getIFileFromURI(PerformanceTestProxyNode.this.getOriginatorURI());
           }
           return file;
        }
    }
    
    /**
     * Restores the node from saved navigator state. Dependencies are rebuilt only when no
     * test-asset version can be read or the version read is older than the current behavior
     * version; otherwise the saved references are kept.
     */
    public PerformanceTestProxyNode(IMemento memento, Object parent) {
        super(memento, parent);
        CBVersion v = TestAssetsDepsLowestVersion.getFirstAvailableVersion( (IFile) this.getUnderlyingResource());
        if(v == null || BehaviorUtil.isOlderVersion( v, BehaviorUtil.getCurrentVersion())) {
        	setupDependencies(null);	
        }
    }

    /**
     * A node built from a loaded test suite always queues a fresh dependency build.
     */
    public PerformanceTestProxyNode(TPFTestSuite test, Object parent) {
        super(test, parent);
        setupDependencies(test);
    }
    
    /**
     * Removing the old datapool and location links first keeps a rebuild from piling up stale
     * references; the queued builder then adds the current ones when it runs.
     */
    private void setupDependencies(TPFTestSuite test) {
        removeBidirectionalReferences(this, RPT_TEST_2_DATAPOOL);
        removeBidirectionalReferences(this, RPT_TEST_2_LOCATION);
        addDepenencyBuilder(new TestDependencySetter());
    }
    
    /**
     * Any exception during the image lookup is printed, and the node then has no image (null).
     */
    public Image getImage() {
        try {
            return(LoadTestEditorPlugin.getInstance().getImageManager().getImage("performancetest.gif"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    public String getFactoryID() {
        return(factoryId);
    }
    

    /**
     * Set by createDeleteChange and read by TestDependencySetter.setupDependencies, so a build
     * that runs after deletion adds no references.
     */
    private boolean m_deleted = false;

    
    public Change createRenameChange(IRefactoringContext context, String newName) {
        Change c = super.createRenameChange(context, newName);

        return c;
    }

    /**
     * Refactoring step for a moved or renamed datapool. It records the old and new datapool paths
     * for the test, and the test model is only changed when the RPT transaction applies the queued
     * change.
     */
    public class UpdateDatapoolChange extends Change {
        private IRefactoringTransaction m_refactor;
        private IPath m_newPath;
        private IReferencerProxyNode m_referenced;
        private EMFRefactoringTransaction context;
       
        /**
         * Two transactions come from the same context: the RPT transaction collects model changes,
         * and the EMF transaction supplies the resource set the test is loaded into.
         */
        UpdateDatapoolChange(IRefactoringContext context, IReferencerProxyNode referenced, IPath destinationPath) {
            m_newPath = destinationPath;
            m_referenced = referenced;
            m_refactor = context.getRefactoringTransaction(RPTRefactoringTransaction.ID);
            this.context = (EMFRefactoringTransaction) context.getRefactoringTransaction("org.eclipse.hyades.test.ui.navigator.refactoring.EMFRefactoringTransaction");
        }
        public Object getModifiedElement() {
            return null;
        }
        
        /**
         * The label is the resource pattern filled with the node text and the test's full
         * workspace path.
         */
        public String getName() {
            String key = LoadTestEditorPlugin.getResourceString("rpt_update_datapools");
            String[] args = {getText(), getUnderlyingResource().getFullPath().toString()};
            return (MessageFormat.format(key, args));
        }
        public void initializeValidationData(IProgressMonitor pm) {
        }
        /**
         * This step always reports itself valid, and initializeValidationData does nothing.
         */
        public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
            return RefactoringStatus.create(Status.OK_STATUS);
        }
        /**
         * Loads the test resource (the URI without its fragment) into the EMF transaction's
         * resource set. It builds a "datapool" model change from the referenced file's current
         * path to the new one and queues it only if the RPT transaction has the expected type. It
         * returns null, so there is no undo change.
         */
        public  Change perform(IProgressMonitor pm) throws CoreException {
            URI testURI = getOriginatorURI();
            Resource res = context.getResourceSet().getResource(testURI.trimFragment(), true);
            LTModelChange change = new LTModelChange("datapool", testURI, m_referenced.getUnderlyingResource().getFullPath(), m_newPath,context,res);
            if(m_refactor instanceof RPTRefactoringTransaction) {
                ((RPTRefactoringTransaction)m_refactor).addChange(change);
            }
            
            return null;
        }
    }
    
    
    /**
     * Same flow as UpdateDatapoolChange, but the queued model change is of kind "Location" and
     * updates a location reference.
     */
    public class UpdateLocationReferenceChange extends Change {
        private IRefactoringTransaction m_refactor;
        private IPath                   m_newPath;
        private IReferencerProxyNode    m_referenced;
        private EMFRefactoringTransaction context;
       
        public UpdateLocationReferenceChange(IRefactoringContext context, IReferencerProxyNode referenced, IPath destinationPath) {
            m_newPath = destinationPath;
            m_referenced = referenced;
            m_refactor = context.getRefactoringTransaction(RPTRefactoringTransaction.ID);
            this.context = (EMFRefactoringTransaction)context.getRefactoringTransaction("org.eclipse.hyades.test.ui.navigator.refactoring.EMFRefactoringTransaction");
        }
        public Object getModifiedElement() {
            return null;
        }
        
        public String getName() {
            String key = LoadTestEditorPlugin.getResourceString("rpt_update_locations");
            String[] args = {getText(), getUnderlyingResource().getFullPath().toString()};
            return (MessageFormat.format(key, args));
        }
        public void initializeValidationData(IProgressMonitor pm) {
        }
        public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
            return RefactoringStatus.create(Status.OK_STATUS);
        }
        public  Change perform(IProgressMonitor mon) throws CoreException {
            URI testURI = getOriginatorURI();
            Resource res = context.getResourceSet().getResource(testURI.trimFragment(), true);
            LTModelChange change = new LTModelChange("Location", testURI, m_referenced.getUnderlyingResource().getFullPath(), m_newPath ,context,res);
            if(m_refactor instanceof RPTRefactoringTransaction) {
                ((RPTRefactoringTransaction)m_refactor).addChange(change);
            }
         
            return null;
        }
    }
    
    /**
     * Chooses the change by the reference type seen from the referenced file. For example, a moved
     * datapool arrives as DATAPOOL_2_RPT_TEST and gets an UpdateDatapoolChange; types not handled
     * here go to the superclass.
     */
    public Change createUpdateChange(IRefactoringContext context, IReferencerProxyNode referenced, String refType, IPath destinationPath) {
        if (refType.equals(DATAPOOL_2_RPT_TEST)) {
            return new UpdateDatapoolChange(context, referenced, destinationPath);
        }
        if (refType.equals(LOCATION_2_RPT_TEST)) {
            return new UpdateLocationReferenceChange(context, referenced, destinationPath);
        }
        if (refType.equals(RULEFILE_2_RPT_TEST)) {
            return new UpdateRuleFileChange(context, referenced, destinationPath, this);
        }
        return super.createUpdateChange(context, referenced, refType, destinationPath);
    }

    /**
     * Marks the node deleted so a pending dependency build does nothing, and cancels the job
     * family of the test editor plugin instance before building the usual delete change.
     */
    @Override
    public Change createDeleteChange(IRefactoringContext context) {
        m_deleted = true;
        TestEditorPlugin plugin = TestEditorPlugin.getDefault();
        org.eclipse.core.runtime.jobs.Job.getJobManager().cancel(plugin);
        return super.createDeleteChange(context);
    }

	public CBTest getTestObject(TPFTestSuite ts, boolean useLoaded) {
    	// Not supported; always returns null.
        return null;
    }


    @Override
	public Change createPasteChange(IRefactoringContext context, IPath destinationPath, String[] targetName) {
    	return super.createPasteChange(context,destinationPath,targetName);
    }
    
    /**
     * Refactoring step for a moved or renamed data-correlation rule file. It gets this node so
     * perform can find the test.
     */
    public class UpdateRuleFileChange extends Change {
    	private IRefactoringTransaction m_refactor;
    	private IPath                   newRuleFilePath;
    	private IReferencerProxyNode    referencedRuleFile;
    	private EMFRefactoringTransaction context;
    	private PerformanceTestProxyNode proxy;	
    	
    	UpdateRuleFileChange(IRefactoringContext context, IReferencerProxyNode referenced, IPath destinationPath,PerformanceTestProxyNode proxy) {
    		this.context =  (EMFRefactoringTransaction)context.getRefactoringTransaction("org.eclipse.hyades.test.ui.navigator.refactoring.EMFRefactoringTransaction");
    		this.proxy = proxy;
    		// A destination with a double extension such as "/p/a.dcrules.ext" is reduced to
    		// "/p/a.dcrules". Any other destination is used as given, and a null destination stays
    		// null.
    		if(null != destinationPath) {
    			IPath tempPath =  destinationPath.removeFileExtension();
    			String doubleExt = tempPath.getFileExtension();
    			if( null != doubleExt && doubleExt.equalsIgnoreCase("dcrules"))
    				newRuleFilePath = tempPath ;
    			else
    				newRuleFilePath = destinationPath ;
    		} else {
    			newRuleFilePath = null;
    		}
    		
    		referencedRuleFile = referenced;
    		m_refactor = context.getRefactoringTransaction(RPTRefactoringTransaction.ID);
    	}


    
    	public Object getModifiedElement() {
    		return null;
    	}
    	
    	public String getName() {
    		String key = LoadTestEditorPlugin.getResourceString("rpt_update_rulefile");
    		String[] args = {getText(), getUnderlyingResource().getFullPath().toString()};
    		return (MessageFormat.format(key, args));
    	}
    	public void initializeValidationData(IProgressMonitor pm) {
    	}
    	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
    		return RefactoringStatus.create(Status.OK_STATUS);
    	}
    	/**
    	 * Uses the test's URI after the refactoring when the EMF transaction reports a change, and
    	 * the originator URI otherwise. The queued rule change maps the metadata property from the
    	 * rule file's current path to newRuleFilePath.
    	 */
    	public  Change perform(IProgressMonitor pm) throws CoreException {
    		String ruleFileProperty = "ruleFile"; // this is the property name of metadata property which refers to rule file name
    		Resource res = context.getResourceSet().getResource(getOriginatorURI().trimFragment(), true);
    		// use the test's URI after the refactoring, if it changes
    		URI testURI = context.getChangedResourceURI(res);
    		if (testURI == null) {
    			testURI = getOriginatorURI();
    		}
    		((EObjectProxyNode)proxy).getEObject();

    		LTModelRuleChange change = new LTModelRuleChange(ruleFileProperty, testURI , referencedRuleFile.getUnderlyingResource().getFullPath() , newRuleFilePath);
    		if(m_refactor instanceof RPTRefactoringTransaction) {
    			((RPTRefactoringTransaction)m_refactor).addChange(change);
    		}

    		return null;
    	}
    }

	/**
	 * Reads the primary feature id from cached metadata for this test's workspace path, using the
	 * provider key "codegenMetadataProvider" and the entry "primaryFeature".
	 */
	protected String getPrimaryFeatureId() {
		MetadataCacheReader r = new MetadataCacheReader(getUnderlyingResource().getFullPath().toString());
		return (String)r.getCachedMetadataValue("codegenMetadataProvider", "primaryFeature");
	}
}

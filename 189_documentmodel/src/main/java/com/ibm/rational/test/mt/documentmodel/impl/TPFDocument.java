/*
 * Adapts a TPF test suite model into a document of IStatement objects and writes edits back into
 * it. load() walks the suite's implementor tree recursively and builds a TPFStatement for each
 * implementor, linked to its parent. It also records every invoked implementor, takes the root
 * statement's title as the name and takes the suite id as the unique id. save and saveAs first
 * synchronize the statements into the model, then point the suite's EMF resource at a file URI and
 * write it, stamping a document version. A DocumentContext exists only for open mode 1; it gates
 * saving, change tracking and undo/redo. load() must run first, since the path, save and lookup
 * methods dereference the root statement.
 */
package com.ibm.rational.test.mt.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.IAttachment;
import com.ibm.rational.test.mt.documentmanager.IDocument;
import com.ibm.rational.test.mt.documentmanager.IStatement;
import com.ibm.rational.test.mt.documentmanager.context.DocumentContext;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.common.impl.CMNAnnotationImpl;
import org.eclipse.hyades.models.common.common.impl.CommonFactoryImpl;
import org.eclipse.hyades.models.common.configuration.CFGInstance;
import org.eclipse.hyades.models.common.facades.behavioral.IBlock;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.IMethod;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.hyades.models.common.facades.behavioral.ISystemUnderTest;
import org.eclipse.hyades.models.common.facades.behavioral.ITargetInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponent;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponentInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.fragments.BVRInteraction;
import org.eclipse.hyades.models.common.interactions.BVRLifeline;
import org.eclipse.hyades.models.common.testprofile.TPFBehavior;
import org.eclipse.hyades.models.common.testprofile.TPFTestComponent;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.test.core.util.EMFUtil;

class TPFDocument implements IDocument
{

    // Constants
    private static final String TESTSUITE_TYPE = "com.ibm.rational.test.mt.mtTestSuite"; //$NON-NLS-1$
    /**
     * Written into the root statement's __DocumentVersion__ property on every save; getVersion
     * reads back the stored value, while getLatestVersion returns this constant.
     */
    private static final String CURRENT_DOCUMENT_VERSION = "7.0";//$NON-NLS-1$

    // Fields
    private ITestSuite          m_testSuite;        // TPF ITestSuite instance
    private TPFStatement        m_rootStatement;    // this new IStatement over this TPF ITestSuite
    /**
     * Only the value 1 creates a DocumentContext in load(); any other value leaves the context
     * null, which makes save, saveAs, undo and redo do nothing.
     */
    private int                 m_openMode;         // mode (read/write or read-only) that this document was opened with
    private DocumentContext     m_documentContext;  // size and change tracking
    /**
     * Each implementor invoked from a block during load() is added to this list once.
     * cleanupUnusedAssets treats any implementor missing from it as unused.
     */
    private ArrayList           m_tpfUsedImplementors; // list of TPF IImplementor instances that are actually used by this TestSuite
    /**
     * Set from the suite id only after a successful load. setUniqueId changes the suite's id but
     * not this field, so getUniqueId keeps the id seen at the last load.
     */
    private String              m_uniqueId;
    private String              m_name;


    /**
     * The constructor does not walk the model; the caller must call load() before the root
     * statement, path or lookups are available.
     */
    TPFDocument(ITestSuite testSuite, int openMode)
    {
        m_testSuite = null;
        m_rootStatement = null;
        m_openMode = 0;
        m_documentContext = null;
        m_tpfUsedImplementors = new ArrayList();
        m_uniqueId = null;
        m_name = null;

        m_testSuite = testSuite;
        m_openMode = openMode;
        m_documentContext = null;
        m_rootStatement = null;
        m_tpfUsedImplementors.clear();
        m_uniqueId = null;
        m_name = null;
    }


    public void finalize()
    {
        if (m_tpfUsedImplementors != null)
            m_tpfUsedImplementors.clear();
        m_tpfUsedImplementors = null;
        m_rootStatement = null;
        m_openMode = 0;
        m_documentContext = null;
        m_testSuite = null;
        m_uniqueId = null;
        m_name = null;
    }

    public boolean load()
    {
        boolean status = false;

        // we may be called more than once so we reset this to avoid adding twice...
        m_rootStatement = null;
        if (m_tpfUsedImplementors != null) {
            m_tpfUsedImplementors.clear();
        }
        
        // create a document context for this document
        // if this is a read-write document.
        if (m_openMode == 1) {
            // A new context is created on every load, so a reload replaces any earlier
            // change-tracking and undo state.
            m_documentContext = new DocumentContext();
        }

        // map the TPF model to our IStatement model
        if (m_testSuite != null)
        {
            // load statements will recursively walk the TPF model and map them
            // to our statement model.
            IImplementor rootImplementor = m_testSuite.getImplementor();
            // When there is no test suite, status stays false and no root statement or id is set.
            status = loadAllStatements(rootImplementor);
        }
        
        // set document unique id
        if (status) {
            m_uniqueId = m_testSuite.getId();
        }
        return status;
    }


    /**
     * The statements list collects every created statement in preorder. Index 0 is therefore the
     * statement for rootImplementor, which becomes the document root and gives the document its
     * name.
     */
    private boolean loadAllStatements(IImplementor rootImplementor)
    {
        // load all statements starting from rootImplementor 
        // (it will recurse as needed)
        ArrayList statements = new ArrayList();
        boolean status = false;
        status = loadAllStatements(rootImplementor, null, null, statements);
        if (!status) {
            return status; // failed
        }
        else {
            // successfully loaded statements, hook up into grand root statement
            m_rootStatement = (TPFStatement)statements.get(0);
            m_name = m_rootStatement.getTitle();
        }

        return status;
    }


    /**
     * Creates the statement for this implementor, then treats block actions 1 to size-1 as child
     * invocations; action 0 is never a child. For example, a block with 4 actions yields children
     * at indices 1, 2 and 3. Any exception, such as a failed cast, makes this level return false.
     */
    private boolean loadAllStatements(IImplementor implementor, ITestComponentInvocation testComponentInvocation,
            IStatement parent, ArrayList statements)
    {
        IStatement statement = null;
        boolean status = true;
        try {
            statement = new TPFStatement(this, implementor, parent, m_documentContext);
            if (statements != null)
                statements.add(statement);
            int nrChildren = 0;
            List actions = null;
            IBlock block = null;

            if (implementor != null)
                block = implementor.getBlock();
            if (block != null)
                actions = block.getActions();
            if (actions != null)
                nrChildren = actions.size() - 1;
            
            if (nrChildren > 0) {
                for (int i = 1; i <= nrChildren; i++) {
                    ITestComponentInvocation childTCI = (ITestComponentInvocation)actions.get(i);
                    IImplementor childImplementor = childTCI.getInvokedImplementor();
                    addUsedImplementor(childImplementor);
                    // The recursive call comes before `&& status`, so later siblings still load
                    // after an earlier child fails, while the overall result stays false.
                    status = loadAllStatements(childImplementor, childTCI, statement, statements) && status; // recurse
                }
                return status;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            status = false;
            statement = null;
        }
        return status;
    }
    
    
    /**
     * The check uses List.contains, so an implementor reached through several invocations is still
     * stored only once.
     */
    private void addUsedImplementor(IImplementor implementor) {
        // method to remember which TPF IImplementor are in use so we can clean un-used ones later on
        if (!m_tpfUsedImplementors.contains(implementor)) {
            m_tpfUsedImplementors.add(implementor);
        }
    }
    
    
    /**
     * Numbers the statements printed by printStatement; it is reset whenever printing starts from
     * the document's root statement.
     */
    private int index = 0;


    /**
     * Prints in preorder: the current statement first, then each child subtree in list order, with
     * index advancing after each statement.
     */
    private void printAllStatements(IStatement rootStatement)
    {
        // print all statements starting from rootStatement recursively...

        boolean root = rootStatement == rootStatement.getDocument()
                .getRootStatement();
        if (root) {
            index = 0;
        }
        printStatement(rootStatement);
        index++;
        List children = rootStatement.getChildren();
        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                printAllStatements((IStatement) children.get(i));
            }
            return;
        }
        return;
    }


    /**
     * Each entry returned by getAttachments is cast to File here, so a list holding any other type
     * would throw ClassCastException.
     */
    private void printStatement(IStatement statement)
    {
        System.out.println();
        System.out.println((new StringBuilder("Statement[")).append(index)
                .append("]").toString());
        System.out.println((new StringBuilder("PlainText: ")).append(
                statement.getPlainText()).toString());
        System.out.println((new StringBuilder("Type: ")).append(
                statement.getType()).toString());
        System.out.println("Properties:");
        Properties props = statement.getProperties();
        Enumeration propsEnum = props.keys();
        while (propsEnum.hasMoreElements()) {
            String key = (String) propsEnum.nextElement();
            String value = props.getProperty(key);
            System.out.println((new StringBuilder("[")).append(key).append(
                    ", ").append(value).append("]").toString());
        }

        System.out.println((new StringBuilder("Path: ")).append(
                statement.getPath()).toString());
        System.out.println((new StringBuilder("Local: ")).append(
                statement.isLocal()).toString());
        System.out.println("Attachments:");
        List attachments = statement.getAttachments();
        for (int i = 0; i < attachments.size(); i++) {
            File file = (File) attachments.get(i);
            System.out.println((new StringBuilder("Attachment[")).append(i)
                    .append("]: ").append(file.getAbsolutePath()).toString());
        }
    }
    

    /**
     * Only the in-memory name changes; saveResource names the test suite after the target file
     * instead.
     */
    public void setName(String documentName)
    {
        Assert.Validate(documentName != null);
        m_name = documentName;
    }


    public String getName()
    {
        return m_name;
    }
    
    
    public String getTags()
    {
        // Note: Tags are not implemented.
        return null;
    }

    
    public void setTags(String tags)
    {
        // Note: Tags are not implemented.
    }
    
    
    public int getOpenMode()
    {
        return m_openMode;
    }


    /**
     * Writes only when the document is loaded and read-write, meaning the context is non-null;
     * otherwise it returns false without touching the file. The target is the root statement's
     * current path.
     */
    public boolean save() throws DocumentException
    {
        boolean status = false;
        if (m_testSuite != null && m_rootStatement != null)
        {
            if (m_documentContext != null) {
                // save all statements into the TestSuite model
                status = saveAllStatements();
                if (status) {
                    status = saveResource(getPath());
                }
            }
        }
        return status;
    }


    /**
     * The writability check runs before any model change, so an existing read-only target fails
     * without synchronizing the statements.
     */
    public boolean saveAs(String path) throws DocumentException
    {
        boolean status = false;
        File file = new File(path);
        if (file.exists() && !file.canWrite())
            throw new DocumentException();

        if (m_testSuite != null && m_rootStatement != null)
        {
            if (m_documentContext != null) {
                status = saveAllStatements();
                if (status) {
                    status = saveResource(path);
                }
            }
        }
        return status;
    }
    
    
    /**
     * Scans the implementors of the first test component and passes each one that is not in
     * m_tpfUsedImplementors to cleanupTpfStatement.
     */
    private boolean cleanupUnusedAssets()
    {
        // remove TPF IImplementor in this test suite that are not
        // associated to any statement...
        boolean status = false;
        ITestComponent testComponent = m_testSuite.getITestComponents().get(0);
        List allImplementors = testComponent.getImplementors();
        int nrImplementors = allImplementors.size();
        for (int i = 0; i < nrImplementors; i++) {
            IImplementor implementor = (IImplementor)allImplementors.get(i);
            if (!m_tpfUsedImplementors.contains(implementor))
                cleanupTpfStatement((TPFTestComponent)testComponent, implementor);            
        }
        return status;
    }
    
    
    /**
     * The implementor is cast to TPFBehavior to reach its interaction. If the first instance's
     * lifeline belongs to that interaction, it is detached before the implementor is removed from
     * the component.
     */
    private void cleanupTpfStatement(TPFTestComponent component, IImplementor implementor)
    {
        List instances = component.getInstances();
        BVRInteraction deletedInteraction = null;
        TPFBehavior deletedBehavior = (TPFBehavior)implementor;
        if (deletedBehavior != null)
            deletedInteraction = deletedBehavior.getInteraction();
       
        // remove lifelines from unused implementors
        if(instances.size()>0 && deletedInteraction != null){
            CFGInstance instance = (CFGInstance)instances.get(0);
            BVRLifeline lifeline = instance.getLifeline();
            List deletedLifelines =  deletedInteraction.getLifelines();
            if(deletedLifelines.contains(lifeline)){
                instance.setLifeline(null);
            }
        }
        component.getImplementors().remove(implementor);        
    }
    
    
    private boolean saveAllStatements()
    {
        // The result of this call on the root statement decides whether save and saveAs go on to
        // write the resource.
        return m_rootStatement.synchronizeStatement(true);
    }


    private boolean saveResource(String filename) throws DocumentException
    {
        boolean status = false;
        // The suite name is the full path with only its last extension removed; for example,
        // "/tmp/s.testsuite" becomes "/tmp/s". A name whose only dot is at index 0, such as ".x",
        // is kept unchanged.
        String testSuiteName = new String(filename);
        int index = testSuiteName.lastIndexOf(".");
        if (index > 0)
            testSuiteName = testSuiteName.substring(0, index);
        URI fileUri = URI.createFileURI(filename);
        // Changing the resource URI is what sends the write to `filename`; after saveAs the
        // resource keeps pointing at the new path.
        Resource fileRes = ((TPFTestSuite) m_testSuite).eResource();
        fileRes.setURI(fileUri);
        m_testSuite.setName(testSuiteName);

        // The document model expects the TestSuite type to be Model Tester's TESTSUITE_TYPE
        // which is "com.ibm.rational.test.mt.mtTestSuite".
        String type = m_testSuite.getType();
        // An existing non-blank type is kept; only a missing or blank type is replaced with the
        // Model Tester suite type.
        if (type == null || type.trim().length() == 0)
            m_testSuite.setType(TESTSUITE_TYPE);
        
        // set current version property onto root statement
        m_rootStatement.setProperty("__DocumentVersion__", CURRENT_DOCUMENT_VERSION);//$NON-NLS-1$

        HashMap map = new HashMap();
        // This map is passed as the save options of the EMF resource.
        map.put("SKIP_ESCAPE_URI", Boolean.FALSE);//$NON-NLS-1$
        try
        {
            ((EObject) m_testSuite).eResource().save(map);
            status = true;
        } catch (IOException e)
        {
            status = false;
            // A failed write surfaces as DocumentException rather than as a false return.
            throw new DocumentException();
        }

        return status;
    }


    ITestSuite getTestSuite()
    {
        return m_testSuite;
    }


    /**
     * This depends on m_rootStatement, so it needs a prior successful load().
     */
    public String getPath()
    {
        return m_rootStatement.getPath();
    }


    public List getAllStatements()
    {
        // unsupported method.
        return null;
    }


    public IStatement getRootStatement()
    {
        return m_rootStatement;
    }


    /**
     * Builds a new implementor named "a" in the first test component. It holds one target
     * invocation on the first method of the first system under test, with a "Type" property
     * holding the decimal statement type, so type 3 is stored as "3". The suite needs at least one
     * test component, system under test and method. The result has no parent, or is null if the
     * TPFStatement constructor throws.
     */
    public IStatement createStatement(int statementType)
    {
        IImplementor implementor = null;
        ITestComponent testComponent = null;
        ITargetInvocation targetInvocation = null;
        IProperty typeProperty = null;

        // create a statement of type statementType
        testComponent = m_testSuite.getITestComponents().get(0);
        implementor = TPFDocumentFactory.GetFactory().createImplementor(
                testComponent, "a", false); //$NON-NLS-1$
        ISystemUnderTest sut = m_testSuite.getISystemsUnderTest().get(0);
        IMethod method = sut.getMethods().get(0);
        targetInvocation = TPFDocumentFactory.GetFactory().createTargetInvocation(
                method);
        typeProperty = TPFDocumentFactory.GetFactory().createProperty();
        typeProperty.setName("Type");//$NON-NLS-1$
        String typeString = String.valueOf(statementType);
        typeProperty.setValue(typeString);
        targetInvocation.getActionProperties().getProperties().add(typeProperty);
        targetInvocation.setDescription("");//$NON-NLS-1$
        implementor.getBlock().getActions().add(targetInvocation);
        testComponent.getImplementors().add(implementor);

         TPFStatement statement = null;
        try {
            statement = new TPFStatement(this, implementor, null, m_documentContext);
        } catch (Throwable t) {
            statement = null;
            t.printStackTrace();
        }
        return statement;
    }

    
    /**
     * The statement counts as local when its path is null or equals this document's path. A local
     * statement's implementor is resolved in this suite's resource set, and a foreign one in a new
     * ResourceSetImpl, so the other suite's resource set is left unmodified.
     */
    public IStatement createStatement(IStatement statement)
    {

       TPFStatement tpfStatement = (TPFStatement)statement;
       boolean local = true;   

       TPFStatement     newStatement = null;
       IImplementor     newImplementor = null;
       ResourceSet      resourceSet = null;
       
       String documentPath = this.getPath();
       String statementPath = statement.getPath();
 
       // Determine if the input statement belongs to the same document as we do, if so
       // we need to use the same ResourceSet used to load this document. If not, then
       // the input statement belongs to another test suite, and we need to create a
       // new ResourceSet so we don't try to modify the ResourceSet from the other test suite.
       local = (statementPath != null) ? statementPath.equals(documentPath) : true;      
       if (local) {
          resourceSet = ((TPFTestSuite)m_testSuite).eResource().getResourceSet();
       }
       else {
          resourceSet = new ResourceSetImpl();
       }

       // Get the input statement's implementor within the chosen ResourceSet;
       // it is not hooked up into the destination test suite here.
       newImplementor = (IImplementor)EMFUtil.getEObjectInResourceSet((EObject)tpfStatement.getImplementor(), resourceSet);
       
       ITestComponent component = m_testSuite.getITestComponents().get(0);
       
       // generate a new statement and we are done...
       try {
           // The new statement has no parent, and null is returned if construction throws.
           newStatement = new TPFStatement(this, newImplementor, null, m_documentContext);
       } catch (Throwable e) {
           newStatement = null;
       }
       return newStatement;
    }
   

    /**
     * The location is turned into an absolute file URI and recorded in a new annotation typed
     * "Internal" or "External". Any exception is printed and yields a null attachment.
     */
    public IAttachment createAttachment(String location, boolean internal)
    {
        // Create a file annotation for the location and mark it internal or external.
        IAttachment attachment = null;
        File fAttachment = new File(location);
        URI fUri = URI.createFileURI(fAttachment.getAbsolutePath());
        CMNAnnotationImpl annotation = (CMNAnnotationImpl) CommonFactoryImpl.eINSTANCE.createCMNAnnotation();
        try {
            annotation.putFileAnnotation(fUri);
            annotation.setType(internal ? "Internal" : "External"); //$NON-NLS-1$ //$NON-NLS-2$
            attachment = new TPFAttachment(location, getAttachmentId(fUri), internal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    
    /**
     * Takes the second-to-last URI segment, which is the parent directory name. For example,
     * "/a/b/c/f.txt" has segments [a, b, c, f.txt] and gives "c", while "/b/f.txt" has only two
     * segments and gives null.
     */
    private String getAttachmentId(URI attachmentUri) {
        String id = null;
        String segments[] = attachmentUri.segments();
        if (segments != null && segments.length > 2)
            id = segments[segments.length - 2];
        return id;
    }

    public String getUniqueId() {
        return m_uniqueId;
    }

    public void setUniqueId(String id) {
    	if (m_testSuite != null) {
    		m_testSuite.setId(id);
    	}
    }
    
    
    /**
     * Searches the root's flattened hierarchy in list order and returns the first match, or null
     * if none matches. uniqueId must be non-null because equals is called on it.
     */
    public IStatement getStatementByUniqueId(String uniqueId) {
    	IStatement retStatement = null;
        List list = m_rootStatement.getStatementHierarchyAsList();
        for (int i=0; i<list.size(); i++) {
        	IStatement statement = (IStatement) list.get(i);
        	if (uniqueId.equals(statement.getUniqueId())) {
        		retStatement = statement;
        		break;
        	}
        }
    	return retStatement;
    }
    
    
    /**
     * Works like getStatementByUniqueId but matches on getId; id must be non-null.
     */
    public IStatement getStatementById(String id) {
    	IStatement retStatement = null;
        List list = m_rootStatement.getStatementHierarchyAsList();
        for (int i=0; i<list.size(); i++) {
        	IStatement statement = (IStatement) list.get(i);
        	if (id.equals(statement.getId())) {
        		retStatement = statement;
        		break;
        	}
        }
    	return retStatement;
    }
    
    
	/**
	 * Null before load, or when the suite has never been saved with a version property.
	 */
	public String getVersion() {
		String version = null;
		if (m_rootStatement != null)
			version = m_rootStatement.getProperty("__DocumentVersion__");//$NON-NLS-1$
		return version;
	}


    public String getLatestVersion()
    {
        return CURRENT_DOCUMENT_VERSION;
    }


	/**
	 * Does nothing for documents opened in a mode other than 1, since those have no context.
	 */
	public void startTrackingChanges() {
		if (m_documentContext != null) {
			m_documentContext.startTrackingChanges();
		}
	}

	
	public void stopTrackingChanges() {
		if (m_documentContext != null) {
			m_documentContext.stopTrackingChanges();
		}
	}

	
	/**
	 * The undo runs only when a context exists and is not currently tracking changes; otherwise
	 * the call is silently ignored.
	 */
	public void undo()  {
		boolean exception = true;
		if (m_documentContext != null) {		
			if (!m_documentContext.isTracking()) {
					m_documentContext.undo();
					exception = false;
			}
		}
	}
	
	
	/**
	 * Always false for documents opened in a mode other than 1, because no context exists.
	 */
	public boolean canUndo() {
		boolean status = false;
		if (m_documentContext != null)
			status = m_documentContext.canUndo();
		return status;
	}
	
	
	/**
	 * As with undo, the redo runs only when a context exists and tracking is stopped.
	 */
	public void redo()  {
		boolean exception = true;
		if (m_documentContext != null) {		
			if (!m_documentContext.isTracking()) {
				m_documentContext.redo();
				exception = false;
			}
		}
	}	
	
	
	public boolean canRedo() {
		boolean status = false;
		if (m_documentContext != null)
			status = m_documentContext.canRedo();
		return status;
	}
}

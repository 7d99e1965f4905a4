package com.ibm.rational.test.mt.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.IDatapool;
import com.ibm.rational.test.mt.documentmanager.IDocument;
import com.ibm.rational.test.mt.documentmanager.IDocumentFactory;
import com.ibm.rational.test.mt.documentmanager.ILogDocument;
import com.ibm.rational.test.mt.infrastructure.debug.Debug;

import java.io.File;
import java.util.HashMap;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.IMethod;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.hyades.models.common.facades.behavioral.ISystemUnderTest;
import org.eclipse.hyades.models.common.facades.behavioral.ITargetInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponent;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponentInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;

/**
 * Implementation of IDocumentFactory that
 * creates/opens TPF documents.
 */
public class TPFDocumentFactory implements IDocumentFactory{
	
    /**
     * These extensions are the full set ValidatePath accepts. A new extension must be added both
     * there and to the registry in the static block, otherwise paths with it are rejected or have
     * no resource factory registered here.
     */
    public final static String RMT_FILE_EXTENSION = "rmt";
    public final static String RMT_FAVOURITES_FILE_EXTENSION = "mtf";
    public final static String RMT_LOG_FILE_EXTENSION = "execution";
    public final static String RMT_DATAPOOL_FILE_EXTENSION = "rftdp";
    public final static String RMT_PAUSED_LOG_FILE_EXTENSION = "rmtplog";
    public final static String KEYWORD_FILE_EXTENSION = "kwd";
    public final static String KEYWORD_LIBRARY_FILE_EXTENSION = "kwl";
    
    final static String DEFAULT_IMPLEMENTOR_NAME = "a";
    final static String DEFAULT_SYSTEM_UNDER_TEST_NAME = "The system being exercised by the manual test";
    final static String DEFAULT_METHOD_NAME = "The only method";
    final static String DEFAULT_METHOD_DESCRIPTION = "Execute a manual operation against the system under test";
    final static String DEFAULT_ROOT_NAME = "Root";
	
	/**
	 * Shared by every instance of this class. It is set once in the static block and handed to the
	 * rest of the package through GetFactory.
	 */
	private static HyadesFactory s_hyadesFactory = null;

	/**
	 * Static Initializer
	 */
	static 
	{
		// Runs once per class load. Registry.INSTANCE is the global EMF registry, so these
		// mappings also apply to resources loaded elsewhere in the process. Datapools map to plain
		// XMI, and every other extension maps to the Hyades facade factory.
		s_hyadesFactory = new HyadesFactory();
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(RMT_FILE_EXTENSION, new FacadeResourceFactoryImpl());
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(RMT_FAVOURITES_FILE_EXTENSION, new FacadeResourceFactoryImpl());
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(RMT_LOG_FILE_EXTENSION, new FacadeResourceFactoryImpl());
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(RMT_PAUSED_LOG_FILE_EXTENSION, new FacadeResourceFactoryImpl());
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(KEYWORD_FILE_EXTENSION, new FacadeResourceFactoryImpl());
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(KEYWORD_LIBRARY_FILE_EXTENSION, new FacadeResourceFactoryImpl());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(RMT_DATAPOOL_FILE_EXTENSION, new XMIResourceFactoryImpl());
	}
	
	/**
	 * Static accessor to the hyades factory to be used in other parts of the package.
	 * 
	 * @return the static instance to Hyades Factory
	 */
	static HyadesFactory GetFactory(){
		return s_hyadesFactory;
	}
	
	/**
	 * Default Constructor
	 */
	public TPFDocumentFactory(){
		super();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.IDocumentFactory#supportsLocation(java.lang.String)
	 */
	public boolean supportsLocation(String fileLocation){
		// Checks only the extension and the path syntax. The file does not have to exist.
		return ValidatePath(fileLocation);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.IDocumentFactory#openDocument(java.lang.String, int)
	 */
	public IDocument openDocument(String documentPath , int openMode){
		// Returns null for any of these: a bad path, a missing or unreadable file, a mode other
		// than 0 or 1, a suite that fails to load, or a document whose load() reports false.
		TPFDocument 	document = null;
		boolean			status = false;
		ITestSuite		testSuite = null;
		
		// ValidatePath must run first. It rejects null before ValidateFile builds a java.io.File
		// from the path, and new File(null) throws NullPointerException.
		if(ValidatePath(documentPath) && ValidateFile(documentPath) && ValidateMode(openMode)){
			testSuite = s_hyadesFactory.loadTestSuite(documentPath);
		}
		
		if(testSuite != null){
			document = new TPFDocument(testSuite , openMode);
		}
		
		if(document != null){
			status = document.load();
		}	
		
		// Clean the document if the load failed
		if(!status){
			document = null;
		}

		return document;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.IDocumentFactory#createDocument(java.lang.String)
	 */
	public IDocument createDocument(String documentPath){
		
		boolean			status = false;
		TPFDocument 	document = null;
		
		// Creation needs ValidateFile to be false. That holds for a file that does not exist, and
		// also for one that exists but cannot be read.
		if(ValidatePath(documentPath) && !ValidateFile(documentPath)){
			try{
				
				URI docUri = URI.createFileURI(documentPath);
				// The factory is picked by extension from the mappings registered in the static
				// block.
				Resource.Factory resFactory = Resource.Factory.Registry.INSTANCE.getFactory(docUri);
				Resource docResource = resFactory.createResource(docUri);
	
				// Setup the test suite
				ITestSuite testSuite = s_hyadesFactory.createTestSuite(docResource);
				
				// Setup the minimal system under test for manual tests
				ISystemUnderTest systemUnderTest = s_hyadesFactory.createSystemUnderTest();
				systemUnderTest.setDescription(DEFAULT_SYSTEM_UNDER_TEST_NAME);
				
				// Setup the minimal method for manual tests.
				IMethod method = s_hyadesFactory.createMethod();
				method.setName(DEFAULT_METHOD_NAME);
				method.setDescription(DEFAULT_METHOD_DESCRIPTION);
				systemUnderTest.getMethods().add(method);
				
				// Add the system under test to the test suite
				testSuite.getISystemsUnderTest().add(0,systemUnderTest);
				
				// Setup the root implementor
				IImplementor rootImplementor =s_hyadesFactory.createImplementor(testSuite, false);
		
				// add the target invocation to root component
				ITargetInvocation targetInvocation = s_hyadesFactory.createTargetInvocation(method);
				
				// Set the properties to make the invocation a root.
				IProperty typeProperty = s_hyadesFactory.createProperty();
				typeProperty.setName("Type");
				String sValue = Integer.toString(4);
				typeProperty.setValue(sValue);
				targetInvocation.getActionProperties().getProperties().add(typeProperty);
				
				targetInvocation.setName(DEFAULT_ROOT_NAME);
				// Inserted at index 0, while the component invocation below is appended. The root
				// block therefore holds the target invocation first and the component invocation
				// second.
				rootImplementor.getBlock().getActions().add(0,targetInvocation);
				
				// Create the secondary component of which we will create an invocation
				ITestComponent testComponent = s_hyadesFactory.createTestComponent();
				testSuite.getITestComponents().add(0,testComponent);
				IImplementor implementor = s_hyadesFactory.createImplementor(testComponent, DEFAULT_IMPLEMENTOR_NAME, false);
				
				// Add the target invocation to component
				targetInvocation = s_hyadesFactory.createTargetInvocation(method);
				// Set the properties to make the invocation a call.
				typeProperty = s_hyadesFactory.createProperty();
				typeProperty.setName("Type");
				sValue = Integer.toString(1);
				typeProperty.setValue(sValue);
				targetInvocation.getActionProperties().getProperties().add(typeProperty);
				targetInvocation.setName("");
				targetInvocation.setDescription("");
				implementor.getBlock().getActions().add(0,targetInvocation);
				
				// Add invocation in root
				ITestComponentInvocation testComponentInvocation = s_hyadesFactory.createTestComponentInvocation(testComponent, implementor);
				rootImplementor.getBlock().getActions().add(testComponentInvocation);
							 
				// Create the document
				document = new TPFDocument(testSuite ,1);
				
				if(document != null){
					status = document.load();
				}
				
				if(!status){
					document = null;
				}
			}catch(Throwable e){
				document = null;
				e.printStackTrace();
			}
		}
		
		return document;
	}
	
	/**
	 * Validate the path value
	 *  - The path is not null
	 *  - The path is terminated with one of the supported extensions.
	 *  - The path looks nice to the IPath API.
	 * 
	 * @param path File path associated to the document.
	 * @return  <code>true</code> if the path looks good,
	 * 			<code>false</code>otherwise.
	 */
	private static boolean ValidatePath(String path){
		// Matching is case-sensitive and needs the dot. For example, "a/b.rmt" passes, while
		// "a/b.RMT" and "a/brmt" fail.
		boolean valid = false;
		Path  file;
		
		if(path != null ){
			if( path.endsWith("." + RMT_FILE_EXTENSION) 			||
				path.endsWith("." + RMT_FAVOURITES_FILE_EXTENSION)||
				path.endsWith("." + RMT_DATAPOOL_FILE_EXTENSION)	||
				path.endsWith("." + RMT_LOG_FILE_EXTENSION)		||
                path.endsWith("." + RMT_PAUSED_LOG_FILE_EXTENSION) ||
                path.endsWith("." + KEYWORD_FILE_EXTENSION)       ||
                path.endsWith("." + KEYWORD_LIBRARY_FILE_EXTENSION) ){
				valid = true;
            } 
		}
		
		// Let's try it
		if(valid){
			file = new Path(path);
			// Last gate: the path must also be syntactically valid for the platform, in its OS
			// form.
			valid = file.isValidPath(file.toOSString());
		}	

		return valid;
	}

	/**
	 * Validate the file
	 *  - The file does exist.
	 *  - The file is readable.
	 * 
	 * @param path File path associated to the document.
	 * @return  <code>true</code> if the file looks good,
	 * 			<code>false</code>otherwise.
	 */
	private static boolean ValidateFile(String path){
		boolean valid = false;
				
		File file = new File(path);
		if(file.exists() && file.canRead()){
			valid = true;
		}

		return valid;
	}
	
	/**
	 * Validate the opening mode value.
	 * 
	 * @param mode Mode to open the file. Under the scope of the TPF factory
	 * 			only the modes 0 and 1 are supported...
	 * @return  <code>true</code> if the mode is either 0 or 1
	 * 			<code>false</code>otherwise.
	 */
	private static boolean ValidateMode(int mode){
		boolean valid = false;
		
		if(mode == 0 || mode == 1){
			valid = true;
		}
		
		return valid;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.IDocumentFactory#configure(java.util.HashMap)
	 */
	public void configure(HashMap options){}
	
	/**
	 * Open Log Document
	 */
	public ILogDocument openLogDocument (	String 		documentPath,
											HashMap 	options){
		
		TPFLogDocument	logDocument = null;
		boolean			status = false;
		
		// The options map is not used. The document is built with null options.
		if(ValidatePath(documentPath) && ValidateFile(documentPath)){		
			logDocument =  new TPFLogDocument(documentPath , null);
			
			try{
				status = logDocument.load();			
				
				if(!status){
					logDocument = null;
				}
			}catch(DocumentException de){
				logDocument = null;
				de.printStackTrace();
				Debug.PrintfException(de);
			}
		}			
		
		return logDocument;
	}

	/**
	 * Create Log Document
	 */
	public ILogDocument createLogDocument(String documentPath,HashMap options){
        return null;
	}

    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IDocumentFactory#openDatapool(java.lang.String, java.util.HashMap)
     */
    public IDatapool openDatapool(String path, HashMap options) throws DocumentException{
        TPFDatapool tpfDatapool = null;
        
        // No path or file validation happens here, unlike openDocument. Exceptions from load
        // propagate, and the boolean load returns is not checked.
        tpfDatapool = new TPFDatapool(path,null);
        if (tpfDatapool != null){
            tpfDatapool.load();
        }
        
        return tpfDatapool;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IDocumentFactory#createDatapool(java.lang.String, java.util.HashMap)
     */
    public IDatapool createDatapool(String path, HashMap options) throws DocumentException{
        return null;
    }

}

/*
 * Extends test script generation for stub tests. init registers the stub project dependency
 * extension and keeps the codegen request. Script translation adds the stub imports and uses the
 * stub template. Data entries go either to the superclass handling or into one zip that this class
 * opens lazily and keeps in zipFile. hackToCloseZipFileHandle closes that zip. init must run
 * before createFileDataEntry, because the entry routing reads the request's input.
 */
package com.ibm.rational.test.lt.ws.stubs.core.codegen;

import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestScriptDefinition;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.io.UnsupportedEncodingException;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

public class WsStubsScriptDefinition extends LTTestScriptDefinition {
	
	private static final String STUBS_SCRIPT_IMPORTS = "WebServicesStubsScript"; //$NON-NLS-1$
	private static final String STUBS_SCRIPT_TEMPLATE = "WebServicesStubsScript.template"; //$NON-NLS-1$
	private static final String STUBS_SCRIPT_PROJ_EXT = "com.ibm.rational.test.lt.ws.stubs.core.wsStubsTestProjectDependencies"; //$NON-NLS-1$
	/**
	 * Created on the first entry routed to the zip, using that call's file name. Later calls reuse
	 * it whatever file name they pass.
	 */
	private ZipOutputStream zipFile;
	
		
	public WsStubsScriptDefinition() throws InitializationException {
		
		super();
		
	}
	
	public void doScriptLevelTranslation() throws TranslationException {
			
		// The stub imports are added before the superclass translation, so they are present when
		// it builds the script.
		super.addImport(getImportsForElemType(STUBS_SCRIPT_IMPORTS));
		super.doScriptLevelTranslation();
		
	}
	
	public ITemplate getTemplate() throws TranslationException {
		// The template is loaded once and cached in the inherited scriptTemplate field.
		if (scriptTemplate == null) {
			scriptTemplate = getTemplate(STUBS_SCRIPT_TEMPLATE);
		}
		return scriptTemplate;
	}
	
	public void init(Object initData) throws InitializationException {
		
		super.init(initData);
				
		// After the superclass has initialised, the stub project dependency extension is
		// registered with the project configuration.
		projConfig.addRelevantExtension(STUBS_SCRIPT_PROJ_EXT);
		      	      
        try {
	        // initData must be an Object[] whose first element is the ICodegenRequest. A wrong
	        // type or an empty array is wrapped in an InitializationException after super.init has
	        // already run.
	        Object[] initArray = (Object[]) initData;
            cgRequest = (ICodegenRequest) initArray[0];
		    
        } catch(Throwable t) {
            throw new InitializationException(t);
        }
	}
	
	/**
	 * Closes the zip stream through the project configuration. Call it after the last entry has
	 * been added.
	 */
	public void hackToCloseZipFileHandle() throws Exception {
		projConfig.closeZipFile(zipFile);
	}
	
	public void createFileDataEntry(final String fileName, final String entryName, final byte[] entryData) throws ConfigurationException  {
    	// The request input is cast to TPFTestSuite. The URI scheme of its resource decides where
    	// entries are written.
    	final Resource rsrc = ( (TPFTestSuite) cgRequest.getInput() ).eResource();
    	final URI rsrcUri = rsrc.getURI();
		// A "platform" URI means a workspace resource. There, internal mode sends entries to this
		// class's zip, and otherwise the superclass writes them.
		if ("platform".equals(rsrcUri.scheme())) { //$NON-NLS-1$
	          if (internalMode) {
	            if (this.zipFile == null) {
	              this.zipFile = projConfig.createZipFile(fileName);
	            }
	            projConfig.addDataEntryToZip(this.zipFile, entryName, entryData);
          } else {
              super.createFileDataEntry(fileName, entryName, entryData);
          }
        } else {
            // Resources outside the workspace always write into this class's zip, whatever the
            // internal mode.
            if (this.zipFile == null) {
                this.zipFile = projConfig.createZipFile(fileName);
            }
            projConfig.addDataEntryToZip(zipFile, entryName, entryData);  
        }
	}
	
	public void createFileDataEntry(String filename, String entryName, String entryData) throws ConfigurationException {
        try {
            // Java requires every platform to support UTF-8, so the empty catch is not reached in
            // practice.
            createFileDataEntry(filename, entryName, entryData.getBytes("UTF-8")); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            
        }        
    }
		
	public void serialize(LTTest test) throws Exception {
		WsStubsSerializer.serialize(this, test);
	}

    
    /**
     * Defaults to false, so workspace tests use the superclass handling unless
     * setInternalMode(true) is called.
     */
    private boolean internalMode = false;

    /**
     * Sets the internal mode. When set, data entries of a test stored in the workspace are
     * written into this definition's own zip file instead of going through the default handling.
     *  
     * @param mode true to enable the internal mode
     */
    public void setInternalMode(boolean mode) {
        internalMode = mode;
    }
	
}

package com.ibm.rational.test.lt.codegen.http.lang;

import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.lt.codegen.core.arbitrary.ArbitraryService;
import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.control.CodegenTarget;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.LanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.lang.pleiades.AbstractPleiadesStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.storage.IStorageUnit;
import com.ibm.rational.test.lt.codegen.core.storage.StorageException;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.EclipseStorageUnit;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.ProjectConfigurationException;
import com.ibm.rational.test.lt.codegen.core.template.CollectionParameterValue;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.template.LangElemCollectionValue;
import com.ibm.rational.test.lt.codegen.core.template.LangElemParameterValue;
import com.ibm.rational.test.lt.codegen.http.control.LTCodegenRequest;
import com.ibm.rational.test.lt.codegen.http.model.LTModelReader;
import com.ibm.rational.test.lt.datacorrelation.testgen.http.codegen.HTTPRefererCodegen;
import com.ibm.rational.test.lt.models.behavior.extensions.BuiltInDataSourceHandler;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

// This class is a structure definition for an HTTP test script
public class HTTPScriptDefinition extends AbstractPleiadesStructureDefinition {

	private static ArbitraryService arbitrarySvc = null;

	public HTTPScriptDefinition() throws InitializationException {
		super();
	}

	/**
	 * Initializes the structure definition object.
	 * 
	 * @param obj
	 *            The object used to initialize the structure definition object.
	 * @throws InitializationException
	 *             Thrown when the initialization fails.
	 */
	public void init(Object obj) throws InitializationException {
		// if init data object is not of the type expected, throw an
		// initialization exception
		if (!(obj instanceof Object[])) {
			// The init data must be an Object[] holding exactly one LTCodegenRequest. Each check
			// throws its own InitializationException.
			throw new InitializationException(codegenPlugin.getI18NString("RPTA0370E_INCORRECT_INIT_DATA_TYPE_OBJ_ARRAY")); //$NON-NLS-1$
		}
		Object[] initData = (Object[]) obj;
		// if init data is the incorrect size, throw an initialization exception
		if (initData.length != 1) {
			throw new InitializationException(codegenPlugin.getI18NString("RPTA0371E_INCORRECT_INIT_ARRAY_LEN")); //$NON-NLS-1$
		}
		// if necessary elements of init data is of incorrect type, throw an
		// initialization exception

		if (!(initData[0] instanceof LTCodegenRequest)) {
			throw new InitializationException(codegenPlugin.getI18NString("RPTA0372E_FIRST_INIT_ARRAY_ELEM_MUST_BE")); //$NON-NLS-1$
		}

		// super's init method is called early here
		super.init(obj);
		// try to get the script template
		try {

			// this definition uses a single template to define the script
			scriptTemplate = getTemplate();

			// check to see if the script template was loaded correctly
			if (scriptTemplate == null) {
					String message = log.prepareMessage(codegenPlugin,
							"RPTA0140E_COULD_NOT_LOAD_TEMPLATE", 69, //$NON-NLS-1$
							new String[] { "HTTPScript.template" }); //$NON-NLS-1$
				throw new InitializationException(message);
			}
		} catch (TranslationException e) {
			throw new InitializationException(e);
		}

		// Required project extension
		projConfig.addRelevantExtension(  "com.ibm.rational.test.lt.codegen.http.httpTestProjectDependencies" );
		HTTPRefererCodegen refChaining = new HTTPRefererCodegen();
		refChaining.init();
	}

	/**
	 * Identifies the model component type of this structure definition.
	 */
	public String getType() {
		return "RPTLTScript"; //$NON-NLS-1$
	}

	/**
	 * Maps the single script template to a storage unit (EclipseStorageUnit).
	 * 
	 * @throws TranslationException
	 *             Thrown when a translation error occurs.
	 * @throws StorageException
	 *             Thrown when a storage error occurs.
	 * @return A list containing the single storage unit to which this script is
	 *         mapped.
	 */
	public List mapElementsToStorageUnits() throws TranslationException, StorageException {
		// do the translation of the model, the script level
		doScriptLevelTranslation();
		// get the target
		CodegenTarget target = (CodegenTarget) cgRequest.getTargets().get(0);
		// get the file from the target
		IFile targetFile = target.getFile();
		// create an eclipse storage unit
		IStorageUnit storageUnit = new EclipseStorageUnit();
		try {
			// init eclipse storage unit with the file
			storageUnit.init(targetFile);
		} catch (InitializationException e) {
				String message = log
						.prepareMessage(codegenPlugin,
								"RPTA0136E_COULD_NOT_INIT_SCRIPT_STORE_WITH_FILE", 69, //$NON-NLS-1$
								new String[] { targetFile.getLocation().toString() });
			throw new TranslationException(message, e);
		}

		// create the file if it does not already exist
		if (!storageUnit.exists()) {
			// This creates the file only when it is absent. Otherwise the existing contents are
			// replaced by setContents below.
			storageUnit.create();
		}
		// set the contents of the storage unit with translated template text
		storageUnit.setContents(scriptTemplate.getResolvedText().getBytes());
		// save the storage unit
		storageUnit.save();
		// The project is configured after the script is saved. A configuration failure is raised
		// as a StorageException, and the saved file remains.
		try {
			// add the necessary project dependencies
			projConfig.configureProject();
		} catch (ProjectConfigurationException e) {
			throw new StorageException(codegenPlugin.getI18NString("RPTA0371E_TEST_PROJ_CONFIG_ERROR"), e); //$NON-NLS-1$
		}
		// The list always holds exactly the one storage unit.
		List mappedList = new ArrayList();
		mappedList.add(storageUnit);
		return mappedList;
	}

	protected void doScriptLevelTranslation() throws TranslationException {

		// get the codegen target
		CodegenTarget target = (CodegenTarget) cgRequest.getTargets().get(0);

		// set the package declaration at the top of the script file
		String packageName = target.getPackageName();
		StringBuffer buffer = new StringBuffer();

		// A null package name leaves packageDecl empty. Example: "com.x" gives "package com.x;".
		if (packageName != null) {
			buffer.append("package "); //$NON-NLS-1$
			buffer.append(packageName);
			buffer.append(";"); //$NON-NLS-1$
		}

		scriptTemplate.setParameterValue("packageDecl", buffer.toString()); //$NON-NLS-1$

		// set the class name, not fully qualified with package
		scriptTemplate.setParameterValue("className", target.getSimpleClassName()); //$NON-NLS-1$

		// Get the scriptName from the test suite
		ITestSuite input = null;
		String scriptName = null;
		input = (ITestSuite) cgRequest.getInput();
		scriptName = input.getName();
		// A null or empty test name falls back to the simple class name, which is used without
		// processLiteralString. A non-empty name goes through processLiteralString.
		if (scriptName == null || scriptName.length() <= 0)
			scriptName = target.getSimpleClassName();
		else
			scriptName = processLiteralString(scriptName); 

		// set the script name
		scriptTemplate.setParameterValue("scriptName", scriptName); //$NON-NLS-1$

		LTModelReader modelReader = (LTModelReader) cgRequest.getConfiguration().getModelReader();

		LTTest ltTest = null;
		try {
			ltTest = modelReader.getLTTest();
		} catch (InitializationException e) {
			throw new TranslationException(codegenPlugin.getI18NString("RPTA0149E_COULD_NOT_RETRIEVE_LTTEST_OPTIONS"), e); //$NON-NLS-1$
		}

		// set up variants
		boolean armEnabled = ltTest.isArmEnabled();
		scriptTemplate.setParameterValue("armEnabled", String.valueOf(armEnabled)); //$NON-NLS-1$

		// timeout parameters
		HTTPOptions options = null;

		try {
			// The Class object is looked up once and cached in a static field. A missing class
			// surfaces as NoClassDefFoundError from classForName.
			options = (HTTPOptions) modelReader.getOptions((httpOptionsClass == null ? (httpOptionsClass = classForName("com.ibm.rational.test.lt.models.behavior.http.HTTPOptions")) : httpOptionsClass).getName()); //$NON-NLS-1$
		} catch (InitializationException e) {
			throw new TranslationException(codegenPlugin.getI18NString("RPTA0149E_COULD_NOT_RETRIEVE_LTTEST_OPTIONS"), e); //$NON-NLS-1$
		}

		// set default parameters
		long timeoutDuration = 0;
		// These defaults apply when no HTTP options are found: a duration of 0 and the CONTINUE
		// scheme.
		String timeoutScheme = "CONTINUE";		 //$NON-NLS-1$
		if (options != null) {			
			timeoutDuration = options.getTimeoutValue();
			// Timeout action value 0 maps to CONTINUE and 1 maps to RETRY. Any other value keeps
			// the CONTINUE default.
			switch (options.getTimeoutAction().getValue()) {			
			case 0: // ACTION_CONTINUE
				timeoutScheme = "CONTINUE"; //$NON-NLS-1$
				break;

			case 1: // ACTION_RETRY
				timeoutScheme = "RETRY"; //$NON-NLS-1$
				break;
						
			}
		}
		scriptTemplate.setParameterValue("timeoutDuration", String.valueOf(timeoutDuration)); //$NON-NLS-1$
		scriptTemplate.setParameterValue("timeoutScheme", timeoutScheme); //$NON-NLS-1$
		// Move parent container names from name property to parent langElement help
		setParentNameInChildren(this.langElements); 
				
		// get all of the direct script children and set them up for another traversal
		scriptTemplate.setParameterValue("child_container_create_list", new LangElemCollectionValue( 
				getDirectScriptChildren(),"createTemplate",null));			 //$NON-NLS-1$

		// get all the non-public className containers
		List nonPublicClasses = new ArrayList();
		getNonPublicClassDefElems(this.langElements,nonPublicClasses);
		scriptTemplate.setParameterValue("child_container_decl_list", new LangElemCollectionValue(nonPublicClasses,"declTemplate",null)); 		 //$NON-NLS-1$

		// general declarations (only if needed)
		int dcCount = getDCVarCount(this.langElements);
		
		// This stays null when no data correlation variables exist, so dcVarsDecl is set to null.
		LangElemParameterValue dcValue = null;
		if ( dcCount > 0 ) {
			ILanguageElement dcVars = new LanguageElement("com.ibm.rational.test.lt.datacorrelation.DCVars"); //$NON-NLS-1$
			// Inserting at index 0 puts the DCVars element before all existing elements. Elements
			// inserted at 0 later in this method move ahead of it.
			this.langElements.add(0,dcVars);
			ITemplate dcVarsCreateTemplate = getTemplate("DCVars_Create.template"); //$NON-NLS-1$
			if ( dcVarsCreateTemplate == null ) {
				String message = log
				.prepareMessage(codegenPlugin,
						"RPTA0372E_COULD_NOT_LOAD_TEMPLATE", 69, //$NON-NLS-1$
						new String[] { "DCVars_Create.template" }); 					
				throw new TranslationException(message);
			}
			
			dcVars.setTemplate("createTemplate", dcVarsCreateTemplate); //$NON-NLS-1$
			dcVarsCreateTemplate.setParameterValue("dcVarCount", String.valueOf(dcCount)); //$NON-NLS-1$
		
			// now fill in the parameter for dcVars declarations
			dcValue = new LangElemParameterValue(dcVars, "createTemplate");	   //$NON-NLS-1$
		} 		
		// Add the array of dcVars creates to the template 		
		scriptTemplate.setParameterValue("dcVarsDecl",dcValue); //$NON-NLS-1$
		
		
		// The count is the last ntlmName index plus one. Example: a last index of 2 gives contexts
		// ntlmCtxt_0, ntlmCtxt_1 and ntlmCtxt_2.
		int ntlmCount = HTTPTranslator.getCurrentArrayIdx(
				"ntlmName") + 1 ; //$NON-NLS-1$
		
		if ( ntlmCount > 0 ) {
			List ntlmLangs = new ArrayList();
			for (int i = 0; i < ntlmCount; i++) {
				
			ILanguageElement creater = new LanguageElement("com.ibm.rational.test.lt.execution.http.INtlmAuthenticationContext"); //$NON-NLS-1$
			// Each context is inserted at the front of langElements, so the last one created ends
			// up first. It also ends up ahead of the DCVars element inserted earlier.
			this.langElements.add(0, creater);
			ITemplate createTemplate = getTemplate("NTLMConnectionContainer_Create.template"); //$NON-NLS-1$
			if (createTemplate == null) {
				String message = codegenPlugin.getI18NString("RPTA0140E_COULD_NOT_LOAD_TEMPLATE")+"NTLMConnectionContainer_Create.template" ;				 //$NON-NLS-1$ //$NON-NLS-2$
				throw new TranslationException(message);
			}
			creater.setTemplate("createTemplate", createTemplate); //$NON-NLS-1$
			String ntlmCtxtName = "ntlmCtxt_"+String.valueOf(i); //$NON-NLS-1$
			createTemplate.setParameterValue("ntlmCtxtName", ntlmCtxtName);		 //$NON-NLS-1$
			// its connection's NTLM authentication, as the translator handed out the context
			createTemplate.setParameterValue("ntlmCtxtArguments", ((HTTPTranslator) config.getTranslator()).getNtlmContextArguments(i)); //$NON-NLS-1$
			
			ntlmLangs.add(creater);
			}

			// now fill in the parameter for ntlm declarations
			scriptTemplate.setParameterValue("ntlmDecl",new LangElemCollectionValue(ntlmLangs,"createTemplate",null)); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			scriptTemplate.setParameterValue("ntlmDecl",null); //$NON-NLS-1$
		}
		
		// set up the builtindatasources (only if needed)
		String[] bidsNames = {(builtInDataSourceClass == null ? (builtInDataSourceClass = classForName("com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource")) : builtInDataSourceClass).getName() }; //$NON-NLS-1$
	    List builtInDataSources = 	ltTest.getResources().getBuiltInDataSources(); 		  

		Iterator bidsIter = builtInDataSources.iterator();
		
		// every data source var is inserted at this position
		int bidsVarCount = 1;
		List bids = new ArrayList();
		
		if ( builtInDataSources.size() > 0 ) {			
			ILanguageElement bidsVars = new LanguageElement("com.ibm.rational.test.lt.datacorrelation.BuiltInDCVars"); //$NON-NLS-1$
			// The container element is always first in bids, and the per-source variables follow
			// it in iteration order.
			bids.add(0,bidsVars);
			ITemplate bidsVarsCreateTemplate = getTemplate("BuiltInDCVars_Create.template"); //$NON-NLS-1$
			if ( bidsVarsCreateTemplate == null ) {
				String message = log
				.prepareMessage(codegenPlugin,
						"RPTA0372E_COULD_NOT_LOAD_TEMPLATE", 69, //$NON-NLS-1$
						new String[] { "BuiltInDCVars_Create.template" }); 					
				throw new TranslationException(message);
			}
			
			bidsVars.setTemplate("createTemplate", bidsVarsCreateTemplate); //$NON-NLS-1$
			// This counts every built-in data source, including ones skipped below for lacking a
			// bidsVarsIdx. So the count can exceed the number of variables actually emitted.
			bidsVarsCreateTemplate.setParameterValue("builtInCorrVarCount", String.valueOf(builtInDataSources.size())); //$NON-NLS-1$
		
			// create unique bidses
			HashMap matchingBids = new HashMap();
			while ( bidsIter.hasNext() ) {									
   			    BuiltInDataSource builtInDataSource = (BuiltInDataSource)bidsIter.next();
				// Data sources without a bidsVarsIdx temp attribute are left out entirely. They
				// get no variable and no setup declaration.
				String varIdx = (String)builtInDataSource.getTempAttribute("bidsVarsIdx"); //$NON-NLS-1$
				// BuiltinDataSource Var not actually used? don't include
				if ( varIdx == null )
					continue;
				// create new LE for bids var
				ILanguageElement bidsVar = new LanguageElement("com.ibm.rational.test.lt.kernel.custom.IBuiltInDataSource"); //$NON-NLS-1$
				// bidsVarCount is never changed, so every variable goes in at index 1. Later data
				// sources therefore land ahead of earlier ones, and whatever sits at index 0 stays
				// first.
				this.langElements.add(bidsVarCount, bidsVar);
				
				ITemplate bidsVarCreateTemplate = getTemplate("BuiltInDataSourceVar_Create.template"); //$NON-NLS-1$
				if ( bidsVarCreateTemplate == null ) {
					String message = codegenPlugin.getI18NString("RPTA0140E_COULD_NOT_LOAD_TEMPLATE")+"BuiltInDataSourceVar_Create.template" ;					 //$NON-NLS-1$ //$NON-NLS-2$
					throw new TranslationException(message);
				}
				bidsVar.setTemplate("createTemplate", bidsVarCreateTemplate); //$NON-NLS-1$
				
				String bidsIdx = null;

				// decl uses the fully qualified classname 
				
				String className = builtInDataSource.getClassName();
				// Data sources are de-duplicated by class name. The first source of a class gets
				// the next free index and carries the setup declaration. Later sources of the same
				// class reuse that index and get a null bidsDecl. Example: classes A, B, A give
				// indexes 0, 1, 0, and only the first two emit a declaration.
				bidsIdx =  (String)matchingBids.get(className);
				if ( bidsIdx == null ) {
					// construct the data source setup template as the variable's decl
					bidsIdx = String.valueOf(matchingBids.size());
					ILanguageElement bidsCreateVar = new LanguageElement("com.ibm.rational.test.lt.kernel.custom.IBuiltInDataSource"); //$NON-NLS-1$
					ITemplate bidsCreateTemplate = getTemplate("BuiltInDataSource_Create.template"); //$NON-NLS-1$
					if ( bidsCreateTemplate == null ) {
						String message = codegenPlugin.getI18NString("RPTA0140E_COULD_NOT_LOAD_TEMPLATE")+"BuiltInDataSource_Create.template" ;						 //$NON-NLS-1$ //$NON-NLS-2$
						throw new TranslationException(message);
					}
					bidsCreateTemplate.setParameterValue("bidsIdx", bidsIdx); //$NON-NLS-1$
					// an action (a sequence that is not per user) gives its value to the data source of its type, which formats it
					bidsCreateTemplate.setParameterValue("bidsClassName", builtInDataSource.isAction() //$NON-NLS-1$
							? BuiltInDataSourceHandler.getDataSource(builtInDataSource.getSubType()).getClassName() : className);
					matchingBids.put(className,bidsIdx);
				
					// init the var decl we just created to point to this decl
					bidsVarCreateTemplate.setParameterValue("bidsDecl", bidsCreateTemplate.getResolvedText()); //$NON-NLS-1$
				} else {
					// let the var inherit this decl, need to set bids to null for this element
					bidsVarCreateTemplate.setParameterValue("bidsDecl", null);				 //$NON-NLS-1$
				}
				bidsVar.setTemplate("createTemplate", bidsVarCreateTemplate); //$NON-NLS-1$
				bidsVarCreateTemplate.setParameterValue("bidsVarIdx", varIdx); //$NON-NLS-1$
				
				bidsVarCreateTemplate.setParameterValue("bidsIdx", bidsIdx);	 //$NON-NLS-1$
				bids.add(bidsVar);
			   	// set up subrules
				List props = builtInDataSource.getInputArguments(); 
				Iterator propIter = props.iterator();
				List propsList = new ArrayList();
				// add the input arguments as sub rule properties
				if ( props.size() > 0 ) {		
					int proppos = 0;
					while ( propIter.hasNext() ) {
						// The counter is incremented before use, so argument positions are
						// 1-based. Example: two input arguments get propArg1 values "1" and "2".
						proppos++;
						// create subrule setup template and add to as a single subrule within the var's subrule list						
						ILanguageElement bidsSubRuleProp = new LanguageElement("com.ibm.rational.test.lt.datacorrelation.execution.sub.BuiltInSubRuleProp"); //$NON-NLS-1$
						ITemplate bidsSubRulePropCreateTemplate = getTemplate("BuiltInSubRuleProperty_Create.template"); //$NON-NLS-1$
						if ( bidsSubRulePropCreateTemplate == null ) {
							String message = codegenPlugin.getI18NString("RPTA0140E_COULD_NOT_LOAD_TEMPLATE")+"BuiltInSubRuleProperty_Create.template" ;							 //$NON-NLS-1$ //$NON-NLS-2$
							throw new TranslationException(message);
						}
						bidsSubRuleProp.setTemplate("createTemplate", bidsSubRulePropCreateTemplate); //$NON-NLS-1$
						// get the next name value pair
						CBNameValuePair subRuleProp = (CBNameValuePair)propIter.next();
						
						bidsSubRulePropCreateTemplate.setParameterValue("propArg1", Integer.toString(proppos)); //$NON-NLS-1$
						bidsSubRulePropCreateTemplate.setParameterValue("propArg2", subRuleProp.getValue()); //$NON-NLS-1$																	  
						bidsSubRulePropCreateTemplate.setParameterValue("subRuleIdx",varIdx);						 //$NON-NLS-1$
												
						propsList.add(bidsSubRuleProp);
					}
					// Sub-rule property creates are joined with newlines.
					LangElemCollectionValue pvalue = new LangElemCollectionValue(propsList,"createTemplate","\n");					 //$NON-NLS-1$ //$NON-NLS-2$
					bidsVar.getTemplate("createTemplate").setParameterValue("subPropList",pvalue); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					// A source with no input arguments gets a null subPropList rather than an
					// empty collection.
					bidsVar.getTemplate("createTemplate").setParameterValue("subPropList",null); //$NON-NLS-1$ //$NON-NLS-2$
				}			
			}
			// fill in the parameter for builtin data source declarations
			LangElemCollectionValue bidsValue = new LangElemCollectionValue(bids,"createTemplate","\n");		 //$NON-NLS-1$ //$NON-NLS-2$
			scriptTemplate.setParameterValue("bidsVarsDecl",bidsValue); //$NON-NLS-1$
		} else {
			// no builtins used
			scriptTemplate.setParameterValue("bidsVarsDecl",null); //$NON-NLS-1$
		}
		
		// get the top level resources
		LTResources ltResources = ltTest.getResources();
		if ( ltResources != null )
			setContentVPElementDeclarations(ltResources.getContentStrings(),this.langElements);

		// set the imports
		Set imports = getScriptImports(this.langElements);

		// add httpscript imports
		List embeddedImports = getImportsForElemType("com.ibm.rational.test.lt.execution.http.HTTPPScript");//$NON-NLS-1$ 
		// The imports are merged into a Set, so entries already present are not added twice.
		if ( embeddedImports != null && embeddedImports.size() > 0 )
			imports.addAll(embeddedImports);

		scriptTemplate.setParameterValue("importList",new CollectionParameterValue(imports,null)); //$NON-NLS-1$

		// The translator's counters are reset only after the dcVars and ntlmName counts above have
		// been read. Those counts come from indexes handed out earlier in this script's
		// translation. Resetting earlier would produce zero declarations.
		HTTPTranslator.resetNameCounters();
		HTTPTranslator.resetInquiryCounters();		
	}	
	
	/**
	 * Walks the element tree depth-first, recording a parent's dcVarsIdx before those of its
	 * children.
	 */
	private void getDCVarNames(List elementList, List dcVarNames) {
		Iterator elementIter = elementList.iterator();
		while ( elementIter.hasNext() ) {
			ILanguageElement element = (ILanguageElement)elementIter.next();
			if ( element.getPropertyValue("dcVarsIdx") != null)  //$NON-NLS-1$
				dcVarNames.add(element.getPropertyValue("dcVarsIdx"));  //$NON-NLS-1$
			getDCVarNames(element.getChildren(),dcVarNames);
		}
	}

	/**
	 * The count comes from the translator's dcVars index, not from the list passed in. Example: a
	 * last index of 3 gives 4 variables.
	 */
	private int getDCVarCount(List elementList) {
		return HTTPTranslator.getCurrentArrayIdx("dcVars") + 1; //$NON-NLS-1$
	}
	
	/**
	 * Gets the template used for structure generation.
	 * 
	 * @throws TranslationException
	 *             Thrown when a translation error has occurred.
	 * @return An ITemplate object containing the script body template, <code>null</code>
	 *         indicates that the expected template could not be located
	 */
	public ITemplate getTemplate() throws TranslationException {
		// The result can be null when the template is not found. Callers check for that.
		try {
			return this.getTemplate("HTTPScript.template"); //$NON-NLS-1$
		} catch (TranslationException e) {
			throw e;
		}
	}

	/**
	 * This parameter is set to null only when the resources hold no content strings at all.
	 */
	protected void setContentVPElementDeclarations(List contentStrings,List cgLangElements) throws TranslationException {
	    Iterator contentStringIter = contentStrings.iterator();

		ArrayList contentVPElements = new ArrayList();			

		if ( contentStrings.size() > 0 ) {			

			// VP strings without a contentVPElemName temp attribute are skipped. If every string
			// is skipped, ContVPElemVarsDecl is an empty collection, not null.
			while ( contentStringIter.hasNext() ) {
					VPString  vpString = (VPString )contentStringIter.next();
					// use the variable name attached to the vpString
					String varName = (String)vpString.getTempAttribute("contentVPElemName"); //$NON-NLS-1$
					if ( varName == null)
						continue;

					ILanguageElement contentVPElem = new LanguageElement("com.ibm.rational.test.lt.execution.http.vp.ContentVPElement"); //$NON-NLS-1$
					ITemplate contentVPElemCreateTemplate = getTemplate("ContentVPElementVar_Create.template"); //$NON-NLS-1$
					if ( contentVPElemCreateTemplate == null )
						throw new TranslationException(codegenPlugin.getI18NString("RPTA0140E_COULD_NOT_LOAD_TEMPLATE")+"ContentVPElementVar_Create.template"); //$NON-NLS-1$ //$NON-NLS-2$
					// The element is added only after its template loaded, so a failed load leaves
					// cgLangElements unchanged for that string. Insertion at index 0 puts later
					// strings first.
					cgLangElements.add(0,contentVPElem);
					contentVPElements.add(contentVPElem);
					processContentVPElement(contentVPElemCreateTemplate,contentVPElem,vpString);

			}
			
			// create language elements / parameter values for all of the vp code gen elements
			scriptTemplate.setParameterValue("ContVPElemVarsDecl",new LangElemCollectionValue(contentVPElements,"createTemplate","\n"));	 //$NON-NLS-1$ //$NON-NLS-2$

		} else {
			
			// no content vp strings used
			scriptTemplate.setParameterValue("ContVPElemVarsDecl",null); //$NON-NLS-1$
		}
	}
	
	protected void processContentVPElement(ITemplate template, ILanguageElement langElem, VPString  vpString) throws TranslationException {		
	    langElem.setTemplate("createTemplate", template); //$NON-NLS-1$
	    
	    String errorString = vpString.getString();
	    template.setParameterValue("contVPElemName", vpString.getTempAttribute("contentVPElemName")); //$NON-NLS-1$ //$NON-NLS-2$
	    template.setParameterValue("errorString", processLiteralString(vpString.getString())); //$NON-NLS-1$
	    // The end byte from the VP string limits how far the content is searched.
	    template.setParameterValue("maxBytesSearched", String.valueOf(vpString.getEndByte())); //$NON-NLS-1$
	    template.setParameterValue("regex",( vpString.isRegex() ? "ErrorStringType.REGEX" : "ErrorStringType.LITERAL")); //$NON-NLS-1$ //$NON-NLS-2$
	    template.setParameterValue("casesense",( vpString.isCasesensitive() ? "CaseSensitivityType.SENSITIVE" : "CaseSensitivityType.INSENSITIVE")); //$NON-NLS-1$ //$NON-NLS-2$	    
	}	

	// Class Caching
	static Class httpOptionsClass;
	static Class builtInDataSourceClass;

	/**
	 * @param cname String name of the class for which you wish to obtain 
	 * a Class object. This parameter corresponds to the string argument to forName(String). 
	 * @return Class object for the named class or interface
	 * @exception NoClassDefFoundError  Thrown if a  ClassNotFoundException has occurred.
	 */  
	static Class classForName(String cname) {
		
		try {
			return Class.forName(cname);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	} 
}

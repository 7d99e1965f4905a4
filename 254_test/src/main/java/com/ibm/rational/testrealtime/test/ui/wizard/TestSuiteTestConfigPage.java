/*
 * Builds a wizard page where the user reviews and edits generation settings for one or more tests
 * over a list of tested source files. All values live in one property store, keyed by a setting
 * name plus the test index, such as "scriptName0". generateMapGroup builds the matching tree of
 * editable property descriptors, and initTestConfig fills the store with defaults and with
 * compiler flags read from each file. setTestedFiles runs both and hands the tree and the store to
 * the editor, so createControl must have run first. The number of tests comes from getTestCount,
 * which depends on the test type, the file count and the chosen generation method.
 */
package com.ibm.rational.testrealtime.test.ui.wizard;

import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrealtime.core.TestRTActions;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapComboInt;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapGroup;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapLineEdit;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapPathBox;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapPathItem;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapYesNo;
import com.ibm.rational.testrt.configuration.QAPropertyStore;
import com.ibm.rational.testrt.properties.ui.QAPropertyEditor;
import com.ibm.rational.testrt.properties.ui.QAPropertyTable;
import com.ibm.rational.testrealtime.test.models.TestedFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class TestSuiteTestConfigPage extends WizardPage {
	
	/**
	 * Created in createControl and null until then; setTestType checks for null, but
	 * setTestedFiles does not.
	 */
	QAPropertyEditor editor;
	/**
	 * Root of the descriptor tree, replaced on each call to generateMapGroup; its tags match the
	 * keys written to testconfig, which is how the editor finds each stored value.
	 */
	QAPropertyMapGroup _settingsMap;
	/**
	 * Single store for every setting, with the test index appended to each per-test key; it is
	 * kept across tree rebuilds, so edited values persist unless initTestConfig overwrites them.
	 */
	QAPropertyStore testconfig;
	public static final int TYPICAL_MODE = 0;
	public static final int EXPERT_MODE = 1;
	
	public static final int SINGLE_MODE = 0;
	public static final int MULTIPLE_MODE = 1;
	
	public static final int SCRIPT_INSIDE_TEST = 0;
	public static final int SCRIPT_IN_FOLDER = 1;
	
	public static final int RELATIVE = 0;
	public static final int ABSOLUTE = 1;
	public static final int SAME_AS_SOURCE = 2;
	
	private QATargetPackage targetPackage;
	
	/**
	 * Selects the layout: 1 gives one tested file per test, 2 gives a tested-files list per test;
	 * any other value gets only the shared flag and include-path entries in the tree and only
	 * scriptMode in the store.
	 */
	int testType = 1;
	
	/**
	 * Index i in the store and in the tree corresponds to element i of this list whenever there is
	 * one test per file.
	 */
	LinkedList<TestedFile> testedFiles = new LinkedList<>();

    protected TestSuiteTestConfigPage(String pageName, String title) {
		super(pageName, title, null);
		// Both keys must be seeded, because generateMapGroup and getTestMode unbox them without a
		// null check.
		testconfig = new QAPropertyStore();
		testconfig.setProperty("testGenMethod", SINGLE_MODE);
		testconfig.setProperty("testMode", TYPICAL_MODE);
		setDescription(WSNTSMSG.RTRT_COMPO_CONFIG_DESC);
	}
	
	
    
    /**
     * Adds the flags the configuration scanner reports for the file to the shared set, so a flag
     * repeated across files appears once; if the scanner throws, the exception is dropped and the
     * set keeps whatever was added before.
     */
    private void getCFlags(TestedFile tfile, Set<String> cflags){
    	try{
    		String[] flags = TestRTActions.getConfigurationScanner().getFlags(tfile.getIFile());
    		for(String f : flags){
    			cflags.add(f);
    		}

    	}catch (Exception e){}
    }
    
    /**
     * Sorts flags by prefix and writes three entries for test idx into testconfig: "-I" values
     * without the prefix become include paths, "-D" values without the prefix are joined with a
     * trailing comma, and anything else is joined with a trailing space. For example, {"-Iinc",
     * "-DDEBUG", "-O2"} gives incpaths ["inc"], preprocessorFlags "DEBUG," and compilerFlags "-O2
     * "; because the input is a HashSet, the order inside each string is not fixed.
     */
    private void initCFlags(QAPropertyStore config, int idx, Set<String> cflags, IPath base){
    	String pflags = "";
    	String compilflags = "";
        List<String> incdirs = new ArrayList<String>();
        for(String f : cflags){
            if (f.startsWith("-I")) {
                        incdirs.add(f.substring(2));
                    } else if (f.startsWith("-D")) {
                        pflags += f.substring(2) + ",";
                    } else {
                        compilflags += f + " ";
                    }
        }
        testconfig.setProperty("incpaths" + idx, incdirs.toArray(new String[incdirs.size()]));
                testconfig.setProperty("preprocessorFlags" + idx, pflags);
                testconfig.setProperty("compilerFlags" + idx, compilflags);
    }

	/**
	 * Writes default values for every test index and overwrites any earlier edits at those keys;
	 * does nothing while the file list is empty.
	 */
	private void initTestConfig() {

    	if (testedFiles.size() == 0) { return; }
    	// For type 1 with several files, this equals the file count, so testedFiles.get(i) below
    	// stays in range; with one file it is 1.
    	int nb_test = getTestCount();
    	
    	for (int i = 0; i < nb_test; i++) {
    		testconfig.setProperty("scriptMode" + i, SCRIPT_INSIDE_TEST);
    		// One tested file per test: the store gets that file's path, placeholder script name
    		// and folder, and the file's own flags.
    		if (testType == 1) {
                TestedFile tfile = testedFiles.get(i);
                testconfig.setProperty("testedFile" + i, tfile.getPath());
                testconfig.setProperty("scriptName" + i, "<default>");
                testconfig.setProperty("scriptFolder" + i, "<default>");
                testconfig.setProperty("insideService" + i, false);
                HashSet<String> cflags = new HashSet<String>(); 
                getCFlags(tfile, cflags);
                this.initCFlags(testconfig, i, cflags, tfile.getIFile().getProject().getLocation());
        	} else if (testType == 2) {
                IPath base = null;
        		// A single test covers all files: flags from every file merge into one set, paths
        		// are collected in list order, and base ends up as the project location of the
        		// last file.
        		if (nb_test == 1) {
                    String[] paths = new String[testedFiles.size()];
                    int k=0;
                    HashSet<String> cflags = new HashSet<String>();
                    Iterator<TestedFile> it = testedFiles.iterator();
                    while(it.hasNext()){
                        TestedFile tfile = it.next();
                        getCFlags(tfile, cflags);
                        paths[k++] = tfile.getPath();
                        base = tfile.getIFile().getProject().getLocation();
                        }
                    this.initCFlags(testconfig, i, cflags, base);
                    testconfig.setProperty("testedFiles" + i, paths);
                    } else {
        			TestedFile tfile = testedFiles.get(i);
        			testconfig.setProperty("testedFiles" + i, new String[]{tfile.getPath()});
        			HashSet<String> cflags = new HashSet<String>();
                                getCFlags(tfile,cflags);
                                this.initCFlags(testconfig, i, cflags, tfile.getIFile().getProject().getLocation());
        			}


        		// Defaults shared by every type 2 test; pathHeader starts at SAME_AS_SOURCE.
        		testconfig.setProperty("scriptName" + i, "<default>");
        		testconfig.setProperty("contractCheckName" + i, "<default>");
        		testconfig.setProperty("scriptFolder" + i, "<default>");
                        testconfig.setProperty("testDriverScript" + i, true);
                        testconfig.setProperty("contractCheckScript" + i, true);
    			testconfig.setProperty("testClassPrefix" + i, "Test");
    			testconfig.setProperty("testClassPrefix" + i, "Test");
    			testconfig.setProperty("contractCheckName" + i, "<default>");
    			testconfig.setProperty("ignoreDLine" + i, false);
    			testconfig.setProperty("unionAndStruct" + i, false);
    			testconfig.setProperty("testInstanceTemplate" + i, false);
    			testconfig.setProperty("pathHeader" + i, SAME_AS_SOURCE);
    			testconfig.setProperty("insideService" + i, false);
        	}
    	}
    }
    
    /**
     * Rebuilds the descriptor tree from scratch, based on testType, the file list and the current
     * test count. It only describes what to show; the editor reads the values from testconfig by
     * each descriptor's tag.
     */
    private void generateMapGroup() {
    	_settingsMap = new QAPropertyMapGroup("generation_settings");
    	_settingsMap.setName(WSNTSMSG.GEN_SETTINGS_GROUP);
    	
    	QAPropertyMapGroup general = new QAPropertyMapGroup("general");
    	general.setName(WSNTSMSG.GENERAL_GROUP);
    	QAPropertyMapComboInt testMode = new QAPropertyMapComboInt("testMode");
    	testMode.setName(WSNTSMSG.TEST_MODE);
    	testMode.insertItem(WSNTSMSG.TYPICAL_MODE, TYPICAL_MODE);
    	testMode.insertItem(WSNTSMSG.EXPERT_MODE, EXPERT_MODE);
		testMode.setWhatThis(WSNTSMSG.TEST_MODE_DESC);
    	general.addChild(testMode);
    	
        int nb_test = getTestCount();

    	// The generation-method choice appears only for type 2 with more than one file; for type
    	// 1, getTestMode forces one test per file instead.
    	if ((this.testedFiles.size() > 1) && (testType == 2)) {
    		QAPropertyMapComboInt testGenMethod = new QAPropertyMapComboInt("testGenMethod");
    		testGenMethod.setName(WSNTSMSG.TEST_METHOD);
    		testGenMethod.insertItem(WSNTSMSG.SINGLE_MODE, SINGLE_MODE);
    		testGenMethod.insertItem(WSNTSMSG.MULTIPLE_MODE, MULTIPLE_MODE);
    		testGenMethod.setWhatThis(WSNTSMSG.TEST_METHOD_DESC);
    		general.addChild(testGenMethod);
    	}
    	
    	QAPropertyMapGroup compUnderTest = new QAPropertyMapGroup("compUnderTest");
    	compUnderTest.setName(WSNTSMSG.COMPO_UNDER_TEST);
    	_settingsMap.addChild(general);
        _settingsMap.addChild(compUnderTest);
        
        for (int i = 0; i < nb_test; i++) {
        	QAPropertyMapGroup testNameValue = new QAPropertyMapGroup("testNameValue" + i);
        	// A single test gets a generic group title; otherwise each group takes its file's
        	// name.
        	if (nb_test == 1) {
        		testNameValue.setName(WSNTSMSG.TEST_NAME_VALUE);
        	} else {
        		testNameValue.setName(testedFiles.get(i).getName());
        	}
            
            
            QAPropertyMapGroup testBoundaries = new QAPropertyMapGroup("testBoundaries" + i);
            testBoundaries.setName(WSNTSMSG.TEST_BOUNDARIES);
            testNameValue.addChild(testBoundaries);
            compUnderTest.addChild(testNameValue);
            
            // file lists are read-only in typical mode
            Integer mode = (Integer) testconfig.property("testMode");
            
            // Type 1 layout: a picker for one tested file, plus simulated, integrated and
            // additional file lists under the boundaries group.
            if (testType == 1) {
            	QAPropertyMapPathItem testedFile = new QAPropertyMapPathItem("testedFile" + i);
        		testedFile.setName(WSNTSMSG.TESTED_FILE);
        		testedFile.setWhatThis("");
        		testedFile.setMode(16);
	        	// Without a target package, the pickers get no extension filter.
	        	if (targetPackage != null)
	        		testedFile.setFilters(new String[]{"*." + targetPackage.srcExtension()});
	        	
	        	QAPropertyMapLineEdit scriptName = new QAPropertyMapLineEdit("scriptName" + i);
	        	scriptName.setName(WSNTSMSG.SCRIPT_NAME);
	        	scriptName.setWhatThis(WSNTSMSG.SCRIPT_NAME_DESC);

	    			QAPropertyMapPathItem scriptFolder = new QAPropertyMapPathItem("scriptFolder" + i);
	    			scriptFolder.setName(WSNTSMSG.SCRIPT_FOLDER);
	    			scriptFolder.setWhatThis(WSNTSMSG.SCRIPT_FOLDER_DESC);
	    			scriptFolder.setMode(20);
		    	
		    	QAPropertyMapYesNo insideService = new QAPropertyMapYesNo("insideService" + i);
		    	insideService.setName(WSNTSMSG.STATIC_PRIVATE);
				insideService.setWhatThis(WSNTSMSG.STATIC_PRIVATE_DESC);
				
	    		QAPropertyMapLineEdit options = new QAPropertyMapLineEdit("options" + i);
	    		options.setName(WSNTSMSG.ADD_OPTIONS);
				options.setWhatThis(WSNTSMSG.ADD_OPTIONS_DESC);
				
		    	testNameValue.addChild(testedFile);
		    	testNameValue.addChild(scriptName);
		    	testNameValue.addChild(scriptFolder);
			testNameValue.addChild(insideService);
		    	testNameValue.addChild(options);
	    		
	    		
	    		QAPropertyMapPathBox simulatedFiles = new QAPropertyMapPathBox("simulatedFiles" + i);
	    		simulatedFiles.setName(WSNTSMSG.SIMULATED_FILES);
	    		simulatedFiles.setWhatThis(WSNTSMSG.SIMULATED_FILES_DESC);
	    		simulatedFiles.setMode(24);
	    		simulatedFiles.setButtonsMode(1);
	    		if (targetPackage != null)
	    			simulatedFiles.setFilters(new String[]{"*." + targetPackage.srcExtension()});
	    		simulatedFiles.setReadOnly(mode.intValue() == TYPICAL_MODE);

	    		
	    		QAPropertyMapPathBox integratedFiles = new QAPropertyMapPathBox("integratedFiles" + i);
	    		integratedFiles.setName(WSNTSMSG.INTEGRATED_FILES);
	    		integratedFiles.setWhatThis(WSNTSMSG.INTEGRATED_FILES_DESC);
	    		integratedFiles.setMode(24);
	    		integratedFiles.setButtonsMode(1);
	    		if (targetPackage != null)
	    			integratedFiles.setFilters(new String[]{"*." + targetPackage.srcExtension()});
	    		integratedFiles.setReadOnly(mode.intValue() == TYPICAL_MODE);
	    		
	    		QAPropertyMapPathBox additionalFiles = new QAPropertyMapPathBox("additionalFiles" + i);
	    		additionalFiles.setName(WSNTSMSG.ADD_FILES);
	    		additionalFiles.setWhatThis(WSNTSMSG.ADD_FILES_DESC);
	    		additionalFiles.setMode(24);
	    		additionalFiles.setButtonsMode(5);
	    		
	    		testBoundaries.addChild(simulatedFiles);
	    		testBoundaries.addChild(integratedFiles);
	    		testBoundaries.addChild(additionalFiles);
            } else if (testType == 2) {
            	// This local hides the field of the same name for the rest of the branch; it
            	// describes the per-test file list that initTestConfig stores under "testedFiles"
            	// plus the index.
            	QAPropertyMapPathBox testedFiles = new QAPropertyMapPathBox("testedFiles" + i);
            	testedFiles.setName(WSNTSMSG.TESTED_FILES);
            	testedFiles.setWhatThis(WSNTSMSG.TESTED_FILES_DESC);
            	testedFiles.setMode(24);
            	testedFiles.setButtonsMode(1);
            	if (targetPackage != null) {
            		testedFiles.setFilters(new String[]{"*." + targetPackage.srcExtension()});

            	}
            	
                QAPropertyMapYesNo testDriverScript = new QAPropertyMapYesNo("testDriverScript" + i);
                testDriverScript.setName(WSNTSMSG.TEST_DRIVER_SCRIPT);
                testDriverScript.setWhatThis(WSNTSMSG.TEST_DRIVER_SCRIPT_DESC);
                QAPropertyMapYesNo contractCheckScript = new QAPropertyMapYesNo("contractCheckScript" + i);
                contractCheckScript.setName(WSNTSMSG.OTC_FILES);
                
                contractCheckScript.setWhatThis(WSNTSMSG.OTC_FILES_DESC);
                QAPropertyMapLineEdit scriptName = new QAPropertyMapLineEdit("scriptName" + i);
            	scriptName.setName(WSNTSMSG.OTD_FILE);
            	scriptName.setWhatThis(WSNTSMSG.OTD_FILE_DESC);
            	QAPropertyMapPathItem scriptFolder = new QAPropertyMapPathItem("scriptFolder" + i);
            	scriptFolder.setName(WSNTSMSG.OTD_FOLDER);
            	scriptFolder.setWhatThis(WSNTSMSG.OTD_FOLDER_DESC);
                scriptFolder.setMode(20);
            	QAPropertyMapLineEdit testClassPrefix = new QAPropertyMapLineEdit("testClassPrefix" + i);
            	testClassPrefix.setName(WSNTSMSG.TEST_CLASS);
            	testClassPrefix.setWhatThis(WSNTSMSG.TEST_CLASS_DESC);
            	QAPropertyMapLineEdit contractCheckName = new QAPropertyMapLineEdit("contractCheckName" + i);
            	contractCheckName.setName(WSNTSMSG.OTC_NAME);
            	contractCheckName.setWhatThis(WSNTSMSG.OTC_NAME_DESC);
            	QAPropertyMapLineEdit options = new QAPropertyMapLineEdit("options" + i);
	    		options.setName(WSNTSMSG.ADD_OPTIONS);
				options.setWhatThis(WSNTSMSG.ADD_OPTIONS_DESC);
            	QAPropertyMapYesNo ignoreDLine = new QAPropertyMapYesNo("ignoreDLine" + i);
            	ignoreDLine.setName(WSNTSMSG.DLINE);
            	ignoreDLine.setWhatThis(WSNTSMSG.DLINE_DESC);
            	QAPropertyMapYesNo unionAndStruct = new QAPropertyMapYesNo("unionAndStruct" + i);
            	unionAndStruct.setName(WSNTSMSG.UNION_STRUCT);
            	unionAndStruct.setWhatThis(WSNTSMSG.UNION_STRUCT_DESC);
            	QAPropertyMapYesNo testInstanceTemplate = new QAPropertyMapYesNo("testInstanceTemplate" + i);
            	testInstanceTemplate.setName(WSNTSMSG.TEMPLATE);
            	testInstanceTemplate.setWhatThis(WSNTSMSG.TEMPLATE_DESC);
            	QAPropertyMapComboInt pathHeader = new QAPropertyMapComboInt("pathHeader" + i);
            	pathHeader.setName(WSNTSMSG.PATH_HEADER);
            	pathHeader.setWhatThis(WSNTSMSG.PATH_HEADER_DESC);
            	// Items are inserted as same-as-source, absolute, relative, which is not the
            	// numeric order of the constants; each item carries its own value.
            	pathHeader.insertItem(WSNTSMSG.SAME_AS_SOURCE, SAME_AS_SOURCE);
            	pathHeader.insertItem(WSNTSMSG.ABSOLUTE, ABSOLUTE);
            	pathHeader.insertItem(WSNTSMSG.RELATIVE, RELATIVE);
            	QAPropertyMapPathBox includedFiles = new QAPropertyMapPathBox("includedFiles" + i);
        		includedFiles.setWhatThis(WSNTSMSG.INCLUDED_FILES_DESC);
            	includedFiles.setName(WSNTSMSG.INCLUDED_FILES);
            	includedFiles.setMode(24);
            	includedFiles.setButtonsMode(5);
            	if (targetPackage != null) {
            		includedFiles.setFilters(new String[]{"*." + targetPackage.srcExtension()});
            	}
            	
            	testNameValue.addChild(testedFiles);
            	testNameValue.addChild(testDriverScript);
            	testNameValue.addChild(contractCheckScript);
            	testNameValue.addChild(scriptName);
            	testNameValue.addChild(scriptFolder);
                testNameValue.addChild(testClassPrefix);
                testNameValue.addChild(contractCheckName);
                testNameValue.addChild(options);
                testNameValue.addChild(ignoreDLine);
                testNameValue.addChild(unionAndStruct);
                testNameValue.addChild(testInstanceTemplate);
                testNameValue.addChild(pathHeader);
                testNameValue.addChild(includedFiles);
                
                QAPropertyMapPathBox additionalFileDir = new QAPropertyMapPathBox("additionalFileDir" + i);
                additionalFileDir.setName(WSNTSMSG.ADD_FILES_DIRS);
                additionalFileDir.setWhatThis(WSNTSMSG.ADD_FILES_DIRS_DESC);
                additionalFileDir.setMode(16);
                additionalFileDir.setButtonsMode(13);
                additionalFileDir.setReadOnly(mode.intValue() == TYPICAL_MODE);
                
                testBoundaries.addChild(additionalFileDir);
            }
            
            // Every test, whatever its type, gets preprocessor flags and include paths, matching
            // the entries initCFlags writes.
            QAPropertyMapLineEdit preprocessorFlags = new QAPropertyMapLineEdit("preprocessorFlags" + i);
        	preprocessorFlags.setName(WSNTSMSG.PREPROCESSOR_FLAGS);
        	preprocessorFlags.setWhatThis(WSNTSMSG.PREPROCESSOR_FLAGS_DESC);
        	QAPropertyMapPathBox incpaths = new QAPropertyMapPathBox("incpaths" + i);
        	incpaths.setName(WSNTSMSG.INCLUDE_PATHS);
        	incpaths.setWhatThis(WSNTSMSG.INCLUDE_PATHS_DESC);
        	incpaths.setMode(4);
        	incpaths.setButtonsMode(8);
            testNameValue.addChild(preprocessorFlags);
            testNameValue.addChild(incpaths);
        }
    }
    
   
	
    /**
     * Method declared on WizardPage.
     */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		FillLayout fl = new FillLayout();
		composite.setLayout(fl);
		// The last argument returns each message unchanged.
		editor = new QAPropertyEditor(true, composite, 67584, message -> message);
		editor.setMask(1073741827);
		// Reacts to edits of the two general settings; any other edit changes only the store.
		editor.table().addModifyListener(new ModifyListener() {		
			public void modifyText(ModifyEvent evt) {
				if (evt.data instanceof QAPropertyTable.QAPropertyTableItem) {
					QAPropertyTable.QAPropertyTableItem ti = (QAPropertyTable.QAPropertyTableItem)evt.data;
					// A new generation method can change the test count, so the tree is rebuilt
					// and defaults are rewritten for every index, which discards earlier per-test
					// edits; the store is then attached to the new tree before the tree goes to
					// the editor.
					if (ti.property() != null && ti.property().tag().equals("testGenMethod")) {
						TestSuiteTestConfigPage.this.generateMapGroup();
						TestSuiteTestConfigPage.this.initTestConfig();
						TestSuiteTestConfigPage.this._settingsMap.setPropertyStore(testconfig);
						TestSuiteTestConfigPage.this.editor.setPropertyGroup(_settingsMap);
					} else if (ti.property() != null && ti.property().tag().equals("testMode")) {
						TestSuiteTestConfigPage.this.generateMapGroup();
						TestSuiteTestConfigPage.this._settingsMap.setPropertyStore(testconfig);
						TestSuiteTestConfigPage.this.editor.setPropertyGroup(_settingsMap);
					}
				}
				
			}
		});
		
		setControl(composite);
	}
	
	/**
	 * Rebuilds the tree for the new type when the editor exists, but does not call initTestConfig;
	 * the new type's default entries are written only by a later setTestedFiles or
	 * generation-method change.
	 */
	public void setTestType(int testType) {
		this.testType = testType;
		if (editor != null) {
			generateMapGroup();
			_settingsMap.setPropertyStore(testconfig);
			editor.setPropertyGroup(_settingsMap);
		}
	}
	
	
	/**
	 * Keeps the given list itself as the field and rebuilds both the tree and the defaults. It
	 * needs createControl to have run, since editor is used without a null check, and the test
	 * type should be set first, because both steps branch on it.
	 */
	public void setTestedFiles(LinkedList<TestedFile> files) {
		testedFiles = files;
		generateMapGroup();
		initTestConfig();
		_settingsMap.setPropertyStore(testconfig);
		editor.setPropertyGroup(_settingsMap);
	}
	
	/**
	 * Looks up a per-test value by appending the index to the name, so getProperty(1,
	 * "scriptName") reads "scriptName1".
	 */
	public Object getProperty(int index, String name) {
		return testconfig.property(name + index);
	}
	
	/**
	 * Type 1 with several files always yields MULTIPLE_MODE; otherwise it returns the stored
	 * generation method, which the constructor seeds with SINGLE_MODE.
	 */
	public int getTestMode() {
		if (this.testType == 1 && this.testedFiles.size() > 1) {
			return MULTIPLE_MODE;
		}
		Integer conf = (Integer) testconfig.property("testGenMethod");
		return conf;
	}
	
	/**
	 * SINGLE_MODE means one test covering all files; otherwise there is one test per file. For
	 * example, type 2 with three files gives 3 in MULTIPLE_MODE and 1 in SINGLE_MODE, and an empty
	 * list in MULTIPLE_MODE gives 0.
	 */
	public int getTestCount() {
		if (getTestMode() == SINGLE_MODE) return 1;
		return this.testedFiles.size();
	}


	/**
	 * When set, file pickers filter on the package's source extension; this takes effect only at
	 * the next tree rebuild.
	 */
	public void setTargetPackage(QATargetPackage targetPackage) {
		this.targetPackage = targetPackage;
	}
	
}

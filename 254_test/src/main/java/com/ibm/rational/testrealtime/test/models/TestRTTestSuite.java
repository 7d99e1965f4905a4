/*
 * Wraps a test suite model and keeps the TestRT-specific data inside it. File references are
 * stored as test components tagged with a category string. Settings are stored as suite variables
 * whose initial value holds the setting as text. Getters build fresh FileReference wrappers or
 * look variables up on every call, so nothing is cached in this object. The constructor makes the
 * suite the container of an annotation, which saveConfiguration and loadConfiguration use to reach
 * the resource's annotation directory for configuration files.
 */
package com.ibm.rational.testrealtime.test.models;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QAConfigurationSerializer;
import com.ibm.rational.testrealtime.core.TestRTActions;
import com.ibm.rational.testrt.util.QAStrUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CommonFactory;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponent;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.IVariable;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceImpl;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.xsd.util.XSDParser;

/**
 * This class wraps a test suite of TestRT projects.
 * Handle TestRT specific behaviour
 *
 */
public class TestRTTestSuite {

	/**
	 * The wrapped model; every file and setting operation reads and writes it directly.
	 */
	private ITestSuite testsuite;
	
	/**
	 * The test suite type.
	 */
	public static final String TYPE = "com.ibm.rational.testrealtime.testSuite";
	
	/**
	 * This category represents a test script file.
	 */
	public static final String SCRIPT_FILE_CATEGORY = "com.ibm.rational.testrealtime.scriptFile";
	/**
	 * This category represents the tested file.
	 */
	public static final String TESTED_FILE_CATEGORY = "com.ibm.rational.testrealtime.testedFile";
	/**
	 * This category represents an additional source file.
	 */
	public static final String ADD_SOURCE_CATEGORY = "com.ibm.rational.testrealtime.additionalSource";	
	/**
	 * This category represents a simulated file.
	 */
	public static final String SIMULATED_FILE_CATEGORY = "com.ibm.rational.testrealtime.simulatedFile";
	/**
	 * This category represents a datapool file.
	 */
	public static final String DATAPOOL_FILE_CATEGORY = "com.ibm.rational.testrealtime.datapoolFile";
	/**
	 * This category represents a file needed to link the program.
	 */
	public static final String LINKED_FILE_CATEGORY = "com.ibm.rational.testrealtime.linkedFile";
	
	/**
	 * These keys name suite variables found or created through getVariable, each holding its
	 * setting as text in the variable's initial value.
	 */
	public static final String TEST_LIST = "com.ibm.rational.testrealtime.testList";
	
	public static final String SELECTED_TESTS = "com.ibm.rational.testrealtime.selectedTests";

	public static final String COMPARE_MODE = "com.ibm.rational.testrealtime.compareMode";
	
	public static final String LINK_WITH_CONFIGURATION = "com.ibm.rational.testrealtime.linkWithConfig";

	public static final String LINK_PROJECT = "com.ibm.rational.testrealtime.linkProject";
	
	public static final String LINK_CONFIGURATION = "com.ibm.rational.testrealtime.linkConfiguration";
	
	public static final String TEST_SELECTION = "com.ibm.rational.testrealtime.testSelection";
	
	public static final String FAMILY_SELECTION = "com.ibm.rational.testrealtime.familySelection";
	
	/**
	 * Read and written as "true"/"false" by hasSelection and setSelection, default false.
	 */
	public static final String NO_SELECTION = "com.ibm.rational.testrealtime.noSelection";
	
	/**
	 * Undefined test suite component value
	 */
	public static final int UNDEFINED_TEST_COMPONENT = 0;
	/**
	 * C test suite component value
	 */
	public static final int C_TEST_COMPONENT         = 1;
	/**
	 * C++ test component value
	 */
	public static final int CPP_TEST_COMPONENT       = 2;

	/**
	 * Extensions carry no leading dot, matching what getTestComponentType compares against
	 * IPath.getFileExtension().
	 */
	public static final String [] C_SCRIPT_EXT   = { "ptu" };

	public static final String [] CPP_SCRIPT_EXT = {"otd", "otc" };

	public static final String [] C_SOURCES_EXT   = { "c", "h" };

	public static final String [] CPP_SOURCES_EXT = { "cpp", "hpp", "cxx", "hxx" ,"cc","h"};

	public static final String [] LIBRARY_EXT   = { "o", "obj", "so", "dll", "lib" };

	public static final String [] DATAPOOL_EXT   = { "datapool", "csv","matlab" };
	
	/**
	 * Used only to reach the suite's resource in saveConfiguration and loadConfiguration.
	 */
	private CMNAnnotation annotation;
	private EList<CMNAnnotation> annotations;
	
	public TestRTTestSuite(ITestSuite tptptestsuite) {
		testsuite = tptptestsuite;
		
		annotation = CommonFactory.eINSTANCE.createCMNAnnotation();
		// The list is owned by the suite, so adding the annotation makes the suite its container,
		// which is what lets annotation.eResource() later return the suite's resource. The cast
		// means the suite passed in must implement InternalEObject.
		annotations = new EObjectContainmentEList(CMNAnnotation.class, (InternalEObject) testsuite, 14);
		annotations.add(annotation);
	}

	public String getName()            { return testsuite.getName(); }

	public ITestSuite getTestSuite()   { return testsuite; }
	
	
	
	/**
	 * Wraps each component in a new FileReference and keeps, in list order, those that are valid
	 * and whose category equals the given one; an empty input gives an empty list. Wrappers differ
	 * between calls, so callers must compare underlying components, as removeFileReference does.
	 */
	private List<FileReference> filterByCategory(List<ITestComponent> list, String category) {
		
		Iterator<ITestComponent> it = list.iterator();
		List<FileReference> ret     = new LinkedList<FileReference>();
		
		while (it.hasNext()) {
			ITestComponent ts = it.next();
			FileReference fr  = new FileReference(ts);
			
			if (fr.isValid() && fr.getCategory().equals(category)) {
				ret.add(fr);
			}
		}
		return ret;
	}
	public List<FileReference> getFiles(String category) {
		return filterByCategory(testsuite.getITestComponents(), category);
	}
	
	/**
	 * Creates a new component through FileReference, sets its path and appends it. Nothing checks
	 * for duplicates, so adding the same path twice gives two components.
	 */
	public FileReference addFile(String path, String category) {
		FileReference fr = new FileReference(category);
		fr.setPath(path);
		testsuite.getITestComponents().add(fr.getTestComponent());
		return fr;
	}
	
	/**
	 * Scans the suite's variables in order, skipping null entries and unnamed ones, and returns
	 * the first with this name. If none exists, it creates one with initValue and adds it, so even
	 * the read-only getters add a variable on first use. initValue is used only on creation; an
	 * existing variable keeps its value.
	 */
	private IVariable getVariable(String varName, String initValue) {
		
		List<IVariable> list = testsuite.getVariables();
		Iterator<IVariable> it = list.iterator();
		IVariable var;
		
		while (it.hasNext()) {
			var = it.next();
			if (var != null) {
				if (var.getName() != null && var.getName().equals(varName))  {
					return var;
				}
			}
		}
		
		var = HyadesFactory.INSTANCE.createVariable();
		var.setName(varName);
		var.setInitialValue(initValue);
		testsuite.getVariables().add(var);
		return var;
	}
	
	private String serializeStringList(String [] list) {
		if (list == null) return "";
		String ret = "";
		for (int i=0; i<list.length; i++) {
			// Commas inside items become "&comma;" so the comma can act as the separator. For
			// example, {"a,b", "c"} gives "a&comma;b,c". An empty or null array gives "".
			ret += list[i].replaceAll(",", "&comma;");
			if ((i+1)<list.length) ret += ",";
		}
		return ret;
	}
	
	/**
	 * Reverses serializeStringList: "a&comma;b,c" gives {"a,b", "c"}. A null value gives an empty
	 * array.
	 */
	private String [] deserializeStringList(String val) {
		if (val == null) return new String[0];
		String [] list = QAStrUtil.split(val, ",");
		for (int i=0; i<list.length; i++) {
			list[i] = list[i].replaceAll("&comma;", ",");
		}
		return list;
	}
	
	public List<FileReference> getScriptFiles()      { return getFiles(SCRIPT_FILE_CATEGORY);    }
	public List<FileReference> getTestedFiles()      { return getFiles(TESTED_FILE_CATEGORY);    }
	public List<FileReference> getAdditionalSources(){ return getFiles(ADD_SOURCE_CATEGORY);     }
	public List<FileReference> getLinkedFiles()      { return getFiles(LINKED_FILE_CATEGORY);    }
	public List<FileReference> getSimulatedFiles()   { return getFiles(SIMULATED_FILE_CATEGORY); }
	public List<FileReference> getDatapoolFiles()    { return getFiles(DATAPOOL_FILE_CATEGORY);  }
	
	public FileReference addScriptFile(String path) {
		return addFile(path, SCRIPT_FILE_CATEGORY);
	}
	public FileReference addTestedFile(String path) {
		return addFile(path, TESTED_FILE_CATEGORY);
	}
	public FileReference addAdditionalSource(String path) {
		return addFile(path, ADD_SOURCE_CATEGORY);
	}
	public FileReference addLinkedFile(String path) {
		return addFile(path, LINKED_FILE_CATEGORY);
	}
	public FileReference addSimulatedFile(String path) {
		return addFile(path, SIMULATED_FILE_CATEGORY);
	}
	public FileReference addDatapoolFile(String path) {
		return addFile(path, DATAPOOL_FILE_CATEGORY);
	}
	
	/**
	 * Returns every component with exactly this path and category as an array, or an empty array
	 * if none match.
	 */
	public FileReference [] getFileReferences(String path, String category) {
		List<ITestComponent> list = testsuite.getITestComponents();
		Iterator<ITestComponent> it = list.iterator();
		List<FileReference> ret = new LinkedList<FileReference>();
		while (it.hasNext()) {
			ITestComponent ts = it.next();
			FileReference fr = new FileReference(ts);
			if (fr.getPath().equals(path) &&
			    fr.getCategory().equals(category)) {
				ret.add(fr);
			}
		}
		// reta serves only for its length; toArray(rettab) then fills the typed array because its
		// size matches the list.
		Object [] reta = ret.toArray();
		FileReference [] rettab = new FileReference[reta.length];
		ret.toArray(rettab);
		return rettab;
	}
	
	/**
	 * Matches by identity of the underlying component and returns right after removing, so the
	 * iterator is never advanced over the changed list, which would throw
	 * ConcurrentModificationException.
	 */
	public void removeFileReference(FileReference fr) {
		List<ITestComponent> list = testsuite.getITestComponents();
		Iterator<ITestComponent> it = list.iterator();
		while (it.hasNext()) {
			ITestComponent ts = it.next();
			if (fr.getTestComponent() == ts) {
				list.remove(ts);
				return;
			}
		}
	}
	
	public void setTestList(String [] tests) {
		
	}
	
	public void selectTest(String testName) {
		
	}
	public void unselecTest(String testName) {
		
	}
	/**
	 * Creates the variable with "" if absent; the stored value is decoded by
	 * deserializeStringList.
	 */
	public String [] selectedTests() {
		IVariable var = getVariable(SELECTED_TESTS, "");
		return deserializeStringList(var.getInitialValue());		
	}
	
	public void setCompareMode(boolean val) {
		// Stored as "true"/"false", defaulting to false when the variable is first created.
		IVariable var = getVariable(COMPARE_MODE, Boolean.toString(false));
		var.setInitialValue(Boolean.toString(val));
	}
	
	public boolean isCompareMode() {
		IVariable var = getVariable(COMPARE_MODE, Boolean.toString(false));
		// Boolean.valueOf gives true only for "true" ignoring case, so null or any other text
		// reads as false.
		return Boolean.valueOf(var.getInitialValue()).booleanValue();
	}
	
	/**
	 * The first script file, in component order, with extension "ptu", "otd" or "otc" decides the
	 * type; other extensions are skipped. With no such file the result is
	 * UNDEFINED_TEST_COMPONENT. The comparison is case-sensitive, so "PTU" is not recognised.
	 */
	public int getTestComponentType() {
		Iterator<FileReference> it = getScriptFiles().iterator();
		while (it.hasNext()) {
			FileReference fr = it.next();
			if      ("ptu".equals(fr.getIPath().getFileExtension())) {
				return C_TEST_COMPONENT;
			}
			else if ("otd".equals(fr.getIPath().getFileExtension()) ||
				 	 "otc".equals(fr.getIPath().getFileExtension())){
				return CPP_TEST_COMPONENT;
			}
		}
		return UNDEFINED_TEST_COMPONENT;
	}
	
	public String[] getScriptExtension() {
		switch (getTestComponentType()) {
		case C_TEST_COMPONENT:
			return C_SCRIPT_EXT;
		case CPP_TEST_COMPONENT:
			return CPP_SCRIPT_EXT;
		// With no known type both lists are joined, C first: {"ptu", "otd", "otc"}.
		case UNDEFINED_TEST_COMPONENT: default: {
			String [] ext = new String[C_SCRIPT_EXT.length + CPP_SCRIPT_EXT.length];
			int i;
			for (i=0; i<C_SCRIPT_EXT.length; i++) {
				ext[i] = C_SCRIPT_EXT[i];
			}
			// j starts where the C entries end, so with one C entry, j runs 1..2 and copies
			// CPP_SCRIPT_EXT[0..1].
			for (int j=i; j<CPP_SCRIPT_EXT.length+C_SCRIPT_EXT.length; j++) {
				ext[j] = CPP_SCRIPT_EXT[j-C_SCRIPT_EXT.length];
			}
			return ext;
		}
		}
	}

	public String[] getSourceExtension() {
		switch (getTestComponentType()) {
		case C_TEST_COMPONENT:
			return C_SOURCES_EXT;
		case CPP_TEST_COMPONENT:
			return CPP_SOURCES_EXT;
		// Joined C first gives eight entries, {"c","h","cpp","hpp","cxx","hxx","cc","h"}; "h"
		// appears twice.
		case UNDEFINED_TEST_COMPONENT: default: {
			String [] ext = new String[C_SOURCES_EXT.length + CPP_SOURCES_EXT.length];
			int i;
			for (i=0; i<C_SOURCES_EXT.length; i++) {
				ext[i] = C_SOURCES_EXT[i];
			}
			for (int j=i; j<CPP_SOURCES_EXT.length+ C_SOURCES_EXT.length; j++) {
				ext[j] = CPP_SOURCES_EXT[j-C_SOURCES_EXT.length];
			}
			return ext;
		 }
		}
	}

	/**
	 * Writes conf into the named file in the resource's annotation directory, replacing any
	 * existing file. The resource must be a FacadeResourceImpl or the cast throws. The stream is
	 * closed even if write throws; the resource is marked modified only after a successful write.
	 */
	public void saveConfiguration(QAConfiguration conf, String filename) throws Exception {
		FacadeResourceImpl resource = (FacadeResourceImpl)annotation.eResource();
		File annotationDir          = resource.getAnnotationDir();
		QAConfigurationSerializer sc = new QAConfigurationSerializer();
		File annotationFile = new File(annotationDir, filename);
		FileOutputStream os = new FileOutputStream(annotationFile);
		try {
			sc.write(os, conf, TestRTActions.getProperties());
		} finally {
			os.close();
		}
		resource.setModified(true);
	}
	
	/**
	 * A missing file leaves conf unchanged without error. Otherwise the file is parsed as XML and
	 * its root element is read into conf.
	 */
	public void loadConfiguration(QAConfiguration conf, String filename) throws Exception {
		FacadeResourceImpl resource = (FacadeResourceImpl)annotation.eResource();
		QAConfigurationSerializer sc = new QAConfigurationSerializer();
		File annotationDir          = resource.getAnnotationDir();
		File annotationFile         = new File(annotationDir, filename);
		XSDParser parser            = new XSDParser(null);
		if (annotationFile.exists()) {
			FileInputStream is          = new FileInputStream(annotationFile);
			try {
				parser.parse(is);
				sc.read(parser.getDocument().getDocumentElement(), conf);
			} finally {
				is.close();
			}
		}
	}

	public void setLinkWithConfiguration(boolean val) {
		IVariable var = getVariable(LINK_WITH_CONFIGURATION, Boolean.toString(false));
		var.setInitialValue(Boolean.toString(val));		
	}

	public boolean isLinkWithConfiguration() {
		IVariable var = getVariable(LINK_WITH_CONFIGURATION, Boolean.toString(false));
		return Boolean.valueOf(var.getInitialValue()).booleanValue();
	}

	/**
	 * The path is passed as the creation value and then set again, so the result is path whether
	 * or not the variable already existed.
	 */
	public void setLinkProject(String path) {
		IVariable var = getVariable(LINK_PROJECT, path);
		var.setInitialValue(path);
	}

	public String getLinkProject() {
		// Defaults to "" when the variable is first created.
		IVariable var = getVariable(LINK_PROJECT, "");
		return var.getInitialValue();
	}

	public void setLinkConfiguration(String confname) {
		IVariable var = getVariable(LINK_CONFIGURATION, confname);
		var.setInitialValue(confname);
	}

	public String getLinkConfiguration() {
		IVariable var = getVariable(LINK_CONFIGURATION, "");
		return var.getInitialValue();
	}
	
	/**
	 * Each test is stored as "service##test" and the pairs are joined as an escaped comma list;
	 * for tests T1 and T2 of service S the value is "S##T1,S##T2". Commas in names are escaped but
	 * "##" is not.
	 */
	public void setTestSelection(ATUTest [] tests) {
		IVariable var = getVariable(TEST_SELECTION, "");
		String [] selects = new String[tests.length];
		for (int j=0; j<tests.length; j++) {
			selects[j] = tests[j].getService().getName()+"##"+tests[j].getName();
		}
		var.setInitialValue(serializeStringList(selects));		
	}

	/**
	 * Rebuilds one ATUService per distinct service name, using the map, and adds each test to it
	 * in stored order. For example, "S##T1,S##T2" gives one service S holding T1 and T2, and a
	 * list of those two tests.
	 */
	public List<ATUTest> getTestSelection() {
		IVariable var = getVariable(TEST_SELECTION, "");
		String [] selects = deserializeStringList(var.getInitialValue());
		LinkedList<ATUTest> list     = new LinkedList<ATUTest>();
		HashMap<String, ATUService> services = new HashMap<String, ATUService>();
		
		for (int i=0; i<selects.length; i++) {
			// "##" has no regex meaning, so String.split treats it literally.
			String [] tuple = selects[i].split("##");
			ATUService serv = services.get(tuple[0]);
			
			if (serv == null) {
				serv = new ATUService();
				serv.setName(tuple[0]);
				services.put(serv.getName(), serv);
			}
			ATUTest test = new ATUTest(serv);
			test.setName(tuple[1]);
			serv.addTest(test);
			list.add(test);
		}
		return list;
	}
	
	/**
	 * Stored as one escaped comma list; a null array is stored as "".
	 */
	public void setFamilySelection(String [] families) {
		IVariable var = getVariable(FAMILY_SELECTION, "");
		var.setInitialValue(serializeStringList(families));		
	}

	public String [] getFamilySelection() {
		IVariable var = getVariable(FAMILY_SELECTION, "");
		return deserializeStringList(var.getInitialValue());
	}
	
	public boolean hasSelection() {
		// Reads the NO_SELECTION variable as a boolean, default false when absent.
		IVariable var = getVariable(NO_SELECTION, Boolean.toString(false));
		return Boolean.parseBoolean(var.getInitialValue());
	}
	
	public void setSelection(boolean val) {
		IVariable var = getVariable(NO_SELECTION, Boolean.toString(false));
		var.setInitialValue(Boolean.toString(val));		
	}
}

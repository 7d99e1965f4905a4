/*
 * Drives an Eclipse wizard that creates one or more test suite files and, depending on the test
 * type chosen on the first page, generates test scripts for them through a Perl-based generator.
 * getNextPage and getPreviousPage route the pages. Type 0 goes from the choice page straight to
 * the location page; other types pass through file selection, test configuration and compare mode
 * first. performFinish creates the target folder and runs doFinish in the wizard container with a
 * progress monitor. It then opens every generated suite in an editor and offers to switch to the
 * test perspective. doFinish builds each suite, its configuration and compare configuration; the
 * fields currentTest and confCompare are shared with a Runnable it runs on the display thread.
 */
package com.ibm.rational.testrealtime.test.ui.wizard;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrealtime.core.TestRTActions;
import com.ibm.rational.testrealtime.core.TestRTCorePlugin;
import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.models.FileReference;
import com.ibm.rational.testrealtime.test.models.TestRTTestSuite;
import com.ibm.rational.testrealtime.test.models.TestedFile;
import com.ibm.rational.testrealtime.tools.PerlLauncher;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.wizard.TestSuiteNewWizard2;
import org.eclipse.hyades.ui.internal.util.ResourceUtil;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PartInitException;

/**
 * Puts four custom pages ahead of the inherited location page; the attribute page gets a title and
 * description in addPages but is not passed to addPage by this class.
 */
public class TestSuiteNewWizard extends TestSuiteNewWizard2 {

	// the first page to select test type
	private TestSuiteChoicePage choicePage;
	// the second page to choose files to test
	private TestSuiteSelectFilesPage selectFilesPage;
	// the test configuration page
	private TestSuiteTestConfigPage testConfigPage;
	/**
	 * Holds the compare and link settings that doFinish reads on the display thread for test types
	 * 1 and 2.
	 */
	private TestSuiteCompareModePage compareModePage;

	/**
	 * The progress monitor has to be enabled here so that the getContainer().run call in
	 * performFinish can show progress while doFinish runs.
	 */
	public TestSuiteNewWizard() {
		super();
		setWindowTitle(WSNTSMSG.WIZ_RTRT_TST_TEST_TTL);
		setDefaultPageImageDescriptor(Activator.getImageDescriptor("/icons/wizards/test_component.gif"));
		setNeedsProgressMonitor(true);
	}

	/**
	 * Stored on every created ITestSuite through setType in createITestSuite.
	 */
	protected String getType() {
		return "com.ibm.rational.testrealtime.testSuite";//$NON-NLS-1$
	}

	@Override
	public void addPages(){
		// The file selection page is given the choice page so it can depend on the choice made
		// there.
		choicePage = new TestSuiteChoicePage(WSNTSMSG.CHOICE_PAGE,WSNTSMSG.RTRT_COMPO_TEST_TYPE);
		selectFilesPage = new TestSuiteSelectFilesPage(choicePage, "selectFilesPage", WSNTSMSG.RTRT_COMPO_SELECT_FILES);//$NON-NLS-1$
		testConfigPage = new TestSuiteTestConfigPage("testConfigPage", WSNTSMSG.RTRT_COMPO_CONFIG); //$NON-NLS-1$;
		compareModePage = new TestSuiteCompareModePage("compareModePage", WSNTSMSG.RTRT_COMPO_COMPARE); //$NON-NLS-1$;

		// The order of addPage fixes the page list, but the actual Next/Back order comes from
		// getNextPage and getPreviousPage.
		addPage(choicePage);
		addPage(selectFilesPage);
		addPage(testConfigPage);
		addPage(compareModePage);


		// add location page
		this.getLocationPage().setTitle(WSNTSMSG.WIZ_NEW_RTRT_TST_TEST_PG_TTL);
		this.getLocationPage().setDescription(WSNTSMSG.WIZ_TST_TEST_GEN_PG_LOC_DSC);
		// The location page is added last; every path through the wizard ends on it.
		this.addPage(getLocationPage());

		// add attribute page
		this.getAttributeWizardPage().setTitle(WSNTSMSG.WIZ_NEW_RTRT_TST_TEST_PG_TTL);
		this.getAttributeWizardPage().setDescription(WSNTSMSG.WIZ_NEW_RTRT_TST_TEST_PG_ATT_DSC);
	}

	/**
	 * Only forwards the type to the configuration page; getTestType reads the value from the
	 * choice page instead.
	 */
	public void setTestType(int testType){
		testConfigPage.setTestType(testType);
	}

	public int getTestType(){
		return choicePage.getTestType();
	}

	/**
	 * Refreshes the tested file list first, then passes the same target package to both the
	 * configuration page and the compare page.
	 */
	public void setTargetPackage(QATargetPackage tdp){
		selectFilesPage.updateTestedFileList();
		testConfigPage.setTargetPackage(tdp);
		compareModePage.setTargetPackage(tdp);
	}

	public IWizardPage getStartingPage(){
		return choicePage;
	}

	/**
	 * Navigation: for type 0 the path is choice, then location, then nothing. For any other type
	 * it is choice, select files (with multiselection on), test configuration, compare mode, then
	 * location.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page){
		// the next page depends on the action requested on the test type
		if (page == choicePage) {
			if( ((TestSuiteChoicePage) page).getTestType()== 0 )
				return getLocationPage();

			selectFilesPage.setMultiselection(true);
			return selectFilesPage;
		}

		if( page == getLocationPage() )
			return null;

		// user pressed Next on the "select files page"
		if (page == selectFilesPage) {
			// Tested files reach the configuration page only when the selection changed since the
			// last hand-off. The flag is then cleared, so a later Next with no change skips the
			// update.
			if (selectFilesPage.hasChanged()) {
				testConfigPage.setTestedFiles(selectFilesPage.getTestedFiles());
				selectFilesPage.setChanged(false);
			}
			return testConfigPage;
		}
		if (page == testConfigPage) {
			// Commits the configuration table's editor before moving on, so its current values are
			// the ones doFinish later reads through getProperty.
			testConfigPage.editor.table().commit();
			return compareModePage;
		}
		if( page == compareModePage)
			return getLocationPage();

		return super.getNextPage(page);
	}
	
	@Override
	public IWizardPage getPreviousPage(IWizardPage page) {
		// Mirrors getNextPage: Back from the location page returns to the choice page for type 0,
		// otherwise to the compare mode page.
		if( page == getLocationPage() ) {
			if( choicePage.getTestType() == 0 ) 
				return choicePage;
			else
				return compareModePage;
				
		}
		
		return super.getPreviousPage(page);
	}

	/**
	 * Creates the ITestSuite for the given file
	 */
	private ITestSuite createITestSuite(Resource resource, IFile file) throws Exception{
		ITestSuite testSuite = null;

		testSuite = HyadesFactory.INSTANCE.createTestSuite( resource);
		testSuite.setType(getType());

		String name = file.getName();
		name = name.substring( 0, name.lastIndexOf( file.getFileExtension())-1);
		testSuite.setName( name);

		String description = getAttributeWizardPage().getItemDescription();

		if( description != null && description.trim().length() > 0)
			testSuite.setDescription(description);

		// creates an implementor for the ITestSuite
		if( testSuite.getImplementor() == null )
			HyadesFactory.INSTANCE.createImplementor( testSuite, false);

		return testSuite;
	}

	/**
	 * Saves every resource in the given resource's resource set, not just that resource, so
	 * anything else loaded into the same set is written too.
	 */
	private void saveITestSuite( Resource resource) throws Exception{

		Iterator<Resource> i = resource.getResourceSet().getResources().iterator();
		while (i.hasNext()) 
			EMFUtil.save( i.next());
		
	}
	
	/**
	 * For type 0, finishing needs a complete location page and a non-empty name before the last
	 * dot; ".testsuite" gives the prefix "" and returns false. Other types defer to the inherited
	 * check.
	 */
	@Override
	public boolean canFinish() {
		if( choicePage.getTestType() == 0 ){
			if( !getLocationPage().isPageComplete() )
				return false;
			String s = getLocationPage().getFileName();
			String prefixFileName = s.substring( 0, getLocationPage().getFileName().lastIndexOf("."));

			return prefixFileName.equals("") ? false : true; //$NON-NLS-1$
		}
		return super.canFinish();
	}
	
	/**
	 * Generates the requested test suites, opens them and offers to switch to the test perspective
	 */
	public boolean performFinish(){

		// Path of the container that will hold the generated suite files; it is also captured by
		// the runnable below.
		IPath path = getLocationPage().getContainerFullPath();


		// File name without its last extension, e.g. "mytest.testsuite" becomes "mytest"; doFinish
		// appends the extension again.
		final String prefixFileName = getLocationPage().getFileName().substring( 
				0, getLocationPage().getFileName().lastIndexOf( "."));
		final String fileExtension = getLocationPage().getFileExtension();
		
		final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

		try {
			// try to get the folder in the workspace, if it doesn't exists, we create it
			if( root.findMember( path ) == null ){
				ResourceUtil.createContainer(root.getFolder( path), null);
			}
		} catch (CoreException e) {
			MessageDialog.openError(getShell(), WSNTSMSG.ERROR, 
					 WSNTSMSG.bind(WSNTSMSG.UNABLE_GEN_TEST, new Object[]{ e.getMessage()}));
			return false;
		}
		
		// Type 0 always produces a single suite; other types produce one suite per test counted by
		// the configuration page.
		int nb_test = 0;
		if( choicePage.getTestType() == 0 )
			nb_test = 1;
		else
			nb_test = testConfigPage.getTestCount();
		
		final int number_of_test = nb_test;
		final List<IFile> generated_testsuites = new LinkedList<IFile>(); 
		final LinkedList<TestedFile> testedFiles = selectFilesPage.getTestedFiles();
		// Wraps doFinish so that its CoreException leaves the container's run as an
		// InvocationTargetException; the finally block closes the monitor even on failure.
		IRunnableWithProgress op = 
			new IRunnableWithProgress() {
				
				public void run(IProgressMonitor monitor) throws InvocationTargetException {
				
					try { 
						// and when there is finish, we perform the action
						doFinish( testedFiles, prefixFileName, fileExtension, path, number_of_test, root, generated_testsuites, monitor);
					} catch (CoreException e) {
						throw new InvocationTargetException(e);
					} finally{
						monitor.done();
					} 
				}
			};

		// With fork set to true, the runnable runs outside the UI thread, which is why doFinish
		// reads the compare page inside Display.syncExec. The second true makes the operation
		// cancelable.
		try {
			// displays the progress bar
			getContainer().run(true, true, op);
		} catch (InterruptedException e) {
			MessageDialog.openError(getShell(), WSNTSMSG.ERROR, 
									WSNTSMSG.bind(WSNTSMSG.UNABLE_GEN_TEST, new Object[]{ e.getMessage()}));
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), WSNTSMSG.ERROR, 
									WSNTSMSG.bind(WSNTSMSG.UNABLE_GEN_TEST, new Object[]{ realException.getMessage()}));
			return false;
		}
		
		// Reached only when generation succeeded. Each suite is revealed and opened separately, so
		// an editor failure on one file is reported and the rest are still opened.
		Iterator<IFile> it = generated_testsuites.iterator();
		while (it.hasNext()) {
			IFile file = it.next();
			selectAndReveal( file);
			try {
				openEditor(file);
			} catch (PartInitException e) {
				handleException(file.getFullPath().toOSString(), e);
			}
		}
		
		// gets the active perspective
		IPerspectiveDescriptor open_desc = Activator.getDefault().getWorkbench(). 
					getActiveWorkbenchWindow().getActivePage().getPerspective();
		Activator.getDefault().getWorkbench().getPerspectiveRegistry().getPerspectives();  	

		IPerspectiveDescriptor desc_test = Activator.getDefault().getWorkbench().getPerspectiveRegistry().
										   findPerspectiveWithId("org.eclipse.hyades.ui.perspective.TestPerspective");
		
		// The switch is offered only when the test perspective is not already active, and it
		// happens only if the user answers yes.
		if( !desc_test.getId().equals(open_desc.getId()) ){
			// we inform the user about the new perspective switch
			if(MessageDialog.openQuestion(
					getShell(), WSNTSMSG.SWITCH_PERSPECTIVE_TITLE, WSNTSMSG.SWITCH_PERSPECTIVE)){
				Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective( desc_test);				// we switch to the new active perspective
			}
		}

		return true;
	}
	
	 /**
	  * Converts workspace file references into filesystem paths, keeping the list order; the
	  * result has exactly one entry per reference.
	  */
	 private String[] getFileLocation(List<FileReference> list) {
	    	String[] ret = new String[list.size()];
	    	Iterator<FileReference> it = list.iterator();
	    	int i =0;
	    	while (it.hasNext()) {
				ret[i++]=it.next().getFile().getLocation().toOSString();
			}
	    	return ret;    	
	    }
	/**
	 * Collects the parent directory of each path without duplicates, in first-seen order. For
	 * example, "/a/x.c", "/a/y.h" and "/b/z.c" give "/a" and "/b".
	 */
	private String[] getFilesDirectories(List<String> list) {
    	LinkedList<String> listret = new LinkedList<String>();
    	
    	Iterator<String> it = list.iterator();    	
    	while (it.hasNext()) {
    		String val=	new File(it.next()).getParent();
    		if (!listret.contains(val))
    			listret.add(val);
			
		}
    	return listret.toArray(new String[listret.size()]);
    }
	
	/**
	 * Checks the filesystem folder, not the workspace, and appends a counter starting at 2 before
	 * the extension. If "test.ptu" exists the result is "test2.ptu", then "test3.ptu" if that
	 * exists too. The stem is cut at the last dot of the original name and ext is appended after
	 * the counter.
	 */
	private String ensureUniqueFileName(String folder, String fname, String ext){
		File scriptFile = new File(folder+File.separatorChar+fname);
		String originalName = fname;
		int idx = 1;
		while( scriptFile.exists()) {
			idx++;
			fname = originalName.substring(0, originalName.lastIndexOf("."));
			fname +=idx+"."+ext;
			scriptFile = new File(folder+File.separatorChar+fname);
		}
		return fname;
	}

	/**
	 * A field rather than a local, because the anonymous Runnable in doFinish reads the current
	 * index and a captured local would have to stay unchanged while the loop advances it.
	 */
	private int currentTest=0;
	// Stores the configuration used for the compare mode
	private QAConfiguration confCompare;
		
	/**
	 * Do the finish button job (called by the <code>performFinish</code> method)
	 */
	public void doFinish( LinkedList<TestedFile> testedFiles, String prefixFileName, String fileExtension, IPath path,
						  int nb_test, IWorkspaceRoot root, List<IFile> gen_testsuites, IProgressMonitor monitor)
	   throws CoreException {

		// One slot per suite, indexed by currentTest, which both the loop and the display-thread
		// Runnable use.
		final TestRTTestSuite tests [] = new TestRTTestSuite [nb_test];
		// Reset at each call so the loop and the Runnable start from the first suite.
		currentTest=0;
		IFile file;
		String fileName;
		
		while( currentTest < nb_test ) {
			
			// A single suite keeps the prefix; with several, "_" and the tested file's name are
			// appended, indexed by the same counter. The extension is added only if missing, e.g.
			// "suite" becomes "suite.testsuite".
			if( nb_test == 1)
				fileName = prefixFileName;
			else
				fileName = prefixFileName + "_" + testedFiles.get(currentTest).getName();

			if( !fileName.endsWith( "."+fileExtension))
				fileName += "." + fileExtension;

			// generates the path
			IPath newpath = (IPath) path.clone();
			newpath = newpath.append( fileName);

			// gets the file in the workspace
			file = root.getFile( newpath );
		
			// Four work units, matched by the worked(1) calls after suite creation, after branch
			// setup, after generation and after the refresh; type 0 uses only the first before
			// finishing.
			monitor.beginTask(WSNTSMSG.bind(WSNTSMSG.GEN_TEST_TASK, new Object[]{file.getName()}), 4);
		
			try{
				Resource res = createResource( file);
	
				// creates the ITestSuite
				tests[currentTest] = new TestRTTestSuite(createITestSuite(res, file));
				tests[currentTest].setSelection(false);
				
				monitor.worked(1);
	
				// conf and confCompare share one parent; only the parent receives the target
				// package's default values.
				QAConfiguration parentConf = new QAConfiguration();
				QAConfiguration conf = new QAConfiguration();
				conf.setParent(parentConf);
	
				QATargetPackage default_tdp = null;
				confCompare = new QAConfiguration();
				confCompare.setParent(parentConf);
				// Types 1 and 2 take the target package from the choice page. Otherwise it is
				// looked up by the name in the "TestRTDefaultTDP" preference, and if none is found
				// all three configurations stay without one.
				if ((this.getTestType()==1)
						|| (this.getTestType()==2)) {
					parentConf.defaultValues(choicePage.getTargetPackage(), TestRTActions.getProperties());
					conf.setTDP(choicePage.getTargetPackage());
					// Configures the config used fot compare mode
					confCompare.setTDP(choicePage.getTargetPackage());
				} else{
					IPreferenceStore store = TestRTCorePlugin.getDefault().getPreferenceStore();
					default_tdp = TestRTActions.getTargetPackageByName(store.getString("TestRTDefaultTDP"));
					if (default_tdp != null) {
						parentConf.defaultValues(default_tdp, TestRTActions.getProperties());
						conf.setTDP(default_tdp);
						confCompare.setTDP(default_tdp);
					}
				}
				
				// Configures the compare mode for the generated test.
				Display.getDefault().syncExec( new Runnable() {
		
					public void run() {
						if( (getTestType() == 1) 
								|| (getTestType() == 2)) {
							// Configures the compare mode for the generated test.
							tests[currentTest].setCompareMode(compareModePage.isCompare());
							if(compareModePage.isCompare()) {
								// Three exclusive compare sources. Another project's configuration
								// replaces confCompare, but only when the project exists and
								// passes isCProject. Another target package is set on the existing
								// object. "Without instrumentation" reloads defaults from the
								// choice page's package and sets four execution flags to "0".
								if(compareModePage.compareWithOtherConfig()) {
									// the compare configuration is a configuration of the selected project.
									IProject project = TestRTActions.getProjectByName(compareModePage.compareOtherProject());
									
									if(project != null && TestRTActions.isCProject(project)) {
										IFile cfFile = TestRTActions.getConfigurationFile(project, compareModePage.compareOtherConfiguration());
										confCompare = TestRTActions.getConfiguration(project, cfFile);
									}
	
								}else if(compareModePage.compareWithOtherTDP()) {
									// the compare configuration is another TDP 
									confCompare.setTDP(compareModePage.otherTDP());
								}else if(compareModePage.compareWithoutInstr()) {
									// the compare configuration is the same as the current configuration without any instrumentation
									confCompare.defaultValues(choicePage.getTargetPackage(), TestRTActions.getProperties());
									// The executionFlag property is cast to a string map, edited,
									// and then set back on the configuration.
									Map<String, String> flags = (Map<String, String>) confCompare.property("executionFlag");
									flags.put("PURIFY", "0");
									flags.put("COVERAGE", "0");
									flags.put("QUANTIFY", "0");
									flags.put("TRACE", "0");
									confCompare.setProperty("executionFlag", flags);
								}
							}
							
						}
						
						if( (getTestType() == 1) 
								|| (getTestType() == 2)) {
							// Link settings from the compare page are copied onto the suite for
							// types 1 and 2 only.
							tests[currentTest].setLinkWithConfiguration(compareModePage.isLinkWithOtherConf());
							tests[currentTest].setLinkProject(compareModePage.getLinkedProject());
							tests[currentTest].setLinkConfiguration(compareModePage.getLinkedConfig());
						}
					}
				});
	
				// we don't need to generate test suite (the default config is the current config)
				if( getTestType() == 0 ){
					tests[currentTest].saveConfiguration(conf, "config.settings");
					// and we save the compare conf
					if(confCompare != null) {
						// The "comparaison" property is set to true before saving, which marks
						// this as the compare configuration in compare.settings.
						confCompare.setProperty("comparaison", true);
						tests[currentTest].saveConfiguration(confCompare, "compare.settings");
					}
	
					saveITestSuite(res);
					
					gen_testsuites.add(file);
					monitor.done();
					return;
				}
				
				String[] testedFilesList;
				// Generator parameters are collected on this launcher in each branch and run once
				// by exec after the branch.
				PerlLauncher perl = new PerlLauncher(TestRT.getTestRTTestEnvFilePath());
				FileReference tfileref;
				// Filesystem folder of the suite file; it is both the generator's working
				// directory and where its log file goes.
				String wd = file.getParent().getLocation().toOSString();
				String logFilePath=	wd + File.separatorChar+ "testrt_environment.log";
				String [] generatedFiles;
				
				// Type 2 generates .otd and .otc scripts and tracks .dcl and .stb files next to
				// them.
				if( getTestType() ==	2 ){
					
					// The first entry of these tested files later decides the default script
					// folder.
					Object obj = testConfigPage.getProperty(currentTest, "testedFiles");
					String[] cpptestedfiles = null;		
							
					if( obj instanceof String[]){
						cpptestedfiles = (String[]) obj;

						for (int k = 0; k < cpptestedfiles.length; k++) 
							tests[currentTest].addTestedFile(cpptestedfiles[k]);
					}

					perl.addPath( "LOGFILENAME2",  logFilePath);
					testedFilesList = getFileLocation(tests[currentTest].getTestedFiles());
					perl.addPathList( "TESTEDFILENAMES",testedFilesList);
					// Classes and methods are passed as empty lists.
					perl.addStringList( "CLASSES", new String[0]);
					perl.addStringList( "METHODS", new String[0]);
					perl.addPathList( "INTEGRATEDFILES", getFileLocation(tests[currentTest].getAdditionalSources()));
					String []includedFiles = 
						(String[]) testConfigPage.getProperty(currentTest, "includedFiles");
					perl.addPathList( "INSERTEDFILENAMES", includedFiles);
					
					perl.addString( "TESTCLASSPREFIX", (String) testConfigPage.getProperty(currentTest, "testClassPrefix"));
					String scriptFolder = (String) testConfigPage.getProperty(currentTest, "scriptFolder");
			
					String otcName  = (String) testConfigPage.getProperty(currentTest, "contractCheckName");
					// "<default>" is a marker for the suite name, e.g. "suite" becomes
					// "suite.otc"; a user name such as "check" becomes "check.otc".
					if( otcName.equals("<default>") )
						otcName = tests[currentTest].getName()+".otc";
					if( !otcName.endsWith(".otc"))
						otcName += ".otc";
					
					String otdName  = (String) testConfigPage.getProperty(currentTest, "scriptName");
					if( otdName.equals("<default>") )
						otdName = tests[currentTest].getName()+".otd";

					if( !otdName.endsWith(".otd"))
						otdName += ".otd";

					// evaluates the target folder
					IFile srcfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(cpptestedfiles[0]));
					IPath sFolder = null;
					// case: default
					if( scriptFolder.equals("<default>") ){
						scriptFolder = srcfile.getParent().getLocation().toOSString();
						sFolder = srcfile.getParent().getFullPath();
					} else {// case: user selected folder
						IResource resfolder = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(scriptFolder));
						if( resfolder instanceof IContainer){
							scriptFolder = resfolder.getLocation().toOSString();
							sFolder = resfolder.getFullPath();
							
						} else {
							// resource is not correct
							sFolder = file.getFullPath();
						}
					}
					
					// rename the files in case there is already files which exists
					otdName = ensureUniqueFileName( scriptFolder, otdName, "otd");
					otcName = ensureUniqueFileName( scriptFolder, otcName, "otc");
					
					IPath otdFolder = sFolder.append( otdName);
					IPath otcFolder = sFolder.append( otcName);
					// adds an ITestSuite FileReference for the OTD and OTC script
					tests[currentTest].addScriptFile( otdFolder.toString());
					tests[currentTest].addScriptFile( otcFolder.toString());
					
					// adds the DCL and STB to the ITestSuite FileReference
					String baseName = otdName.substring(0, otdName.lastIndexOf("."));
					String dclName = ensureUniqueFileName(scriptFolder, baseName+".dcl","dcl"); 
					IPath dclFolder = sFolder.append( dclName);
					FileReference dcl = tests[currentTest].addScriptFile( dclFolder.toString());
					// These references are recorded in the suite with build set to false.
					dcl.setBuild( false);
					
					String stbName = ensureUniqueFileName(scriptFolder, baseName+".stb","stb");
					IPath stbFolder = sFolder.append( stbName);
					FileReference stb = tests[currentTest].addScriptFile( stbFolder.toString());
					stb.setBuild( false);
					
					perl.addPath( "OTCNAME", scriptFolder+File.separatorChar+otcName);
					perl.addPath( "OTDNAME", scriptFolder+File.separatorChar+otdName);

					// These four paths are refreshed in the workspace once the generator succeeds.
					generatedFiles = new String [4];
					generatedFiles[0] = scriptFolder + File.separatorChar + otcName;
					generatedFiles[1] = scriptFolder + File.separatorChar + otdName;
					generatedFiles[2] = scriptFolder + File.separatorChar + dclName;
					generatedFiles[3] = scriptFolder + File.separatorChar + stbName;

					// adds all the options
					String startOption = "";
					Boolean ignore_line_directive = (Boolean) testConfigPage.getProperty(currentTest, "ignoreDLine");
					if(ignore_line_directive)
						startOption += " -ignore_line_directives";
					Boolean test_struct = (Boolean) testConfigPage.getProperty(currentTest, "unionAndStruct");
					if(test_struct)
						startOption += " -test_struct";
					Boolean testgeneric_classes = (Boolean) testConfigPage.getProperty(currentTest, "testInstanceTemplate");
					if(testgeneric_classes)
						startOption += " -test_each_instance";
					Integer path_for_headers = (Integer) testConfigPage.getProperty(currentTest, "pathHeader");
					// 0, 1 and 2 select relative, absolute and copy; any other value falls back to
					// relative.
					switch(path_for_headers.intValue()){
					case 0:
						startOption += " -include=relative";
						break;
					case 1:
						startOption += " -include=absolute";
						break;
					case 2:
						startOption += " -include=copy";
						break;
					default:
						startOption += " -include=relative";
					}
					
					Boolean testDriverScript =
						(Boolean) testConfigPage.getProperty(currentTest, "testDriverScript");
					Boolean contractCheckScript =
						(Boolean) testConfigPage.getProperty(currentTest, "contractCheckScript");
					
					if( !contractCheckScript)
						startOption += " -no_otc";
					if( !testDriverScript)
						startOption += " -no_otd"; 
			        
					String options = (String) testConfigPage.getProperty(currentTest, "options");
					if( options != null)
						startOption += " " + options;
					
					perl.addString( "OPTIONS", startOption);
							
					// Include directories are the deduplicated parents of the tested and included
					// files.
					LinkedList<String> dirs = new LinkedList<String>();

					for (int i = 0; i < testedFilesList.length; i++) {
						dirs.add(testedFilesList[i]);
					}
					if (includedFiles != null)
						for (int i = 0; i < includedFiles.length; i++) 
							dirs.add(includedFiles[i]);

					String [] includeDirs =  getFilesDirectories(dirs);
					
					obj = testConfigPage.getProperty(currentTest, "incpaths");
				    
					if(obj instanceof String[]) {
				    	String[] incdir = (String[]) obj;
				    	// Derived directories come first and the configuration page's paths
				    	// follow, e.g. "/src" plus user "/inc" gives "/src", "/inc".
				    	String[] incdir2= new String [ includeDirs.length + incdir.length];
				    	// Copy the collected list of files in the local directory
						System.arraycopy(includeDirs, 0, incdir2, 0, includeDirs.length);
						// Copy the list of files from the Configure page
						System.arraycopy(incdir, 0, incdir2, includeDirs.length,incdir.length);
						includeDirs = incdir2;
				    }
					// The same include directories, preprocessor flags and compiler flags go to
					// both conf and the compare configuration.
					conf.setProperty("ge_user_incdir", includeDirs);
					if(confCompare != null) 
						confCompare.setProperty("ge_user_incdir", includeDirs);
			    
				    obj = testConfigPage.getProperty(currentTest, "preprocessorFlags");
				    
				    if(obj instanceof String) {
				    	String flag = (String) obj;
				    	conf.setProperty("tcflags", flag);
				    	if(confCompare != null)
							confCompare.setProperty("tcflags", flag);
				    }
				    
				    obj = testConfigPage.getProperty(currentTest, "compilerFlags");
				    
				    if(obj instanceof String) {
				    	String flag = (String) obj;
				    	conf.setProperty("cflags", flag);
				    	if(confCompare != null)
							confCompare.setProperty("cflags", flag);
				    }
				}
				else if( getTestType() == 1){
					Boolean TU_insert= (Boolean) testConfigPage.getProperty(currentTest, "insideService");
					String testedFile= (String) testConfigPage.getProperty(currentTest, "testedFile");
					tfileref = tests[currentTest].addTestedFile( testedFile);
					// With insideService set, the tested file is recorded with build false and the
					// generator receives " -insert".
					tfileref.setBuild( !TU_insert);
					
					// gets the IFile runtime reference for the resource path
					IFile srcfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testedFile));
					
					// Simulated files are tracked separately, while additional and integrated
					// files both become additional sources.
					Object obj = testConfigPage.getProperty(currentTest, "simulatedFiles");
					if( obj instanceof String[]){
						String [] tab = (String[]) obj;
						for (int k = 0; k < tab.length; k++) 
							tests[currentTest].addSimulatedFile(tab[k]);
					}
					
					obj = testConfigPage.getProperty(currentTest, "additionalFiles");
					if( obj instanceof String[]){
						String [] tab = (String[]) obj;
						for (int k = 0; k < tab.length; k++) 
							tests[currentTest].addAdditionalSource(tab[k]);
					}

					obj = testConfigPage.getProperty(currentTest, "integratedFiles");
					if( obj instanceof String[]){
						String [] tab = (String[]) obj;
						for (int k = 0; k < tab.length; k++) {
							tests[currentTest].addAdditionalSource(tab[k]);
						}
					}
					
					String scriptName  = (String) testConfigPage.getProperty(currentTest, "scriptName");
					String scriptFolder= (String) testConfigPage.getProperty(currentTest, "scriptFolder");
					
					// The default name comes from the tested file, e.g. "foo.c" gives "foo.ptu".
					if( scriptName.equals("<default>") ){
						scriptName = srcfile.getName();
						scriptName = scriptName.substring(0, scriptName.lastIndexOf("."))+".ptu";
					} 
					if( !scriptName.endsWith(".ptu"))
						scriptName += ".ptu";

					// evaluates the target folder
					IPath sFolder = null;
					// case: default
					if( scriptFolder.equals("<default>") ){
						scriptFolder = srcfile.getParent().getLocation().toOSString();
						sFolder = srcfile.getParent().getFullPath();
					} else {// case: user selected folder
						IResource resfolder = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(scriptFolder));
						if( resfolder instanceof IContainer){
							scriptFolder = resfolder.getLocation().toOSString();
							sFolder = resfolder.getFullPath();
							
						} else {
							// resource is not correct
							sFolder = file.getFullPath();
						}
					}
					
					// rename the files in case there is already files which exists
					scriptName = ensureUniqueFileName(scriptFolder, scriptName, "ptu");

					// sFolder now points at the script itself and is stored as the suite's script
					// reference.
					sFolder = sFolder.append( scriptName);
					tests[currentTest].addScriptFile( sFolder.toString());
					
					perl.addPath( "LOGFILENAME2",  logFilePath);
					perl.addPath( "SCRIPTFILE", scriptFolder+File.separatorChar+scriptName);

					generatedFiles = new String [1];
					generatedFiles[0] = scriptFolder + File.separatorChar + scriptName;

					perl.addPath( "TESTEDFILE", srcfile.getLocation().toOSString());
					perl.addString( "TESTEDCOMPONENT", "");
					perl.addStringList( "SERVICES", new String[0]);
					String [] additionalFiles = getFileLocation(tests[currentTest].getAdditionalSources());
					perl.addPathList( "INTEGRATEDFILES", additionalFiles);
					perl.addPathList( "SIMULATEDFILES", getFileLocation(tests[currentTest].getSimulatedFiles()));
					
					String startOption = "";
					if(TU_insert)
						startOption += " -insert";
					String options	= (String) testConfigPage.getProperty(currentTest, "options");
					if( options != null)
						startOption += " "+options;
					
					perl.addString(  "OPTIONS", startOption);
					
					// Include directories start from the tested file's folder plus those of the
					// additional sources.
					LinkedList<String> dirs = new LinkedList<String>();
					dirs.add(srcfile.getLocation().toOSString());
					for (int i = 0; i < additionalFiles.length; i++) 
						dirs.add(additionalFiles[i]);
					String [] includeDirs =  getFilesDirectories(dirs);
					
					obj = testConfigPage.getProperty(currentTest, "incpaths");
				    
					if(obj instanceof String[]) {
				    	String[] incdir = (String[]) obj;
				    	String[] incdir2= new String [ includeDirs.length + incdir.length];
				    	// Copy the collected list of files in the local directory
						System.arraycopy(includeDirs, 0, incdir2, 0, includeDirs.length);
						// Copy the list of files from the Configure page
						System.arraycopy(incdir, 0, incdir2, includeDirs.length,incdir.length);
						includeDirs = incdir2;
				    }
					conf.setProperty("ge_user_incdir", includeDirs);
					if(confCompare != null) 
						confCompare.setProperty("ge_user_incdir", includeDirs);
				    
				    obj = testConfigPage.getProperty(currentTest, "preprocessorFlags");
				    
				    if(obj instanceof String) {
				    	String flag = (String) obj;
				    	conf.setProperty("tcflags", flag);
				    	if(confCompare != null)
							confCompare.setProperty("tcflags", flag);
				    }
				    
				    obj = testConfigPage.getProperty(currentTest, "compilerFlags");
				    
				    if(obj instanceof String) {
				    	String flag = (String) obj;
				    	conf.setProperty("cflags", flag);
				    	if(confCompare != null)
							confCompare.setProperty("cflags", flag);
				    }
				}
				else {
					// Any other test type ends the launcher and fails with a no-test-driver error.
					perl.end();
					throw new CoreException(new Status( IStatus.ERROR, "com.ibm.rational.testrealtime.testtool", WSNTSMSG.NO_TEST_DRIVER));
				}
					
				monitor.worked(1);

				// Both configurations are saved on the suite before the generator runs.
				tests[currentTest].saveConfiguration(conf, "config.settings");
				// and we save the compare conf
				if(confCompare != null) {
					confCompare.setProperty("comparaison", true);
					tests[currentTest].saveConfiguration(confCompare, "compare.settings");
				}
				
				Map<String, List<String>> logResult = new HashMap<String, List<String>>();
				// A non-zero exit value is turned into an exception carrying that value, which the
				// catch below converts to a CoreException.
				int exitValue = perl.exec("TestRT_test", "s", null, conf, logFilePath, wd,
										  file.getName(), file.getProject().getName(),
										  file.getProject().getLocation().toOSString(),
										  ResourcesPlugin.getWorkspace().getRoot().getName(),
										  ResourcesPlugin.getWorkspace().getRoot().getLocation().toString(),
										  null, wd, null, logResult, null, monitor);
				monitor.worked(1);
	
				if (exitValue!=0)
					throw new Exception(WSNTSMSG.bind(WSNTSMSG.TEST_GEN_FAILED, 
								new Object[]{ Integer.valueOf(exitValue)}));
				
				// Suite resources are saved only after generation succeeded, and only then is the
				// file queued for opening.
				saveITestSuite(res);

				gen_testsuites.add(file);

				// Refresh the generated test resources to make them appear in explorer
				for(int i=0; i < generatedFiles.length; i++) {
					IFile genfile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path( generatedFiles[i]));
					genfile.refreshLocal(IResource.DEPTH_ZERO, null);
				}
				monitor.worked(1);

			} catch (Exception e) {
				// Any failure ends the whole loop. Suites already saved stay on disk, but
				// performFinish returns false before opening any of them.
				throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrealtime.testtool", e.getMessage(), e));
			}

			currentTest++;
		}
		// Reached once every suite has been generated.
		monitor.done();
	}

}

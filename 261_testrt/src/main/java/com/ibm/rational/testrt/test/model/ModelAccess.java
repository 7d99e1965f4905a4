/*
 * Classifies workspace files as test resources and creates, loads, reloads and saves the EMF model
 * objects stored in them. Resource types are found first from a fixed extension map, then from
 * compound names of generated sources, and last from the project's QA configuration and build
 * settings. Loads share one global ResourceSet, guarded by synchronizing on it; a working-copy
 * load instead reads into a fresh set of its own. Each create method first removes any resource
 * already in the shared set for the same path, then attaches a new root object stamped with the
 * current model version.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.Activator;
import com.ibm.rational.testrt.model.datatypes.Language;
import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryFactory;
import com.ibm.rational.testrt.model.run.RunFactory;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.CompilationUnit;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.TestassetFactory;
import com.ibm.rational.testrt.model.testasset.TypesList;
import com.ibm.rational.testrt.model.testcase.TestcaseFactory;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.ContractCheck;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.model.testresource.TestresourceFactory;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;
import com.ibm.rational.testrt.test.model.version.VersionAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class ModelAccess 
{
  /**
   * Instances come only through getInstance; every other member is static.
   */
  protected ModelAccess()
  {

  }
  /**
   * Shared by non-working-copy loads, reloads and every create method, so the same file yields the
   * same in-memory objects across callers; code touching it synchronizes on this object.
   */
  private static ResourceSet globalResourceSet = new ResourceSetImpl();

  private static ModelAccess instance;
  /**
   * Builds the single instance on the first call and returns that same object on later calls.
   */
  public static ModelAccess getInstance()
  {
    if (instance == null)
    {
      instance = new ModelAccess();
    }
    return instance;
  }
  
  // ***********************************************************************************************
  // Data
  // ***********************************************************************************************
  public static enum TestResourceType
  {
    Unknown,
    Stub, 
    TestCase, 
    TestSuite, 
    TestHarness, 
    TestResults, 
    ApplicationResults, 
    Report,
    StubSourceFile,
    TestCaseSourceFile,
    TestHarnessSourceFile,
    TesterBinayFile,
    RTXFile,
    TestProject,
    ObjectFile,
    ApplicationBinaryFile,
    Datapool, Dictionary
  }

  /**
   * Maps a plain file extension to its resource type, for example "test_case" to TestCase. Source,
   * binary, object and project types are absent and are resolved by getResourceType through other
   * rules.
   */
  private static HashMap<String, TestResourceType> extensionFileType = new HashMap<String, TestResourceType>();
  static
  {
    extensionFileType.put("stub",                 TestResourceType.Stub);
    extensionFileType.put("test_case",            TestResourceType.TestCase);
    extensionFileType.put("test_harness",         TestResourceType.TestHarness);
    extensionFileType.put("test_suite",           TestResourceType.TestSuite);
    extensionFileType.put("test_results",         TestResourceType.TestResults);
    extensionFileType.put("testapp_results",      TestResourceType.ApplicationResults);
    extensionFileType.put("test_report",          TestResourceType.Report);
    extensionFileType.put("rtx",                  TestResourceType.RTXFile);
    extensionFileType.put("testrt_datapool",      TestResourceType.Datapool);
    extensionFileType.put("testrt_dictionary",    TestResourceType.Dictionary);
  }


  // ***********************************************************************************************
  // File type checks
  // ***********************************************************************************************

  public static boolean isObjectFile(IFile file)
  {
    // The extension is checked for null before comparing; a file with no extension is not an
    // object file.
    if ((file.getFileExtension() != null) && file.getFileExtension().equals("o"))
      return true;
    return false;
  }

  /**
   * Matches names ending in "stub." plus the configured source extension, for example "foo.stub.c"
   * when sourceExt is "c". The CoreException from getExtensionFileByType propagates when the
   * project has no QA configuration.
   */
  public static boolean isStubSourceFile(IFile file) throws CoreException
  {
    ICProject prj = TestRTMBuild.getDefault().getCProject(file.getProject());
    if (file.getName().endsWith(getExtensionFileByType(prj, TestResourceType.StubSourceFile)))
      return true;
    return false;
  }

  /**
   * Same suffix test as isStubSourceFile, using "test_case." plus the source extension.
   */
  public static boolean isTestCaseSourceFile(IFile file) throws CoreException
  {
    ICProject prj = TestRTMBuild.getDefault().getCProject(file.getProject());
    if (file.getName().endsWith(getExtensionFileByType(prj, TestResourceType.TestCaseSourceFile)))
      return true;
    return false;
  }

  /**
   * Same suffix test, using "test_harness." plus the source extension.
   */
  public static boolean isTestHarnessSourceFile(IFile file) throws CoreException
  {
    ICProject prj = TestRTMBuild.getDefault().getCProject(file.getProject());
    if (file.getName().endsWith(getExtensionFileByType(prj, TestResourceType.TestHarnessSourceFile)))
      return true;
    return false;
  }
  /**
   * Matches names ending in "tester." plus the configured binary extension, "tester.exe" when
   * binaryExt is unset.
   */
  public static boolean isTesterBinaryFile(IFile file) throws CoreException
  {
    ICProject prj = TestRTMBuild.getDefault().getCProject(file.getProject());
    if (file.getName().endsWith(getExtensionFileByType(prj, TestResourceType.TesterBinayFile)))
      return true;
    return false;
  }

  /**
   * The file must sit directly in the project's build output folder, not in a subfolder of it, and
   * its name must equal the artifact name plus the binary extension, for example "app.exe".
   */
  public static boolean isApplicationBinaryFile(IFile file) throws CoreException
  {
    ICProject prj = TestRTMBuild.getDefault().getCProject(file.getProject());
    IFolder folder = TestRTMBuild.getDefault().getOutputFolder(prj);
    IContainer cont = file.getParent();
    if (! folder.getFullPath().equals(cont.getFullPath()))
      return false;
    String fileName = TestRTMBuild.getDefault().getConfiguration(prj).getArtifactName() + "." + 
        getExtensionFileByType(prj, TestResourceType.ApplicationBinaryFile);
    return fileName.equals(file.getName());
  }

  // ***********************************************************************************************
  // General Methods
  // ***********************************************************************************************


  public static TestResourceType getResourceType(IResource res)
  {
    // Only files and projects can get a known type; any other resource, or a file matching no
    // rule, yields Unknown.
    if (res instanceof IFile)
    {
      IFile file = (IFile) res;

      // The plain-extension lookup comes first, so "x.test_case" is TestCase before any
      // compound-name check runs.
      TestResourceType type = extensionFileType.get(file.getFileExtension());
      if (type != null)
        return type;

      // generated sources are named like "name.<resource ext>.<source ext>"
      int idx = file.getName().lastIndexOf('.');
      // When there is no dot, idx is -1 and idx2 is -1 too, so the guard below fails. For
      // "foo.stub.c", idx is 8 and idx2 is 3, which gives the middle part "stub".
      int idx2 = file.getName().lastIndexOf('.', idx - 1);
      if ((idx > 0) && (idx2 > 0) && (idx2 < idx))
      {
        String ext = file.getName().substring(idx2 + 1, idx);
        type = extensionFileType.get(ext);
        if (type != null)
        {
          // Only the three source-producing types are mapped. Any other middle extension falls out
          // of the switch and the binary checks below still run.
          switch (type)
          {
            case Stub: return TestResourceType.StubSourceFile;
            case TestCase: return TestResourceType.TestCaseSourceFile;
            case TestHarness: return TestResourceType.TestHarnessSourceFile;
          }
        }
      }
      // These checks read the project's QA configuration; if it cannot be found, the CoreException
      // makes the file Unknown.
      try
      {
        if (isTesterBinaryFile(file))
          return TestResourceType.TesterBinayFile;
        if (isApplicationBinaryFile(file))
          return TestResourceType.ApplicationBinaryFile;
      }
      catch (CoreException e)
      {
        return TestResourceType.Unknown;
      }
    }
    else if (res instanceof IProject)
    {
      try
      {
        // A project counts only when it is open and carries the TestRT nature; a CoreException
        // from the nature check is ignored and gives Unknown.
        if (((IProject) res).isOpen() && ((IProject) res).hasNature("com.ibm.rational.testrt.nature"))
        {
          return TestResourceType.TestProject;
        }
      }
      catch (CoreException e)
      {
      }
    }
    return TestResourceType.Unknown;
  }

  /**
   * Fixed model extensions come back without touching the project; only the generated and binary
   * types need the QA configuration.
   */
  public static String getExtensionFileByType(ICProject project, TestResourceType type) throws CoreException
  {
    switch (type)
    {
      case Stub: return "stub";
      case TestCase: return "test_case";
      case TestSuite: return "test_suite";
      case TestHarness: return "test_harness";
      case TestResults: return "test_results";
      case ApplicationResults: return "testapp_results";
      case Report: return "test_report";
      case RTXFile: return "rtx";
      case Datapool: return "testrt_datapool";
      // The types not listed in either switch, such as Unknown, TestProject and Dictionary, reach
      // the inner default and throw.
      default:
        QAConfiguration settings = TestRTMBuild.getDefault().getQAConfiguration(project);
        if (settings == null)
          throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core", MSG.UNABLE_TO_FIND_QACONFIGURATION));
        // Missing properties fall back to "c", "o" and "exe".
        String sourceExt = (String) settings.property("sourceExt");
        sourceExt = (sourceExt != null) ? sourceExt : "c";
        String objExt = (String) settings.property("objectExt");
        objExt = (objExt != null) ? objExt : "o";
        String binaryExt = (String) settings.property("binaryExt");
        binaryExt = (binaryExt != null) ? binaryExt : "exe";
        switch (type)
        {
          case StubSourceFile: return "stub." + sourceExt;
          case TestCaseSourceFile: return "test_case." + sourceExt;
          case TestHarnessSourceFile: return "test_harness." + sourceExt;
          case TesterBinayFile: return "tester." + binaryExt;
          // Object and application binary types return the bare extension with no dot, whereas the
          // source and tester types return a whole suffix.
          case ObjectFile: return objExt;
          case ApplicationBinaryFile: return binaryExt;
          default: throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core", MSG.RESOURCE_TYPE_UNKNONW));
        }
    }
  }

  // ***********************************************************************************************
  // Resource Access Methods
  // ***********************************************************************************************


  public static TestResource load(IFile file) throws java.io.IOException
  {
    // Loads into the shared resource set, so the result is the instance other callers see.
    return load(file, false);
  }


  /**
   * The path is turned into a platform resource URI, as load does, so both methods address the
   * same entry in the shared set.
   */
  public static TestResource reload(IFile file) throws java.io.IOException
  {

    URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), false);

    return reload(uri);
  }


  /**
   * Only the shared set is used, so the returned object replaces the state every other holder of
   * this resource sees.
   */
  public static TestResource reload(URI uri) throws java.io.IOException
  {

    Resource resource = null;
    synchronized (globalResourceSet)
    {
      ResourceSet rSet = globalResourceSet;
      Map<Object, Object> options = rSet.getLoadOptions();
      // The set's load options are replaced with the plugin's options, so options left by an
      // earlier caller do not carry over.
      options.clear();
      options.putAll(Activator.loadOptions);
  
      // Passing true loads the resource if it is not yet present, so the unload below always has
      // something to discard.
      resource = rSet.getResource(uri, true);


      // Unloading drops the in-memory contents, along with any unsaved edits to them; the load
      // that follows reads the file again.
      resource.unload();

      if (!resource.isLoaded())
        resource.load(Activator.loadOptions);
      resource.setURI(uri);
    }
    // The first root object is assumed to be a TestResource; other content makes the cast throw
    // ClassCastException.
    TestResource res = (TestResource) resource.getContents().get(0);
    // Each returned resource is passed through the version adapter so callers receive it at the
    // current model version.
    VersionAdapter.adaptToCurrentVersion(res);
    return res;
  }


  /**
   * With workingCopy true, the file is read into a private resource set, so edits do not reach the
   * shared instance until saved.
   */
  public static TestResource load(IFile file, boolean workingCopy) throws java.io.IOException
  {

    URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), false);
    return load(uri, workingCopy);
  }
  public static TestResource load(URI uri, boolean workingCopy) throws java.io.IOException
  {

    ResourceSet rSet;
    if (workingCopy)
      rSet = new ResourceSetImpl();
    else
      rSet = globalResourceSet;
  
    // The options are reset on whichever set was picked, the private one or the shared one.
    Map<Object, Object> options = rSet.getLoadOptions();
    options.clear();
    options.putAll(Activator.loadOptions);
  
    Resource resource = null;
    // The lock is the shared set even for a private one, so every lookup through this method is
    // serialized.
    synchronized (globalResourceSet)
    {
      resource = rSet.getResource(uri, true);
    }
  
    // An existing resource that is already loaded is returned as is and is not read again; use
    // reload to force a fresh read.
    if (!resource.isLoaded())
      resource.load(Activator.loadOptions);
    resource.setURI(uri);
  
    TestResource res = (TestResource) resource.getContents().get(0);
    VersionAdapter.adaptToCurrentVersion(res);
    return res;
  }


  /**
   * Returns an empty resource for the path, after dropping any resource registered at the same
   * path in the shared set.
   */
  private static Resource createResource(IPath path)
  {
    URI uri = URI.createPlatformResourceURI(path.toString(), false);

    Resource toRemove = null;
    Resource createdResource = null;
    synchronized (globalResourceSet)
    {
      Iterator<Resource> it = globalResourceSet.getResources().iterator();
      while (it.hasNext())
      {
        Resource preRes = it.next();
        URI prefURI = preRes.getURI();
        // toPlatformString returns null for URIs that are not platform resource URIs, so those
        // entries are skipped rather than compared.
        if ((prefURI.toPlatformString(true) != null) && prefURI.toPlatformString(true).equals(path.toString()))
        {
          toRemove = globalResourceSet.getResource(prefURI, false);
          break;
        }
      }
      if (toRemove != null)
      {
        // Removing the old entry makes later loads of this path return the new content instead of
        // the stale object.
        globalResourceSet.getResources().remove(toRemove);
      }
      createdResource = globalResourceSet.createResource(uri);
    }
    createdResource.setURI(uri);
    return createdResource;
  }

  private static Resource createResource(IFile file)
  {
    return createResource(file.getFullPath());
  }

  /**
   * Like the other create methods, this only builds the model in memory; nothing reaches disk
   * until save is called.
   */
  public static CompilationUnit createCompilationUnit(IFile file)
  {
    CompilationUnit unit = TestassetFactory.eINSTANCE.createCompilationUnit();
    createResource(file).getContents().add(unit);
    unit.setVersion(VersionAdapter.getCurrentVersion());
    return unit;
  }

  public static TypesList createTypesList(IFile file)
  {
    TypesList typesList = TestassetFactory.eINSTANCE.createTypesList();
    createResource(file).getContents().add(typesList);
    typesList.setVersion(VersionAdapter.getCurrentVersion());
    return typesList;
  }

  /**
   * Returns null when the source is not attached to any resource. Otherwise a deep copy with a
   * cleared id is attached to a new resource at the target file, and the original is left where it
   * was.
   */
  public static TestResource rename(TestResource testResource, IFile file)
  {
    if (testResource.eResource() == null)
      return null;
    TestResource nr = EcoreUtil.copy(testResource);
    nr.setId(null);
    createResource(file).getContents().add(nr);
    return nr;
  }


  public static void save(TestResource testResource) throws java.io.IOException
  {
    // The resource must be attached to a resource, as objects from the load and create methods
    // are; it is written with the plugin's save options.
    testResource.eResource().save(Activator.saveOptions);
  }

  // ***********************************************************************************************
  // TestSuiteCall Access Methods
  // ***********************************************************************************************


  public static TestSuiteCall createTestSuiteCall(TestSuite ts, String conf, boolean is_compare, String compare_with)
  {
    // The build flag is always set; only the compare flag and the compare target come from the
    // arguments.
    TestSuiteCall tsc = TestresourceFactory.eINSTANCE.createTestSuiteCall();
    tsc.setTestSuite(ts);
    tsc.setConfiguration(conf);
    tsc.setCompareWith(compare_with);
    tsc.setIsBuild(true);
    tsc.setIsCompare(is_compare);
    
    QATargetPackage tdp = null;
    // Any failure looking up the default target package is ignored, and the target name below
    // falls back to an empty string.
    try
    {
      tdp = TestRT.getDefaultTDP();
    }
    catch (Exception e)
    {
    }
        
    // Every override entry is created with its override flag off; the target name is the default
    // package name, and each tool option defaults to "false".
    tsc.getOverrideCompareWith().put("targetName", createOverrideValue(Boolean.FALSE, (tdp!=null) ? tdp.name() : ""));
    tsc.getOverrideCompareWith().put("COVERAGE", createOverrideValue(Boolean.FALSE, Boolean.toString(false)));
    tsc.getOverrideCompareWith().put("QUANTIFY", createOverrideValue(Boolean.FALSE, Boolean.toString(false)));
    tsc.getOverrideCompareWith().put("PURIFY", createOverrideValue(Boolean.FALSE, Boolean.toString(false)));
    
    tsc.getOverrideCompareWith().put("METRIC", createOverrideValue(Boolean.FALSE, Boolean.toString(false)));
    tsc.getOverrideCompareWith().put("MISRA", createOverrideValue(Boolean.FALSE, Boolean.toString(false)));
    tsc.getOverrideCompareWith().put("TRACE", createOverrideValue(Boolean.FALSE, Boolean.toString(false)));
  
    return tsc;
  }





  /**
   * The dictionary is saved right after it is attached, so the file exists before the version is
   * set in memory.
   */
  public static Dictionary createDictionary(IFile file) throws java.io.IOException
  {
    Dictionary dictionary = DictionaryFactory.eINSTANCE.createDictionary();
    createResource(file).getContents().add(dictionary);
    dictionary.save();
    dictionary.setVersion(VersionAdapter.getCurrentVersion());
    return dictionary;
  }


  public static TestSuite createTestSuite(IFile file)
  {
    TestSuite testSuite = TestresourceFactory.eINSTANCE.createTestSuite();
    createResource(file).getContents().add(testSuite);
    testSuite.setVersion(VersionAdapter.getCurrentVersion());
    return testSuite;
  }


  public static Datapool createDatapool(IFile file)
  {
    Datapool datapool = TestresourceFactory.eINSTANCE.createDatapool();
    createResource(file).getContents().add(datapool);
    datapool.setVersion(VersionAdapter.getCurrentVersion());
    return datapool;
  }


  public static TestCase createTestCase(IFile file)
  {
    TestCase testCase = TestresourceFactory.eINSTANCE.createTestCase();
    createResource(file).getContents().add(testCase);
    testCase.setVersion(VersionAdapter.getCurrentVersion());
    return testCase;
  }





  /**
   * The behavior's container is cast to Stub, so the behavior must sit directly inside a Stub.
   */
  public static TestedStub createTestedStub(StubBehavior behavior)
  {
    TestedStub testedStub = TestcaseFactory.eINSTANCE.createTestedStub();
    testedStub.setStubBehaviorName(behavior.getId());
    testedStub.setStub((Stub)behavior.eContainer());
    return testedStub;
  }


  public static TestCampaign createTestCampaign(IFile file)
  {
    TestCampaign testCampaign = TestresourceFactory.eINSTANCE.createTestCampaign();
    createResource(file).getContents().add(testCampaign);
    testCampaign.setVersion(VersionAdapter.getCurrentVersion());
    return testCampaign;
  }


  public static Run createRun(IFile file)
  {
    Run run = TestresourceFactory.eINSTANCE.createRun();
    createResource(file).getContents().add(run);
    run.setVersion(VersionAdapter.getCurrentVersion());
    return run;
  }

  public static RunIndex createRunIndex(IFile file)
  {
    RunIndex run = RunFactory.eINSTANCE.createRunIndex();
    createResource(file).getContents().add(run);
    run.setVersion(VersionAdapter.getCurrentVersion());
    return run;
  }





  /**
   * The symbol is built from the C function declaration and used both as the stub's symbol-list
   * entry and as the stubbed function.
   */
  public static Stub createStub(IFile file, IFunctionDeclaration stub_function)
  {
    Stub stub = TestresourceFactory.eINSTANCE.createStub();
    createResource(file).getContents().add(stub);
    Symbol symbol = TestAssetAccess.createFunctionSymbol(stub_function);
      
    addSymbol(stub, symbol);
    // The name is the file name with ".stub" removed, for example "foo.stub" becomes "foo";
    // replace removes every occurrence, not only the suffix.
    stub.setName(file.getName().replace(".stub", ""));
    stub.setStubbedFunction(symbol);

    stub.setVersion(VersionAdapter.getCurrentVersion());
    return stub;
  }


  /*
   * Loads the project's Dictionary file, creating it if it does not exist.
   */
  public static Dictionary getDictionary(IProject prj) throws IOException
  {
    // The dictionary always lives at the project root under this fixed name.
    IFile dicoFile = prj.getFile(".testrt_dictionary");

    if (dicoFile.exists())
    {
      return (Dictionary) ModelAccess.load(dicoFile);
    }
    // A new dictionary is written to disk by createDictionary, so a second call finds the file and
    // loads it.
    return createDictionary(dicoFile);
  }


  public static ContractCheck createContractCheck(IFile file)
  {
    ContractCheck contractCheck = TestresourceFactory.eINSTANCE.createContractCheck();
    createResource(file).getContents().add(contractCheck);
    contractCheck.setVersion(VersionAdapter.getCurrentVersion());
    return contractCheck;
  }


  /*
   * restore missing context categories
   */
  public static void setContextFileCategories(TestSuite test_harness)
  {
    // Each category is added only when missing, so repeated calls leave an existing harness
    // unchanged.
    checkCFC(test_harness, "com.ibm.rational.testrt.cfc.testedfiles");
    checkCFC(test_harness, "com.ibm.rational.testrt.cfc.additionalsources");
    checkCFC(test_harness, "com.ibm.rational.testrt.cfc.linkedfiles");
    checkCFC(test_harness, "com.ibm.rational.testrt.cfc.libraries");
  }





  private static void checkCFC(TestSuite test_harness, String categoryId)
  {
    // Lookup is by id; an existing category of the same id is kept with its contents.
    if (test_harness.getContextFileCategory(categoryId)==null)
    {
      ContextFileCategory cat = TestsuiteFactory.eINSTANCE.createContextFileCategory();
      cat.setId(categoryId);
      test_harness.getContextFileCategories().add(cat);
    }
  }










  /**
   * A path naming a workspace member is resolved to that member's local location; any other string
   * is taken as a file-system path and converted to the platform's separators.
   */
  public static String getFileSystemPath(String location)
  {
    IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(location);
    if (res != null)
    {
      return res.getLocation().toOSString();
    }
    else
    {
      return new Path(location).toOSString();
    }
  }


  public static OverrideValue createOverrideValue(Boolean ovr, String value)
  {
    OverrideValue v = TestresourceFactory.eINSTANCE.createOverrideValue();
    v.setIsOverrided(ovr);
    v.setValue(value);
    return v;
  }


  /**
   * Copies both fields into a new object that is not attached to any container, so it can be added
   * to another map.
   */
  public static OverrideValue duplicateOverrideValue(OverrideValue src)
  {
    OverrideValue v = TestresourceFactory.eINSTANCE.createOverrideValue();
    v.setIsOverrided(src.getIsOverrided());
    v.setValue(src.getValue());
    return v;
  }


  /**
   * Only C, CPP and ADA are mapped; any other language throws an Error rather than returning a
   * value.
   */
  public static String getLanguageString(Language language)
  {
    switch (language)
    {
      case C: return "C";
      case CPP: return "CPP";
      case ADA: return "ADA";
      default:
        throw new Error(MSG.UNKNOWN_LANGUAGE);
    }
  }


  /**
   * Returns false and adds nothing when either argument is null; otherwise the symbol is appended
   * and true is returned.
   */
  public static boolean addSymbol(SymbolListResource resource, Symbol symbol)
  {
    if (resource != null && symbol != null)
    {
      resource.getSymbols().add(symbol);
      return true;
    }
    return false;
  }


}

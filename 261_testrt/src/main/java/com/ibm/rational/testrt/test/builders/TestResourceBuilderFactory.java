/*
 * Maps a workspace file to its generation jobs, keyed on the test resource type that ModelAccess
 * reports. Each model-backed type reloads the file's model object and wraps it, with the project's
 * C project, in one builder. A stub source file is passed to its builder as the file itself.
 * Non-files, files without a type, and datapools that DatapoolAccess does not report as available
 * yield null, which the project builder treats as no work.
 */
package com.ibm.rational.testrt.test.builders;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.codegen.TestCaseHelper;
import com.ibm.rational.testrt.test.codegen.TestSuiteHelper;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Factory that will return the proper ITestResourceBuilder for a given resource.<br> 
 *
 */
public class TestResourceBuilderFactory
{

	// internal variables
	// ==================

	/** The instance of the {@link TestResourceBuilderFactory}. */
	private static TestResourceBuilderFactory instance;

	// constructors
	// ============

	/**
	 * Constructor that restrain the external instantiation.
	 */
	private TestResourceBuilderFactory() {
	}

	/**
	 * Get the instance of the {@link TestResourceBuilderFactory}.
	 * 
	 * @return the instance of the {@link TestResourceBuilderFactory}.
	 */
	public static TestResourceBuilderFactory getInstance() {
		// The single instance is created on the first call and reused after that.
		if (instance == null) {
			instance = new TestResourceBuilderFactory ();
		}
		return instance;
	}

	/**
	 * Returns a one-element array for a matched type, or null otherwise; exceptions from model
	 * loading pass through to the caller.
	 */
	public ITestResourceBuilder[] getBuilders(IResource res, IProgressMonitor monitor) throws Exception
	{
		ICProject project2	= TestRTMBuild.getDefault().getCProject(res.getProject());
		if (res instanceof IFile)
		{
			IFile	file	= (IFile)res;
			TestResourceType type	= ModelAccess.getResourceType(file);
			if (type != null)
			{
				switch (type) {
				case Stub:
					// The reloaded object is cast to the model class for its type, so a mismatch
					// between the reported type and the file content raises a ClassCastException
					// from this method.
					Stub stub			= (Stub) ModelAccess.reload(file);
					return new ITestResourceBuilder[] {new StubBuilder(stub,project2)};
				case TestCase:
				{
					TestCase testcase	= (TestCase) ModelAccess.reload(file);

					//Generate the List of include file needed.
					List<IPath> includes	= TestCaseHelper.getIncludeFilePathsList(testcase, monitor);
					Set<String> incDir		= new HashSet<String>();

					for (IPath path : includes)
					{
						IPath p	= ResourcesPlugin.getWorkspace().getRoot().getLocation();
						p		= p.append(path);
						incDir.add(p.removeLastSegments(1).toOSString());
					}

					//Generate Script
					return new ITestResourceBuilder[] {new TestCaseBuilder(testcase, project2)};
				}
				case TestSuite:
					// The TestSuite type is reloaded as a TestCampaign and gets a
					// TestCampaignBuilder, whose run generates nothing.
					TestCampaign testcampaing	= (TestCampaign) ModelAccess.reload(file);
					return new ITestResourceBuilder[] {new TestCampaignBuilder(testcampaing, project2)};
				case TestHarness:
				{
					// The TestHarness type is reloaded as a TestSuite model object and handed to
					// TestSuiteBuilder.
					TestSuite testsuite	= (TestSuite) ModelAccess.reload(file);

					//Generate the List of file under test.
					List<IPath> fundertest	= TestSuiteHelper.getFilePathUnderTest(testsuite, monitor);
					Set<String> incDir		= new HashSet<String>();

					for (IPath path : fundertest)
					{
						IPath p	= ResourcesPlugin.getWorkspace().getRoot().getLocation();
						p				= p.append(path);
						incDir.add(p.removeLastSegments(1).toOSString());
					}

					//Generate Script
					return new ITestResourceBuilder[] {new TestSuiteBuilder(testsuite, project2)};
				}
				case StubSourceFile:
					return new ITestResourceBuilder[] {new TestScriptBuilder(file, project2)};
				case Datapool:
					Datapool datapool	= (Datapool) ModelAccess.reload(file);
					// When the datapool is not available, control leaves the switch and the method
					// returns null, so no job is queued.
					if (DatapoolAccess.isAvailable(datapool))
						return new ITestResourceBuilder[] {new DatapoolBuilder(datapool, project2)};
				}
			}
		}
		return null;
	}
}

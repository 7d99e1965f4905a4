/*
 * Generates the C source, header, TDC and TSF files for one test case resource. run mirrors the
 * test case's parent folder under the project's output folder and empties or creates all four
 * files. Then, with one generator, it clears the test case's markers, fills the source from the
 * test case template, writes the TDC and fills the TSF from its template. A failure while
 * preparing files or writing the TDC logs a message, sets the status to CANCEL and returns early.
 * Generator errors reach the status through errorMessage.
 */
package com.ibm.rational.testrt.test.builders;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.codegen.CodeGenUtil;
import com.ibm.rational.testrt.test.codegen.ScriptGenerator;
import com.ibm.rational.testrt.test.core.Log;

import java.io.ByteArrayInputStream;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class TestCaseBuilder extends AbstractTestResourceBuilder
{
	private TestCase	testcase;

	public TestCaseBuilder(TestCase tc, ICProject prj)
	{
		super(prj);
		testcase	= tc;
	}

	public void run(IProgressMonitor monitor)
	{
		IFile	genFile		= null;
		IFile	headerFile	= null;
		IFile	tdcFile		= null;
		IFile	tsfFile		= null;

		ScriptGenerator codeGenerator	= getGenerator(monitor);
		try
		{
			IFolder outputFolder	= TestRTMBuild.getDefault().getOutputFolder(getProject());
			IContainer cont			= testcase.getIFile().getParent();
			// A test case whose file sits in the project folder tests has its outputs in the
			// output folder's tests subfolder, created with its parents when missing.
			IFolder outfolder 		= outputFolder.getFolder(cont.getProjectRelativePath());
			if (!outfolder.exists())
			{
				createOutputFolder(outfolder, monitor);
			}

			//files which will be generated
			IFile tcfile = testcase.getIFile();
			tdcFile		= outfolder.getFile(CodeGenUtil.getGeneratedTDCName(tcfile));
			genFile		= outfolder.getFile(CodeGenUtil.getGeneratedSourceFileName(tcfile));
			headerFile	= outfolder.getFile(CodeGenUtil.getGeneratedSourceHeaderFileName(tcfile));
			tsfFile		= outfolder.getFile(CodeGenUtil.getGeneratedTSFName(tcfile));

			//Empty existing files or create them
			if (genFile.exists())
				genFile.setContents(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());
			else 
				genFile.create(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());

			if (headerFile.exists()) 
				headerFile.setContents(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());
			else
				headerFile.create(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());

			if (tdcFile.exists())
				tdcFile.setContents(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());
			else 
				tdcFile.create(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());

			if (tsfFile.exists()) 
				tsfFile.setContents(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());
			else 
				tsfFile.create(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());
		}
		catch (Throwable e)
		{
			String name	= EcoreUtil.getURI(testcase).toPlatformString(false);
			codeGenerator.log(Log.TSCR1003E_CANNOT_GENERATE_SCRIPT, e, new Object[] {name});
			status	= Status.CANCEL_STATUS;
			return;
		}
		codeGenerator.clearMarker(testcase);
		codeGenerator.generateScript(genFile, testcase, "/templates/TestCase/SCRIPT_TestCaseImpl", "", monitor);
		try
		{
			codeGenerator.writeTDC(tdcFile);
		}
		catch (Throwable e) {
			String name	= EcoreUtil.getURI(testcase).toPlatformString(false);
			Log.log(Log.TSCR1004E_CANNOT_GENERETE_TDC, e, name);
			status	= Status.CANCEL_STATUS;
			return;
		}

		// Reached only when writeTDC succeeded, so a TDC failure leaves the TSF file empty as
		// prepared above.
		codeGenerator.generateScript(tsfFile, testcase, "/templates/Tsf/SCRIPT_TESTCASE_TSF", "", monitor);
	}
}

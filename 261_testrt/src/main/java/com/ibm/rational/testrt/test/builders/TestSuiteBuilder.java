/*
 * Generates one test suite's outputs into the project's output folder, under a subfolder that
 * mirrors the suite file's location. run makes sure that folder exists and empties or creates four
 * files named after the suite. It then clears the suite's markers, fills the source file from a
 * template, writes the TDC file and finally fills the TSF file. A failure while preparing the
 * files or writing the TDC file is logged, sets status to CANCEL_STATUS and ends the run.
 */
package com.ibm.rational.testrt.test.builders;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.codegen.CodeGenUtil;
import com.ibm.rational.testrt.test.codegen.ScriptGenerator;
import com.ibm.rational.testrt.test.core.Log;

import java.io.ByteArrayInputStream;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class TestSuiteBuilder extends AbstractTestResourceBuilder {
	private TestSuite testsuite;

	public TestSuiteBuilder(TestSuite theTestsuite, ICProject project) {
		super(project);
		testsuite = theTestsuite;
	}

	@Override
	public void run(IProgressMonitor monitor) {
		IFile genFile = null;
		IFile headerFile = null;
		IFile tdcFile = null;
		IFile tsfFile = null;
		// Obtained before the try block so the catch handler can log through it.
		ScriptGenerator codeGenerator = getGenerator(monitor);
		try {
			IFolder outputFolder = TestRTMBuild.getDefault().getOutputFolder(getProject()); 
			final IContainer cont = testsuite.getIFile().getParent();
			// Repeats the suite's parent path relative to the project, so a suite under tests/unit
			// is built into tests/unit inside the output folder.
			IFolder outfolder = outputFolder.getFolder(cont.getProjectRelativePath());
			if (!outfolder.exists()) {
				createOutputFolder(outfolder, monitor);
			}
			
			IFile tsfile = testsuite.getIFile();
			// Each name appends a suffix to the full suite file name: a file S gives S.tdc, S.tsf,
			// S.h and S plus the configured source extension.
			tdcFile = outfolder.getFile(CodeGenUtil.getGeneratedTDCName(tsfile));
			genFile = outfolder.getFile(CodeGenUtil.getGeneratedSourceFileName(tsfile));
			headerFile = outfolder.getFile(CodeGenUtil.getGeneratedSourceHeaderFileName(tsfile));
			tsfFile = outfolder.getFile(CodeGenUtil.getGeneratedTSFName(tsfile));

			// Reset each generated file to empty content
			if(genFile.exists()) {
				// create fails on a file that already exists, hence the branch; either way,
				// content from an earlier run is dropped.
				genFile.setContents(new ByteArrayInputStream(new byte[0]), IResource.FORCE, new NullProgressMonitor());
			} else {
				genFile.create(new ByteArrayInputStream(new byte[0]), IResource.FORCE , new NullProgressMonitor());
			}
			if(headerFile.exists()) {
				headerFile.setContents(new ByteArrayInputStream(new byte[0]), IResource.FORCE, new NullProgressMonitor());
			} else {
				headerFile.create(new ByteArrayInputStream(new byte[0]), IResource.FORCE , new NullProgressMonitor());
			}
			
			if(tdcFile.exists()) {
				tdcFile.setContents(new ByteArrayInputStream(new byte[0]), IResource.FORCE, new NullProgressMonitor());
			} else {
				tdcFile.create(new ByteArrayInputStream(new byte[0]), IResource.FORCE , new NullProgressMonitor());
			}
			if(tsfFile.exists()) {
				tsfFile.setContents(new ByteArrayInputStream(new byte[0]), IResource.FORCE, new NullProgressMonitor());
			} else {
				tsfFile.create(new ByteArrayInputStream(new byte[0]), IResource.FORCE , new NullProgressMonitor());
			}
				
		} catch (Throwable e) {
			String name = EcoreUtil.getURI(testsuite).toPlatformString(false);
			codeGenerator.log(Log.TSCR1003E_CANNOT_GENERATE_SCRIPT, e, name);
			status = Status.CANCEL_STATUS;
			return;
		} 
		
		// Reached only after preparation succeeded, so a cancelled run leaves the suite's earlier
		// markers in place.
		codeGenerator.clearMarker(testsuite);
		
		codeGenerator.generateScript(genFile, testsuite, "/templates/TestSuite/SCRIPT_TestSuiteImpl", "", monitor);
		
		try {
			// A failure here is logged through the static Log rather than the generator, and the
			// TSF step is skipped.
			codeGenerator.writeTDC(tdcFile);
		} catch (Throwable t) {
			String name = EcoreUtil.getURI(testsuite).toPlatformString(false);
			Log.log(Log.TSCR1004E_CANNOT_GENERETE_TDC, t, name);
			status = Status.CANCEL_STATUS;
			return;
		}
		
		codeGenerator.generateScript(tsfFile, testsuite, "/templates/Tsf/SCRIPT_TESTSUITE_TSF", "", monitor);
	}
}

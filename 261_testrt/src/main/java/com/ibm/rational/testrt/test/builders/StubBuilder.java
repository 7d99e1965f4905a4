/*
 * Generates the C source, the header and a TDC file for one stub resource. run mirrors the stub's
 * parent folder under the project's output folder and empties or creates the three files. It then
 * clears the stub's markers, fills the source and header from the stub templates, and has the same
 * generator write the TDC file. A failure while preparing files or writing the TDC logs a message,
 * sets the status to CANCEL and ends run. Generator errors reach the status through errorMessage.
 */
package com.ibm.rational.testrt.test.builders;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.Stub;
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

public class StubBuilder extends AbstractTestResourceBuilder
{
	private Stub	stub;

	public StubBuilder(Stub st, ICProject prj)
	{
		super(prj);
		stub	= st;
	}

	public void run(IProgressMonitor monitor)
	{
		IFile	genFileC	= null;
		IFile	tdcFile		= null;
		IFile	genFileH	= null;

		ScriptGenerator codeGenerator	= getGenerator(monitor);
		try
		{
			IFolder outputFolder	= TestRTMBuild.getDefault().getOutputFolder(getProject());
			IContainer cont			= stub.getIFile().getParent();
			IFolder outfolder 		= outputFolder.getFolder(cont.getProjectRelativePath());
			if (! outfolder.exists())
			{
				createOutputFolder(outfolder, monitor);
			}

			//files which will be generated
			IFile sbfile	= stub.getIFile();
			tdcFile			= outfolder.getFile(CodeGenUtil.getGeneratedTDCName(sbfile));
			genFileC		= outfolder.getFile(CodeGenUtil.getGeneratedSourceFileName(sbfile));
			genFileH		= outfolder.getFile(CodeGenUtil.getGeneratedSourceHeaderFileName(sbfile));

			//Empty existing files or create them
			if (genFileC.exists())
				genFileC.setContents(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());
			else 
				genFileC.create(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());

			if (genFileH.exists())
				genFileH.setContents(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());
			else 
				genFileH.create(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());

			if (tdcFile.exists())
				tdcFile.setContents(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());
			else 
				tdcFile.create(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());
		}
		catch (Exception e)
		{
			String name	= EcoreUtil.getURI(stub).toPlatformString(false);
			codeGenerator.log(Log.TSCR1003E_CANNOT_GENERATE_SCRIPT, e, new Object[] {name});
			status	= Status.CANCEL_STATUS;
			return;
		}

		codeGenerator.clearMarker(stub);
		codeGenerator.generateScript(genFileC, stub, "/templates/Stub/SCRIPT_StubImpl", "", monitor);
		codeGenerator.generateScript(genFileH, stub, "/templates/Stub/SCRIPT_H_StubImpl", "", monitor);
		try
		{
			// writeTDC runs on the generator used for both templates, after them. A failure here
			// is logged through Log with the stub's platform path and sets the status to CANCEL.
			codeGenerator.writeTDC(tdcFile);
		}
		catch (Exception e)
		{
			String name	= EcoreUtil.getURI(stub).toPlatformString(false);
			Log.log(Log.TSCR1004E_CANNOT_GENERETE_TDC, e, name);
			status	= Status.CANCEL_STATUS;
			return;
		}
	}
}

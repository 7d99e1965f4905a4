/*
 * Generates the C header for one datapool resource. run mirrors the datapool's parent folder under
 * the project's output folder and creates that folder when it is missing. It then truncates or
 * creates the header file there and fills it from the datapool header template. Any failure while
 * preparing the file logs a cannot-generate message, sets the status to CANCEL and skips
 * generation.
 */
package com.ibm.rational.testrt.test.builders;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.Datapool;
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

public class DatapoolBuilder extends AbstractTestResourceBuilder
{
	private Datapool	datapool;

	public DatapoolBuilder(Datapool dp, ICProject prj)
	{
		super(prj);
		datapool	= dp;
	}

	public void run(IProgressMonitor monitor)
	{
		IFile	genFileH	= null;

		ScriptGenerator codeGenerator	= getGenerator(monitor);
		try
		{
			IFolder outputFolder	= TestRTMBuild.getDefault().getOutputFolder(getProject());
			IContainer cont			= datapool.getIFile().getParent();
			// The datapool's project-relative parent path is reused under the output folder. A
			// datapool in the project folder data gets its header in the output folder's data
			// subfolder.
			IFolder outfolder 		= outputFolder.getFolder(cont.getProjectRelativePath());
			if (!outfolder.exists())
			{
				createOutputFolder(outfolder, monitor);
			}

			//file which will be generated
			IFile datafile = datapool.getIFile();
			genFileH = outfolder.getFile(CodeGenUtil.getGeneratedSourceHeaderFileName(datafile));

			//Empty existing files or create them
			if (genFileH.exists())
				genFileH.setContents(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());
			else 
				genFileH.create(new ByteArrayInputStream(new byte[0]), IFile.FORCE, new NullProgressMonitor());
		}
		catch (Throwable e)
		{
			String name	= EcoreUtil.getURI(datapool).toPlatformString(false);
			codeGenerator.log(Log.TSCR1003E_CANNOT_GENERATE_SCRIPT, e, new Object[] {name});
			status	= Status.CANCEL_STATUS;
			return;
		}
		// Reached only when the header file was prepared; errors the generator reports reach the
		// status through errorMessage.
		codeGenerator.generateScript(genFileH, datapool, "/templates/Datapool/SCRIPT_H_DatapoolImpl", "", monitor);
	}
}

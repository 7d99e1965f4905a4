/*
 * Starts test generation for a recording session file. The constructor derives the output path by
 * swapping the file's extension for testsuite. start loads the session and builds a
 * TestGenerationConfiguration holding the moeb generator plus any auxiliary generators the
 * session's configurator reports. It then adds the packet converters those generators require and
 * hands everything to TestGenUI, with the active workbench window's shell as the parent.
 */
package com.ibm.rational.test.lt.testgen.moeb.testgenerator;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.lt.testgen.ui.TestGenUI;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.PlatformUI;

public class testGenActivator {

	
	private String testFile;
	private IFile recSessionFile;
	
	public testGenActivator(IFile recSessionFile) {
		this.recSessionFile=recSessionFile;
		// E.g. /proj/rec.recsession becomes /proj/rec.testsuite; the full workspace path is kept
		// as a string.
		testFile=new String(recSessionFile.getFullPath().removeFileExtension().addFileExtension("testsuite").toString());
	}
	
	
	public void start()
	{
		try {
			IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(recSessionFile);
			ITestGenerationConfigurator configurator=TestgenCore.INSTANCE.createTestGenerationConfigurator(session);
			TestGenerationConfiguration conf = new TestGenerationConfiguration();
			
			conf.setString("output", testFile);
			conf.setString("recsession", recSessionFile.getFullPath().toString());
			// Automatic data correlation is turned off for every generation started here.
			conf.setBoolean(TestGenerationConfiguration.AUTO_DATA_CORRELATION_PROPERTY, false);
			
			TestGeneratorConfiguration moebTGConf=new TestGeneratorConfiguration("com.ibm.rational.test.lt.testgen.moeb.moebTestGenerator");
			conf.getTestGeneratorConfigurations().add(moebTGConf);
			
			// Collects every generator id so that the required converters are computed for all of
			// them, not only the moeb one.
			Set<String>testGeneratorIds=new HashSet<String>(); // gather test generators
			testGeneratorIds.add(moebTGConf.getType());
			
			
			Set<String> testGenIds = configurator.getAuxiliaryTestGenerators();
			for(String tgId : testGenIds) {
				conf.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(tgId));
				
			}
			testGeneratorIds.addAll(testGenIds);
			// Converters must be added after all generator ids are gathered, or those the
			// auxiliary generators need would be left out.
			conf.getPacketConverterConfigurations().addAll(configurator.getRequiredConverters(testGeneratorIds));
				
			// Requires an active workbench window, whose shell serves as the parent for the
			// generation UI.
			TestGenUI.startTestGeneration(conf, session, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		}
		
		catch(Exception e)
		{
			// Any failure, including loading the session, is printed and passed on to the
			// caller.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}

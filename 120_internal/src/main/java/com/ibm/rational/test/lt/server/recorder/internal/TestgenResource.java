/*
 * Exposes a POST endpoint that takes an XML test generation configuration and answers with a
 * plain-text log of the run. The body is parsed as soon as the request arrives, so a parsing
 * failure is thrown out of generateTest before any output is written. The generation itself runs
 * later, inside the returned StreamingOutput. It loads the recording session named in the
 * configuration from the workspace, adds converters when none were posted, then runs
 * TestGenerator, and Log writes each message into the response.
 */
package com.ibm.rational.test.lt.server.recorder.internal;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.ITestGeneratorLog;
import com.ibm.rational.test.lt.testgen.core.TestGenerator;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestgenConfigurationFactory;
import com.ibm.rational.test.lt.testgen.core.configurator.UnsatisfiablePropertyConstraintException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.xml.sax.SAXException;

/**
 * This class is the entry point to the Test Generator
 */
// TODO verifier le format XML
@Path("/")
public class TestgenResource {

	public TestgenResource() {
	}

	@Path("generate")
	@POST
	@Consumes({ MediaType.APPLICATION_XML, "text/xml" })
	@Produces({ MediaType.TEXT_PLAIN })
	public StreamingOutput generateTest(InputStream postContent) throws ParserConfigurationException, SAXException, IOException
	{
		// The cast requires the loaded configuration to be a TestGenerationConfiguration; any
		// other type fails here with a ClassCastException.
		final TestGenerationConfiguration config = (TestGenerationConfiguration) TestgenConfigurationFactory.INSTANCE.load(postContent);
		// Nothing is generated yet; the JAX-RS runtime calls write with the response stream, so
		// generation happens while the response is being sent.
		return new StreamingOutput() {

			@Override
			public void write(OutputStream os) throws IOException {
				// The writer is created without autoflush, so println calls stay buffered until
				// the flush in the finally block.
				PrintWriter pw = new PrintWriter(os);
				Log log = new Log(pw);

				try
				{
					// A configuration posted without converters gets those that its generators
					// require (the packet sorter where one requires sorted packets), as the
					// program's generation after a recording adds them.
					IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(ResourcesPlugin.getWorkspace().getRoot()
							.getFile(new org.eclipse.core.runtime.Path(config.getString(TestGenerationConfiguration.RECORDING_SESSION_FILE_PROPERTY))));
					// Converters are computed only when the posted list is empty; a non-empty list
					// is used unchanged.
					if (config.getPacketConverterConfigurations().isEmpty()) {
						// The set drops duplicate types, so two generators of one type ask for
						// their converters once.
						Set<String> generators = new HashSet<String>();
						for (TestGeneratorConfiguration g : config.getTestGeneratorConfigurations())
							generators.add(g.getType());
						config.getPacketConverterConfigurations().addAll(TestgenCore.INSTANCE.createTestGenerationConfigurator(session)
								.getRequiredConverters(generators));
					}
					// The generator reports its messages and each finished test file through log,
					// and so into the response.
					TestGenerator generator = new TestGenerator(config, session, log);
					generator.generateTest(new NullProgressMonitor());
				} catch (CoreException | UnsatisfiablePropertyConstraintException e) {
					// Neither is an IOException, so it is wrapped to pass out of write as a server
					// error.
					throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
				} finally {
					// make sure the buffered log reaches the response
					pw.flush();
				}
			}
		};

	}

	/**
	 * Writes one line per message in the form "[component] severity: message", plus a completion
	 * line giving the generated file's workspace path.
	 */
	private static class Log implements ITestGeneratorLog {
		private final PrintWriter out;

		public Log(PrintWriter out) {
			this.out = out;
		}

		public void logMessage(LogMessageSeverity severity, String message,
				String component) {
			out.println("[" + component + "] " + severity + ": " + message);
		}

		public void testGenerated(IFile testFile) {
			// The portable form uses forward slashes whatever the platform.
			out.println("Test Generation completed to " + testFile.getFullPath().toPortableString());
		}
	}


}

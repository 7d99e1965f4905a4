package com.ibm.rational.test.lt.report.moeb.logger.impl.counter;

import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.AdditionalDetails;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Property;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

/**
 * Reads project, script name and app type from an event's properties and records a "domain"
 * property, HTML or Thick Client, on the matching FT test suite.
 */
public class ScriptDomainParticipant implements EventParticipant {

	/** The Domain. */
	private static final String DOMAIN = "domain"; //$NON-NLS-1$

	/** The HTML. */
	private static final String HTML = "HTML"; //$NON-NLS-1$

	/** The THICKCLIENT. */
	private static final String THICK_CLIENT = "Thick Client"; //$NON-NLS-1$

	/** The App Type key. */
	private static final String APP_TYPE = "App Type"; //$NON-NLS-1$

	/** The Script Name key. */
	private static final String SCRIPT_NAME = "Script Name"; //$NON-NLS-1$

	/** The Project Name key. */
	private static final String PROJECT_NAME = "Project Name"; //$NON-NLS-1$

	/** The FT test type. */
	private static final String FT_TEST_TYPE = "com.ibm.rational.test.ft.javaTestSuite"; //$NON-NLS-1$

	@Override
	public void participate(SimpleEvent event, IterationEvent parent, String executionId) {

		String projectName = null;
		String scriptName = null;
		String browserName = null;

		// get project, script name and app type from the event details
		if (event != null && event.getAdditionalDetails() != null) {
			AdditionalDetails details = event.getAdditionalDetails();
			List<Property> properties = details.getPropertyList();
			if (properties != null) {
				for (Property property : properties) {
					// Keys match case-insensitively after trimming, and a later match overwrites
					// an earlier one. A blank project name is ignored, but blank script or app
					// type values are kept.
					if (PROJECT_NAME.equalsIgnoreCase(property.getKey().trim()) && !property.getValue().trim().isEmpty()) {
						projectName = property.getValue().trim();
					} else if (SCRIPT_NAME.equalsIgnoreCase(property.getKey().trim())) {
						scriptName = property.getValue().trim();
					} else if (APP_TYPE.equalsIgnoreCase(property.getKey().trim())) {
						browserName = property.getValue().trim();
					}
				}
			}
		}
		setDomainMarker(projectName, scriptName, browserName, executionId);
	}

	/**
	 * 
	 * Resolves the test suite file from the project and script name and updates the domain property of the FT Test if needed.
	 *
	 * @param projectName
	 * @param scriptName
	 * @param browserName
	 * @param executionId
	 */
	private void setDomainMarker(String projectName, String scriptName, String browserName, String executionId) {

		// All three values are needed to locate the suite and choose the domain; otherwise nothing
		// is written.
		if (projectName == null || scriptName == null || browserName == null) {
			return;
		}

		// Dots in the script name become path separators. For example, project "P" and script
		// "a.b.c" give P/a/b/c.testsuite where the separator is "/".
		scriptName = scriptName.replace(".", File.separator); //$NON-NLS-1$

		IFile file = ResourcesPlugin.getWorkspace().getRoot()
				.getFile(new Path(projectName + File.separator + scriptName + ".testsuite")); //$NON-NLS-1$

		try {
			// Any app type other than exactly "Thick Client" (case-sensitive) is recorded as HTML.
			if (!browserName.equals(THICK_CLIENT))
				browserName = HTML;

			addTestDomainProperty(browserName, file);
		} catch (Exception e) {
		}

	}

	/**
	 * 
	 * Adds test Domain property to the FT test.
	 *
	 * @param browserName
	 * @param file
	 * @throws Exception
	 */
	private void addTestDomainProperty(String browserName, IFile file) throws Exception {

		ITestSuite ts = (TPFTestSuite) HyadesFactory.INSTANCE.loadTestSuite(file.getFullPath().toPortableString());

		// Only FT suites are touched. The type is switched to the LT test type before loading the
		// suite as an LTTest, and addProperty sets it back before saving.
		if (FT_TEST_TYPE.equals(ts.getType())) {
			ts.setType("com.ibm.rational.test.lt.lttest"); //$NON-NLS-1$
			LTTest ltTest = LttestFactory.eINSTANCE.loadLTTest(ts);
			LTProperties ltProperties = ltTest.getProperties();

			if (ltProperties != null) {
				String propValue = ltProperties.getStringProperty(DOMAIN);
				// Saves only when the domain is missing or differs, so repeated events for the
				// same script do not rewrite the file.
				if (propValue == null || !propValue.equals(browserName)) {
					addProperty(browserName, ts, ltTest);
				}
			} else {
				addProperty(browserName, ts, ltTest);
			}
		}
	}

	/**
	 * 
	 * Sets the property(Domain) ,type(FT test) and save the FT test.
	 *
	 * @param browserName
	 * @param ts
	 * @param ltTest
	 * @throws Exception
	 */
	private void addProperty(String browserName, ITestSuite ts, LTTest ltTest) throws Exception {
		// Replaces the whole properties object with a new one holding only the domain.
		LTProperties prop = LttestFactory.eINSTANCE.createLTProperties();
		prop.setProperty(DOMAIN, browserName);
		ltTest.setProperties(prop);
		ts.setType(FT_TEST_TYPE);
		ltTest.save();
	}
}

/*
 * Creates or reuses a workspace project holding one rules file, then, on the UI thread, builds a
 * wizard with a TestgenRulesWizardPage followed by a RuleInputsWizardPage and drives them through
 * dialog settings. The rules page reads the rules file paths from its settings section and keeps
 * only files that exist; with none left it is not complete. The inputs page then reads the inputs
 * of those files and is complete once its input has a value, and saving the rules page's settings
 * writes back the kept list.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.datacorrelation.rules.ui.util.FileListRuleSetProvider;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.RuleInputsWizardPage;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.wizard.TestgenRulesWizardPage;
import com.ibm.rational.test.lt.ui.UiThread;

/** The test generation wizard's data correlation pages: the rules files, then their inputs. */
@Tag("eclipse")
class RulesWizardPagesTest {

	@Test
	void rulesPagesAskForTheirFilesThenTheirInputs() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("dcrules");
		// The project and file may remain from an earlier run in the same workspace, so each is
		// created only when missing.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile rules = project.getFile("login.dcrules");
		if (!rules.exists()) {
			// The file declares one input, user, which the inputs page must ask for.
			rules.create(new ByteArrayInputStream(("<rules><input name='user' label='User name'/><rule name='r'>"
					+ "<reference attribute='resp_content' regex='${user}=(\\w+)'/><substitution attribute='req_uri' regex='u=(\\w+)'/>"
					+ "</rule></rules>").getBytes(StandardCharsets.UTF_8)), true, null);
		}
		// SWT widgets must be made and used on the UI thread, so the whole wizard runs inside
		// UiThread.run.
		UiThread.run(() -> {
			Wizard wizard = new Wizard() {
				@Override
				public boolean performFinish() {
					return true;
				}
			};
			IDialogSettings settings = new DialogSettings("wizard");
			// The section is named after the page class, and the page's loadDialogSettings reads
			// doRulesDc and rulesFiles from it.
			IDialogSettings section = settings.addNewSection("TestgenRulesWizardPage");
			section.put("doRulesDc", true);
			section.put("rulesFiles", new String[] { "/dcrules/gone.dcrules" });
			wizard.setDialogSettings(settings);
			TestgenRulesWizardPage rulesPage = new TestgenRulesWizardPage(true, 1);
			RuleInputsWizardPage inputsPage = new RuleInputsWizardPage();
			wizard.addPage(rulesPage);
			wizard.addPage(inputsPage);
			UiThread.Wizard dialog = new UiThread.Wizard(wizard);
			try {
				rulesPage.loadDialogSettings();
				// The only listed file does not exist, so rules correlation is on with no rules
				// file.
				assertFalse(rulesPage.isPageComplete(), "rules correlation without a rules file");

				// Adding the real file's portable path, /dcrules/login.dcrules, next to the
				// missing one.
				section.put("rulesFiles", new String[] { "/dcrules/gone.dcrules", rules.getFullPath().toPortableString() });
				rulesPage.loadDialogSettings();
				assertTrue(rulesPage.isPageComplete());
				assertEquals(List.of("/dcrules/login.dcrules"), rulesPage.getRulesFileNameList());
				assertTrue(rulesPage.getDoRulesDc() && rulesPage.getDoAutoDc());
				assertEquals(1, rulesPage.getDoGenerateLogs());

				// Showing the page first creates its controls, which the text field lookup below
				// needs.
				dialog.showPage(inputsPage);
				inputsPage.setRules(new FileListRuleSetProvider(rulesPage.getRulesFileList()));
				assertTrue(inputsPage.hasInputs());
				assertFalse(inputsPage.isPageComplete(), "the input has no value");
				// The first text field on the page is the one for the user input.
				UiThread.firstText(inputsPage.getControl()).setText("bob");
				assertTrue(inputsPage.isPageComplete());
				assertEquals(Map.of("user", "bob"), inputsPage.getUserInputs());

				rulesPage.saveDialogSettings();
				// The saved list holds one entry: the missing file was dropped.
				assertEquals(1, section.getArray("rulesFiles").length);
			} finally {
				dialog.close();
			}
		});
	}
}

/*
 * Drives the pasted-message security wizard on the SWT UI thread. Each test runs inside
 * withWizard, which opens a non-blocking wizard dialog, passes the wizard and dialog to a
 * WizardWork, and closes the dialog whatever happens. The first test pastes a signed SOAP envelope
 * into the starting page's styled text and moves to the next page. It checks that the page's
 * visible text names both the time stamp and the signature, then has performActionOK build a chain
 * on a fresh port configuration: time stamp first, signature next. The second test pastes
 * malformed text and expects the page to stay incomplete with no parsed element.
 */
package com.ibm.rational.ttt.common.ui.wizards.security;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecFactory;

/**
 * The security wizard of the common UI: a message pasted on its first page is analysed on the
 * next (its time stamp and signature found and told), and the wizard makes the port's algorithms
 * from it; a text that isn't XML keeps the first page incomplete.
 */
@Tag("eclipse")
public class SecurityPastedWizardTest {

	/**
	 * The security header holds a time stamp and then a signature whose Reference URI points at
	 * the body's wsu Id. These are the two elements that the result page and the built algorithm
	 * chain are checked for.
	 */
	private static final String SIGNED = "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>"
			+ "<soapenv:Header><wsse:Security xmlns:wsse='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd'"
			+ " xmlns:wsu='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd'>"
			+ "<wsu:Timestamp><wsu:Created>2026-01-01T00:00:00Z</wsu:Created></wsu:Timestamp>"
			+ "<ds:Signature xmlns:ds='http://www.w3.org/2000/09/xmldsig#'><ds:SignedInfo>"
			+ "<ds:CanonicalizationMethod Algorithm='http://www.w3.org/2001/10/xml-exc-c14n#'/>"
			+ "<ds:SignatureMethod Algorithm='http://www.w3.org/2000/09/xmldsig#rsa-sha1'/>"
			+ "<ds:Reference URI='#b'><ds:DigestMethod Algorithm='http://www.w3.org/2000/09/xmldsig#sha1'/></ds:Reference>"
			+ "</ds:SignedInfo></ds:Signature></wsse:Security></soapenv:Header>"
			+ "<soapenv:Body wsu:Id='b' xmlns:wsu='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd'/></soapenv:Envelope>";

	/**
	 * Depth-first search for the first StyledText that is visible, so a hidden styled text on the
	 * page is passed over. It returns null when none is found.
	 */
	private static StyledText text(Composite c) {
		for (Control child : c.getChildren()) {
			if (child instanceof StyledText && child.isVisible()) return (StyledText) child;
			if (child instanceof Composite) {
				StyledText t = text((Composite) child);
				if (t != null) return t;
			}
		}
		return null;
	}

	/**
	 * The failure is stored rather than thrown inside syncExec, so that finally closes the dialog
	 * first. It is then rethrown as an AssertionError with the original as its cause.
	 */
	private static void withWizard(WizardWork work) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			SecurityPastedWizard wizard = new SecurityPastedWizard();
			WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				work.run(wizard, dialog);
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				dialog.close();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/**
	 * The test body, run on the UI thread with the open dialog. It may throw checked exceptions,
	 * which withWizard captures like assertion failures.
	 */
	interface WizardWork {
		void run(SecurityPastedWizard wizard, WizardDialog dialog) throws Exception;
	}

	@Test
	void aPastedMessageIsAnalysedAndItsAlgorithmsMade() {
		withWizard((wizard, dialog) -> {
			IWizardPage input = wizard.getStartingPage();
			// Completion is checked straight after setText, so the page must react to the text
			// change alone, with no other event sent.
			text((Composite) input.getControl()).setText(SIGNED);
			assertTrue(input.isPageComplete());
			IWizardPage result = wizard.getNextPage(input);
			// The result page is made the dialog's current page, as pressing Next would do, before
			// its text is read.
			dialog.showPage(result);
			String shown = text((Composite) result.getControl()).getText();
			assertTrue(shown.contains("Timestamp") && shown.contains("Signature"), shown);
			assertTrue(wizard.canFinish());

			// A fresh configuration, so the chain checked below comes only from this
			// performActionOK.
			SecurityPortConfiguration cfg = XmlsecFactory.eINSTANCE.createSecurityPortConfiguration();
			wizard.performActionOK(cfg);
			assertTrue(cfg.getIChainedAlgorithm() instanceof TimeStamps);
			assertTrue(cfg.getIChainedAlgorithm().getNextprocess() instanceof XmlSignature);
		});
	}

	@Test
	void aTextThatIsntXmlKeepsTheFirstPageIncomplete() {
		withWizard((wizard, dialog) -> {
			IWizardPage input = wizard.getStartingPage();
			text((Composite) input.getControl()).setText("not <xml");
			assertFalse(input.isPageComplete());
			// The cast assumes the starting page is the XML input page; after malformed input its
			// parsed element stays null.
			assertNull(((SecurityInputXMLMessageWizardPage) input).getXMLElement());
		});
	}
}

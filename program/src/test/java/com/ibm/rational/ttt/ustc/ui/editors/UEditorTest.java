package com.ibm.rational.ttt.ustc.ui.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.ttt.common.ui.wizards.transport.ConfigureProtocolWizardPage;
import com.ibm.rational.ttt.ustc.api.GSC;
import com.ibm.rational.ttt.ustc.api.internal.GSCEditorUtil;
import com.ibm.rational.ttt.common.ui.wizards.transport.settings.ProtocolSettings;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.ui.main.MainBlock;
import com.ibm.rational.ttt.ustc.ui.nav.TestElementUtils;
import com.ibm.rational.ttt.ustc.ui.wizards.TEXTEndPointWizard;

/**
 * The universal test client's editor, as the workbench (and 277's GSC API) opens it on the
 * client's model: it shows a call's request; an end point added through its wizard gets the
 * protocol page's HTTP configuration, started from the kind of call chosen.
 */
@Tag("eclipse")
public class UEditorTest {

	@Test
	void theEditorShowsACallsRequestAndAddsAJsonEndPoint() throws Throwable {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				Call call = TestElementUtils.createXmlCall();
				TestElementUtils.setProtocol(call, ProtocolCreationUtil.createHTTPProtocol("http://127.0.0.1/orders", "urn:place"));
				UstcCore.getInstance().getUstcModel().addXmlCall(call);
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				GSC.getInstance().open();
				IEditorPart part = GSCEditorUtil.attemptToFindGSCEditor();
				assertTrue(part instanceof UEditor, String.valueOf(part));
				assertSame(part, page.openEditor(new UEditorInput(), "com.ibm.rational.ttt.ustc.ui.editors.UEditor"));
				MainBlock main = ((UEditor) part).getEditorBlock().getMainBlock();
				main.setInput(call);
				assertSame(call, main.getCallBlock().getCall());
				assertSame(MessageUtil.getXmlContentIfExist(call.getRequest()),
						main.getCallBlock().getRequestBlock().getXmlBlock().getXmlContent());

				TEXTEndPointWizard wizard = new TEXTEndPointWizard();
				WizardDialog dialog = new WizardDialog(part.getSite().getShell(), wizard);
				dialog.create();
				ConfigureProtocolWizardPage protocol = (ConfigureProtocolWizardPage) dialog.getCurrentPage();
				wizard.getDialogSettings().put(ProtocolSettings.starterGSC, "POST_JSON");
				protocol.initPageContent();
				protocol.computeConfigurations();
				assertTrue(protocol.isPageComplete());
				wizard.performFinish();
				dialog.close();
				HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) ((HttpProtocol) wizard.getCall().getRequest()
						.getSelectedProtocol()).getProtocolConfigurationAlias();
				assertEquals("POST", alias.getHttpMethod());
				assertEquals("http://hostname/resource?parameter=value", alias.getURL());
				assertEquals("application/json", com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty
						.getSimpleProperty(alias.getHeaderoptions(), "Content-Type"));
				assertEquals("", MessageUtil.getTextContentIfExist(wizard.getCall().getRequest()).getValue());
				assertNull(MessageUtil.getXmlContentIfExist(wizard.getCall().getRequest()));
				page.closeEditor(part, false);
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw failure.get();
	}
}

/*
 * Both tests write an orders WSDL into a new project, open the security editor on it and find its
 * configuration block by walking the controls' data. The first adds a second configuration and
 * fires the store table's Copy menu. It checks that the store keeps its two configurations in
 * order and that change notices for another file or the WSDL itself leave the unsaved edit dirty.
 * The second chains one algorithm of each kind into the default configuration, saves, and then
 * checks that a policy configuration shows the policy at its head. It reads the saved model copy
 * back through EMFWSUtil and walks the chain in order. Each test closes all editors without saving
 * and deletes its project in finally blocks.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.AdressingAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.test.lt.ui.socket.SocketUiTest;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AddressingAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.CustomSecurityAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.EncryptedKeyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.ISecurityAlgorithmSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.TimeStampAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.UserNameTokenAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLEncryptionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSamlAssertionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSignatureAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEMSG;
import com.ibm.rational.ttt.common.ustc.resources.scm.monitoring.EMFWSUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The security editor opens on a WSDL of the workspace, adds an algorithm to the default security
 * configuration of its ports, and saves it: the WSDL's model copy reads it back.
 */
@Tag("eclipse")
class WSSecurityEditorTest {

	/**
	 * One binding, one operation and one port, so the editor's default configuration covers a
	 * single port.
	 */
	private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
			+ " xmlns:tns='urn:orders' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:orders' name='Orders'>"
			+ "<message name='OrderIn'><part name='id' type='xsd:string'/></message>"
			+ "<portType name='OrderPort'><operation name='cancel'><input message='tns:OrderIn'/></operation></portType>"
			+ "<binding name='OrderBinding' type='tns:OrderPort'><soap:binding style='rpc' transport='" + WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID + "'/>"
			+ "<operation name='cancel'><soap:operation soapAction=''/><input><soap:body use='literal' namespace='urn:orders'/></input></operation>"
			+ "</binding>"
			+ "<service name='OrderService'><port name='OrderSoap' binding='tns:OrderBinding'><soap:address location='http://127.0.0.1:8080/orders'/></port></service>"
			+ "</definitions>";

	/** The configuration block that the store block shows, found as the editor's controls name it. */
	private static WSSESecurityPortConfigurationBlock configurationBlock(Control c) {
		// The block is stored as data under D_SOC_EDITOR on some control. Each control is checked
		// itself first, then its children depth-first; the first match wins, and the result is
		// null if no control carries the block.
		if (c.getData(WSSESecurityPortConfigurationBlock.D_SOC_EDITOR) instanceof WSSESecurityPortConfigurationBlock)
			return (WSSESecurityPortConfigurationBlock) c.getData(WSSESecurityPortConfigurationBlock.D_SOC_EDITOR);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren()) {
				WSSESecurityPortConfigurationBlock b = configurationBlock(child);
				if (b != null)
					return b;
			}
		return null;
	}

	@Test
	void copyingAConfigurationOrAChangeOfAFileKeepsTheUnsavedStore() throws Exception {
		// Each test uses its own project name and deletes the project in the outer finally.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SecurityEditorCopy");
		project.create(null);
		project.open(null);
		try {
			IFile file = project.getFile("orders.wsdl");
			file.create(new ByteArrayInputStream(WSDL.getBytes(StandardCharsets.UTF_8)), true, null);

			AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
			Display.getDefault().syncExec(() -> {
				try {
					WSSecurityEditor editor = WSSecurityEditor.OpenEditor(file);
					// Adding a time stamp makes the store unsaved; the isDirty checks below depend
					// on this edit.
					configurationBlock(editor.form).doAddAlgorithm(new TimeStampAlgoSpec(), false);
					SecurityPortStore store = editor.getSecurityModel().getSecurityOperationConfiguration();
					// The first configuration is the one the editor already has before the policy
					// configuration is added.
					SecurityPortConfiguration first = (SecurityPortConfiguration) store.getSecurityPortConfiguration().get(0);
					// A second configuration, holding only a policy algorithm and named "policy".
					store.getSecurityPortConfiguration().add(XmlsecCreationUtil.createSecurityOperationConfiguration(XmlsecCreationUtil.createPolicyAlgorithm(), "policy"));
					// Passes the store to the editor again so that its table lists both
					// configurations; the table search below needs exactly two rows.
					editor.secuAlgorithmsEditor.setInput(editor.getSecurityModel().getWsdl(), store);

					// the table of the store block, which lists the configurations by their shown names
					Menu menu = SocketUiTest.all(editor.form, Table.class).stream().filter(t -> t.getItemCount() == 2
							&& WSSESecurityPortStoreBlock.getPublicName(first).equals(t.getItem(0).getText()) && "policy".equals(t.getItem(1).getText()))
							.findFirst().orElseThrow().getMenu();
					// The menu's Show listeners are notified first, as when a user opens it, and
					// only then are its items searched.
					menu.notifyListeners(SWT.Show, new Event());
					// Only the item whose text equals the Copy label is selected; the other items
					// receive no event.
					for (MenuItem item : menu.getItems())
						if (WSSEMSG.COPY_MENU.equals(item.getText()))
							item.notifyListeners(SWT.Selection, new Event());
					// After Copy the store still has exactly two configurations, and the same
					// first object is still at index 0.
					assertEquals(2, store.getSecurityPortConfiguration().size());
					assertSame(first, store.getSecurityPortConfiguration().get(0));

					// another file's change, then the WSDL's own: the unsaved edit stays to be saved
					editor.concurentModificationHasOccured(null);
					// A null proxy stands for a change in another file.
					assertTrue(editor.isDirty());
					// The WSDL's own resource proxy; the unsaved edit must survive this notice as
					// well.
					editor.concurentModificationHasOccured(editor.getSecurityModel().getWsdl().getResourceProxy());
					assertTrue(editor.isDirty());
				} catch (Throwable t) {
					failure.set(t);
				} finally {
					// All editors are closed without saving, even after a failure, so no dirty
					// editor blocks the project deletion.
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
				}
			});
			if (failure.get() != null)
				throw new AssertionError(failure.get());
		} finally {
			// Forced delete that also removes the content on disk.
			project.delete(true, true, null);
		}
	}

	@Test
	void theEditorAddsAnAlgorithmToTheDefaultConfigurationAndSavesIt() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SecurityEditor");
		project.create(null);
		project.open(null);
		try {
			IFile file = project.getFile("orders.wsdl");
			file.create(new ByteArrayInputStream(WSDL.getBytes(StandardCharsets.UTF_8)), true, null);

			AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
			Display.getDefault().syncExec(() -> {
				try {
					WSSecurityEditor editor = WSSecurityEditor.OpenEditor(file);
					assertNotNull(editor);
					// The title is the WSDL file name.
					assertEquals("orders.wsdl", editor.getTitle());
					WSSESecurityPortConfigurationBlock block = configurationBlock(editor.form);
					assertNotNull(block);
					// Before any edit, the default configuration's algorithm stack is empty, so
					// null.
					assertNull(block.getModelsStack());

					// Only the first add passes false; it becomes the head of the chain that every
					// later add extends.
					block.doAddAlgorithm(new TimeStampAlgoSpec(), false);
					// each kind of algorithm in its block, after the selected one
					for (ISecurityAlgorithmSpec spec : new ISecurityAlgorithmSpec[] { new UserNameTokenAlgoSpec(), new AddressingAlgoSpec(),
							new CustomSecurityAlgoSpec(), new EncryptedKeyAlgoSpec(), new XMLEncryptionAlgoSpec(), new XMLSignatureAlgoSpec(),
							new XMLSamlAssertionAlgoSpec() })
						block.doAddAlgorithm(spec, true);

					// The eight adds give TimeStamps → UserNameToken → addressing → custom →
					// encrypted key → XML encryption → signature → SAML. The head stays TimeStamps
					// and the last link is the SAML assertion.
					assertInstanceOf(TimeStamps.class, block.getModelsStack());
					assertInstanceOf(SAMLAssertion.class, XmlsecCreationUtil.getLastAlgorithm(block.getModelsStack()));
					assertTrue(editor.isDirty());
					editor.doSave(null);
					// Saving clears the dirty flag; a null progress monitor is passed.
					assertFalse(editor.isDirty());

					// a policy stands alone in its configuration
					block.setInput(new ValidationConfiguration("policy", editor.getSecurityModel().getWsdl()),
							XmlsecCreationUtil.createSecurityOperationConfiguration(XmlsecCreationUtil.createPolicyAlgorithm(), "policy"), false);
					// Refreshing makes the block show its new input, so the head of its stack is
					// now the lone policy algorithm.
					block.refreshControl();
					assertInstanceOf(PolicyAlgorithm.class, block.getModelsStack());
				} catch (Throwable t) {
					failure.set(t);
				} finally {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
				}
			});
			if (failure.get() != null)
				throw new AssertionError(failure.get());

			// Locates the model copy of the WSDL from the file's full workspace path in portable
			// form.
			IFile copy = EMFWSUtil.getWsdlModelIntoEMFWSFromWdslPath(file.getFullPath().toPortableString());
			WSDLInformationContainer read = EMFWSUtil.getFirstContainerFromFile(copy);
			// The default configuration is looked up by its id, not by its position.
			IChainedAlgorithm saved = read.getSecurityOperationConfiguration().getSecurityAlgorithmById("DEFAULTCONFIGURATION");
			assertInstanceOf(TimeStamps.class, saved);
			// The time stamp was added with no settings, so the saved value is the spec's default
			// ttl of 60.
			assertEquals("60", ((TimeStamps) saved).getTtl().getValue());
			IChainedAlgorithm a = saved;
			// Walks getNextprocess once per kind, in the order added; each link must be an
			// instance of that kind.
			for (Class<?> kind : List.of(UserNameToken.class, AdressingAlgorithm.class, CustomSecurityAlgorithm.class, EncryptedKeyAlgorithm.class,
					XMLEncryption.class, XmlSignature.class, SAMLAssertion.class)) {
				a = a.getNextprocess();
				assertInstanceOf(kind, a);
			}
			// The chain ends after the SAML assertion: eight links in total, with nothing after
			// it.
			assertNull(a.getNextprocess());
		} finally {
			project.delete(true, true, null);
		}
	}
}

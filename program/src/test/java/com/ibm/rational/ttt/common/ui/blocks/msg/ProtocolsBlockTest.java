/*
 * Drives ProtocolsBlock on the SWT display thread, one protocol page at a time. withHttpPage
 * builds a shell, a stub editor that records each fireModelChanged argument, a fresh configuration
 * and a default XML request, creates the block's stacked control, sets the request as input and
 * refreshes it, then hands these to the test. Each test finds widgets by walking the control tree
 * and fires Selection events by hand, as a user's click would. It then checks the model directly,
 * or after a serialize/deserialize round trip through EmfUtils that stands for a save. To show
 * another protocol, a test first changes the request's selected protocol and calls updateControl,
 * then reads the shown page from the StackLayout's topControl. A failure is caught inside syncExec
 * and rethrown once the shell is disposed.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.MQTransporterImpl;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HTTPMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.jms.JMSMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQMSG;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The protocol tab of a request: it shows the block of the selected protocol. The HTTP block
 * edits the call's URL and headers, which the request keeps when saved and read back; its REST
 * check splits the URL into a resource and parameters (kept too), and joins them back when
 * cleared. A request sent over JMS shows the JMS block, whose table edits the JMS properties. A
 * request sent over MQ shows the MQ block: overriding the configuration gives the alias its own
 * message descriptor, whose properties and customized header are kept and sent.
 */
@Tag("eclipse")
public class ProtocolsBlockTest {

	/**
	 * Depth-first, pre-order walk: c is added before its children, and each Composite's children
	 * in getChildren order, so index 0 is the first match in tree order. It fills and returns the
	 * list it was given, so callers pass a new list and chain get on the result.
	 */
	private static <T extends Control> List<T> all(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, type, found);
		return found;
	}

	/**
	 * Keeps every button whose text equals the label exactly, in tree order; equals is called on
	 * the label, so a button with null text never matches. Several tables share the same Add
	 * label, so callers choose one by index.
	 */
	private static List<Button> buttons(Control c, String text) {
		List<Button> found = new ArrayList<Button>();
		for (Button b : all(c, Button.class, new ArrayList<Button>()))
			if (text.equals(b.getText()))
				found.add(b);
		return found;
	}

	/**
	 * setSelection on its own sends no event in SWT, so the Selection event is sent by hand after
	 * the state is set; the block's listener then reads the new check state, as it would after a
	 * real click.
	 */
	private static void click(Button b, boolean selection) {
		b.setSelection(selection);
		b.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * The arguments come untyped, in the order block, stack control, request, change list,
	 * configuration; each test casts them by position, so that order in withHttpPage must not
	 * change.
	 */
	private interface PageTest {
		void run(Object[] args) throws Exception;
	}

	/** Opens the protocol tab of a new request (HTTP selected) in a shell: the block, its control, the request, the changes told, the configuration. */
	private static void withHttpPage(PageTest test) {
		// Holds whatever the test threw inside the runnable, so that the shell is disposed first
		// and the failure is rethrown as an AssertionError after syncExec returns.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				List<Object> changes = new ArrayList<Object>();
				// Only fireModelChanged does anything: it appends the model it is given, so tests
				// can check that the block told the editor. The other methods return null or
				// false, or do nothing.
				IEditorBlock editor = new IEditorBlock() {
					public IEditorBlock getParentEditorBlock() { return null; }
					public Control createControl(Composite parent, IWidgetFactory factory, Object... args) { return null; }
					public void fireModelChanged(Object model) { changes.add(model); }
					public boolean gotoLink(IWSLinkDescriptor desc) { return false; }
					public void linkSelected(IWSLinkDescriptor desc) {}
				};
				RPTWebServiceConfiguration cfg = (RPTWebServiceConfiguration) DataModelCreationUtil.createRPTWebServiceConfiguration();
				Request request = DataModelCreationUtil.createDefaultXmlMessageCall();
				// The block is built on the shared configuration; the MQ test later looks up the
				// alias's configuration in this same cfg.
				ProtocolsBlock protocols = new ProtocolsBlock(editor, cfg);
				Composite stack = (Composite) protocols.createControl(shell, new SWTFactory());
				// The control exists before the input is set, and updateControl runs last, so the
				// stack shows the page for the request's selected protocol when the test starts.
				protocols.setInput(request);
				protocols.updateControl();
				test.run(new Object[] { protocols, stack, request, changes, cfg });
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				// The shell is disposed even when the test failed, so no widgets stay alive
				// between tests.
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	@Test
	void theHttpBlockEditsTheUrlAndHeadersThatTheRequestKeeps() {
		withHttpPage(args -> {
			ProtocolsBlock protocols = (ProtocolsBlock) args[0];
			Composite stack = (Composite) args[1];
			Request request = (Request) args[2];
			HttpProtocol http = (HttpProtocol) request.getSelectedProtocol();
			// A default request selects HTTP, and the block exposes that same protocol instance,
			// not a copy.
			assertSame(http, protocols.getProtocol());
			Control page = ((StackLayout) stack.getLayout()).topControl;
			// Child 1 of the stack is the HTTP page; the other tests expect children 2 and 3 to be
			// the JMS and MQ pages.
			assertSame(stack.getChildren()[1], page, "the HTTP block is shown");

			// The first StyledText in tree order is taken as the URL field; StyledText.setText
			// sends a Modify event, so the block's listener copies the text into the alias.
			all(page, StyledText.class, new ArrayList<StyledText>()).get(0).setText("http://host:8080/shop"); //$NON-NLS-1$
			// the tables are those of the REST parameters, the headers and the cookies
			buttons(page, MSGMSG.SPT_ADD_BUTTON).get(1).notifyListeners(SWT.Selection, new Event());
			// Only that the list is non-empty is checked, not which model objects were reported.
			assertFalse(((List<?>) args[3]).isEmpty(), "the editor is told");

			// The round trip gives a separate Request, so the checks below show the values survive
			// a save, not only the live objects.
			Request read = (Request) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(request));
			HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) read.getSelectedProtocol().getProtocolConfigurationAlias();
			assertEquals("http://host:8080/shop", alias.getURL()); //$NON-NLS-1$
			// The added header is the first entry of headeroptions and carries the default name
			// HTE_NEW_HEADER_NAME.
			assertEquals(HTTPMSG.HTE_NEW_HEADER_NAME, ((SimpleProperty) alias.getHeaderoptions().get(0)).getName());
		});
	}

	@Test
	void aRequestSentOverJmsShowsTheJmsBlockWhoseTableAddsAProperty() {
		withHttpPage(args -> {
			ProtocolsBlock protocols = (ProtocolsBlock) args[0];
			Composite stack = (Composite) args[1];
			Request request = (Request) args[2];
			// The protocol is chosen by name; updateControl makes the block read the request again
			// before the shown page is checked.
			request.setSelectedProtocol("JMS"); //$NON-NLS-1$
			protocols.updateControl();
			Control page = ((StackLayout) stack.getLayout()).topControl;
			assertSame(stack.getChildren()[2], page, "the JMS block is shown");

			// On the JMS page, the first Add button belongs to the properties table; the added
			// property is read from the live alias, without a round trip.
			buttons(page, MSGMSG.SPT_ADD_BUTTON).get(0).notifyListeners(SWT.Selection, new Event());
			JMSProtocolAlias alias = (JMSProtocolAlias) request.getSelectedProtocol().getProtocolConfigurationAlias();
			assertEquals(JMSMSG.PTE_NEW_PROPERTY_NAME, ((SimpleProperty) alias.getSimpleProperty().get(0)).getName());
		});
	}

	@Test
	void theRestCheckSplitsTheUrlAndClearingItJoinsItBack() {
		withHttpPage(args -> {
			Request request = (Request) args[2];
			Control page = ((StackLayout) ((Composite) args[1]).getLayout()).topControl;
			HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) request.getSelectedProtocol().getProtocolConfigurationAlias();
			StyledText url = all(page, StyledText.class, new ArrayList<StyledText>()).get(0);
			url.setText("http://host/shop/items?id=7&color=red"); //$NON-NLS-1$
			Button rest = buttons(page, HTTPMSG.HPE_HTTP_PARSE_REST).get(0);

			click(rest, true);
			assertTrue(alias.isRestUrlParse());
			assertEquals("http://host", alias.getURL()); //$NON-NLS-1$
			assertEquals("/shop/items", alias.getRestResourceStr()); //$NON-NLS-1$
			assertEquals(2, alias.getRestParameters().size());
			assertEquals("color", ((SimpleProperty) alias.getRestParameters().get(1)).getName()); //$NON-NLS-1$
			assertEquals("red", ((SimpleProperty) alias.getRestParameters().get(1)).getValue()); //$NON-NLS-1$
			// Only the flag, the resource and the first parameter are checked after the round
			// trip; the live checks above already covered the second parameter.
			Request read = (Request) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(request));
			HttpCallConfigurationAlias readAlias = (HttpCallConfigurationAlias) read.getSelectedProtocol().getProtocolConfigurationAlias();
			assertTrue(readAlias.isRestUrlParse());
			assertEquals("/shop/items", readAlias.getRestResourceStr()); //$NON-NLS-1$
			assertEquals("id", ((SimpleProperty) readAlias.getRestParameters().get(0)).getName()); //$NON-NLS-1$

			// Clearing the check joins the base, the resource and "?id=7&color=red" back into the
			// exact original string. The resource becomes the empty string, not null, and the
			// parameter list is emptied.
			click(rest, false);
			assertFalse(alias.isRestUrlParse());
			assertEquals("http://host/shop/items?id=7&color=red", alias.getURL()); //$NON-NLS-1$
			assertTrue(alias.getRestParameters().isEmpty());
			assertEquals("", alias.getRestResourceStr()); //$NON-NLS-1$
		});
	}

	@Test
	void aRequestSentOverMqShowsTheMqBlockWhoseDescriptorEditsAreKept() {
		withHttpPage(args -> {
			ProtocolsBlock protocols = (ProtocolsBlock) args[0];
			Composite stack = (Composite) args[1];
			Request request = (Request) args[2];
			request.setSelectedProtocol("MQ"); //$NON-NLS-1$
			MQProtocolConfigurationAlias alias = (MQProtocolConfigurationAlias) request.getSelectedProtocol().getProtocolConfigurationAlias();
			// The MQ configuration is found in the shared configuration under the alias's name, so
			// the edit below changes the configuration the alias uses.
			MQProtocolConfiguration conf = (MQProtocolConfiguration) ((RPTWebServiceConfiguration) args[4]).getProtocolConfigurations().getConfiguration(alias.getName());
			// Temporary objects are turned off before updateControl, so the MQ page is built from
			// a configuration already in that state.
			conf.setUseTemporaryObjects(false);
			protocols.updateControl();
			Control page = ((StackLayout) stack.getLayout()).topControl;
			assertSame(stack.getChildren()[3], page, "the MQ block is shown");

			click(buttons(page, MQMSG.MQE_OVERRIDE_CONFIGURATION_VALUES_LABEL).get(0), true);
			// The descriptor is read after the override click, since the override is what gives
			// the alias its own descriptor.
			MQMessageDescriptor descr = alias.getMQMessageDescriptor();
			Button add = buttons(page, MSGMSG.SPT_ADD_BUTTON).get(0);
			assertTrue(add.isEnabled());
			add.notifyListeners(SWT.Selection, new Event());
			Button customize = buttons(page, MQMSG.MCH_CUSTOMIZE_MSG_HEADER).get(0);
			assertTrue(customize.isEnabled(), "SOAP over MQ: the header can be customized");
			click(customize, true);
			// The last Text in tree order is taken as the header editor; this depends on the
			// header editor being laid out after every other Text on the page.
			List<Text> texts = all(page, Text.class, new ArrayList<Text>());
			texts.get(texts.size() - 1).setText("<usr><a>1</a></usr>"); //$NON-NLS-1$
			assertTrue(descr.isCustomizeMessageHeader());

			Request read = (Request) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(request));
			MQMessageDescriptor readDescr = ((MQProtocolConfigurationAlias) read.getSelectedProtocol().getProtocolConfigurationAlias()).getMQMessageDescriptor();
			assertEquals(MQMSG.MQ_PTE_NEW_PROPERTY_NAME, ((SimpleProperty) readDescr.getSimpleProperty().get(0)).getName());
			assertEquals("<usr><a>1</a></usr>", readDescr.getUSRFolder()); //$NON-NLS-1$

			// The live configuration and descriptor are passed with a null third argument; the new
			// property is looked up by its default name and goes out with the empty string as its
			// value.
			assertEquals("", MQTransporterImpl.getSendProperties(conf, descr, null).get(MQMSG.MQ_PTE_NEW_PROPERTY_NAME), "the property is sent"); //$NON-NLS-1$
		});
	}
}

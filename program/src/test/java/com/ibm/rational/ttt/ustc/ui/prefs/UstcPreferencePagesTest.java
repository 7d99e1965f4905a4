/*
 * Opens each preference page in a real workbench preference dialog through onPage, finds its
 * widgets by type with find and checks them with a PageCheck lambda. Pages that store values get a
 * control set, then performOk, then a read-back of the stored value through MsgPrefs or
 * WProxyImport. After that they restore defaults and save again, so later tests start from the
 * defaults. The last test registers a schema and an XML call in the client model, runs
 * USTCDefaultValueUpdater on them and removes both again in a finally block.
 */
package com.ibm.rational.ttt.ustc.ui.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.BinaryPrefs;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WProxyImport;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The universal test client's preference pages, as the workbench's preference dialog opens them
 * from the client's plug-in: each shows its controls; the main page saves its transport and import
 * groups together; the transport page keeps a call's time out,
 * the binary page the encoding of the bytes' text; the JSON page colours its sample; the XSD
 * default values page lists the simple types, and regular expression constraints need the XSD
 * ones; the cookies page keeps the cookie specification. A changed default value fills the calls'
 * elements of its type, those of a list type left as they are.
 */
@Tag("eclipse")
public class UstcPreferencePagesTest {

	/**
	 * Id of the transport page, under which the dialog is opened to show it.
	 */
	private static final String ROOT = "com.ibm.rational.ttt.ustc.ui.prefs.TransportMsgEditPrefs";

	/**
	 * Unlike a Consumer, a page check may throw checked exceptions, such as those from the
	 * reflective call in restoreDefaults.
	 */
	private interface PageCheck {
		void check(PreferencePage page) throws Exception;
	}

	/**
	 * Pre-order depth-first walk that adds c itself before its descendants, so an index into the
	 * result follows the widget tree order. The same list is passed down and returned.
	 */
	private static <T extends Control> List<T> find(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				find(child, type, found);
		return found;
	}

	/** The page's "Restore Defaults". */
	private static void restoreDefaults(PreferencePage page) throws Exception {
		// performDefaults is protected in PreferencePage, so it is reached through reflection.
		// invoke dispatches to the page's own override, if it has one.
		java.lang.reflect.Method defaults = PreferencePage.class.getDeclaredMethod("performDefaults");
		defaults.setAccessible(true);
		defaults.invoke(page);
	}

	private static void onPage(String id, Class<?> type, PageCheck check) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			// No parent shell, no page filter and no data are given. The id alone selects the page
			// that the dialog shows.
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, id, null, null);
			// Without blocking, open returns at once and the page can be driven from this same
			// runnable.
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				IPreferencePage page = (IPreferencePage) dialog.getSelectedPage();
				assertInstanceOf(type, page, id);
				assertNotNull(page.getControl(), id);
				check.check((PreferencePage) page);
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				// The dialog is closed even after a failure, so a failing page doesn't leave it
				// open for the next one.
				dialog.close();
			}
		});
		// The failure is wrapped in an AssertionError, so this method needs no throws clause and
		// JUnit reports it as a failed test.
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	@Test
	void thePagesOpenAndKeepTheirValues() {
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.USTCPrefs", USTCPrefs.class, page -> {
			// On the main page the first Spinner holds the transport time out and the first Text
			// the import proxy host. A single performOk must save both.
			find(page.getControl(), Spinner.class, new ArrayList<Spinner>()).get(0).setSelection(23456);
			find(page.getControl(), Text.class, new ArrayList<Text>()).get(0).setText("proxy.example");
			assertTrue(page.performOk());
			assertEquals("23456", MsgPrefs.GetString("TransportDefaultTimeOut"));
			assertEquals("proxy.example", WProxyImport.getHost());
			// Restoring defaults and saving again puts the shared preferences back to their
			// defaults for the pages and tests that follow.
			restoreDefaults(page);
			page.performOk();
		});
		onPage(ROOT, TransportMsgEditPrefs.class, page -> {
			Spinner timeOut = find(page.getControl(), Spinner.class, new ArrayList<Spinner>()).get(0);
			timeOut.setSelection(12345);
			assertTrue(page.performOk());
			assertEquals("12345", MsgPrefs.GetString("TransportDefaultTimeOut"));
			restoreDefaults(page);
			// Restoring defaults resets the spinner to 30000 before anything is saved; performOk
			// then stores that value.
			assertEquals(30000, timeOut.getSelection());
			page.performOk();
		});
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.UBinaryPrefs", UBinaryPrefs.class, page -> {
			Combo encodings = find(page.getControl(), Combo.class, new ArrayList<Combo>()).get(0);
			// indexOf finds an item by its exact text, so UTF-8 must be one of the combo's items.
			encodings.select(encodings.indexOf("UTF-8"));
			assertTrue(page.performOk());
			assertEquals("UTF-8", MsgPrefs.GetString(BinaryPrefs.BINARY_EDITOR_ENCODING));
			restoreDefaults(page);
			page.performOk();
			// The page's restored encoding is US-ASCII, read back after the second save.
			assertEquals("US-ASCII", MsgPrefs.GetString(BinaryPrefs.BINARY_EDITOR_ENCODING));
		});
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.UJSONSourcePrefs", UJSONSourcePrefs.class, page -> {
			StyledText sample = find(page.getControl(), StyledText.class, new ArrayList<StyledText>()).get(0);
			assertTrue(sample.getText().contains("true, false, null"));
			// Colouring may come after the page opens, so events are dispatched for up to 3
			// seconds until the sample has more than 3 style ranges. readAndDispatch returns false
			// when no event was waiting, and the short sleep keeps the loop from spinning.
			long end = System.currentTimeMillis() + 3000;
			while (sample.getStyleRanges().length <= 3 && System.currentTimeMillis() < end)
				if (!Display.getCurrent().readAndDispatch())
					Thread.sleep(20);
			assertTrue(sample.getStyleRanges().length > 3, "the sample is coloured");
		});
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.UMsgEditPrefs", UMsgEditPrefs.class, page -> {
			// On this page the word wrap limit is the second Spinner in widget order.
			Spinner wordWrap = find(page.getControl(), Spinner.class, new ArrayList<Spinner>()).get(1);
			wordWrap.setSelection(777);
			assertTrue(page.performOk());
			assertEquals(777, MsgPrefs.GetInt("WordWrapLimit"));
			restoreDefaults(page);
			page.performOk();
		});
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.CookiesMsgEditPrefs", CookiesMsgEditPrefs.class, page -> {
			Combo specifications = find(page.getControl(), Combo.class, new ArrayList<Combo>()).get(0);
			// The combo starts at best-match, the same value that restoring defaults saves below.
			assertEquals("best-match", specifications.getText());
			specifications.select(specifications.indexOf("netscape"));
			assertTrue(page.performOk());
			assertEquals("netscape", MsgPrefs.GetString("CookiesDefaultSpeficicationID"));
			restoreDefaults(page);
			page.performOk();
			assertEquals("best-match", MsgPrefs.GetString("CookiesDefaultSpeficicationID"));
		});
		// These pages only need to open as the expected class with a control.
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.TransportImportMsgEditPrefs", TransportImportMsgEditPrefs.class, page -> {});
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.UXmlSourcePrefs", UXmlSourcePrefs.class, page -> {});
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.UHTMLSourcePrefs", UHTMLSourcePrefs.class, page -> {});
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.SyntaxColoringPrefs", SyntaxColoringPrefs.class, page -> {});
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.SchemaCatalogPrefs", SchemaCatalogPrefs.class, page -> {});
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.WsdlInformationPrefs", WsdlInformationPrefs.class, page -> {});
		onPage("com.ibm.rational.ttt.ustc.ui.prefs.XSDDefaultValuesPrefs", XSDDefaultValuesPrefs.class, page -> {
			assertEquals("string", find(page.getControl(), Table.class, new ArrayList<Table>()).get(0).getItem(0).getText(0));
			List<Button> checks = find(page.getControl(), Button.class, new ArrayList<Button>());
			// Only check boxes are kept, so the indices below count check boxes alone. The
			// assertions tie the second to the XSD constraints and the third to regular
			// expressions.
			checks.removeIf(b -> (b.getStyle() & SWT.CHECK) == 0);
			Button xsd = checks.get(1), regex = checks.get(2);
			regex.setSelection(true);
			// setSelection fires no event, so the Selection listeners are run by hand to apply the
			// link between the two boxes.
			regex.notifyListeners(SWT.Selection, new Event());
			assertTrue(xsd.getSelection(), "regular expressions need the XSD constraints");
			xsd.setSelection(false);
			xsd.notifyListeners(SWT.Selection, new Event());
			assertFalse(regex.getSelection());
			// Unticking the XSD box clears the regular expression preference at once, without
			// performOk.
			assertFalse(MsgPrefs.GetBoolean("XSDDefaultUseRegularExpression"));
			xsd.setSelection(true);
			xsd.notifyListeners(SWT.Selection, new Event());
		});
	}

	@Test
	void aChangedDefaultValueFillsTheElementsOfItsType() throws Exception {
		// deleteOnExit removes the temporary schema when the virtual machine ends; the catalog
		// reference to it is removed in the finally block.
		File xsd = File.createTempFile("order", ".xsd");
		xsd.deleteOnExit();
		// In this schema count is an int and ids is of type Ids, a list of int.
		Files.writeString(xsd.toPath(), "<schema xmlns='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:order' targetNamespace='urn:order'>"
				+ "<simpleType name='Ids'><list itemType='int'/></simpleType><complexType name='Order'><sequence>"
				+ "<element name='ids' type='t:Ids'/><element name='count' type='int'/></sequence></complexType></schema>");
		XSDReference reference = XsdFactory.eINSTANCE.createXSDReference();
		reference.setPath(xsd.getPath());
		reference.setPathKind(XSDPathKind.FILE_SYSTEM_LITERAL);
		// The schema is registered in the schema store of the same client model that holds the
		// call.
		XSDCatalog catalog = UstcCore.getInstance().getUstcModel().getStore().getSchemasStore();
		catalog.getReferences().add(reference);
		Call call = UstcModelFactory.eINSTANCE.createCall();
		call.setRequest(DataModelCreationUtil.createDefaultXmlMessageCall());
		((HttpCallConfigurationAlias) call.getRequest().getSelectedProtocol().getProtocolConfigurationAlias()).getUrl().setValue("http://127.0.0.1/order");
		MessageUtil.setXmlContent(call.getRequest(), SerializationUtil.deserialize("<order><ids>1 2</ids><count>0</count></order>"));
		UstcCore.getInstance().getUstcModel().addXmlCall(call);
		try {
			// With int mapped to "0" and "7", the count element, holding 0, must read 7. ids,
			// whose type is a list of int, must keep "1 2".
			USTCDefaultValueUpdater.updateAllTheElementsWithChangedValues(Map.of("int", List.of("0", "7")));
			String xml = SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(call.getRequest()).getXmlElement());
			assertTrue(xml.contains("<ids>1 2</ids>") && xml.contains("<count>7</count>"), xml);
		} finally {
			catalog.getReferences().remove(reference);
			// Removing the call's service drops the call from the shared model again.
			UstcCore.getInstance().getUstcModel().getUrlServices().remove(call.getCalledService());
		}
	}
}

/*
 * Builds a call history with two archived HTTP GET calls, one with an XML body and one with none,
 * and keeps the calls that the BATCH filter accepts. Those requests are given to
 * ODataRootBatchWizardPage, which is placed in a minimal wizard and opened in a dialog that does
 * not block. The test then reads the page's table, its proposed batch URL and the headers it
 * builds. Finally it edits the first text field to check when the page counts as complete and how
 * the boundary is quoted.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.odata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.CallHistory;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;
import com.ibm.rational.ttt.ustc.ui.nav.odata.ODataHistoryFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The OData batch page of the client's batch wizard: the history's calls that a batch may hold (an
 * HTTP call with an XML body, not one without a body) are listed checked with their method and
 * URL; the page gives the batch's headers for the version chosen, and is complete while the two
 * boundaries differ.
 */
@Tag("eclipse")
public class ODataBatchPageTest {

	/**
	 * Depth-first, pre-order search: c first, then its children in getChildren order; index 0 is
	 * the first match in tree order.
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
	 * The default request's URL is set through the alias's URL object, and the method is set to
	 * GET. Without a body, the request's contents are cleared rather than left as the default XML.
	 */
	private static ArchivedCall call(String url, boolean withBody) throws Exception {
		Request request = DataModelCreationUtil.createDefaultXmlMessageCall();
		HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) request.getSelectedProtocol().getProtocolConfigurationAlias();
		alias.getUrl().setValue(url);
		alias.setHttpMethod("GET");
		if (withBody)
			MessageUtil.setXmlContent(request, SerializationUtil.deserialize("<q/>"));
		else
			request.getContents().clear();
		ArchivedCall call = UstcModelFactory.eINSTANCE.createArchivedCall();
		call.setRequest(request);
		return call;
	}

	@Test
	void theHistorysBatchCallsAreListedAndTheBatchHeadersMade() throws Exception {
		CallHistory history = UstcModelFactory.eINSTANCE.createCallHistory();
		history.getCalls().add(call("http://127.0.0.1/odata/People", true));
		history.getCalls().add(call("http://127.0.0.1/odata/Empty", false));
		List<Request> requests = new ArrayList<Request>();
		// The BATCH filter keeps the call with the XML body and drops the one without contents,
		// hence one request.
		for (ArchivedCall c : history.getCalls(ODataHistoryFilter.BATCH))
			requests.add(c.getRequest());
		assertEquals(1, requests.size());

		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			// The page is made and given the requests before the dialog opens, since the table is
			// read right after open.
			ODataRootBatchWizardPage page = new ODataRootBatchWizardPage("odata", true);
			page.setBatchs(requests.toArray(new Request[0]));
			Wizard wizard = new Wizard() {
				@Override
				public void addPages() {
					addPage(page);
				}

				@Override
				public boolean performFinish() {
					return true;
				}
			};
			WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
			// With blocking off, open returns at once, so the test can read and edit the page
			// within the same syncExec.
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				Table table = all(page.getControl(), Table.class, new ArrayList<Table>()).get(0);
				assertEquals(1, table.getItemCount());
				// Column 1 holds the method and column 2 the URL; the one row is the People call.
				assertEquals("GET", table.getItem(0).getText(1));
				assertEquals("http://127.0.0.1/odata/People", table.getItem(0).getText(2));
				assertTrue(page.isSelected(0));
				// The proposed URL keeps the scheme and host, puts " ... " in place of the path,
				// and ends in /$batch.
				assertEquals("http://127.0.0.1/ ... /$batch", page.getPotentialBatchURL());

				// The array becomes a list so that headers can be looked up by name.
				List<SimpleProperty> headers = Arrays.asList(page.getPropertiesForHttpConf());
				assertEquals("multipart/mixed; boundary=batch_5209ca33-1880-4c00-99ab-b51dc212bf6f",
						UtilsSimpleProperty.getSimpleProperty(headers, "Content-Type"));
				// OData-Version is "4.0" for the version this page was made with.
				assertEquals("4.0", UtilsSimpleProperty.getSimpleProperty(headers, "OData-Version"));
				assertTrue(page.isPageComplete());

				// The first Text in tree order is taken as the batch boundary field.
				Text boundary = all(page.getControl(), Text.class, new ArrayList<Text>()).get(0);
				// Giving it the same value as the change set boundary makes the page incomplete.
				boundary.setText("changeSet_5209ca33-1880-4c00-99ab-b51dc212bf6f");
				assertFalse(page.isPageComplete(), "the batch and change set boundaries are the same");
				boundary.setText("batch one");
				// A boundary containing a space comes back wrapped in double quotes.
				assertEquals("\"batch one\"", page.getBoundary());
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				// close runs in finally, so the dialog goes away even when an assertion fails.
				dialog.close();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}
}

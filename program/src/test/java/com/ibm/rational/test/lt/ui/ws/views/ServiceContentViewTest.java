/*
 * Checks the Service Content view on XML requests whose sent data is secured by a chain of
 * algorithms. Helpers build a request with a fixed SOAP body, attach the chain, and feed the
 * request to the view as a selection. They also find the step tree by its first item and click
 * items the way a user would. All the work runs on the UI thread through inWorkbench. Failures
 * there are carried back and rethrown, so JUnit reports them.
 */
package com.ibm.rational.test.lt.ui.ws.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.dialogs.AlgorithmCompareDialog;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.TimeStampAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.UserNameTokenAlgoSpec;
import com.ibm.rational.ttt.common.ui.views.Messages;
import com.ibm.rational.ttt.common.ui.views.SOAMergeViewer;
import com.ibm.rational.ttt.ustc.api.GSC;
import com.ibm.rational.ttt.ustc.api.internal.GSCEditorUtil;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.ui.editors.UEditor;
import com.ibm.rational.ttt.ustc.ui.nav.TestElementUtils;
import com.ibm.rational.ttt.ustc.ui.util.OpenServiceContentViewAction;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.contentmergeviewer.IMergeViewerContentProvider;
import org.eclipse.compare.contentmergeviewer.ITokenComparator;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Service Content view shows a selected XML request through the page that 278 contributes for
 * it: its steps (the initial message, then its security algorithms) and the message as each step
 * leaves it; its compare action opens the compare dialog on two steps. The client's editor shows
 * its call's request there.
 */
@Tag("eclipse")
class ServiceContentViewTest {

	/**
	 * Its one distinctive element, "<item>pen</item>", lets the tests find the text widget that
	 * shows the message.
	 */
	private static final String SOAP = "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body><order><item>pen</item></order></s:Body></s:Envelope>"; //$NON-NLS-1$

	/**
	 * Collects depth first, the starting control included, every control of the given type found
	 * below it.
	 */
	private static <T extends Control> List<T> all(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, type, found);
		return found;
	}

	/** Gives the request its XML, and that chain as the security of its data sent. */
	private static void secure(Request request, TimeStamps chain) throws Exception {
		// The XML body must be set before the chain, since the steps show this message as each
		// algorithm leaves it.
		MessageUtil.getXmlContentIfExist(request).setXmlElement(SerializationUtil.deserialize(SOAP));
		// The first data-sent transformation is turned on, so that the chain is applied to the
		// message.
		XmlTransformation sent = (XmlTransformation) request.getMessageTransformation().getDataSent().get(0);
		sent.setActive(true);
		sent.setIChainedAlgorithm(chain);
	}

	/** The steps of the page that shows a request. */
	private static Tree steps(IWorkbenchPage page) {
		// get() throws if no tree whose first item is the initial-message label is open, which
		// fails the test.
		return all(page.getWorkbenchWindow().getShell(), Tree.class, new ArrayList<Tree>()).stream()
				.filter(t -> t.getItemCount() > 0 && Messages.INITIAL_MESSAGE.equals(t.getItem(0).getText())).findFirst().get();
	}

	/** The page's steps, once the view shows an XML request secured by that chain. */
	private static Tree show(IWorkbenchPage page, TimeStamps chain) throws Exception {
		Request request = DataModelCreationUtil.createDefaultXmlMessageCall();
		secure(request, chain);
		WsProtocolDataView view = (WsProtocolDataView) page.showView(WsProtocolDataView.ID);
		// A null part is passed and the request is given directly as the selection, as if chosen
		// elsewhere in the workbench.
		view.selectionChanged(null, new StructuredSelection(request));
		return steps(page);
	}

	/**
	 * In SWT, setting a selection in code sends no selection event, so the event is sent by hand
	 * with its item set, as a click would.
	 */
	private static void select(Tree tree, int index) {
		tree.setSelection(tree.getItem(index));
		Event select = new Event();
		select.item = tree.getItem(index);
		tree.notifyListeners(SWT.Selection, select);
	}

	private static void inWorkbench(Work work) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		// The workbench and its widgets may be used only on the UI thread, so the work runs there
		// and any throwable is kept for the caller.
		Display.getDefault().syncExec(() -> {
			try {
				work.run(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage());
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	private interface Work {
		void run(IWorkbenchPage page) throws Exception;
	}

	@Test
	void theViewShowsASelectedXmlRequestWithItsSecuritySteps() {
		inWorkbench(page -> {
			TimeStamps timeStamps = XmlsecCreationUtil.createTimeStamps(60);
			UserNameToken token = XmlsecCreationUtil.createUserNameToken("bob", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
			// The chain is time stamp, then user-name token, so the tree shows three steps: the
			// initial message, the time stamp, and the token.
			timeStamps.setNextprocess(token);
			Tree steps = show(page, timeStamps);
			assertEquals(3, steps.getItemCount());
			assertEquals(new TimeStampAlgoSpec().getPublicName(), steps.getItem(1).getText());
			StyledText text = all(page.getWorkbenchWindow().getShell(), StyledText.class, new ArrayList<StyledText>()).stream()
					.filter(t -> t.getText().contains("<item>pen</item>")).findFirst().get(); //$NON-NLS-1$
			assertFalse(text.getText().contains("Timestamp"), "the initial message is not secured"); //$NON-NLS-1$ //$NON-NLS-2$

			select(steps, 1);
			assertTrue(text.getText().contains("Timestamp"), text.getText()); //$NON-NLS-1$
			// The time-stamp step shows the message after that algorithm only; the token is added
			// by the next step.
			assertFalse(text.getText().contains("UsernameToken"), "the message as the time stamp leaves it"); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(text.getText().contains("<item>pen</item>")); //$NON-NLS-1$
			// Showing a middle step must leave the time stamp still linked to the token.
			assertEquals(token, timeStamps.getNextprocess(), "the chain is whole again"); //$NON-NLS-1$
			select(steps, 2);
			assertTrue(text.getText().contains("UsernameToken"), text.getText()); //$NON-NLS-1$

			IPreferenceStore prefs = CUIActivator.getDefault().getPreferenceStore();
			// A display limit of 10 is far shorter than the SOAP body, so showing the initial
			// message again must give the truncation notice.
			prefs.setValue("XmlFormViewDispMax", "10"); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				select(steps, 0);
				assertTrue(text.getText().contains(Messages.MESSAGE_ALGO_CONTENT_TRUNCATED), "a message longer than the preference is not shown");
			} finally {
				// Restored in finally, so a failed assertion does not leave the limit in place for
				// other tests.
				prefs.setToDefault("XmlFormViewDispMax"); //$NON-NLS-1$
			}
		});
	}

	@Test
	void theCompareActionComparesAStepWithTheOneBefore() {
		inWorkbench(page -> {
			TimeStamps timeStamps = XmlsecCreationUtil.createTimeStamps(60);
			timeStamps.setNextprocess(XmlsecCreationUtil.createUserNameToken("bob", "secret")); //$NON-NLS-1$ //$NON-NLS-2$
			Tree steps = show(page, timeStamps);
			select(steps, 2);
			// The compare action is the first item of the first toolbar next to the step tree.
			ToolItem compare = all(steps.getParent(), ToolBar.class, new ArrayList<ToolBar>()).get(0).getItem(0);
			AtomicReference<AlgorithmCompareDialog> shown = new AtomicReference<AlgorithmCompareDialog>();
			Display display = steps.getDisplay();
			// The action blocks while the dialog is open, so this timer keeps polling every 100 ms
			// inside that dialog's event loop. It records the first visible compare dialog and
			// closes it, and the action then returns.
			Runnable close = new Runnable() {
				public void run() {
					for (Shell shell : display.getShells())
						if (shell.getData() instanceof AlgorithmCompareDialog && shell.isVisible()) {
							shown.set((AlgorithmCompareDialog) shell.getData());
							shown.get().close();
							return;
						}
					display.timerExec(100, this);
				}
			};
			display.timerExec(100, close);
			// the dialog is closed once it shows; what it compared stays
			((ActionContributionItem) compare.getData()).getAction().run();
			AlgorithmCompareDialog dialog = shown.get();
			// With the token step selected, the left side is the step before it (the time stamp),
			// and the right side is the selected step.
			assertEquals(new TimeStampAlgoSpec().getPublicName(), dialog.getLeftLabel());
			assertEquals(new UserNameTokenAlgoSpec().getPublicName(), dialog.getRightLabel());
			assertFalse(dialog.getLeftMessage().contains("UsernameToken")); //$NON-NLS-1$
			assertTrue(dialog.getRightMessage().contains("UsernameToken")); //$NON-NLS-1$
		});
	}

	/** The compare viewer splits a changed line that starts with the end of a tag as any other. */
	@Test
	void theCompareViewerSplitsALineThatStartsWithTheEndOfATag() {
		inWorkbench(page -> {
			Shell shell = new Shell(page.getWorkbenchWindow().getShell());
			try {
				SOAMergeViewer viewer = new SOAMergeViewer(shell, new CompareConfiguration());
				// empty sides, as the compare dialog's provider gives them (a viewer without one can't be disposed)
				viewer.setContentProvider((IMergeViewerContentProvider) Proxy.newProxyInstance(IMergeViewerContentProvider.class.getClassLoader(),
						new Class<?>[] { IMergeViewerContentProvider.class }, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null));
				// The text is split at tag boundaries: ">" (start 0, length 1), "pen" (start 1,
				// length 3) and "</item>" (start 4, length 7), which makes three ranges.
				ITokenComparator tokens = viewer.createTokenComparator(">pen</item>"); //$NON-NLS-1$
				assertEquals(3, tokens.getRangeCount());
				assertEquals(1, tokens.getTokenLength(0));
				assertEquals(4, tokens.getTokenStart(2));
				assertEquals(7, tokens.getTokenLength(2));
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void theClientsEditorShowsItsCallsRequestInTheViewThatItsActionOpens() {
		inWorkbench(page -> {
			Call call = TestElementUtils.createXmlCall();
			TestElementUtils.setProtocol(call, ProtocolCreationUtil.createHTTPProtocol("http://127.0.0.1/orders", "urn:place")); //$NON-NLS-1$ //$NON-NLS-2$
			// Only a time stamp secures this call, so the view is expected to show two steps.
			secure(call.getRequest(), XmlsecCreationUtil.createTimeStamps(60));
			UstcCore.getInstance().getUstcModel().addXmlCall(call);
			// The view is hidden first, so that it can be shown again only by the action under
			// test.
			if (page.findView(WsProtocolDataView.ID) != null)
				page.hideView(page.findView(WsProtocolDataView.ID));
			GSC.getInstance().open();
			UEditor editor = (UEditor) GSCEditorUtil.attemptToFindGSCEditor();
			try {
				// The call becomes the editor's input, and the action takes the request it shows
				// from there.
				editor.getEditorBlock().getMainBlock().setInput(call);
				new OpenServiceContentViewAction().run();
				Tree steps = steps(page);
				assertEquals(2, steps.getItemCount());
				assertEquals(new TimeStampAlgoSpec().getPublicName(), steps.getItem(1).getText());
			} finally {
				// The editor is closed without saving, so the call added to the model is not
				// written out.
				page.closeEditor(editor, false);
			}
		});
	}
}

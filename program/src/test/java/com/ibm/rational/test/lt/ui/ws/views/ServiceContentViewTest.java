package com.ibm.rational.test.lt.ui.ws.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.TimeStampAlgoSpec;
import com.ibm.rational.ttt.common.ui.views.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Service Content view shows a selected XML request through the page that 278 contributes for
 * it: its steps (the initial message, then its security algorithms) and the message as each step
 * leaves it.
 */
@Tag("eclipse")
class ServiceContentViewTest {

	private static final String SOAP = "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body><order><item>pen</item></order></s:Body></s:Envelope>"; //$NON-NLS-1$

	private static <T extends Control> List<T> all(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, type, found);
		return found;
	}

	private static void select(Tree tree, int index) {
		tree.setSelection(tree.getItem(index));
		Event select = new Event();
		select.item = tree.getItem(index);
		tree.notifyListeners(SWT.Selection, select);
	}

	@Test
	void theViewShowsASelectedXmlRequestWithItsSecuritySteps() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				Request request = DataModelCreationUtil.createDefaultXmlMessageCall();
				MessageUtil.getXmlContentIfExist(request).setXmlElement(SerializationUtil.deserialize(SOAP));
				XmlTransformation sent = (XmlTransformation) request.getMessageTransformation().getDataSent().get(0);
				sent.setActive(true);
				TimeStamps timeStamps = XmlsecCreationUtil.createTimeStamps(60);
				UserNameToken token = XmlsecCreationUtil.createUserNameToken("bob", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
				timeStamps.setNextprocess(token);
				sent.setIChainedAlgorithm(timeStamps);

				WsProtocolDataView view = (WsProtocolDataView) page.showView(WsProtocolDataView.ID);
				view.selectionChanged(null, new StructuredSelection(request));

				Control shell = page.getWorkbenchWindow().getShell();
				Tree steps = all(shell, Tree.class, new ArrayList<Tree>()).stream()
						.filter(t -> t.getItemCount() > 0 && Messages.INITIAL_MESSAGE.equals(t.getItem(0).getText())).findFirst().get();
				assertEquals(3, steps.getItemCount());
				assertEquals(new TimeStampAlgoSpec().getPublicName(), steps.getItem(1).getText());
				StyledText text = all(shell, StyledText.class, new ArrayList<StyledText>()).stream()
						.filter(t -> t.getText().contains("<item>pen</item>")).findFirst().get(); //$NON-NLS-1$
				assertFalse(text.getText().contains("Timestamp"), "the initial message is not secured"); //$NON-NLS-1$

				select(steps, 1);
				assertTrue(text.getText().contains("Timestamp"), text.getText()); //$NON-NLS-1$
				assertFalse(text.getText().contains("UsernameToken"), "the message as the time stamp leaves it"); //$NON-NLS-1$ //$NON-NLS-2$
				assertTrue(text.getText().contains("<item>pen</item>")); //$NON-NLS-1$
				assertEquals(token, timeStamps.getNextprocess(), "the chain is whole again"); //$NON-NLS-1$
				select(steps, 2);
				assertTrue(text.getText().contains("UsernameToken"), text.getText()); //$NON-NLS-1$
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}
}

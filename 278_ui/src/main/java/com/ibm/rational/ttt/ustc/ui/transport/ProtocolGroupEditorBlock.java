/*
 * Shows the top-level protocols welcome page. The HTML message is assembled from fragments
 * according to which protocols are enabled, then rendered into read-only styled text. Its links
 * are routed to the navigator, which creates a configuration of the chosen kind.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.lighthtml.IActionListener;
import com.ibm.rational.ttt.common.ui.lighthtml.IImageResolver;
import com.ibm.rational.ttt.common.ui.lighthtml.LightHTMLForStyledText;
import com.ibm.rational.ttt.common.ui.lighthtml.ParserException;
import com.ibm.rational.ttt.common.ui.lighthtml.PluginImageResolver;
import com.ibm.rational.ttt.ustc.ui.Activator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class ProtocolGroupEditorBlock extends AbstractTransportEditorBlock {

	public ProtocolGroupEditorBlock(IEditorBlock parent) {
		super(parent);
	}
	
	@Override
	public Control createEditorArea(Composite parent, IWidgetFactory wf) {
		Composite c = wf.createComposite(parent, SWT.NONE);
		{
			GridLayout gl = new GridLayout();
			gl.marginLeft = 50;
			gl.marginTop = 50;
			c.setLayout(gl);
			c.setLayoutData(new GridData(GridData.FILL_BOTH));
		}
		
		StyledText st = new StyledText(c, SWT.READ_ONLY);
		{
			st.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		}
		
		
		IImageResolver r = new PluginImageResolver(Activator.getDefault()); 
		// The listener maps seven action ids to navigator calls whatever protocols are enabled.
		// Links for disabled protocols are simply absent from the text, and unknown ids do
		// nothing.
		IActionListener al = new IActionListener() {
			public void runAction(String id) {
				// The cast is done at click time, so the parent must be a TransportPageBlock
				// whenever a link is used.
				TransportNavigatorBlock navigator = ((TransportPageBlock) getParentEditorBlock()).getNavigator();
				if ("addHTTP".equals(id)) {
					navigator.openNewHTTP();
				} else if ("addJMSDefault".equals(id)) {
					navigator.openNewDefaultJMS();
				} else if ("addJMSJBoss".equals(id)) {
					navigator.openNewJBossJMS();
				} else if ("addJMSWebsphere".equals(id)) {
					navigator.openNewWebsphereJMS();
				} else if ("addMQ".equals(id)) {
					navigator.openNewMQ();
				} else if ("addMQN".equals(id)) {
					navigator.openNewMQN();
				} else if ("add.Net".equals(id)) {
					navigator.openNewDOTNET();
				}
			}
		};
		
		try {
			// The text is built in a fixed order: the start fragment, the HTTP fragment (always
			// present), then the JMS, MQ, MQN and DOTNET fragments, each added only if its
			// Configurer flag is set, then the end fragment. For example, with only hasMQ true the
			// text is START + HTTP + MQ + END.
			String html = UstcMessages.PROTOCOLGroup_WELCOME_MESSAGE_START;
			html += UstcMessages.PROTOCOLGroup_WELCOME_MESSAGE_START_HTTP;
			if (Configurer.hasJMS){
				html += UstcMessages.PROTOCOLGroup_WELCOME_MESSAGE_START_JMS;
			}
			if (Configurer.hasMQ){
				html += UstcMessages.PROTOCOLGroup_WELCOME_MESSAGE_START_MQ;
			}
			if (Configurer.hasMQN){
				html += UstcMessages.PROTOCOLGroup_WELCOME_MESSAGE_START_MQN;
			}
			if (Configurer.hasDOTNET){
				html += UstcMessages.PROTOCOLGroup_WELCOME_MESSAGE_START_DOTNET;
			}
			html += UstcMessages.PROTOCOLGroup_WELCOME_MESSAGE_START_END;
			new LightHTMLForStyledText(html, st, r, al, null);
		} catch (ParserException ex) {
			LoggingUtil.INSTANCE.error(getClass(), ex);
		}
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.ustc.ui.gcwp0020");
		return c;
		
	}
}

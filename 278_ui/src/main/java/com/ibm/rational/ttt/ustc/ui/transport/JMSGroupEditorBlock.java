package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.lighthtml.IActionListener;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Welcome page shown when the JMS group is selected in the transport navigator. It holds no
 * configuration of its own and only offers a link to create one.
 */
public class JMSGroupEditorBlock extends AbstractTransportEditorBlock {

	public JMSGroupEditorBlock(IEditorBlock parent) {
		super(parent);
	}
	
	@Override
	public Control createEditorArea(Composite parent, IWidgetFactory wf) {
		return createWelcomeArea(parent, wf, UstcMessages.JMSGroup_WELCOME_MESSAGE, new IActionListener() {
			public void runAction(String id) {
				TransportNavigatorBlock navigator = ((TransportPageBlock) getParentEditorBlock()).getNavigator();
				if ("addJMSDefault".equals(id)) {
					navigator.openNewDefaultJMS();
				} else if ("addJMSJBoss".equals(id)) {
					navigator.openNewJBossJMS();
				} else if ("addJMSWebsphere".equals(id)) {
					navigator.openNewWebsphereJMS();
				}
			}
		});
	}
}

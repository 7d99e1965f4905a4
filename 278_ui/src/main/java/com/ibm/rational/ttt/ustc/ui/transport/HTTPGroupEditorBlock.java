package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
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

/**
 * Welcome page shown when the HTTP group is selected in the transport navigator. It holds no
 * configuration of its own and only offers a link to create one.
 */
public class HTTPGroupEditorBlock extends AbstractTransportEditorBlock {

	public HTTPGroupEditorBlock(IEditorBlock parent) {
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
		IActionListener al = new IActionListener() {
			public void runAction(String id) {
				TransportNavigatorBlock navigator = ((TransportPageBlock) getParentEditorBlock()).getNavigator();
				if ("addHTTP".equals(id)) {
					navigator.openNewHTTP();
				}
			}
		};
		
		try {
			new LightHTMLForStyledText(UstcMessages.HTTPGroup_WELCOME_MESSAGE, st, r, al, null);
		} catch (ParserException ex) {
			LoggingUtil.INSTANCE.error(getClass(), ex);
		}
		return c;
		
	}
}

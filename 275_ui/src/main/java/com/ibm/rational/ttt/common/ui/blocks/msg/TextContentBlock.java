/*
 * Edits a message's text content through a source tab added to the data content block's tab set.
 * setInput pulls the text content from the message, notes whether it is the same instance as
 * before, refreshes the controls with that flag, and passes the content to the source block. The
 * source block exists only after the source tab has been created, so the methods that touch it
 * rely on that tab being built.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;

public class TextContentBlock extends AbstractDataContentBlock {

    protected static final int TAB_SOURCE = 200;
    
    public static final int[] E_REQUEST = {TAB_SOURCE, 1, 2};
    public static final int[] E_RESPONSE = {TAB_SOURCE, 1, 3};

    protected TextContent text_content;
    protected TextContentSourceBlock blk_source;

    public TextContentBlock(IEditorBlock parent_editor, RPTWebServiceConfiguration cfg, int[] editor_tabs)
    {
        super(parent_editor, cfg, editor_tabs);
    }

    public void setInput(Message for_message)
    {
    	boolean same = false;
    	// A null message gives null content rather than a lookup.
    	TextContent content = (for_message == null) ? null : MessageUtil.getTextContentIfExist(for_message);
    	if(text_content != content){
    		text_content = content;
    	} else{
    		same = true;
    	}
    	if(getMessage() != for_message){
    		setMessage(for_message);
    	}
    	// The same flag is passed as args[0], which updateControl casts to Boolean.
    	updateControl(same);
        blk_source.setInput(text_content);
        
    }

    @Override
    protected Item createTabItemAndControl(int tab_id, Composite parent, Composite folder, IWidgetFactory factory)
    {
        if(tab_id == TAB_SOURCE){
        	blk_source = createTextContentSourceBlock();
        	Control src = blk_source.createControl(parent, factory);
        	// With no folder the source control is still built, but no tab item is returned here
        	// and the superclass decides.
        	if(folder != null){
        		return createTabItem(factory, src, MSGMSG.XMB_TAB_SOURCE);
        	}
        }
        return super.createTabItemAndControl(tab_id, parent, folder, factory);
    }
    
    protected TextContentSourceBlock createTextContentSourceBlock(){
    	// Response mode is chosen by array identity, so only the E_RESPONSE constant itself, not
    	// an equal copy, turns it on.
    	return new TextContentSourceBlock(this, this.editor_tabs == E_RESPONSE);
    }

    public void setReadOnly(boolean read_only)
    {
    	super.setReadOnly(read_only);
    	if(hasEditorTab(TAB_SOURCE)){
    		blk_source.setReadOnly(read_only);
    	}
    }

    protected void updateControl(Object... args)
    {
    	super.updateControl(args);
    	if(hasEditorTab(TAB_SOURCE)){
    		blk_source.updateControl((Boolean)args[0]);
    	}
    }
    
    public boolean gotoLink(IWSLinkDescriptor desc)
    {
        String href = WF.NotNull(desc.getHRef());
        
        // Opens the source tab, focuses its text and selects from offset to offset plus length
        // when the offset is not negative; other links go to the superclass.
        if (href.equals(MSGFields.F_TEXT_CONTENT_VALUE.getHRef())) {
        	revealTabItem(TAB_SOURCE);
			StyledText st =	blk_source.getSourceStyledText();
			st.setFocus();
            int start = WSLinkDescriptor.GetTextSelectionOffset(desc);
            if (start >= 0) {
                int end = start + WSLinkDescriptor.GetTextSelectionLength(desc);
    			st.setSelection(start, end);
            }
            return true;
        }
        return super.gotoLink(desc);
    }
    
    public void fireModelChanged(Object part_of_model)
    {
        // Attachments are refreshed before listeners are notified, so they see the current state.
        updateControlAttachments();
        super.fireModelChanged(part_of_model);
    }
}

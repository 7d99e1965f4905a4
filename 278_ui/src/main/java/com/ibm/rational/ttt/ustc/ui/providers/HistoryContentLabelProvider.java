/*
 * Supplies a tree viewer with the call history as a flat tree: a HistoryRoot input whose children
 * are the ArchivedCall objects held by the UstcCore model, with calls as leaves. The same object
 * gives each call its label, an icon chosen from the called service kind, and a font. While
 * recording mode is on, calls dated at or after the moment it was switched on are drawn in a bold
 * italic variant of the base font. The provider creates and disposes that variant itself, while
 * the base font passed in stays with the caller.
 */
package com.ibm.rational.ttt.ustc.ui.providers;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Service;
import com.ibm.rational.ttt.ustc.core.model.WadlService;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import com.ibm.rational.ttt.ustc.core.model.XmlService;
import com.ibm.rational.ttt.ustc.core.model.util.USTCAnswerTool;
import com.ibm.rational.ttt.ustc.ui.util.IMG;
import com.ibm.rational.ttt.ustc.ui.util.LabelUtil;

import java.util.Date;

import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;

public class HistoryContentLabelProvider extends LabelProvider implements ITreeContentProvider, IFontProvider {
    /**
     * Input object for the viewer; getChildren reads the history list afresh on every call, so the
     * tree reflects the model at each refresh.
     */
    public static class HistoryRoot {
	protected static HistoryRoot hRoot;

	/**
	 * Created lazily on first use and then shared, so getParent of every call returns this same
	 * root.
	 */
	public static HistoryRoot getInstance() {
	    if (hRoot == null)
		hRoot = new HistoryRoot();
	    return hRoot;
	}

	public Object getParent() {
	    return null;
	}

	public Object[] getChildren() {
	    return UstcCore.getInstance().getUstcModel().getCallHistory().getCalls().toArray();

	}

	public String getText() {
	    return "";
	}

	public Image getImage() {
	    return null;
	}
    }

    private Font baseFont;
    private Font recordingFont;

    public HistoryContentLabelProvider(Font bFont) {
	baseFont = bFont;
	// Only the first FontData entry is used, so the recording font keeps the base font's face and
	// height and adds bold and italic.
	FontData fd = baseFont.getFontData()[0];
	fd.setStyle(SWT.BOLD | SWT.ITALIC);
	recordingFont = new Font(baseFont.getDevice(), fd);
    }

    public Object[] getChildren(Object parentElement) {
	if (parentElement instanceof HistoryRoot)
	    return ((HistoryRoot) parentElement).getChildren();
	else
	    return new Object[0];
    }

    public Object getParent(Object element) {
	if (element instanceof HistoryRoot)
	    return ((HistoryRoot) element).getParent();
	if (element instanceof ArchivedCall)
	    return HistoryRoot.getInstance();
	return null;
    }

    /**
     * True only for a root with at least one call; archived calls and any other element never have
     * children.
     */
    public boolean hasChildren(Object element) {
	if (getChildren(element).length > 0)
	    return true;
	else
	    return false;
    }

    /**
     * The viewer's input is treated like a parent, so only a HistoryRoot input yields elements.
     */
    public Object[] getElements(Object inputElement) {
	return getChildren(inputElement);
    }

    public void dispose() {
	recordingFont.dispose();
	super.dispose();
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public String getText(Object element) {
	if (element instanceof HistoryRoot)
	    return ((HistoryRoot) element).getText();
	if (element instanceof ArchivedCall)
	    return LabelUtil.GetText((ArchivedCall) element);

	return "";
    }

    public Image getImage(Object element) {
	if (element instanceof HistoryRoot)
	    return ((HistoryRoot) element).getImage();
	if (element instanceof ArchivedCall) {
	    ArchivedCall ac = (ArchivedCall) element;
	    Service s = ac.getCalledService();
	    // Web service calls whose answer is a fault get the fault icon; other web service calls
	    // get the WSDL history icon.
	    if (s instanceof WebService)
		if (USTCAnswerTool.isFaultAnswer(ac))
		    return IMG.Get(POOL.OBJ16, "fault_obj.gif");
		else
		    return IMG.Get(POOL.OBJ16, "history_wsdl_obj.gif");
	    if (s instanceof WadlService)
		return IMG.Get(POOL.OBJ16, "history_wadl_obj.gif");
	    if (s instanceof XmlService) {
		// requests without XML content get the text icon
		Request req = ac.getRequest();
		XmlContent ctn = MessageUtil.getXmlContentIfExist(req);
		if(ctn==null)
		    return IMG.Get(POOL.OBJ16, "history_txt_obj.gif");
		else
		    return IMG.Get(POOL.OBJ16, "history_xml_obj.gif");
	    }
	    // Calls to any other service kind, including a null service, get the generic history icon.
	    return IMG.Get(POOL.OBJ16, "history_obj.gif");
	}
	return super.getImage(element);
    }

    /**
     * Moment recording started, or null when not recording; getFont compares call dates against
     * it.
     */
    Date startDate;

    public void setRecordingMode(boolean recMode) {
	if (recMode) {
	    startDate = new Date();
	} else {
	    startDate = null;
	}
    }

    public Font getFont(Object element) {
	if (startDate == null)
	    return baseFont;
	else if (element instanceof ArchivedCall) {
	    ArchivedCall call = (ArchivedCall) element;
	    // For example, if recording was switched on and a call is stamped five seconds later,
	    // compareTo gives a positive result and the call is shown in the recording font; a call
	    // from before the switch keeps the base font.
	    if (call.getDate().compareTo(startDate) >= 0)
		return recordingFont;
	}
	return baseFont;
    }
}

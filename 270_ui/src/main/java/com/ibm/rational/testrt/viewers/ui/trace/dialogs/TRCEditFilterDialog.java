/*
 * Builds the trace viewer's filter-editing dialog by plugging trace-specific pieces into the
 * generic EditFilterDialog framework. The dialog asks for a list composite, which here creates
 * TRCFilter objects and edits each filter in a TRCEditFilterComposite. That composite's toolbar
 * adds one of six trace expression kinds. A single ExprProvider per composite supplies each
 * expression's icon, title, allowed type codes, label and whether it needs text. Type codes travel
 * as Integer objects holding single-bit values from 1 to 2048.
 */
package com.ibm.rational.testrt.viewers.ui.trace.dialogs;

import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.viewers.core.filter.QAFilter;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterList;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilter;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExprAction;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExprInstance;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExprLoop;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExprMessage;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExprNote;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExprSynchronisation;
import com.ibm.rational.testrt.viewers.ui.utils.EditFilterComposite;
import com.ibm.rational.testrt.viewers.ui.utils.EditFilterDialog;
import com.ibm.rational.testrt.viewers.ui.utils.EditFilterListComposite;
import com.ibm.rational.testrt.viewers.ui.utils.IFilterExprProvider;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Overrides only the help context id and the list composite factory; everything else is inherited
 * from EditFilterDialog.
 */
public class TRCEditFilterDialog extends EditFilterDialog {

	/**
	 * List editor whose three factory hooks make the generic list produce trace filters: new
	 * entries are TRCFilter instances, each filter is edited in a TRCEditFilterComposite, and
	 * filter files are matched by the returned extensions.
	 */
	static class EditFilterList extends EditFilterListComposite {
		public EditFilterList(QAFilterList _lst, QAFilterManager _mgr, Composite parent, int style) {
			super(_lst, _mgr, parent, style);
		}

		@Override
		protected TRCFilter createFilter() {
			return new TRCFilter();
		}

		@Override
		protected EditFilterComposite createFilterComposite(QAFilter f, Composite parent, int style) {
			return new TRCEditFilterComposite(f, parent, style);
		}
		@Override
		protected String[] getFilterFileExtensions() {
			// The catch-all pattern comes second, so files with other extensions can still be
			// picked.
			return new String[] { "*.xpf", "*.*" };
		}
	}

	public TRCEditFilterDialog(QAFilterManager mgr, Shell parent) {
		super(mgr, parent);
	}

	@Override
	protected String getHelpContextId() {
		return "com.ibm.rational.testrt.viewers.ui.wvdg0200"; //$NON-NLS-1$
	}

	@Override
	protected EditFilterListComposite createEditFilterListComposite(QAFilterManager mgr, Composite parent, int style) {
		// The list composite is bound to the manager's own filter list, and the same manager is
		// passed alongside it.
		return new EditFilterList(mgr.getFilters(), mgr, parent, style);
	}

	/**
	 * Maps each trace expression class to its presentation data. Every method tests the same six
	 * classes in the same order, and the first match wins. A new expression kind must therefore be
	 * added to each method and to fillToolBar. Unknown kinds get null from getImage and getTitle,
	 * but an Error from getTypes.
	 */
	private static class ExprProvider implements IFilterExprProvider { 

		public Image getImage(QAFilterExpr e) {
			if (e instanceof TRCFilterExprMessage) return VIMG.Get("obj16/message.gif"); //$NON-NLS-1$
			if (e instanceof TRCFilterExprInstance) return VIMG.Get("obj16/instance.gif"); //$NON-NLS-1$
			if (e instanceof TRCFilterExprNote) return VIMG.Get("obj16/note.gif"); //$NON-NLS-1$
			if (e instanceof TRCFilterExprSynchronisation) return VIMG.Get("obj16/synchronisation.gif"); //$NON-NLS-1$
			if (e instanceof TRCFilterExprAction) return VIMG.Get("obj16/action.gif"); //$NON-NLS-1$
			if (e instanceof TRCFilterExprLoop) return VIMG.Get("obj16/loop.gif"); //$NON-NLS-1$
			return null;
		}

		public String getTitle(QAFilterExpr e) {
			if (e instanceof TRCFilterExprMessage) return MSG.FILTER_Message;
			if (e instanceof TRCFilterExprInstance) return MSG.FILTER_Instance;
			if (e instanceof TRCFilterExprNote) return MSG.FILTER_Note;
			if (e instanceof TRCFilterExprSynchronisation) return MSG.FILTER_Synchro;
			if (e instanceof TRCFilterExprAction) return MSG.FILTER_Action;
			if (e instanceof TRCFilterExprLoop) return MSG.FILTER_Loop;
			return null;
		}

		public Object[] getTypes(QAFilterExpr e) {
			if (e instanceof TRCFilterExprMessage) return TRCFilterExprMessage.TYPES;
			if (e instanceof TRCFilterExprInstance) return TRCFilterExprInstance.TYPES;
			if (e instanceof TRCFilterExprNote) return TRCFilterExprNote.TYPES;
			if (e instanceof TRCFilterExprSynchronisation) return TRCFilterExprSynchronisation.TYPES;
			if (e instanceof TRCFilterExprAction) return TRCFilterExprAction.TYPES;
			if (e instanceof TRCFilterExprLoop) return TRCFilterExprLoop.TYPES;
			// Unlike the image and title lookups, an unknown expression kind is treated as a
			// programming error here.
			throw new Error();
		}

		/**
		 * Type codes must be Integer objects: anything else fails the cast with a
		 * ClassCastException, and null gives a NullPointerException. Each code is a single bit, so
		 * an Integer of 4 yields the to-instance label, while a combined value such as 6 matches
		 * no case and returns the empty string.
		 */
		public String getTypeText(Object type) {
			int vt = ((Integer) type).intValue();
			switch (vt) {
			case 1:		return MSG.FILTER_Type_Name;
			case 2:		return MSG.FILTER_Type_FromInstance;
			case 4:		return MSG.FILTER_Type_ToInstance;
			case 8:		return MSG.FILTER_Type_FromWorld;
			case 16:	return MSG.FILTER_Type_ToWorld;
			case 32:	return MSG.FILTER_Type_InstanceChildOf;
			case 64:	return MSG.FILTER_Type_All;
			case 128:	return MSG.FILTER_Type_AllNoteAppliedOnMessage;
			case 256:	return MSG.FILTER_Type_AllNoteAppliedOnInstance;
			case 512:	return MSG.FILTER_Type_NoteAppliedOnMessageNamed;
			case 1024:	return MSG.FILTER_Type_InternalMessage;
			case 2048:	return MSG.FILTER_Type_StyleNamed;
			}
			return "";
		}

		/**
		 * Tells the editor whether a type needs a text argument: 1 returns true, while 64 returns
		 * false. It covers the same twelve codes as getTypeText, but any other value throws an
		 * Error instead of returning a default, so both switches must be extended together.
		 */
		public boolean isTypeRequireText(Object type) {
			int vt = ((Integer) type).intValue();
			switch (vt) {
			case 1:		return true;
			case 2:		return true;
			case 4:		return true;
			case 8:		return false;
			case 16:	return false;
			case 32:	return true;
			case 64:	return false;
			case 128:	return false;
			case 256:	return false;
			case 512:	return true;
			case 1024:	return false;
			case 2048:	return true;
			}
			throw new Error();
		}
	}

	private static class TRCEditFilterComposite extends EditFilterComposite {

		/**
		 * Created lazily by getFilterExprProvider and then reused for every expression in this
		 * composite; ExprProvider holds no state.
		 */
		private ExprProvider provider;

		public TRCEditFilterComposite(QAFilter f, Composite parent, int style) {
			super(f, parent, style);
		}

		@Override
		protected IFilterExprProvider getFilterExprProvider(QAFilterExpr expr) {
			// The expr argument is ignored because the one provider handles all six kinds through
			// its instanceof checks.
			if (provider == null) provider = new ExprProvider();
			return provider;
		}

		@Override
		protected void fillToolBar(ToolBar tb) {
			ToolItem ti = new ToolItem(tb, SWT.PUSH);
			ti.setToolTipText(MSG.FILTER_NewFilter_Message);
			ti.setImage(VIMG.GetWithOverlay("obj16/message.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
			ti.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					addExpr(new TRCFilterExprMessage());
				}
			});
			// The ti variable is reused for each item; its listener is already attached, so
			// overwriting the reference does not detach it.
			ti = new ToolItem(tb, SWT.PUSH);
			ti.setToolTipText(MSG.FILTER_NewFilter_Instance);
			ti.setImage(VIMG.GetWithOverlay("obj16/instance.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
			ti.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					addExpr(new TRCFilterExprInstance());
				}
			});
			ti = new ToolItem(tb, SWT.PUSH);
			ti.setToolTipText(MSG.FILTER_NewFilter_Note);
			ti.setImage(VIMG.GetWithOverlay("obj16/note.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
			ti.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					addExpr(new TRCFilterExprNote());
				}
			});
			ti = new ToolItem(tb, SWT.PUSH);
			ti.setToolTipText(MSG.FILTER_NewFilter_Action);
			ti.setImage(VIMG.GetWithOverlay("obj16/action.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
			ti.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					addExpr(new TRCFilterExprAction());
				}
			});
			ti = new ToolItem(tb, SWT.PUSH);
			ti.setToolTipText(MSG.FILTER_NewFilter_Synchronisation);
			ti.setImage(VIMG.GetWithOverlay("obj16/synchronisation.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
			ti.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					addExpr(new TRCFilterExprSynchronisation());
				}
			});
			ti = new ToolItem(tb, SWT.PUSH);
			ti.setToolTipText(MSG.FILTER_NewFilter_Loop);
			ti.setImage(VIMG.GetWithOverlay("obj16/loop.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
			ti.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					addExpr(new TRCFilterExprLoop());
				}
			});
		}

	}
}

/*
 * Adapts the generic filter-editing dialog to routine filters. Its list composite creates
 * QVIFilter instances, offers "*.qvf" files and edits each filter through a composite whose
 * toolbar button adds a QVIFilterExpr. ExprProvider supplies the icon, title, selectable condition
 * types and type labels for those expressions.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.viewers.core.filter.QAFilter;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterList;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;
import com.ibm.rational.testrt.viewers.ui.utils.EditFilterComposite;
import com.ibm.rational.testrt.viewers.ui.utils.EditFilterDialog;
import com.ibm.rational.testrt.viewers.ui.utils.EditFilterListComposite;
import com.ibm.rational.testrt.viewers.ui.utils.IFilterExprProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class QVIEditFilterDialog extends EditFilterDialog {

	/**
	 * Plugs the filter kind, the per-filter editor and the file extensions into
	 * EditFilterListComposite.
	 */
	private static class EditFilterList extends EditFilterListComposite {
		public EditFilterList(QAFilterList _lst, QAFilterManager _mgr, Composite parent, int style) {
			super(_lst, _mgr, parent, style);
		}

		@Override
        protected QVIFilter createFilter() {
			// A new filter starts with one default expression, added by QVIFilter's no-argument
			// constructor.
			return new QVIFilter();
		}

		@Override
        protected EditFilterComposite createFilterComposite(QAFilter f, Composite parent, int style) {
			return new TRCEditFilterComposite(f, parent, style);
		}

		@Override
		protected String[] getFilterFileExtensions() {
			// "*.*" follows "*.qvf" so that files with other extensions can still be picked.
			return new String[] { "*.qvf", "*.*" };
		}
	}

	public QVIEditFilterDialog(QAFilterManager mgr, Shell parent) {
		super(mgr, parent);
	}

	@Override
	protected String getHelpContextId() {
		return "com.ibm.rational.testrt.viewers.ui.wvdg0010";
	}

	@Override
	protected EditFilterListComposite createEditFilterListComposite(QAFilterManager _mgr, Composite parent, int style) {
		// The list shown is the filter list held by the manager passed to the dialog.
		return new EditFilterList(_mgr.getFilters(), _mgr, parent, style);
	}

	/**
	 * Describes QVIFilterExpr instances to the generic editor. For any other expression kind, the
	 * image and title are null and getTypes throws an Error.
	 */
	private static class ExprProvider implements IFilterExprProvider {
		public Image getImage(QAFilterExpr e) {
			if(e instanceof QVIFilterExpr)
				return CIMG.Get("lang16/method_obj.gif");
			return null;
		}

		public String getTitle(QAFilterExpr e) {
			if(e instanceof QVIFilterExpr)
				return MSG.EFD_routineFilterName;
			return null;
		}

		public Object[] getTypes(QAFilterExpr e) {
			if(e instanceof QVIFilterExpr)
				return QVIFilterExprType.values();
			throw new Error();
		}

		/**
		 * Maps each constant to its localized label. The argument must be a QVIFilterExprType, or
		 * the cast throws ClassCastException.
		 */
		public String getTypeText(Object type) {
			QVIFilterExprType vt = (QVIFilterExprType)type;
			switch(vt) {
			case QQFET_Name: return MSG.FEG_typeName_Name;
			case QQFET_CallsGT: return MSG.FEG_typeName_CallsGT;
			case QQFET_CallsLT: return MSG.FEG_typeName_CallsLT;
			case QQFET_FTimeGT: return MSG.FEG_typeName_FTimeGT;
			case QQFET_FTimeLT: return MSG.FEG_typeName_FTimeLT;
			case QQFET_FDTimeGT: return MSG.FEG_typeName_FDTimeGT;
			case QQFET_FDTimeLT: return MSG.FEG_typeName_FDTimeLT;
			case QQFET_FTimePercentGT: return MSG.FEG_typeName_FTimePercentGT;
			case QQFET_FTimePercentLT: return MSG.FEG_typeName_FTimePercentLT;
			case QQFET_FDTimePercentGT: return MSG.FEG_typeName_FDTimePercentGT;
			case QQFET_FDTimePercentLT: return MSG.FEG_typeName_FDTimePercentLT;
			case QQFET_AverageGT: return MSG.FEG_typeName_AverageGT;
			case QQFET_AverageLT: return MSG.FEG_typeName_AverageLT;
			case QQFET_MinGT: return MSG.FEG_typeName_MinGT;
			case QQFET_MinLT: return MSG.FEG_typeName_MinLT;
			case QQFET_MaxGT: return MSG.FEG_typeName_MaxGT;
			case QQFET_MaxLT: return MSG.FEG_typeName_MaxLT;
			}
			// Reached for any constant not listed in the switch.
			throw new Error("unhandled case");
        }

		public boolean isTypeRequireText(Object type) {
			// Every condition type, the numeric comparisons included, takes a typed-in text value.
			return true;
        }
	}

	/**
	 * Per-filter editor whose toolbar has one button, which appends a new default routine
	 * expression to the filter.
	 */
	private static class TRCEditFilterComposite extends EditFilterComposite {
		private ExprProvider provider;

		public TRCEditFilterComposite(QAFilter f, Composite parent, int style) {
			super(f, parent, style);
		}

		@Override
		protected IFilterExprProvider getFilterExprProvider(QAFilterExpr expr) {
			// One provider is created lazily and reused for every expression in this composite,
			// since it holds no state.
			if(provider == null)
				provider = new ExprProvider();
			return provider;
        }

		@Override
		protected void fillToolBar(ToolBar tb) {
			ToolItem ti = new ToolItem(tb, SWT.PUSH);
			ti.setToolTipText(MSG.EFD_routineFilterTooltip);
			ti.setImage(CIMG.GetWithOverlay("lang16/method_obj.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
			ti.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					addExpr(new QVIFilterExpr());
				}
			});
		}
	}
}

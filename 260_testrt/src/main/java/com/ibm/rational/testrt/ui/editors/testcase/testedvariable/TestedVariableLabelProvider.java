/*
 * Supplies the text, image, colour and font for each cell of a tested-variable table or tree, for
 * three row kinds: TestedVariable, TestedRange and Constructor. Subclasses decide which column
 * index is the name, type image, type, initial value or expected value column, and they supply the
 * C project. Each public callback dispatches first on the row's class and then on those column
 * predicates. Range rows mostly reuse the images and value texts of their variable. Value cells
 * are greyed when the row's own aggregate value, or an enclosing variable's value, already decides
 * them; the enclosing variables are found by walking the EMF container chain up to a CheckBlock. A
 * gray colour and an italic font are created on first use and released in dispose.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.EvExpOneField;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;

@SuppressWarnings("deprecation")
public abstract class TestedVariableLabelProvider
	implements ITableLabelProvider, ITableColorProvider, ITableFontProvider
{
	/**
	 * Fetched on first use by getGray and disposed in dispose.
	 */
	private Color clr_gray;
	/**
	 * Italic copy of the viewer control's font, built once by getItalicFont, owned by this
	 * provider and released in dispose.
	 */
	private Font font_italic;
	private ColumnViewer viewer;


	/**
	 * Passed to type-image lookups; it can stay null until getProgressMonitor is first called.
	 */
	private IProgressMonitor progressMonitor;
	
	/**
	 * Falls back to a NullProgressMonitor when none was set, so image lookups always receive a
	 * non-null monitor.
	 */
	public IProgressMonitor getProgressMonitor() {
		if (progressMonitor == null)
		{
			progressMonitor = new NullProgressMonitor();
		}
		return progressMonitor;
	}

	public void setProgressMonitor(IProgressMonitor progressMonitor)
	{
		this.progressMonitor = progressMonitor;
	}
	
	public TestedVariableLabelProvider(ColumnViewer _viewer)
	{
		viewer = _viewer;
	}

	ColumnViewer getViewer()
	{
		return viewer;
	}

	public abstract boolean isNameColumnIndex(int columnIndex);
	public abstract boolean isTypeImageColumnIndex(int columnIndex);
	public abstract boolean isTypeColumnIndex(int columnIndex);
	public abstract boolean isInitColumnIndex(int columnIndex);
	public abstract boolean isEVColumnIndex(int columnIndex);
	public abstract ICProject getProject();

	/**
	 * Resolves the type image through TestedVariableUtil, using the subclass's project and the
	 * current progress monitor; an override type is passed along with the declared type.
	 */
	protected Image getColumnImageType(Symbol type, Symbol override, String base_img)
	{
		return TestedVariableUtil.getTypeImage(type, override, base_img, getProject(), getProgressMonitor());
	}

	public String getBaseImageFor(TestedVariable tv)
	{
		return TestedVariableUtil.getBaseImageFor(tv);
	}
	
	/**
	 * A variable has an image only in the type-image and expected-value columns; every other
	 * column gets null.
	 */
	protected Image getColumnImage(TestedVariable tv, int column)
	{
		if(isTypeImageColumnIndex(column))
		{
			return getColumnImageType(tv.getType(), tv.getOverrideType(), getBaseImageFor(tv));
		}
		else if(isEVColumnIndex(column))
		{
			return TestedVariableUtil.getImageEV(tv);
		}
		return null;
	}

	/**
	 * A constructor row shows its icon only in the name column.
	 */
	@SuppressWarnings("unused")
	protected Image getColumnImage(Constructor c, int column)
	{
		if (isNameColumnIndex(column)) {
			return IMG.Get("obj16/constructor.gif");
		}
		return null;
	}

	/**
	 * A range row shows the same type image and expected-value image as the variable it belongs
	 * to.
	 */
	protected Image getColumnImage(TestedRange range, int column)
	{
		if(isTypeImageColumnIndex(column))
		{
			return getColumnImage(range.getVariable(),column);
		}
		else if(isEVColumnIndex(column))
		{
			return getColumnImage(range.getVariable(),column);
		}
		return null;
	}

	/**
	 * Rows of any other class get no image.
	 */
	public Image getColumnImage(Object element, int columnIndex)
	{
		if (element instanceof TestedVariable)
		{
			return getColumnImage((TestedVariable)element, columnIndex);
		}
		else if(element instanceof TestedRange)
		{
			return getColumnImage((TestedRange)element, columnIndex);
		}
		if (element instanceof Constructor) {
			return getColumnImage((Constructor)element, columnIndex);
		}
		return null;
	}

	protected String getColumnText(TestedVariable ntv, int columnIndex)
	{
		if(isNameColumnIndex(columnIndex))
		{
			return TestedVariableUtil.getNameLabel(ntv);
		}
		else if(isTypeColumnIndex(columnIndex))
		{
			return TestedVariableUtil.getTypeLabel(ntv);
		}
		else if(isEVColumnIndex(columnIndex))
		{
			return TestedVariableUtil.computeEVName(ntv);
		}
		else if(isInitColumnIndex(columnIndex))
		{
			return TestedVariableUtil.computeInitName(ntv);
		}
		return null;
	}

	/**
	 * The name cell describes the range itself, while the expected and initial value cells show
	 * the values of the whole variable that owns the range.
	 */
	protected String getColumnText(TestedRange range, int columnIndex)
	{
		if(isNameColumnIndex(columnIndex))
		{
			return TestedVariableUtil.strRange(range);
		}
		else if(isTypeColumnIndex(columnIndex))
		{
			return TestedVariableUtil.getTypeLabel(range);
		}
		else if(isEVColumnIndex(columnIndex))
		{
			return TestedVariableUtil.computeEVName(range.getVariable());
		}
		else if(isInitColumnIndex(columnIndex))
		{
			return TestedVariableUtil.computeInitName(range.getVariable());
		}
		return null;
	}

	/**
	 * Only the name column has text; the other known columns get an empty string, and an index
	 * that matches no predicate gets null.
	 */
	protected String getColumnText(Constructor obj, int columnIndex)
	{
		if(isNameColumnIndex(columnIndex))
		{
			return TestAssetAccess.getSymbolName(obj.getMethod().getName());
		}
		else if(isTypeColumnIndex(columnIndex))
		{
			return ""; //$NON-NLS-1$
		}
		else if(isEVColumnIndex(columnIndex))
		{
			return ""; //$NON-NLS-1$
		}
		else if(isInitColumnIndex(columnIndex))
		{
			return ""; //$NON-NLS-1$
		}
		return null;
	}
	
	
	/**
	 * Rows of any other class get null text.
	 */
	public String getColumnText(Object obj, int columnIndex)
	{
		if (obj instanceof TestedVariable)
		{
			return getColumnText((TestedVariable)obj, columnIndex);
		}
		else if(obj instanceof TestedRange)
		{
			return getColumnText((TestedRange)obj, columnIndex);
		}
		else if(obj instanceof Constructor)
		{
			return getColumnText((Constructor)obj, columnIndex);
		}
		return null;
	}

	// IBaseLabelProvider METHODS
	// ---------------------------------------------------
	
	public void addListener(ILabelProviderListener listener)
	{
	}
	
	/**
	 * Releases the cached font and colour; the font field is reset so a later getItalicFont call
	 * builds a new one.
	 */
	public void dispose()
	{
		if(font_italic != null)
		{
			font_italic.dispose();
			font_italic = null;
		}
		if(clr_gray != null)
		{
			clr_gray.dispose();
		}
	}

	/**
	 * Returning true makes the viewer relabel a row on any property change.
	 */
	public boolean isLabelProperty(Object element, String property)
	{
		return true;
	}

	
	/**
	 * Listeners are not stored, so this provider fires no label-change events.
	 */
	public void removeListener(ILabelProviderListener listener)
	{
	}

	// ITableColorProvider METHODS
	// ---------------------------------------------------
	
	public Color getBackground(Object element, int columnIndex)
	{
		// No background colour is set, so the viewer's default is used for every cell.
		return null;
	}

	/**
	 * Created on first use from the viewer's control, so the viewer must already have a control
	 * when the first gray cell is drawn.
	 */
	protected Color getGray()
	{
		if(clr_gray == null)
		{
			clr_gray = Toolkit.GetGray(viewer.getControl());
		}
		return clr_gray;
	}

	/**
	 * Greys this array or pointer's own value cell when it has at least one range or an "others"
	 * entry and its value for that column is a to-field expression. For example, an array with one
	 * range whose expected value is an EVExpToField gets a gray expected cell. In every other case
	 * the colour comes from the enclosing variables.
	 */
	protected Color getForegroundArray(TestedVariable atv, int columnIndex)
	{
		boolean have_range_or_others = (atv.getArrayOthers() != null) || (atv.getArrayRanges().size() > 0);
		if(have_range_or_others)
		{
			if(isEVColumnIndex(columnIndex))
			{
				if(atv.getExpectedValue() instanceof EVExpToField)
				{
					return getGray();
				}
			}
			else if(isInitColumnIndex(columnIndex))
			{
				if(atv.getInitValue() instanceof InitExpToField)
				{
					return getGray();
				}
			}
		}
		if(isEVColumnIndex(columnIndex))
		{
			return getForegroundFromParent(atv, columnIndex);
		}
		else if(isInitColumnIndex(columnIndex))
		{
			return getForegroundFromParent(atv, columnIndex);
		}
		return null;
	}

	/**
	 * Same rule as for arrays, applied to a struct or class that has at least one field.
	 */
	protected Color getForegroundStruct(TestedVariable stv, int columnIndex)
	{
		boolean have_fields = stv.getStructFields().size() > 0;
		if(have_fields)
		{
			if(isEVColumnIndex(columnIndex))
			{
				if(stv.getExpectedValue() instanceof EVExpToField)
				{
					return getGray();
				}
			}
			else if(isInitColumnIndex(columnIndex))
			{
				if(stv.getInitValue() instanceof InitExpToField)
				{
					return getGray();
				}
			}
		}
		if(isEVColumnIndex(columnIndex))
		{
			return getForegroundFromParent(stv, columnIndex);
		}
		else if(isInitColumnIndex(columnIndex))
		{
			return getForegroundFromParent(stv, columnIndex);
		}
		return null;
	}

	/**
	 * For a union with fields, the own cell is greyed when its value is a one-field expression
	 * rather than a to-field one.
	 */
	protected Color getForegroundUnion(TestedVariable stv, int columnIndex)
	{
		boolean have_fields = stv.getStructFields().size() > 0;
		if(have_fields)
		{
			if(isEVColumnIndex(columnIndex))
			{
				if(stv.getExpectedValue() instanceof EvExpOneField)
				{
					return getGray();
				}
			}
			else if(isInitColumnIndex(columnIndex))
			{
				if(stv.getInitValue() instanceof InitExpOneField)
				{
					return getGray();
				}
			}
		}
		if(isEVColumnIndex(columnIndex))
		{
			return getForegroundFromParent(stv, columnIndex);
		}
		else if(isInitColumnIndex(columnIndex))
		{
			return getForegroundFromParent(stv, columnIndex);
		}
		return null;
	}

	/**
	 * Here parent is the row being coloured and element is one of its ancestors. It returns gray
	 * when that ancestor's value expression covers the row, and null to let the caller keep
	 * walking upward. Ancestors that are not TestedVariables always give null.
	 */
	protected Color getForegroundFromParentForElement(EObject parent, EObject element, int columnIndex)
	{
		if (element instanceof TestedVariable)
		{
			TestedVariable tv = (TestedVariable) element;
			boolean is_union = (tv.getNature() == VarType.UNION);
			if(isEVColumnIndex(columnIndex))
			{
				ExpectedExpression evexp = tv.getExpectedValue();
				if (evexp instanceof EVExpMulti) {
					// if this variable is a top-level recursive variable, then don't grey it
					return null;
				}
				
				// Under a union ancestor the row escapes gray only when the ancestor selects one
				// field whose id equals the id of the row or of a TestedVariable above it. For
				// example, with union u holding fields a and b and an expected value that selects
				// b, row b stays normal and row a is greyed.
				boolean evfield = false;
				if(evexp instanceof EvExpOneField && is_union)
					if(isParent(parent, ((EvExpOneField)evexp).getFieldID()))
						evfield = true;
					
				if(!evfield && is_union)
				{
					return getGray();
				}

				// A non-union ancestor greys the row unless its expected value is an EVExpToField.
				if(!is_union && !(evexp instanceof EVExpToField))
				{
					return getGray();
				}

				if(!evfield && is_union)
				{
					return getGray();
				}
			}
			else if(isInitColumnIndex(columnIndex))
			{
				InitializeExpression initexp = tv.getInitValue();
				if (initexp instanceof InitExpForeach) {
					// if this variable is a top-level recursive variable, then don't grey it
					return null;
				}
				
				
				// The same rules applied to the initial value, with InitExpOneField and
				// InitExpToField in place of the expected-value classes.
				boolean initfield = false;
				if(initexp instanceof InitExpOneField && is_union)
					if(isParent(parent, ((InitExpOneField)initexp).getFieldID()))
						initfield = true;

				if(!initfield && is_union)
				{
					return getGray();
				}

				if(!is_union && !(initexp instanceof InitExpToField))
				{
					return getGray();
				}

				if(!initfield && is_union)
				{
					return getGray();
				}
			}
		}
		return null;
	}

	/**
	 * Walks from the row's direct container upward, and the first ancestor that yields a colour
	 * decides. The walk stops after a CheckBlock has been examined, so variables outside the check
	 * block never affect the row.
	 */
	protected Color getForegroundFromParent(EObject obj, int columnIndex)
	{
		// For now name column and type are always non-gray
		if(isNameColumnIndex(columnIndex) || isTypeColumnIndex(columnIndex))
		{
			return null;
		}
		for(EObject parent = obj.eContainer(); parent != null; parent = parent.eContainer())
		{
			EObject p = parent;
			Color c = getForegroundFromParentForElement(obj, p, columnIndex);
			if(c != null)
			{
				return c;
			}
			if (p instanceof CheckBlock)
			{
				break;
			}
		}
		return null;
	}

	/**
	 * True when obj itself or any container above it is a TestedVariable whose id equals fieldid;
	 * each id is dereferenced, so ids met on the way must be non-null.
	 */
	protected boolean isParent(EObject obj, String fieldid)
	{
		for(EObject parent = obj; parent != null; parent = parent.eContainer())
		{
			EObject p = parent;
			if (p instanceof TestedVariable)
			{
				TestedVariable atv = (TestedVariable) p;
				if(atv.getId().equals(fieldid))
					return true; // is a parent container if returns true
			}
		}
		return false; // returns false if it is not a parent container
	}
	
	/**
	 * Variables that are not aggregates take their value-cell colour only from their ancestors.
	 */
	protected Color getForeground(TestedVariable tv, int columnIndex)
	{
		if(isEVColumnIndex(columnIndex) || 
		   isInitColumnIndex(columnIndex))
		{
			return getForegroundFromParent(tv, columnIndex);
		}
		return null;
	}

	protected Color getForeground(TestedRange range, int columnIndex)
	{
		if(isEVColumnIndex(columnIndex) || 
		   isInitColumnIndex(columnIndex))
		{
			return getForegroundFromParent(range, columnIndex); // We get the parent color
		}
		return null;
	}

	/**
	 * Dispatches on the variable's nature so that aggregates can grey their own cells before the
	 * ancestors are consulted; ranges use the ancestor walk only.
	 */
	public Color getForeground(Object element, int columnIndex)
	{
		if (element instanceof TestedVariable)
		{
			TestedVariable tv = (TestedVariable)element;
			switch(tv.getNature())
			{
			case ARRAY:
			case POINTER:
				return getForegroundArray(tv, columnIndex);
			case STRUCT:
			case CLASS:
				return getForegroundStruct(tv, columnIndex);
			case UNION:
				return getForegroundUnion(tv, columnIndex);
			default:
				return getForeground((TestedVariable)element, columnIndex);
			}
		}
		else if(element instanceof TestedRange)
		{
			return getForeground((TestedRange)element, columnIndex);
		}
		return null;
	}

	// ITableFontProvider METHODS
	// ---------------------------------------------------
	
	public Font getFont(Object element, int columnIndex)
	{
		if (element instanceof TestedVariable)
		{
			return getFont((TestedVariable)element, columnIndex);
		}
		else if(element instanceof TestedRange)
		{
			return getFont((TestedRange)element, columnIndex);
		}
		return null;
	}

	/**
	 * Copies the control's font data, adds the italic bit to each entry, and builds a new font on
	 * the control's display; this is done once and then cached.
	 */
	protected Font getItalicFont()
	{
		if(font_italic == null)
		{
			Font font = viewer.getControl().getFont();
			FontData[] fds = font.getFontData();
			for(int i = 0; i < fds.length; i += 1)
			{
				fds[i].setStyle(fds[i].getStyle() | SWT.ITALIC);
			}
			font_italic = new Font(viewer.getControl().getDisplay(), fds);
		}
		return font_italic;
	}
	
	protected Font getFontOverrideType(boolean overrided)
	{
		if(overrided)
		{
			return getItalicFont();
		}
		return null;
	}

	/**
	 * The type cell is italic when the variable has an override type.
	 */
	protected Font getFont(TestedVariable var, int column)
	{
		if(isTypeColumnIndex(column))
		{
			return getFontOverrideType(var.getOverrideType() != null);
		}
		return null;
	}

	/**
	 * A range applies the italic rule using its variable's override type.
	 */
	protected Font getFont(TestedRange range, int column)
	{
		if(isTypeColumnIndex(column))
		{
			return getFontOverrideType(range.getVariable().getOverrideType() != null);
		}
		return null;
	}
}

/*
 * Shows the result of one array variable from a test run in a modal, resizable dialog. A tree
 * lists the array's elements with type, initial, expected and obtained values and check status
 * icons, and gives a background colour to entries a run comparison counted as changed. The content
 * provider groups arrays of more than ten elements into nested slices and caches the children it
 * builds. When the enclosing test case call has for-each loops, a loop crumb picks another
 * iteration: the dialog finds the same array there by the id path recorded at construction, swaps
 * the tree input, tries to reselect the previous element, and may start a background thread that
 * diffs the new array against the old one. Each tree selection rebuilds an index search group,
 * whose fields are read back into a path of indices and field names to select a given element.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayElementResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.StructResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.IntegerVerifyListener;
import com.ibm.rational.testrt.test.ui.utils.LoopCrumb;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.CheckEBlockTreeLabelProvider;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ArrayResultDialog 
	extends StatusDialog 
	implements SelectionListener, ISelectionChangedListener {
	
	/**
	 * Column positions in the tree, matching the order in which createDialogArea adds the five
	 * columns and the slots of the cell editor array.
	 */
	private static final int C_NAME = 0;
	private static final int C_TYPE = 1;
	private static final int C_INIT = 2;
	private static final int C_EV = 3;
	private static final int C_OV = 4;
	
	/**
	 * Column properties handed to the cell modifier; the name and type columns get a null
	 * property, which canModify rejects.
	 */
	private static final String P_INIT = "pInit";
	private static final String P_EV = "pEV";
	private static final String P_OV = "pOV";
	
	/**
	 * Most children listed under an array or slice before they are grouped into slices, and also
	 * the factor by which slice widths grow.
	 */
	private static final int SLICE_SIZE = 10;
	
	private TreeViewer viewer;
	
	/**
	 * Array currently shown; replaced when another loop iteration is chosen, and set to null when
	 * that iteration has no matching result.
	 */
	private ArrayResult results;
	/**
	 * Id path from the enclosing check block down to the array: entry 0 is the check block id,
	 * entry 1 the top tested variable id, and later entries are nested variable ids;
	 * doSetForEachIteration uses it to find the same array in another iteration.
	 */
	private ArrayList<String> results_ids;
	
	/**
	 * Nearest enclosing test case call, or null; it supplies the for-each iterations for the loop
	 * crumb.
	 */
	private TestCaseCallResult tcc_results;
	
	private ToolItem ti_collapse_all;
	private LoopCrumb loop_crumb;
	/**
	 * Holds the title, crumb, toolbar and tree; the index search group is added to it and removed
	 * again on each selection change.
	 */
	private Composite grp_parent;
	private Group grp_indexes_search;
	
	/**
	 * Static, so the remembered column widths and bounds are shared by all instances of the dialog
	 * for the life of the class.
	 */
	private static DialogSettings settings = null;
	private CLabel lbl_goto_index_msg;
	
	/**
	 * Background diff started by the last iteration change, kept so that a later change can cancel
	 * it.
	 */
	private Differ differ;
	/**
	 * Maps displayed tree objects to a diff count; a nonzero count gives the row the diff
	 * background, and null means no highlighting.
	 */
	private HashMap<Object,Integer> run_diffs;
	/**
	 * Selects which preference decides whether switching iterations starts a diff.
	 */
	private boolean for_stub;
	
	/**
	 * Key under which the search widgets store their ArrayResultIndexes node.
	 */
	private static final String D_ARRAY_RESULT = "ArrayResult";
	
	/**
	 * Records the id path and the enclosing test case call by walking the EMF container chain
	 * upward from the array. Each variable result met is prepended, so the ids run from outermost
	 * to innermost, and the walk stops at the first check block result after prepending its id.
	 * For example, a variable result arr held by a struct result s in check block cb gives [cb id,
	 * s id, arr id].
	 */
	public ArrayResultDialog(ArrayResult _results, HashMap<Object,Integer> _run_diff, boolean _for_stub, Shell a_shell) {
		super(a_shell);
		setTitle(MSG.ARD_DialogTitle);
		results = _results;
		results_ids = new ArrayList<String>();
		run_diffs = _run_diff;
		for_stub = _for_stub;
		EObject o = results;
		while(o != null) {
			if(o instanceof AbstractVariableResult) {
				AbstractVariableResult avr = (AbstractVariableResult) o;
				results_ids.add(0, avr.getVariableId());
			} else
			if(o instanceof CheckBlockResult) {
				CheckBlockResult cbr = (CheckBlockResult) o;
				results_ids.add(0, cbr.getCheckBlockId());
				break;
			}
			o = o.eContainer();
		}
		
		// A second walk finds the test case call; it has to go past the check block, where the
		// first walk stopped.
		o = results;
		while(o != null) {
			if(o instanceof TestCaseCallResult) {
				tcc_results = (TestCaseCallResult) o;
				break;
			}
			o = o.eContainer();
		}
	}
	
	/**
	 * Application modal, with a title bar, close box and resize handles.
	 */
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE;
	}
	
	/**
	 * Returns the element's own result unless that result is itself an array, in which case it
	 * returns null, so callers treat nested arrays as containers without values. A null element
	 * result comes back as null.
	 */
	private static AbstractVariableResult getArrayElementSingleResult(ArrayElementResult ar) {
		AbstractVariableResult avr = ar.getElement();
		boolean is_simple_item = ! (avr instanceof ArrayResult);
		if(is_simple_item) {
			return avr;
		} else {
			return null;
		}
	}
	
	/**
	 * Supplies icons, text and row background for the tree. Element kinds are tested in a fixed
	 * order, so an object that matches an earlier test never reaches a later branch.
	 */
	private class LabelProvider implements ITableLabelProvider,ITableColorProvider {
		private Color clr_bg_diff;
		
		LabelProvider(Control c) {
			// Colour taken from a preference for rows with a nonzero diff count; dispose releases
			// it.
			clr_bg_diff = UIPrefs.getColor("runDiffBgColor", c.getDisplay());
		}
		
		public Image getColumnImage(Object element, int column) {
			// The obtained-value column shows the check status icon; a slice shows the status
			// computed over its elements, so KO on any one element marks the whole range.
			if(column == C_OV) {
				if(element instanceof AbstractVariableResult) {
					AbstractVariableResult avr = (AbstractVariableResult) element;
					return IMG.GetCheckStatus(avr.getStatus(), true);
				} else
				if(element instanceof ArrayResult) {
					return IMG.GetCheckStatus(((ArrayResult) element).getStatus(), true);
				} else
				if(element instanceof ArrayElementResult) {
					ArrayElementResult aer = (ArrayElementResult) element;
					if(aer.getElement() != null) {
						return IMG.GetCheckStatus(aer.getElement().getStatus(), true);
					} else {
						return null;
					}
				} else
				if(element instanceof ArraySlice) {
					return IMG.GetCheckStatus(((ArraySlice) element).status, true);
				} else {
					return null;
				}
					
			} else
			if(column == C_NAME) {
				if(element instanceof ArrayResult) {
					return IMG.Get("obj16/array_obj.gif");
				} else
				if(element instanceof ArrayElementResult) {
					AbstractVariableResult avr = getArrayElementSingleResult((ArrayElementResult) element);
					if(avr != null) {
						return IMG.Get("obj16/variable.gif");
					} else {
						return IMG.Get("obj16/array_obj.gif");
					}
				} else
				if(element instanceof ArraySlice) {
					return IMG.Get("obj16/array_slice_obj.gif");
				} else
				if(element instanceof String) {
					return IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK);
				} else {
					return IMG.Get("obj16/variable.gif");
				} 
			} else
			if(column == C_EV) {
				if(element instanceof TestedVariableResult) {
					TestedVariableResult avr = (TestedVariableResult) element;
					return TestedVariableUtil.getComparatorImage(avr.getComparatorType()!=null?avr.getComparatorType():0);
				} else
				if(element instanceof ArrayElementResult) {
					ArrayElementResult ar = (ArrayElementResult) element;
					AbstractVariableResult avr = getArrayElementSingleResult(ar);
					return getColumnImage(avr, column);
				}
			}
			return null;
		}
		
		public String getColumnText(Object element, int column) {
			// Variable results show their own values; the initial column prefers the formatted
			// init value over the raw one.
			if(element instanceof AbstractVariableResult) {
				AbstractVariableResult avr = (AbstractVariableResult) element;
				switch(column) {
					case C_NAME: return avr.getName();
					case C_TYPE: return avr.getTypeName();
					case C_INIT:
						if(avr instanceof TestedVariableResult) {
							TestedVariableResult tv = (TestedVariableResult) avr;
							return tv.getInitValue() != null?tv.getInitValue():tv.getRawInitValue();
						} 
						return null;
					case C_EV:
						if(avr instanceof TestedVariableResult) {
							TestedVariableResult tvr = (TestedVariableResult) avr;
							String em = tvr.getExpectedMax();
							// A nonempty expected maximum means the check is a range, so the
							// shared range text is used instead of the single expected value.
							if(em != null && em.length() > 0) {
								return CheckEBlockTreeLabelProvider.getExpectedResultText(tvr);
							} else {
								return tvr.getExpectedValueOrMin();
							}
						} else {
							return null;
						}
					case C_OV: 
						if(avr instanceof TestedVariableResult) {
							return ((TestedVariableResult) avr).getObtainValue();
						} else {
							return null;
						}
					default:
				}
			} else
			if(element instanceof ArrayElementResult) {
				ArrayElementResult ar = (ArrayElementResult) element;
				AbstractVariableResult avr = getArrayElementSingleResult(ar);
				switch(column) {
					case C_NAME: return "[" + Integer.toString(ar.getIndex()) + "]";
					case C_TYPE:
						if(avr != null) {
							return avr.getTypeName();
						} else
						if(ar.getElement() != null) {
							return ar.getElement().getTypeName();
						} else {
							return null;
						}
					case C_INIT:
						if(avr instanceof TestedVariableResult) {
							TestedVariableResult tv = (TestedVariableResult) avr;
							return tv.getInitValue() != null?tv.getInitValue():tv.getRawInitValue();
						} 
						return null;
					case C_EV: 
						if(avr instanceof TestedVariableResult) {
							TestedVariableResult tvr = (TestedVariableResult) avr;
							String em = tvr.getExpectedMax();
							if(em != null && em.length() > 0) {
								return CheckEBlockTreeLabelProvider.getExpectedResultText(tvr);
							} else {
								return tvr.getExpectedValueOrMin();
							}
						} else {
							return null;
						}
					case C_OV: 
						if(avr instanceof TestedVariableResult) {
							return ((TestedVariableResult) avr).getObtainValue();
						} else {
							return null;
						}				
					default:
				}
			} else
			if(element instanceof ArraySlice) {
				ArraySlice as = (ArraySlice) element;
				switch(column) {
					case C_NAME: {
						int fi = as.result.getElements().get(as.first_index).getIndex();
						int la = as.result.getElements().get(as.last_index).getIndex();
						return "[" + Integer.toString(fi) + "] .. [" + la + "]";
					}
					default:
				}
			} else
			if(element instanceof StructResult) {
				StructResult sr = (StructResult) element;
				switch(column) {
					case C_NAME: return sr.getName();
					case C_TYPE: return sr.getTypeName();
					default:
				}
			} else
			if(element instanceof String) {
				return (String) element;
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		/**
		 * Releases the colour allocated in the constructor; the viewer calls this when it is
		 * disposed.
		 */
		public void dispose() {
			clr_bg_diff.dispose();
			clr_bg_diff = null;
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		/**
		 * Colours every column of a row whose object maps to a nonzero count in run_diffs. The
		 * lookup is by the object itself, so a row is highlighted only when that object is a key
		 * in the diff map.
		 */
		public Color getBackground(Object element, int columnIndex) {
			if(run_diffs != null) {
				Object e = element;
				Integer dc = run_diffs.get(e);
				if(dc != null) {
					int idc = dc.intValue();
					if(idc != 0) {
						return clr_bg_diff;
					}
				}
			}
			return null;
		}

		public Color getForeground(Object element, int columnIndex) {
			return null;
		}
		
	}
	
	/**
	 * Wraps the array as tree input so that the root row is the array itself rather than its
	 * elements.
	 */
	private static class ArrayResultInput {
		ArrayResult results;
		public ArrayResultInput(ArrayResult r) {
			results = r;
		}
	}
	
	/**
	 * Input used when the chosen iteration has no matching array; its text becomes the only row.
	 */
	private static class StringInput {
		String text;
		public StringInput(String r) {
			text = r;
		}
	}
	
	/**
	 * A range of an array's element list shown as one tree node; first_index and last_index are
	 * inclusive positions in the list, not element indices.
	 */
	private static class ArraySlice {
		int first_index;
		int last_index;
		ArrayResult result;
		/**
		 * Children built on first request, then reused.
		 */
		Object[] children;
		/**
		 * The array or enclosing slice, returned by getParent.
		 */
		Object parent;
		/**
		 * KO when any element in the range has KO status, OK otherwise; the scan stops at the
		 * first KO.
		 */
		CheckStatus status;
		/**
		 * Set by the content provider when a diff count is nonzero for an element in the range.
		 */
		boolean contains_diff;
		
		public ArraySlice(ArrayResult r,int fi,int li) {
			result = r;
			first_index = fi;
			last_index = li;
			status = CheckStatus.OK;
			for(int i = fi;i <= li;i++) {
				ArrayElementResult aer = r.getElements().get(i);
				AbstractVariableResult avr = aer.getElement();
				if(avr != null && avr.getStatus() == CheckStatus.KO) {
					status = CheckStatus.KO;
					break;
				}
			}
		}
		
		public String toString() {
			return super.toString() + " ( first_index: " + first_index + ", last_index:" + last_index + ")";
		}
	}
	
	
	/**
	 * Builds the tree lazily. Arrays of more than SLICE_SIZE elements become slices, and the
	 * children of each array and slice are cached, so the viewer gets the same objects on every
	 * call; restorePath relies on this when it builds TreePaths from slices.
	 */
	private class ContentProvider implements ITreeContentProvider {

		/**
		 * The input wrapper yields exactly one root: the array or the message string.
		 */
		public Object[] getElements(Object input) {
			if(input instanceof ArrayResultInput) {
				return new Object[]{ ((ArrayResultInput) input).results };
			} else {
				return new Object[] { ((StringInput) input).text };
			}
		}

		public void dispose() {
			
		}

		public void inputChanged(Viewer _viewer, Object oldInput, Object newInput) {
			
		}

		/**
		 * Slices know their parent. An element's parent comes from the map filled when a slice
		 * lists its elements, so elements of arrays small enough to be listed directly are not in
		 * that map and get null.
		 */
		public Object getParent(Object element) {
			if(element instanceof ArraySlice) {
				return ((ArraySlice) element).parent;
			} else
			if(element instanceof ArrayElementResult) {
				return parent.get(element);
			} else
			if(element instanceof EObject) {
				return ((EObject) element).eContainer();
			} else {
				return null;
			}
		}

		/**
		 * A slice always has children, and a struct always reports children, even when it has no
		 * fields.
		 */
		public boolean hasChildren(Object element) {
			if(element instanceof ArrayResult) {
				if( ((ArrayResult) element).getElements().size() > 0) {
					return true;
				} else {
					return false;
				}
			} else
			if(element instanceof ArrayElementResult) {
				ArrayElementResult aer = (ArrayElementResult) element;
				AbstractVariableResult avr = aer.getElement();
				if(avr instanceof ArrayResult && ((ArrayResult) avr).getElements().size() > 0) {
					return true;
				} else
				if(avr instanceof StructResult && ((StructResult) avr).getFields().size() > 0) {
					return true;
				} else {
					return false;
				}
			} else
			if(element instanceof ArraySlice) {
				return true;
			} else
			if(element instanceof StructResult) {
				return true; 
			} else {
				return false;
			}
		}

		/**
		 * Finds the smallest power-of-ten width, starting at SLICE_SIZE, that splits the array
		 * into at most SLICE_SIZE slices, then cuts the list into consecutive ranges of that width
		 * with a shorter last range. Example: 250 elements give width 10 and 25 slices, which is
		 * too many, then width 100 and 3 slices: 0..99, 100..199 and 200..249.
		 */
		private Object[] createArraySlice(ArrayResult ar) {
			int size = ar.getElements().size();
			int cnt = SLICE_SIZE;
			int nslice;
			while(true) {
				nslice = (size / cnt);
				if(size % cnt > 0) {
					nslice++;
				}
				if(nslice <= SLICE_SIZE) {
					break;
				}
				cnt *= SLICE_SIZE;
			}
			Object[] obj = new Object[nslice];

			for(int i = 0;i < nslice;i++) {
				int si = i * cnt;
				int ed = si + cnt - 1;
				if(ed >= size) {
					ed = size - 1;
				}
				ArraySlice as = new ArraySlice(ar, si, ed);
				as.parent = ar;
				// When a diff map is present, marks the slice if any of its elements' results has
				// a nonzero count.
				if(run_diffs != null) {
					for(int j = si;j <= ed;j++) {
						ArrayElementResult aer = ar.getElements().get(j);
						AbstractVariableResult avr = aer.getElement();
						if(avr != null) {
							Integer ds = run_diffs.get(avr);
							if(ds != null && ds.intValue() != 0) {
								as.contains_diff = true;
							}
						}
					}
				}
				obj[i] = as;
			}
			return obj;
		}
		
		/**
		 * A slice covering more than SLICE_SIZE positions is split like a whole array, with ranges
		 * offset by first_index; a smaller one lists the elements themselves and records itself as
		 * their parent. Example: slice 100..199 becomes ten slices of width 10, from 100..109 to
		 * 190..199.
		 */
		private Object[] getChildrenArraySlice(ArraySlice as) {
			int size = as.last_index - as.first_index + 1;
			if(size > SLICE_SIZE) {
				int cnt = SLICE_SIZE;
				int nslice;
				while(true) {
					nslice = (size / cnt);
					if(size % cnt > 0) {
						nslice++;
					}
					if(nslice <= SLICE_SIZE) {
						break;
					}
					cnt *= SLICE_SIZE;
				}
				ArrayResult ar = as.result;
				as.children = new Object[nslice];
				for(int i = 0;i < nslice;i++) {
					int si = i * cnt + as.first_index;
					int ed = si + cnt - 1;
					if(ed > as.last_index) {
						ed = as.last_index;
					}
					as.children[i] = new ArraySlice(ar,si,ed);
					((ArraySlice) as.children[i]).parent = as;
					if(run_diffs != null) {
						for(int j = si;j <= ed;j++) {
							ArrayElementResult aer = ar.getElements().get(j);
							AbstractVariableResult avr = aer.getElement();
							if(avr != null) {
								Integer ds = run_diffs.get(avr);
								if(ds != null && ds.intValue() != 0) {
									as.contains_diff = true;
								}
							}
						}
					}
				}
				return as.children;
			} else {
				Object[] obj = new Object[size];
				int j = as.first_index;
				for(int i = 0;i < size;i++) {
					obj[i] = as.result.getElements().get(j++);
					// Recorded so that getParent can return this slice for the element.
					parent.put(obj[i], as);
				}
				as.children = obj;
				return obj;
			}
		}
		
		/**
		 * Ten or fewer elements are listed directly; more are grouped into slices.
		 */
		public Object[] getChildrenForArray(ArrayResult ar) {
			int size = ar.getElements().size();
			if(size > SLICE_SIZE) {
				return createArraySlice(ar);
			} else {
				return ar.getElements().toArray();				
			}
		}
		
		/**
		 * Children per array, keyed by the array result itself, kept for the provider's whole
		 * life, which spans input changes.
		 */
		private HashMap<Object,Object[]> children = new HashMap<Object,Object[]>();
		/**
		 * Maps each element to its slice; filled only when a slice lists its elements.
		 */
		private HashMap<Object,Object> parent = new HashMap<Object,Object>(); 
		
		/**
		 * An element holding an array uses the nested array's cached children, an element holding
		 * a struct uses its fields, and any other element returns its single result.
		 */
		public Object[] getChildren(Object element) {
			if(element instanceof ArrayResult) {
				Object[] obj = children.get(element);
				if(obj == null) {
					obj = getChildrenForArray((ArrayResult) element);
					children.put(element, obj);
				}
				return obj;
			} else
			if(element instanceof ArrayElementResult) {
				ArrayElementResult aer = (ArrayElementResult) element;
				AbstractVariableResult avr = aer.getElement();
				if(avr instanceof ArrayResult) {
					ArrayResult ar = (ArrayResult) avr;
					Object[] obj = children.get(ar);
					if(obj == null) {
						obj = getChildrenForArray((ArrayResult) avr);
						children.put(ar, obj);
					}
					return obj;					
				} else
				if(avr instanceof StructResult) {
					return ((StructResult) avr).getFields().toArray();
				} else {
					return new Object[] { avr };	
				}
			} else
			if(element instanceof ArraySlice) {
				ArraySlice as = (ArraySlice) element;
				if(as.children == null) {
					getChildrenArraySlice(as);
				}
				return as.children;
			} else 
			if(element instanceof StructResult) {
				StructResult sr = (StructResult) element;
				return sr.getFields().toArray();
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Lets the viewer open the read-only text editors on the value columns of tested variables so
	 * their text can be selected; modify stores nothing.
	 */
	private static final class CellModifier implements ICellModifier {

		/**
		 * Only the value columns carry a property; a cell qualifies when its row is a tested
		 * variable or an element whose single result is one.
		 */
		public boolean canModify(Object element, String property) {
			if(property != null) {
				if(element instanceof TestedVariableResult) {
					return true;
				} else  
				if(element instanceof ArrayElementResult) {
					AbstractVariableResult avr = getArrayElementSingleResult((ArrayElementResult) element);
					return avr instanceof TestedVariableResult;
				} else {
					return false;
				}
			} else {
				return false;
			}	
		}

		/**
		 * Returns the text shown in the editor. The expected column shows a range as [min..max],
		 * and single values pass through Toolkit.NotNull.
		 */
		public Object getValue(Object element, String property) {
			if(property != null) {
				TestedVariableResult tv = null;
				if(element instanceof TestedVariableResult) {
					tv = (TestedVariableResult) element;
				} else
				if(element instanceof ArrayElementResult) {
					AbstractVariableResult avr = getArrayElementSingleResult((ArrayElementResult) element);
					if(avr instanceof TestedVariableResult) {
						tv = (TestedVariableResult) avr;
					}
				}
				if(tv != null) {
					if(P_INIT.equals(property)) {
						return tv.getInitValue() != null?tv.getInitValue():tv.getRawInitValue();
					} else 
					if(P_EV.equals(property)) {
						String em = tv.getExpectedMax();
						if(em != null && em.length() > 0) {
							return "[" + tv.getExpectedValueOrMin() + ".." + em + "]";
						} else {
							return Toolkit.NotNull(tv.getExpectedValueOrMin());
						}
					} else
					if(P_OV.equals(property)) {
						return Toolkit.NotNull(tv.getObtainValue());
					}
				}
			}
			return null;
		}
	
		public void modify(Object element, String property, Object value) {
		}    	
   }
	
	/**
	 * Lays out the title, optional loop crumb, toolbar and tree in a composite with a minimum
	 * preferred size of 400 by 300, then shows the array as the expanded root.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		Composite sz = new Composite(c,SWT.NONE) {
			public Point computeSize(int hint,int hint2,boolean changed) {
				Point p = super.computeSize(hint, hint2, changed);
				if(p.x < 400) {
					p.x = 400;
				}
				if(p.y < 300) {
					p.y = 300;
				}
				return p;
			}
		};
		grp_parent = sz;
		GridLayout gl = new GridLayout(); 
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		sz.setLayout(gl);
		sz.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0170");

		Label lbl = new Label(sz,SWT.NONE);
		lbl.setText(NLS.bind(MSG.ARD_Description,results.getName()));
		Toolkit.setBoldFont(lbl);
		
		// The crumb appears only when the call has for-each variable definitions. It is set to the
		// iteration whose check blocks include, by identity, the check block that holds this
		// array.
		if(needLoopCrumb()) {
			loop_crumb = new LoopCrumb(sz,SWT.NONE);
			loop_crumb.addSelectionListener(this);
			loop_crumb.setDefinition(tcc_results);
			loop_crumb.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
			
			CheckBlockResult cbr = null;
			EObject o = results;
			while(o != null) {
				if(o instanceof CheckBlockResult) {
					cbr = (CheckBlockResult) o;
					break;
				}
				o = o.eContainer();
			}
		
			if(cbr != null) {
				search_iteration:
				for(ForEachResult r : tcc_results.getForEachs()) {
					for(CheckBlockResult s : r.getCheckBlocks()) {
						if(s == cbr) {
							loop_crumb.setGlobalIndex(r.getIteration());
							break search_iteration;
						}
					}
				}
			}
		}
		
		ToolBar tb = new ToolBar(sz,SWT.FLAT);
		tb.setLayoutData(new GridData(GridData.END,SWT.FILL,true,false));
		
		ti_collapse_all  = new ToolItem(tb,SWT.PUSH);
		ti_collapse_all.setToolTipText(MSG.ARD_CollapseLabel);
		ti_collapse_all.setImage(CIMG.Get("obj16/collapse_all.gif"));
		ti_collapse_all.addSelectionListener(this);
		
		viewer = new TreeViewer(sz,SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		
		Toolkit.addColumn(viewer, 3, MSG.ARD_NameColumnName);
		Toolkit.addColumn(viewer, 1, MSG.ARD_TypeColumnName);
		Toolkit.addColumn(viewer, 1, MSG.ARD_InitResultColumnName);
		Toolkit.addColumn(viewer, 1, MSG.ARD_ExpectedResultColumnName);
		Toolkit.addColumn(viewer, 1, MSG.ARD_ObtainedValueColumnName);
		
		viewer.getTree().setLinesVisible(true);
		viewer.getTree().setHeaderVisible(true);
		
		viewer.setLabelProvider(new LabelProvider(viewer.getControl()));
		viewer.setContentProvider(new ContentProvider());
		// Null properties for name and type leave those two columns without cell editing.
		viewer.setColumnProperties(new String[] { null,null,P_INIT,P_EV,P_OV });
		
		viewer.setCellModifier(new CellModifier());
			
		// Slots follow the column constants; name and type have no editor.
		CellEditor[] ces = new CellEditor[5];
		
		ces[C_INIT] = new TextCellEditor(viewer.getTree(),SWT.READ_ONLY);
		ces[C_EV] = new TextCellEditor(viewer.getTree(),SWT.READ_ONLY);
		ces[C_OV] = new TextCellEditor(viewer.getTree(),SWT.READ_ONLY);

		viewer.setCellEditors(ces);
		
		viewer.addSelectionChangedListener(this);
		
		// Wrapped so that getElements returns the array as the single root, which is then expanded
		// to show its first level.
		viewer.setInput(new ArrayResultInput(results));
		viewer.setExpandedElements(new Object[] { results });
		viewer.getControl().setFocus();
		return c;
	}
	
	/**
	 * True only when there is a test case call with at least one for-each variable definition.
	 */
	private boolean needLoopCrumb() {
		if(tcc_results != null && tcc_results.getForEachVariableDefinitions().size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A single Close button with the OK id; updateSearchIndexesGroup sizes the search button to
	 * match button 0.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, UMSG.BTN_LBL_CLOSE, true);
	}
	
	/**
	 * Created on first use, then shared by every dialog instance.
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		if (settings == null)
			settings = new DialogSettings("arrayResultDialog");
		return settings;
	}
	
	/**
	 * Saves each column width before the widgets are disposed, so that create can restore them
	 * next time.
	 */
	public boolean close() {
		IDialogSettings s = getDialogBoundsSettings();
		
		for(int i = 0;i < viewer.getTree().getColumnCount();i++) {
			s.put("treeColWidth#" + i, viewer.getTree().getColumn(i).getWidth());
		}
		
		return super.close();
	}
	
	/**
	 * Restores the saved column widths once the tree exists. A missing key makes getInt throw
	 * NumberFormatException, which is ignored, so that column keeps its default width.
	 */
	public void create() {
		super.create();
		IDialogSettings s = getDialogBoundsSettings();
		for(int i = 0;i < viewer.getTree().getColumnCount();i++) {
			try {
				int tcw = s.getInt("treeColWidth#" + i);
				viewer.getTree().getColumn(i).setWidth(tcw);
			} catch (NumberFormatException e) {}
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	private void doCollapseAll() {
		viewer.collapseAll();
	}
	
	/**
	 * Finds the for-each result whose iteration equals index, then the same array inside it using
	 * results_ids, and swaps the tree input. The search starts at position index, or at the middle
	 * of the list when index is past its end, steps forward while the iteration is smaller and
	 * back while it is larger. Example: iterations 0, 2, 4 with index 3 start at position 1 (2),
	 * step to 4, then back to 2; 2 is not 3, so the no-result message is shown.
	 */
	private void doSetForEachIteration(int index) {
		ForEachResult r = null;
		
		int ri = 0;
		if(index < tcc_results.getForEachs().size()) {
			ri = index;
		} else {
			ri = tcc_results.getForEachs().size() / 2;
		}
		r = tcc_results.getForEachs().get(ri);
		while(r.getIteration().intValue() < index && ri + 1 < tcc_results.getForEachs().size()) {
			r = tcc_results.getForEachs().get(++ri);
		}
		while(r.getIteration().intValue() > index) {
			r = tcc_results.getForEachs().get(--ri);
		}
		
		// Taken before the input changes, so the matching element can be reselected in the new
		// array.
		ArrayList<Object> curr_path = getPathFromTreeSelection();
		
		ArrayResult ar = null;
		if(r.getIteration() == index) {
			CheckBlockResult cbr = null;
			String cbr_id = results_ids.get(0);
			for(CheckBlockResult c : r.getCheckBlocks()) {
				if(c.getCheckBlockId().equals(cbr_id)) {
					cbr = c;
					break;
				}
			}
			if(cbr != null) {
				// results_ids entry 1 keys the check block's tested variables; later ids are
				// matched against struct fields by variable id.
				AbstractVariableResult avr = cbr.getTestedVariables().get(results_ids.get(1));
				for(int i = 2;i < results_ids.size();i++) {
					if(avr instanceof StructResult) {
						for(AbstractVariableResult a : ((StructResult) avr).getFields()) {
							if(a.getVariableId().equals(results_ids.get(i))) {
								avr = a;
								break;
							}
						}
					}
				}
				if(avr instanceof ArrayResult) {
					ar = (ArrayResult) avr;
				}
			}
		}
		// Redraw is suspended while input, expansion and selection change together.
		viewer.getControl().setRedraw(false);
		
		// A running diff compares against the previous array, so it is cancelled and the old
		// highlights are dropped before the new input is set.
		if(differ != null) {
			differ.cancel();
			differ = null;
		}
		run_diffs=null;

		if(ar != null) {
			ArrayResult old = results;
			results = ar;
			viewer.setInput(new ArrayResultInput(results));
			viewer.setExpandedElements(new Object[] { results });
			viewer.setSelection(new StructuredSelection(results));
			// Non-exact restore: if part of the path is missing, the deepest item found stays
			// selected.
			if(curr_path != null) {
				restorePath(curr_path,false);
			}
			
			// A diff starts only when switching from one shown array to another and the stub or
			// check block preference allows it; its result arrives later on the UI thread.
			if(old != null && results != null) {
				boolean use_diff;
				if(for_stub) {
					use_diff = UIPrefs.GetBoolean("stubDiffRun");
				} else {
					use_diff = UIPrefs.GetBoolean("checkBlockDiffRun");	
				}
				
				if(use_diff) {
					differ = new Differ(results,old);
					differ.start();
				}
			}
		} else {
			// With no matching array, results becomes null, which turns restorePath into a no-op,
			// and the message string replaces the tree.
			results = null;
			viewer.setInput(new StringInput(MSG.ARD_NoResultForInterationLabel));
		}
		viewer.getControl().setRedraw(true);
	}

	/**
	 * Describes the selection as a path below the shown array, outermost first: element indices as
	 * Integers and variable names as Strings, stopping when the walk reaches the shown array. A
	 * selected slice contributes its first position, then the path of its array. An empty
	 * selection gives an empty list.
	 */
	private ArrayList<Object> getPathFromTreeSelection() {
		ISelection sel = viewer.getSelection();
		if(sel instanceof StructuredSelection) {
			Object obj = ((StructuredSelection) sel).getFirstElement();
			ArrayList<Object> path = new ArrayList<Object>();
			if(obj instanceof ArraySlice) {
				path.add(0,new Integer(((ArraySlice) obj).first_index));
				obj = ((ArraySlice) obj).result;
			}
			
			if(obj instanceof EObject) {
				EObject o = (EObject) obj;
				while(o != null) {
					if(o instanceof ArrayElementResult) {
						path.add(0,((ArrayElementResult) o).getIndex());
					} else
					if(o instanceof AbstractVariableResult) {
						if(o == results) {
							break;
						}
						AbstractVariableResult avr = (AbstractVariableResult) o;
						if(avr.getName() != null) {
							path.add(0,avr.getName());
						}
					}
					o = o.eContainer();
				}			
			}
			return path;
		} else {
			return null;
		}
	}
	
	
	/**
	 * Dispatches toolbar, crumb and search button events; the crumb passes the chosen iteration in
	 * e.x, and any other source throws an Error.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if(src == ti_collapse_all) {
			doCollapseAll();
		} else 
		if(src == loop_crumb) {
			doSetForEachIteration(e.x);
		} else 
		if(src instanceof Button) {
			doSearchForIndexes();
		} else {
			throw new Error("unhandled source:" + src);
		}
	}

	/**
	 * One array on the way from the outermost array to the selection, linked both ways; index is
	 * the chosen element index or slice position, and updateSearchIndexesGroup fills in dims.
	 */
	private static class ArrayResultIndexes {
		int index;
		int dims;
		ArrayResult results;
		
		ArrayResultIndexes prev;
		ArrayResultIndexes next;
	}
	
	/**
	 * Walks up the container chain from the selected object, prepending one node for each array
	 * met, so the returned head is the outermost array and next leads inward. An element adds its
	 * own index and jumps to its array's container, so that array is not counted twice; an array
	 * reached directly uses index 0, a slice its first position. Example: selecting element [2] of
	 * element [1] of array a gives a node for a with index 1, then one for the inner array with
	 * index 2.
	 */
	private ArrayResultIndexes getArrayResultIndexesFor(Object obj) {
		ArrayResultIndexes ari = null;
		Object o = obj;
		while (o != null) {
			if (o instanceof ArrayElementResult) {
				ArrayElementResult aer = (ArrayElementResult) o;
				ArrayResult ar = (ArrayResult) aer.eContainer();

				ArrayResultIndexes r = new ArrayResultIndexes();
				r.index = aer.getIndex();
				r.results = ar;

				r.next = ari;
				if (ari != null) {
					ari.prev = r;
				}

				ari = r;
				o = ar.eContainer();
			} else if (o instanceof ArrayResult) {
				ArrayResult ar = (ArrayResult) o;

				ArrayResultIndexes r = new ArrayResultIndexes();
				r.index = 0;
				r.results = ar;

				r.next = ari;
				if (ari != null) {
					ari.prev = r;
				}

				ari = r;
				o = ar.eContainer();
			} else if (o instanceof ArraySlice) {
				ArraySlice as = (ArraySlice) o;
				ArrayResult ar = as.result;

				ArrayResultIndexes r = new ArrayResultIndexes();
				r.index = as.first_index;
				r.results = ar;

				r.next = ari;
				if (ari != null) {
					ari.prev = r;
				}

				ari = r;
				o = ar.eContainer();
			} else if (o instanceof String) {
				break;
			} else if (o instanceof AbstractVariableResult) {
				o = ((AbstractVariableResult) o).eContainer();
			} else if (o instanceof EObject) {
				o = ((EObject) o).eContainer();
			} else if (o instanceof CheckBlockResult) {
				break;
			} else {
				throw new Error("unhandled obj=" + o);
			}
		}

		return ari;
	}
	
	/**
	 * Counts nesting depth: 1 for the array plus the depth of the deepest nested array among its
	 * elements. Example: an array of three arrays of four ints gives 2.
	 */
	private int getDimsOf(ArrayResult ar) {
		int d = 1;
		int gd = 1;
		for(ArrayElementResult aer : ar.getElements()) {
			if(aer.getElement() instanceof ArrayResult) {
				int ld = gd + getDimsOf((ArrayResult) aer.getElement());
				if(ld > d) {
					d = ld;
				}
			}
		}
		return d;
	}
	
	/**
	 * Rebuilds the index search group for the selection. It adds one row per outer array, with a
	 * label for name and sizes and one text field per dimension, then a message label and a search
	 * button. A row uses as many list nodes as its array has dimensions, so nested levels share
	 * one row: for element [2] of element [1] of a two-level array a, the single row shows a with
	 * each level's size in brackets and fields holding 1 and 2.
	 */
	public void updateSearchIndexesGroup(ArrayResultIndexes ari) {
		grp_parent.setRedraw(false);
		if(grp_indexes_search != null) {
			grp_indexes_search.dispose();
			grp_indexes_search = null;
			lbl_goto_index_msg = null;
		}
		if(ari != null) {
			grp_indexes_search = new Group(grp_parent,SWT.NONE);
			grp_indexes_search.setText(MSG.ARD_SearchArrayIndexLabel);
			grp_indexes_search.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
			grp_indexes_search.setData(D_ARRAY_RESULT, ari);
			
			int max_dims = 0;
			ArrayResultIndexes i = ari;
			// The grid width is one label column plus the largest dimension count among the nodes.
			while(i != null) {
				i.dims = getDimsOf(i.results);
				max_dims = Math.max(max_dims, i.dims);
				i = i.next;
			}
		
			grp_indexes_search.setLayout(new GridLayout(max_dims + 1,false));
			int k = 0;
			i = ari;
			while(i != null) {
				String txt = Toolkit.NotNull(i.results.getName());
				ArrayResultIndexes j = i;
				// Levels missing from the list show as [?].
				for(int d = 0;d < i.dims;d++) {
					if(j != null) {
						txt += "[" + j.results.getSize() + "]";
						j = j.next;
					} else {
						txt += "[?]";
					}
				}
				Label lbl = new Label(grp_indexes_search,SWT.NONE);
				lbl.setText(txt);
				GridData gd = new GridData(SWT.FILL,GridData.CENTER,false,false);
				gd.horizontalIndent = k * 16;
				lbl.setLayoutData(gd);

				j = i;
				for(int d = 0;d < i.dims;d++) {					
					final Text text = new Text(grp_indexes_search,SWT.BORDER);
					// Sizes the field to fit five digits before the real index is put in.
					text.setText("00000");
					Point sz = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
					gd = new GridData(SWT.FILL,SWT.FILL,false,false);
					gd.widthHint = sz.x;
					text.setLayoutData(gd);
					// Each field keeps its node so the search can map it back to an array; a field
					// without a node starts at 0.
					text.setText(Integer.toString(j == null?0:j.index));
					text.setData(D_ARRAY_RESULT,j);
					int f = 3;
					if(k!=0) {
						f |= 8;
					}
					text.addVerifyListener(new IntegerVerifyListener(f));
					text.addFocusListener(new FocusListener() {

						public void focusGained(FocusEvent e) {
							text.selectAll();
						}

						public void focusLost(FocusEvent e) {
						}
					
					});
					// A click without movement selects the whole text, as gaining focus does, so a
					// new index can be typed over the old one.
					text.addMouseListener(new MouseListener() {
						int x;
						int y;
						public void mouseDoubleClick(MouseEvent e) {
						}

						public void mouseDown(MouseEvent e) {
							x = e.x;
							y = e.y;
						}

						public void mouseUp(MouseEvent e) {
							if(e.x == x && y == e.y) {
								text.selectAll();
							}
						}
					});
					if(j != null) {
						j = j.next;
					}
				}
				// The next row starts at the first node this row did not use; short rows are
				// padded with empty labels to keep the grid aligned.
				int row_dims = i.dims;
				i = j;
				if(row_dims < max_dims) {
					for(int d = row_dims;d < max_dims;d++) {
						new Label(grp_indexes_search,SWT.NONE);
					}
				}
				k++;
			}
			Composite c = new Composite(grp_indexes_search,SWT.NONE);
			GridLayout gl = new GridLayout(2,false);
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			c.setLayout(gl);
			c.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,max_dims + 1,1));
			
			lbl_goto_index_msg = new CLabel(c,SWT.NONE);
			lbl_goto_index_msg.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
			
			Button search = new Button(c,SWT.PUSH);
			search.setText(MSG.ARD_SearchButtonLabel);
			search.addSelectionListener(this);
			search.setImage(IMG.Get("obj16/array_search.gif"));
			
			GridData gd = new GridData(GridData.END,SWT.FILL,false,false);
			// Matches the width of the Close button, which has id 0.
			gd.widthHint = getButton(0).getSize().x;
			search.setLayoutData(gd);
		}
		grp_parent.layout();
		grp_parent.setRedraw(true);
	}
	
	/**
	 * Reads the search fields from last to first and builds a path, outermost first, of indices
	 * and of the names of named variables between each array and its outer one, in the form
	 * restorePath expects. An empty field stops the scan, so the fields before it are ignored;
	 * text that does not parse counts as 0.
	 */
	private ArrayList<Object> getSearchForIndexesPath() {
		if(grp_indexes_search == null) {
			return null;
		}
		Control[] c = grp_indexes_search.getChildren();
		ArrayList<Object> path = new ArrayList<Object>();
		ArrayResult last_ar = null;
		for(int i = c.length - 1;i >= 0;i--) {
			if(c[i] instanceof Text) {
				Text text = (Text) c[i];
				if(text.getText().length() == 0) {
					break;
				}
				int index = 0;
				try {
					index = Integer.parseInt(text.getText());
				} catch (NumberFormatException e) {}
				ArrayResultIndexes ari = (ArrayResultIndexes) text.getData(D_ARRAY_RESULT);
				// Names between the inner array and this field's array, such as struct fields, are
				// placed before the inner index so the path passes through them.
				if(last_ar != null && ari != null) {
					EObject o = last_ar;
					while(o != ari.results) {
						if(o instanceof AbstractVariableResult) {
							AbstractVariableResult avr = (AbstractVariableResult) o;
							if(avr.getName() != null && avr.getName().length() > 0) {
								path.add(0,avr.getName());
							}
						}
						o = o.eContainer();
					}
				}
				path.add(0, new Integer(index));
				if(ari != null) {
					last_ar = ari.results;
				}
			}
		}
		return path;
	}
	
	private void doSearchForIndexes() {
		ArrayList<Object> path = getSearchForIndexesPath();
		doSearchForIndexes(path);
	}
	
	/**
	 * Selects the tree item the path points to, starting at the shown array: Strings pick a struct
	 * field by name, Integers an array element by its stored index. Returns false only when
	 * exact_match is set and some step fails; otherwise the deepest item reached is selected. A
	 * null results or an empty path returns true and leaves the selection unchanged.
	 */
	private boolean restorePath(ArrayList<Object> path,boolean exact_match) {
		if(results == null || path.size() == 0) {
			return true;
		}
		
		ContentProvider cp = (ContentProvider) viewer.getContentProvider();
		boolean not_found = false;
		Object curr = results;
		ArrayList<Object> tp = new ArrayList<Object>();
		tp.add(results);
		for(int i = 0;i < path.size();i++) {
			if(path.get(i) instanceof String) {
				String field_name = (String) path.get(i);
				if(curr instanceof StructResult) {
					StructResult sr = (StructResult) curr;
					AbstractVariableResult field = null;
					for(AbstractVariableResult avr : sr.getFields()) {
						if(field_name.equals(avr.getName())) {
							field = avr;
							break;
						}
					}
					if(field != null) {
						curr = field;
						tp.add(field);
					} else {
						not_found = true;
						break;
					}
				} else {
					not_found = true;
					break;
				}
			}else
			if(path.get(i) instanceof Integer) {
				int index = ((Integer) path.get(i)).intValue();
				if(curr instanceof ArrayResult) {
					ArrayResult ar = (ArrayResult) curr;
					ArrayElementResult aer = null;
					for(ArrayElementResult e : ar.getElements()) {
						if(e.getIndex().intValue() == index) {
							aer = e;
							break;
						}
					}
					if(aer != null) {
						// curr moves to the element's value so the next path step applies to it,
						// while the TreePath gets the element itself.
						curr = aer.getElement();
						// A sliced array is shown as nested slices, so each slice that contains
						// the index must sit in the TreePath between the array and the element.
						// Slice bounds are positions, so here the element's position is compared
						// with them.
						int pos = ar.getElements().indexOf(aer);
						// Descends through the slice levels the content provider produces;
						// cp.getChildren returns the cached slices, so the TreePath holds the same
						// objects as the tree.
						Object p = ar;
						while(p != null) {
							Object[] obj = cp.getChildren(p);
						
							if(obj.length > 0 && obj[0] instanceof ArraySlice) {
								boolean done = false;
								for(int j = 0;j < obj.length;j++) {
									ArraySlice as = (ArraySlice) obj[j];
									if(as.first_index <= pos && pos <= as.last_index) {
										p = as;
										tp.add(as);
										done = true;
										break;
									}
								}
								if(done) {
									continue;
								}
							}
							// With no slice level, or no slice covering pos, the element follows
							// directly.
							break;
						}
						tp.add(aer);
					} else {
						not_found = true;
						break;
					}
				} else {
					not_found = true;
					break;
				}
			} else {
				throw new Error("unhandled path element: " + path.get(i));
			}
		}
		if(not_found && exact_match) {
			return false;
		} else {
			if(tp.size() > 0) {
				viewer.setSelection(new TreeSelection(new TreePath(tp.toArray())));
			}
			return true;
		}
	}
	
	/**
	 * Shows a warning in the group when the typed indices do not match an element.
	 */
	private void doSearchForIndexes(ArrayList<Object> path) {
		if(grp_indexes_search == null) return;
		if(!restorePath(path,true)) {
			lbl_goto_index_msg.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK));
			lbl_goto_index_msg.setText(MSG.ARD_ArrayElementNotFoundMessage);
		}
	}
	
	/**
	 * Rebuilds the search group on every selection change, including the ones made by restorePath.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if(viewer.getSelection() instanceof StructuredSelection) { 
			StructuredSelection ss = (StructuredSelection) viewer.getSelection();
			Object obj = ss.getFirstElement();
			ArrayResultIndexes ari = getArrayResultIndexesFor(obj);
			updateSearchIndexesGroup(ari);
		}
	}
	
	/**
	 * Computes a diff map between two arrays off the UI thread, installs it as run_diffs and
	 * refreshes, so changed rows get the diff background.
	 */
	private class Differ extends Thread {
		HashMap<Object,Integer> diff = new HashMap<Object,Integer>();
		IProgressMonitor mon = new NullProgressMonitor();
		
		ArrayResult current;
		ArrayResult previous;
		
		Differ(ArrayResult curr,ArrayResult prev) {
			super("atvRunResultDiffer");
			current = curr;
			previous = prev;
		}
		
		/**
		 * Only sets a flag: makeDiff receives null rather than this monitor, so it runs to
		 * completion, and the flag just keeps its result from being installed.
		 */
		public void cancel() {
			mon.setCanceled(true);
		}
		
		public void run() {
			RunAccess.makeDiff(current, previous, diff,null);
			// Checked again inside the UI runnable, because the dialog may cancel or close between
			// posting the runnable and its running.
			if(! mon.isCanceled() && ! viewer.getControl().isDisposed()) {
				viewer.getControl().getDisplay().asyncExec(new Runnable() {
					public void run() {
						if(! mon.isCanceled() && ! viewer.getControl().isDisposed()) {
							run_diffs = diff;
							viewer.refresh(true);
							viewer.getControl().redraw();
						}
					}
				});
			}
		}
	}
}

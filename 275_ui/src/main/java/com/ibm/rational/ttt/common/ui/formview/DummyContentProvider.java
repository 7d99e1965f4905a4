/*
 * Supplies a fixed sample tree of plain strings to a form view as an IFormContentProvider.
 * getElements maps a few root and container names to hard-coded child arrays. The other lookup
 * methods classify each element only by the prefixes or substrings of its text, so an element's
 * name decides its kind, flags, value, problems and quick fixes. Listeners are ignored, and
 * getParent always returns null.
 */
package com.ibm.rational.ttt.common.ui.formview;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

public class DummyContentProvider implements IFormContentProvider {

	/**
	 * The counter is static, so it is shared by all instances, and constructing any instance
	 * resets it to zero for all of them.
	 */
	static int counter = 0;
	
	@Override
	public void addListener(IFormContentProviderListener l) {
				
	}

	
	public DummyContentProvider() {
		counter = 0;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof String) {
			if ("SEQUENCE_ROOT".equals(inputElement)) {
				// Fills 30 slots, "HITEM0" to "HITEM29", then overwrites selected ones. For
				// example, index 3 keeps "HITEM3" while index 2 becomes "HITEM_CHOICE_LONG".
				String[] lContent = new String[30];
				for (int i = 0; i < lContent.length; i++)
					lContent[i] = "HITEM" + i;
				lContent[2] = "HITEM_CHOICE_LONG";
				lContent[7] = "HITEM_IEDIT";
				lContent[8] = "VITEM_IEDIT";
				lContent[9] = "HITEM_OPTIONAL";
				lContent[11] = "HITEM_OPTICHOICE";
				lContent[12] = "VITEM_OPTIEDIT";

				
				
				lContent[13] = "VITEM";
				lContent[14] = "VITEM_CHOICE";
				lContent[15] = "EDITABLE_O";
				// Index 29 is the last slot of the 30-element array.
				lContent[29] = "EDITABLE_C";
				lContent[17] = "EDITABLE_OC";
				return lContent;
			}
			
			else if ("SEQUENCE_0".equals(inputElement)) {
				// Children that match another branch's name, such as "SEQUENCE_1", are expanded
				// again when the view asks for them. The chain SEQ 1 to SEQ 5 leads back to
				// SEQUENCE_1.
				return new String[] {"SEQUENCE_1", "TEXT2_IN SEQ1", "SHUFFLE_1", "TEXT_ERROR", "EDITABLE_1" };
			}

			else if ("SEQUENCE_1".equals(inputElement)) {				
				return new String[] { "TEXT1_IN SEQ_WITH_WARNING", "HITEM 2" };
			}

			else if ("EDITABLE_0".equals(inputElement)) {				
				return new String[] { "SEQUENCE_1", "SHUFFLE_1", "EDITABLE_1" };
			}

			else if ("EDITABLE_1".equals(inputElement)) {				
				return new String[] { "TEXT1_IN EDITABLE_WITH_QUICKFIX_ERR", "HITEM 4", "VITEM" };
			}

			else if ("SHUFFLE_0".equals(inputElement)) {				
				return new String[] { "SEQUENCE_1", "SHUFFLE_1", "EDITABLE_1" };
			}
	
			else if ("SHUFFLE_1".equals(inputElement)) {				
				return new String[] { "TEXT1_IN SHUFFLE_WITH_QUICKFIX_WARN", "HITEM_NULL", "VITEM" };
			}


			else if ("EDITABLE_O".equals(inputElement)) {
				return new String[] { "VITEM_OPTIEDIT" };
			}


			else if ("EDITABLE_C".equals(inputElement)) {
				return new String[] { "VITEM_IEDIT" };
			}


			else if ("EDITABLE_OC".equals(inputElement)) {
				return new String[] { "VITEM CHOICE 1", "SEQ 1" };
			}
			else if ("SEQUENCE_1".equals(inputElement)) {				
				return new String[] { "TEXT1_IN SEQ_WITH_WARNING", "HITEM 2" };
			}
			
			
			else if ("SEQ 1".equals(inputElement)) {
				return new String[] {"VITEM OPTIONAL 2",  "SEQ 2"};
			}
			
			else if ("SEQ 2".equals(inputElement)) {
				return new String[] {"VITEM OPTIONAL 3", "SEQ 3"};
			}
			
			else if ("SEQ 3".equals(inputElement)) {
				return new String[] {"VITEM OPTIONAL 4",  "SEQ 4"};
			}


			else if ("SEQ 4".equals(inputElement)) {
				return new String[] {"VITEM OPTIONAL 5",  "SEQ 5"};
			}


			else if ("SEQ 5".equals(inputElement)) {
				return new String[] {"VITEM OPTICHOICE 6",  "SEQUENCE_1"};
			}
						
			else if ("HITEM_CHOICE_LONG".equals(inputElement)) {
				return new String[] {"HITEM_CHOICE_VERY VERY VERY VERY VERY VERY LONG ITEM" };
			}
		}
		// Non-String input or an unknown name yields an empty array, so that element has no
		// children.
		return new Object[0];
	}

	@Override
	public Kind getKind(Object element) {

		if (element instanceof String) {
			// The tests run in order and the first match wins. "EDITABLE_O" is a LIST through the
			// EDIT prefix, while "VITEM_OPTIEDIT" passes no prefix test and becomes an ITEM
			// through "VITEM".
			if (((String) element).startsWith("SEQ")) {
				return Kind.LIST;
			}

			else if (((String) element).startsWith("SHUFFLE")) {
				return Kind.LIST;
			}

			else if (((String) element).startsWith("EDIT")) {
				return Kind.LIST;
			}

			else if (((String) element).contains("HITEM")) {
				return Kind.ITEM;
			} else if (((String) element).contains("VITEM")) {
				return Kind.ITEM;
			}

			else if (((String) element).startsWith("TEXT")) {
				return Kind.TEXT;
			}

		}

		// Non-String elements and unmatched names fall back to TEXT.
		return Kind.TEXT;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof String) {
			return (String) element;
		}
		return null;
	}

	@Override
	public String getToolTipText(Object element) {
		return null;
	}

	@Override
	public void removeListener(IFormContentProviderListener listener) {

	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public int getFlags(Object element) {

		// The element is cast to String, so other types throw ClassCastException. The first match
		// wins: "VITEM_OPTIEDIT" gives 12 before the IEDIT test is reached, "VITEM_IEDIT" gives 8
		// and "EDITABLE_OC" gives 6 through the EDIT prefix.
		int flags = 0;

		if (((String) element).startsWith("SHUFFLE"))
			flags = 2;

		else if (((String) element).contains("OPTIEDIT"))
			flags = 12;

		else if (((String) element).contains("IEDIT"))
			flags = 8;

		else if (((String) element).startsWith("EDIT"))
			flags = 6;

		else if (((String) element).contains("OPTIONAL"))
			flags = 4;

		else if (((String) element).contains("OPTICHOICE"))
			flags = 6;

		else if (((String) element).contains("CHOICE"))
			flags = 2;


		return flags;
	}

	@Override
	public Object getValue(Object element) {
		// "HITEM_NULL" is tested before the HITEM prefix so that it returns null. The other HITEM
		// values draw from the shared counter: after a reset the first call returns "TEXT0" and
		// the next "TEXT1".
		if (((String) element).startsWith("VITEM"))
			return "SEQUENCE_1";
		else if (((String)element).equals("HITEM_NULL"))
			return null;
		else if (((String) element).startsWith("HITEM"))
			return "TEXT" + (counter++);
		else
			return null;
	}
	
	@Override
	public Severity getProblemSeverity(Object element) {
		// "TEXT1_IN EDITABLE_WITH_QUICKFIX_ERR" does not contain "ERROR", so it falls through to
		// the QUICKFIX_ERR test. Names that match nothing still get ERROR.
		if (((String) element).contains("ERROR")) 		return IFormContentProvider.Severity.ERROR;
		if (((String) element).contains("WARNING")) 	return IFormContentProvider.Severity.WARNING;
		if (((String) element).contains("QUICKFIX_ERR")) 	return IFormContentProvider.Severity.ERROR;
		if (((String) element).contains("QUICKFIX_WARN")) 	return IFormContentProvider.Severity.WARNING;
		
		return IFormContentProvider.Severity.ERROR;
	}

	

	
	@Override
	public String[] getProblems(Object element) {
		
		
		// For example, "TEXT_ERROR" gets three messages, while a name that matches none of these
		// tests gets an empty array.
		if (((String) element).contains("ERROR"))
			return new String[] { "This is the first error I found", "Another one", "Yet another one" };
		
		if (((String) element).contains("WARNING"))
			return new String[] { "First warning"};
		
		if (((String) element).contains("QUICKFIX_ERR"))
			return new String[] { "Yehh there is a quick fix for this error !"};
		
		if (((String) element).contains("QUICKFIX_WARN"))
			return new String[] { "I know how to fix this warning", "Blablabla"};
		
		else

			return new String[0];
	}
	


	@Override
	public int getSelection(Object element) {
		return 0;
	}

	/**
	 * The sample quick-fix action prints its own label to standard output when it runs.
	 */
	class FixAction extends Action {

		public FixAction(String title) {
			super(title);
		}

		@Override
		public void run() {
			System.out.println(getText() + " called !");
		}
	}

	public IAction[] getFixActions(Object element) {
		// Only names containing QUICKFIX_ERR or QUICKFIX_WARN get two actions each. Every other
		// element gets an empty array.
		if (((String)element).contains("QUICKFIX_ERR")) 
		return new IAction[] { new FixAction("First ERROR Quick fix"), new FixAction("Another ERROR Quick fix") };
		if (((String)element).contains("QUICKFIX_WARN")) 
			return new IAction[] { new FixAction("First WARNING Quick fix"), new FixAction("Another WARNING Quick fix") };	
		else
		return new IAction[0];
	}	

}

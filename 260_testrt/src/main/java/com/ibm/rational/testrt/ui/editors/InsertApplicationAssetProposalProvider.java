/*
 * Offers code-completion proposals for the identifier that ends at the cursor, and acts as the
 * label provider for those proposals. getProposals extracts that prefix, then gathers C
 * declarations from the project and tested variables whose names start with it. Each match is
 * wrapped in a proposal whose content is only the missing rest of the name, with an argument list
 * added for functions. The project and test case come from the editor block's getAdapter, and a
 * progress dialog on its shell serves as the monitor for both lookups.
 */
package com.ibm.rational.testrt.ui.editors;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ASTFunction;
import com.ibm.rational.testrt.test.model.ASTParameter;
import com.ibm.rational.testrt.test.model.ITestAssetSelector;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IVariable;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Provides for a list of <code>IContentProposal</code> objects accordingly to a
 * given context <code>IEditorBlock</code>
 *
 */
public class InsertApplicationAssetProposalProvider implements IContentProposalProvider , ILabelProvider {

	/**
	 * Supplies the project, the test case and the shell that getProposals uses.
	 */
	private IEditorBlock editor;

	public InsertApplicationAssetProposalProvider(IEditorBlock _editor) {
		editor = _editor;
	}
	
	 private boolean isIdentifierPart(char c) {
	        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c == '_'))
	            return true;
	            return false;
	    }

	 private boolean isIdentifierStart(char c) {
	        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c == '_') || (c >= '0' && c <= '9'))
	               return true;
	               return false;
	    }
	 
	 /**
	  * Lets through every declaration whose name starts with the prefix; an empty prefix is turned
	  * into null so that every declaration with a non-null name passes.
	  */
	 private static class PrefixedTestAssetSelector implements ITestAssetSelector {
	     private String prefix;
	     PrefixedTestAssetSelector(String pfx) {
	         prefix = pfx;
	         if (prefix != null && prefix.length() == 0) prefix = null;
	     }
	     
        public boolean isIncludeDeclarations() {
            return true;
        }
        public boolean select(IDeclaration asset) {
            if (asset == null) return false;
            if (prefix == null) return true;
            String name = asset.getElementName();
            if (name == null) return false;
            return name.startsWith(prefix);
        }
	 }
 
	public IContentProposal[] getProposals(String contents, int position) {
	 
		/* getting assets content Proposals*/
		ICProject prj = (ICProject)editor.getAdapter(ICProject.class);
		DeferredProgressMonitorDialog mondlg = new DeferredProgressMonitorDialog(editor.getControl().getShell(), 1000);
		StringBuilder sb = new StringBuilder();
		// Scans backwards from the character just left of the cursor while it is a letter, digit
		// or underscore. For contents "x = fo" at position 6 it collects "of", which is reversed
		// below into the prefix "fo". Position 0 gives st -1 and an empty prefix.
		int st = position - 1;
        if (st < contents.length()) {
            for (int i=st;i>=0;i--) {
                char c = contents.charAt(i);
                if (isIdentifierPart(c)) {
                    sb.append(c);
                } else break;
            }
            while (sb.length() > 0 && !isIdentifierStart(sb.charAt(0))) sb.deleteCharAt(0);
        }
        sb.reverse();
        String prefix = sb.toString();
		PrefixedTestAssetSelector s = new PrefixedTestAssetSelector(prefix);
		List<IDeclaration> assets = TestAssetAccess.getTestAssets(prj, s, mondlg);
		
		/* getting tested variables content proposals*/
		TestCase tc = (TestCase)editor.getAdapter(TestCase.class);
		Collection<TestedVariable> thvars = TestedVariableUtil.getTHVariables(tc, prj, mondlg);
		List<TestedVariable> tvlist = new ArrayList<TestedVariable>();
		for (Iterator<TestedVariable> thvarsit = thvars.iterator(); thvarsit.hasNext();) {
			TestedVariable tv = thvarsit.next();
			String name = tv.getName();
			if (name != null) {
				// Matching is case sensitive, as it is for assets, which guarantees that the name
				// is at least as long as the prefix cut off below.
				if(tv.getName().startsWith(prefix)){
					tvlist.add(tv);
				}
			}
		}
		
		/*constructing result content proposal list*/
		IContentProposal p[] = new IContentProposal[tvlist.size() + assets.size()];
		// The array is sized for both lists; tested variables fill it first, then the sorted
		// assets, and cpteur is the next free slot.
		int cpteur = 0;
		if(tvlist.size()>0){
			for (Iterator<TestedVariable> tvlistit = tvlist.iterator(); tvlistit.hasNext();) {
				TestedVariable tv = tvlistit.next();
				String name = tv.getName();
				if (name != null) {
					String suffix = name.substring(prefix.length());
					p[cpteur] = new TestedVariableContentProposal(tv, suffix);
					cpteur++;
				}
			}
		}
		
		if(assets.size()>0){
			// Variables come before functions; otherwise names compare ignoring case, with null
			// names first, so "abs" sorts before "Bar".
			Collections.sort(assets, new Comparator<IDeclaration>(){
				public int compare(IDeclaration a1, IDeclaration a2) {
					if (a1 instanceof IVariable && a2 instanceof IFunction) return -2;
					if (a2 instanceof IVariable && a1 instanceof IFunction) return 2;
					String n1 = a1.getElementName();
					String n2 = a2.getElementName();
					if (n1 == n2) return 0;
					if (n1 == null) return -1;
					if (n2 == null) return 1;
					return n1.compareToIgnoreCase(n2);
				}
			});
			for (int i=0; i<assets.size(); i++) {
				IDeclaration asset = assets.get(i);
				String name = null;
				if (asset instanceof IFunctionDeclaration) {
					name = ((IFunctionDeclaration)asset).getElementName();
				} else if (asset instanceof IVariableDeclaration) {
					name = ((IVariableDeclaration)asset).getElementName();
				}
				if (name != null) {
					// The part of the prefix already typed is cut off, so accepting "foo" after
					// "fo" inserts only "o".
					String suffix = name.substring(prefix.length());
					p[cpteur] = new AssetContentProposal(asset, suffix);
					cpteur++;
				}
			}		
		}
		if(p.length >0){
			return p;
		}else{
			return new IContentProposal[0];
		}
	}
	
	/**
	 * Proposal for a C declaration; for functions, the inserted text also gets an argument list
	 * built from the parameter names.
	 */
	private static class AssetContentProposal implements IContentProposal {

		public AssetContentProposal(IDeclaration _asset, String _text) {
			asset = _asset;
			inserted_text = _text;
			// For example, prefix "fo" and foo(int a, int b) give "o( a, b )", and no parameters
			// give "o()". A parameter without a name becomes "arg" followed by its index among the
			// non-void parameters, such as arg0.
			if (asset instanceof IFunctionDeclaration) {
                IFunctionDeclaration fct_decl = (IFunctionDeclaration)asset;
                ASTFunction fct = new ASTFunction(fct_decl);
                if (fct.getNumberOfParameters() == 0) { 
                    inserted_text += "()";
                } else {
                    inserted_text += "(";
                    int i = 0;
                    try {
                        for (ASTParameter param : fct.getParameters()) {
                            // Parameters of type void are skipped and not counted, so when every
                            // parameter is void the text ends as "()".
                            if (!TypeAccess.isTypeVoid(param.getType())) {
                                String n = param.getName();
                                if (Toolkit.IsEmpty(n)) n = "arg"+i;
                                if (i > 0) {
                                    inserted_text += ", ";
                                } else {
                                    inserted_text += " ";
                                }
                                inserted_text += n;
                                i++;
                            }
                        }
                    } catch (CoreException e) {
                        // If the parameters cannot be read, the error is logged.
                        Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
                    }
                    // A space goes before the closing parenthesis only when at least one argument
                    // was written, mirroring the space after the opening one.
                    if (i > 0) inserted_text += " )";
                    else inserted_text += ")";
                }
            }
		}
		
		private IDeclaration asset;
		private String inserted_text;
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.fieldassist.IContentProposal#getContent()
		 */
		public String getContent() {
			return inserted_text;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.fieldassist.IContentProposal#getCursorPosition()
		 */
		public int getCursorPosition() {
			// Places the cursor at the end of the inserted text, after any closing parenthesis.
			return inserted_text.length();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.fieldassist.IContentProposal#getDescription()
		 */
		public String getDescription() {
			// The description is the portable path of the declaring translation unit, then a blank
			// line and the function signature or the variable's type. If that second part fails,
			// the error is logged and only the path is shown.
			if (asset instanceof IFunctionDeclaration) {
				IFunctionDeclaration f = (IFunctionDeclaration)asset;
				String d = f.getTranslationUnit().getPath().toPortableString();
				try {
					if (f.getSignature() != null) d += "\n\n" + f.getSignature();
				} catch (CoreException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
				return d;
			} else if (asset instanceof IVariableDeclaration) {
				IVariableDeclaration v = (IVariableDeclaration)asset;
				String d = v.getTranslationUnit().getPath().toPortableString();
				try {
					d += "\n\n" + NLS.bind(
							MSG.IAAPP_TypeLabel, 
							v.getTypeName()
					);
				} catch (CoreException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
				return d;
			}
			// Declarations that are neither functions nor variables get an empty description.
			return "";
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.fieldassist.IContentProposal#getLabel()
		 */
		public String getLabel() {
			return asset.getElementName();
		}
	}
	
	/**
	 * Proposal for a tested variable; its text is only the rest of the name, with no argument
	 * list.
	 */
	private static class TestedVariableContentProposal implements IContentProposal {
		
		public TestedVariableContentProposal(TestedVariable _asset, String _text) {
			asset = _asset;
			inserted_text = _text;
		}
		
		private TestedVariable asset;
		private String inserted_text;
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.fieldassist.IContentProposal#getContent()
		 */
		public String getContent() {
			return inserted_text;
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.fieldassist.IContentProposal#getCursorPosition()
		 */
		public int getCursorPosition() {
			return inserted_text.length();
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.fieldassist.IContentProposal#getDescription()
		 */
		public String getDescription() {
			// Describes the variable by the name of its type.
			return asset.getType().getElementName();
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.fieldassist.IContentProposal#getLabel()
		 */
		public String getLabel() {
			return asset.getName();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {
		// Function proposals get the function image, other asset proposals the variable image,
		// tested variables their own image, and anything else no image.
		if (element instanceof AssetContentProposal) {
			AssetContentProposal p = (AssetContentProposal)element;
			if (p.asset instanceof IFunctionDeclaration) {
				return CIMG.Get("lang16/function_obj.gif");
			}
			return IMG.Get("obj16/variable.gif");
		}
		if (element instanceof TestedVariableContentProposal) {
			return IMG.Get("obj16/test_variable.gif");
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		// The label of any proposal is its getLabel result, which is the declaration or variable
		// name.
		if (element instanceof IContentProposal) {
			return ((IContentProposal)element).getLabel();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		// Returns false for every property, so a property change does not call for relabeling.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {
		
	}

}

/*
 * Lists C variable declarations for selection, sorted by name and filtered by a text filter. When
 * exactly one variable is selected, a bordered label under the list shows where that variable is
 * declared, with an icon. Column text and icons come from the declaration name and a workbench
 * label provider. That provider is disposed together with the list control.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.ui.utils.TextFilter;

import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class VariableSelectorWidget extends ListSelector<IVariableDeclaration> {

   private CLabel lbl_source;
   private IProgressMonitor progressMonitor;
   private final WorkbenchLabelProvider labelProvider = new WorkbenchLabelProvider();
 
   /**
    * Orders rows by String.compareTo on element names, which is case-sensitive. "Zeta" therefore
    * sorts before "alpha".
    */
   private static class Sorter extends ViewerSorter {
      public int compare(Viewer viewer,Object e1,Object e2) {
         IVariableDeclaration v1 = (IVariableDeclaration)e1;
         IVariableDeclaration v2 = (IVariableDeclaration)e2;
         return v1.getElementName().compareTo(v2.getElementName());
      }     
   }      
   
   public IProgressMonitor getProgressMonitor() {
      // Never returns null. When no monitor is set, each call creates a fresh no-op monitor.
      if(progressMonitor == null) return new NullProgressMonitor();
      return progressMonitor;
   }

   public void setProgressMonitor(IProgressMonitor progressMonitor) {
      this.progressMonitor = progressMonitor;
   }

   public VariableSelectorWidget(Composite parent, boolean multiselection) {
      // Starts with no elements. Variables arrive later through setModel.
      super(parent, multiselection, new Object[]{});
      tv_list.setSorter(new Sorter());
      Composite c = tv_list.getControl().getParent();
      // The cast assumes the list's parent composite uses a GridLayout.
      GridLayout gl = (GridLayout) c.getLayout();
      lbl_source = new CLabel(c, SWT.BORDER);
      // Spanning all of the layout's columns gives the source label a full row of its own below
      // the list.
      lbl_source.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,gl.numColumns,1));
      tv_list.getControl().addDisposeListener(new DisposeListener() {
         public void widgetDisposed(DisposeEvent e) {
            // Releases the images held by the label provider once the list control goes away.
            labelProvider.dispose();
         }
      });
   }    

   @Override
   public void selectionChanged(SelectionChangedEvent e) {
      // The inherited handling runs first, then the inherited selection list is read.
      super.selectionChanged(e);
      IVariableDeclaration current = null;
      // Zero or several selected variables both leave current null, which clears the label.
      if(selection!=null && selection.size()==1){
         current = selection.get(0); 
      }
      if(current==null){  
         lbl_source.setText(null);
         lbl_source.setImage(null);
      }else{
         int stline = 0, stpos = 0;
         String txt = current.getTranslationUnit().getPath().toPortableString();
         // If getSourceRange throws, the catch keeps what was appended so far. The label may then
         // show only the path.
         try{
            stline = current.getSourceRange().getStartLine();
            txt+=":"+stline;
            stpos = current.getSourceRange().getStartPos();
            txt+=":"+stpos;
         }catch(CModelException ex){
            //Nothing.
         }   
         lbl_source.setText(txt);
         // The icon is looked up from the translation unit, not from the variable.
         Image img = labelProvider.getImage(current.getTranslationUnit());
         lbl_source.setImage(img);  
      }
   }
   
   public String getColumnText(Object element, int columnIndex) {
      // Objects that are not declarations get no text.
      if(element instanceof IVariableDeclaration){
         return ((IVariableDeclaration)element).getElementName();
      }
      return null;
   }

   @Override
   public Image getColumnImage(Object element, int columnIndex) {
      // The cast assumes every row is a variable declaration, which matches what setModel
      // supplies.
      IVariableDeclaration var = (IVariableDeclaration)element;
      return labelProvider.getImage(var);
   }

   @Override
   protected boolean filterSelect(Object data, Object element) {
      // A null filter or a filter that is not a TextFilter keeps every element. A TextFilter
      // matches against the variable name only.
      if (data == null) {
         return true;
      } else {
         IVariableDeclaration variable = (IVariableDeclaration) element;
         if (data instanceof TextFilter) {
            return ((TextFilter) data).select(variable.getElementName());
         } else {
            return true;
         }
      }
   }

   @Override
   public IVariableDeclaration getSelection() {
      return super.getSelection();
   }
   
   @Override
   public List<IVariableDeclaration> getSelections() {
      return super.getSelections();
   }
   
   @Override
   public void setModel(List<IVariableDeclaration> _variables, IVariableDeclaration _variable) {
      super.setModel(_variables, _variable);
   }

   @Override
   protected String getSelectorId() {
      // Fixed identifier that separates this selector from other ListSelector subclasses.
      return "com.ibm.rational.testrt.ui.VariableSelector";
   }

   @Override
   protected void restoreFilter(Object data) {
      super.restoreFilter(data);
   }
}

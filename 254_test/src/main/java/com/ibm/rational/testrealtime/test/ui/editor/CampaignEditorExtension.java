package com.ibm.rational.testrealtime.test.ui.editor;

import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * This is the editor extension for the campaign editor.
 */
public class CampaignEditorExtension extends BasicEditorExtension
{
  BasicOverviewForm overview;
  
  /**
   * No selection is provided by this editor.
   * 
   * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
   */
  @Override
  public IStructuredSelection getSelection()
  {
    // Callers must handle a null selection.
    return null;
  }
  
  /**
   * @see org.eclipse.hyades.ui.editor.IEditorExtension#createFormPages(IEditorExtension)
   */
  @Override
  public FormPage[] createFormPages(IEditorExtension editor)
  {
    // OverView Page
    overview = new CampaignOverviewForm(editor, WSNTSMSG.CAMPAING, "1", WSNTSMSG.OVERVIEW);
    // The campaign editor has a single page, the overview.
    FormPage[] formPages = new FormPage[]
    {
      overview
    };
    return formPages;
  }
}

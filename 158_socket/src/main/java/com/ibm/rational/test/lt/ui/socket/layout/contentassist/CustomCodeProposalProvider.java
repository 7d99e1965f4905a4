package com.ibm.rational.test.lt.ui.socket.layout.contentassist;

import com.ibm.rational.test.lt.ui.socket.layout.SckCustomClassLayoutParticipant;

import java.util.List;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

/**
 * Class that manages the auto completion for a custom class name field
 */
public class CustomCodeProposalProvider implements IContentProposalProvider
{
  /**
   * Supplies the class names offered as completions for the text typed so far.
   */
  private SckCustomClassLayoutParticipant customClassLayoutParticipant;
	
	/**
	 * Proposal objects for custom code
	 */
	private class CustomCodeContentProposal implements IContentProposal
	{
		/**
		 * The code whole content that the user must accept
		 */
	  private String className;
	  
		/**
		 * The index from which the text will be inserted into the field
		 */
	  private int position;

		/**
		 * Constructor 
		 * @param _className : the whole class name
		 * @param _position : the index from which the text will be inserted into the field
		 */
    public CustomCodeContentProposal(String _className, int _position)
    {
      className = _className;
      position = _position;
    }
    
  	
  	/**
  	 * @see org.eclipse.jface.fieldassist.IContentProposal#getContent()
  	 */
		public String getContent()
    {
	    // Only the part after the caret is inserted, so the proposal is assumed to start with the
	    // typed text. For example, with position 6 and "com.foo.Bar", the content is "o.Bar". A
	    // position longer than the class name makes substring throw.
	    return className.substring(position);
    }

  	
  	/**
  	 * @see org.eclipse.jface.fieldassist.IContentProposal#getCursorPosition()
  	 */
		public int getCursorPosition()
    {
	    // Puts the caret at the end of the inserted text: 11 - 6 = 5 for the example above.
	    return className.length() - position;
    }

	 	/**
	 	 * @see org.eclipse.jface.fieldassist.IContentProposal#getDescription()
	 	 */
		public String getDescription()
    {
	    return null;
    }

	 	/**
	 	 * @see org.eclipse.jface.fieldassist.IContentProposal#getLabel()
	 	 */
		public String getLabel()
    {
	    return className;
    }
  }
	
	
	/**
	 * Constructor
	 * @param _customClassLayoutParticipant : the layout participant for the custom class field
	 */
	public CustomCodeProposalProvider(SckCustomClassLayoutParticipant _customClassLayoutParticipant)
	{
		customClassLayoutParticipant = _customClassLayoutParticipant;
	}
	
	
	/**
	 * @see org.eclipse.jface.fieldassist.IContentProposalProvider#getProposals(java.lang.String, int)
	 */
	public IContentProposal[] getProposals(String contents, int position)
	{
		List<String> classNames = customClassLayoutParticipant.getProposals(contents, position);
		
		// The array is sized to the list, so no proposals gives an empty array.
		IContentProposal[] ret = new CustomCodeContentProposal[classNames.size()];
		int index = 0;
		
		for (String className: classNames)
		{
			// Every proposal uses the same caret position the completion was asked at.
			ret[index++] = new CustomCodeContentProposal(className, position);
		}
		
		return ret;
	}

}

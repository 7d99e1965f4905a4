/*
 * Answers ApiRik message callbacks by turning each tag and its parameters into localized text.
 * Simple and log messages open an information dialog answered OK. Questions open a yes/no dialog
 * mapped to Yes or No. Other types are answered OK with no dialog. While a dialog is open, the
 * optional progress monitor dialog is suspended.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRik;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;

public class MessageCallBack implements ApiRik.IApirikMessageCallback 
{
	/**
	 * Stays null until setDeferredProgressMonitor is called; the suspend calls are then skipped.
	 */
	private DeferredProgressMonitorDialog monitor;
	
	public void setDeferredProgressMonitor(DeferredProgressMonitorDialog mon)
	{ monitor = mon; }

	private void setMonitorBlocked(boolean blocked)
	{ if (monitor != null) monitor.setOpenDialogSuspended(blocked); }

	public MessageCallBack()	{ /* empty */ }
	
	public ApiRik.ResponseType callback(ApiRik.MessageType type, String tag, String[] params) 
	{
		String msg = getMessageForTag(tag, params); 
		
		switch (type)
		{
		case Message_Simple:
		case Message_Log:
			// Suspends the progress monitor dialog around the modal message so it does not open on
			// top of it. The same bracketing is used for questions.
			setMonitorBlocked(true);
			MessageDialog.openInformation(null, MSG.MCB_CoverageViewerLabel, msg);
			setMonitorBlocked(false);
			return ApiRik.ResponseType.Response_OK;
			
		case Message_Question:
			setMonitorBlocked(true);
			boolean yes_no = MessageDialog.openQuestion(null, MSG.MCB_CoverageViewerLabel, msg);
			setMonitorBlocked(false);
			return (yes_no) ? ApiRik.ResponseType.Response_Yes : ApiRik.ResponseType.Response_No;
			
		default:
			return ApiRik.ResponseType.Response_OK;
		}
    }
	
	/**
	 * Each tag must match exactly, case included. A null tag fails every check and is returned as
	 * null.
	 */
	private static String getMessageForTag(String tag, java.lang.Object[] params)
	{
		if ("APIRIK_MSG_SOURCE_CHANGED".equals(tag))			return NLS.bind(MSG.MCB_APIRIK_MSG_SOURCE_CHANGED, params); //$NON-NLS-1$
		if ("APIRIK_MSG_SOURCE_OLDER".equals(tag))				return NLS.bind(MSG.MCB_APIRIK_MSG_SOURCE_OLDER, params); //$NON-NLS-1$
		if ("APIRIK_MSG_SYNTAX_ERROR".equals(tag) )				return NLS.bind(MSG.MCB_APIRIK_MSG_SYNTAX_ERROR, params); //$NON-NLS-1$
		if ("APIRIK_MSG_LEXICAL_ERROR".equals(tag))				return NLS.bind(MSG.MCB_APIRIK_MSG_LEXICAL_ERROR, params); //$NON-NLS-1$
		if ("APIRIK_MSG_INTERNAL_ERROR".equals(tag))			return NLS.bind(MSG.MCB_APIRIK_MSG_INTERNAL_ERROR, params); //$NON-NLS-1$
		if ("APIRIK_MSG_FATAL_ERROR".equals(tag))				return NLS.bind(MSG.MCB_APIRIK_MSG_FATAL_ERROR, params); //$NON-NLS-1$
		if ("APIRIK_MSG_FATAL_ERROR2".equals(tag))				return NLS.bind(MSG.MCB_APIRIK_MSG_FATAL_ERROR2, params); //$NON-NLS-1$
		if ("APIRIK_MSG_NO_MEMORY_LEFT".equals(tag))			return NLS.bind(MSG.MCB_APIRIK_MSG_NO_MEMORY_LEFT, params); //$NON-NLS-1$
		if ("APIRIK_MSG_EXEC_ERROR".equals(tag))				return NLS.bind(MSG.MCB_APIRIK_MSG_EXEC_ERROR, params); //$NON-NLS-1$
		if ("APIRIK_MSG_NO_MORE_COUNT".equals(tag))				return NLS.bind(MSG.MCB_APIRIK_MSG_NO_MORE_COUNT, params); //$NON-NLS-1$
		if ("APIRIK_MSG_FDC_REDUNDANT".equals(tag))				return NLS.bind(MSG.MCB_APIRIK_MSG_FDC_REDUNDANT, params); //$NON-NLS-1$
		
		// An unknown tag is shown as its raw text and its params are ignored.
		return tag;
	}
}

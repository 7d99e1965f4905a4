package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.ttt.common.protocols.ui.message.model.MessageModel;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;

/**
 * A key block inside an algorithm or policy block: a change of its key is told to the editor and
 * to the notification model whose messages the enclosing block shows.
 */
public abstract class WSKeyBlockWithMessageHandling extends WSSAAbstractBlock {

	private MessageModel notificationModel;

	public WSKeyBlockWithMessageHandling(WSFormBlock parent_editor) {
		super(parent_editor);
	}

	public void setNotificationModel(MessageModel model) {
		this.notificationModel = model;
	}

	@Override
	public void fireModelChanged(Object model_part) {
		super.fireModelChanged(model_part);
		if (notificationModel instanceof SecurityAlgorithmNotificationModel) {
			((SecurityAlgorithmNotificationModel) notificationModel).algorithmModelChanged();
		} else if (notificationModel instanceof PolicyNotificationModel) {
			((PolicyNotificationModel) notificationModel).keyStoreUpdated();
		}
	}
}

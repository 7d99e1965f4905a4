/*
 * Carries one Message and derives its context id from the message's plugin id.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.events;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.message.Message;

public class MessageEvent implements Event {

  private static final long serialVersionUID = 8319720250529376371L;

  private Message message;

  public MessageEvent(Message message) {
    this.message = message;
  }

  protected MessageEvent() {
    super();
  }

  public final Message getMessage() {
    return message;
  }

  @Override
  public String getContextId() {
    // A plugin id such as "a.b" gives "msg:a.b"; a null plugin id gives null, and a null message,
    // as after the protected constructor, throws NullPointerException here.
    String pluginId = message.getPluginId();
    return pluginId != null ? "msg:" + pluginId : null;
  }

}

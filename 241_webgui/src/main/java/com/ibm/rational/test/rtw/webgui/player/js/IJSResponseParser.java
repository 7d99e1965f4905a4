package com.ibm.rational.test.rtw.webgui.player.js;

import com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent;

/**
 * @param <R> the type of the response after parsing
 * @param <T> the type of the input
 */
public interface IJSResponseParser <R, T> {

    /**
     * In runScript, true accepts the response and ends polling; false asks for another attempt.
     */
    public R parseResponse(final T jsresponse,IWebPlayerEvent event);

    public void handleException(final Exception e, IWebPlayerEvent event);
}

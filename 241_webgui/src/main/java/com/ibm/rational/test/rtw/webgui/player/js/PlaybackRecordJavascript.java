/*
 * Supplies the playback script list with recordercore.js inserted before WebGuiPlayerMain.js,
 * ignoring the list stored by the parent class.
 */
package com.ibm.rational.test.rtw.webgui.player.js;

public class PlaybackRecordJavascript extends PlaybackJavascript {

    @Override
    protected String[] getJavaScriptFiles() {
        return new String[] {
            "desktopVariables.js",
            "WebGuiLibBase.js",
            "playback/WebGuiDynamicFinding.js",
            "playback/WebGuiPlayer.js",
            "recordercore.js",
            "WebGuiPlayerMain.js"};
    }
    

}

package mygame.plugin.myopenads;

import android.webkit.WebView;

/**
 * One playable page: its WebView and whether it was asked to show once loaded.
 */
public class PlayableAdsModel {
    public WebView web;
    public boolean isShowWhenLoadOk;
}

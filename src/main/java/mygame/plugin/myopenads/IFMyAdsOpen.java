package mygame.plugin.myopenads;

/**
 * Events of MyAdsOpen for its caller: a page kept or failed, and a shown page opened or closed.
 */
public interface IFMyAdsOpen {
    void onLoaded();

    void onLoadFail(String error);

    void onStart();

    void onClose();
}

/* Stand-in for AnyThink's ATAdInfo: what a shown ad came from. */
package com.anythink.core.api;

public class ATAdInfo {
    /** The stand-in serves its own ads, network 0. */
    public int getNetworkFirmId() {
        return 0;
    }
}

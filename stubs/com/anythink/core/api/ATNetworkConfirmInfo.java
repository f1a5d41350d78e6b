/* Stand-in for AnyThink's ATNetworkConfirmInfo, handed to download confirmations. */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}

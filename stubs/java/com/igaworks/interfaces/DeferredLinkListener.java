/* Stand-in for IGAWorks' DeferredLinkListener. */
package com.igaworks.interfaces;

public interface DeferredLinkListener {
    void onReceiveDeeplink(String deeplink);
}

/* Stand-in for IGAWorks' LiveOpsPopupResourceEventListener. */
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupResourceEventListener {
    void onReceiveResource(boolean isReceive);
}

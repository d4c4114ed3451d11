/* Stand-in for the Tapjoy ad SDK (not rebuilt here). */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}

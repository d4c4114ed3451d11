/* Stand-in for the Tapjoy ad SDK (not rebuilt here). */
package com.tapjoy;

public interface TJActionRequest {
    void completed();

    void cancelled();
}

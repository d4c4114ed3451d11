/* Stand-in for Facebook's Android SDK (Facebook's sharing service is not rebuilt here). */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}

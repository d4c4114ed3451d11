/* Stand-in for Facebook's Android SDK (Facebook's graph service is not rebuilt here). */
package com.facebook;

public enum HttpMethod {
    GET
}

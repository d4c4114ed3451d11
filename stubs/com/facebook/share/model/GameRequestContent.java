/* Stand-in for Facebook's Android SDK (Facebook's game request service is not rebuilt here). */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only recipients, message and data; the SDK's class also carries a title, action type,
 * object id, filters and suggestions.
 */
public final class GameRequestContent {
    private final List<String> recipients;
    private final String message;
    private final String data;

    private GameRequestContent(Builder builder) {
        recipients = builder.recipients;
        message = builder.message;
        data = builder.data;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public static class Builder {
        private List<String> recipients = new ArrayList<String>();
        private String message;
        private String data;

        public Builder setRecipients(List<String> recipients) {
            this.recipients = new ArrayList<String>(recipients);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}

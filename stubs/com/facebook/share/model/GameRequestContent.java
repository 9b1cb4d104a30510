/* Stand-in for the Facebook Android SDK's game request content (see share.widget.GameRequestDialog). */
package com.facebook.share.model;

public class GameRequestContent {
    private final String message;
    private final String title;
    private final String to;

    private GameRequestContent(String message, String title, String to) {
        this.message = message;
        this.title = title;
        this.to = to;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getTo() {
        return to;
    }

    public static class Builder {
        private String message;
        private String title;
        private String to;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message, title, to);
        }
    }
}

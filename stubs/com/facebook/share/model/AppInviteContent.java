/* Stand-in for the Facebook SDK's AppInviteContent (plain stand-in, no real service): the app link to invite with
   (the preview image is not carried by a text share). */
package com.facebook.share.model;

public class AppInviteContent {
    public final String applinkUrl;

    AppInviteContent(String applinkUrl) {
        this.applinkUrl = applinkUrl;
    }

    public static class Builder {
        private String applinkUrl;

        public Builder setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            // The URL is dropped; the SDK keeps it for the invite's preview.
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(applinkUrl);
        }
    }
}

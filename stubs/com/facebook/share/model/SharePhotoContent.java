/* Stand-in for the Facebook SDK's SharePhotoContent (plain stand-in, no real service): the photo to share (the code adds one). */
package com.facebook.share.model;

public class SharePhotoContent {
    public final SharePhoto photo;

    SharePhotoContent(SharePhoto photo) {
        this.photo = photo;
    }

    public static class Builder {
        private SharePhoto photo;

        public Builder addPhoto(SharePhoto photo) {
            // Replaces any earlier photo; the SDK keeps them all.
            this.photo = photo;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photo);
        }
    }
}

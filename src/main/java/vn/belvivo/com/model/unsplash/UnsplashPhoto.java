/*
 * Holds a photo's nested urls object, and calling getUrls then getRegular yields the one image
 * address this class keeps; no other size is stored.
 */
package vn.belvivo.com.model.unsplash;

/**
 * A photo from the Unsplash list; only its "regular" size address is used.
 */
public class UnsplashPhoto {
    private Urls urls;

    public Urls getUrls() {
        return urls;
    }

    /**
     * The photo's addresses by size.
     */
    public static class Urls {
        private String regular;

        public String getRegular() {
            return regular;
        }
    }
}

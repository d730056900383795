/*
 * Holds one feed entry in private fields with no setters or constructor, so they can only be
 * filled by reflection, for example by a JSON mapper. Book is the small nested summary of the book
 * involved.
 */
package vn.belvivo.com.model;

/**
 * One entry of the activity feed: what user did (type) to a book, when (timestamp,
 * "yyyy-MM-dd HH:mm:ss"), and for invites the other user, user2.
 */
public class Activities {
    private String type;
    private String timestamp;
    private CommentPromotedUser user;
    private CommentPromotedUser user2;
    private Book book;

    public String getType() {
        return type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public CommentPromotedUser getUser() {
        return user;
    }

    public CommentPromotedUser getUser2() {
        return user2;
    }

    public Book getBook() {
        return book;
    }

    /**
     * The book an activity is about.
     */
    public static class Book {
        /**
         * The underscored field names match the incoming keys as they stand, which a
         * reflection-based mapper relies on.
         */
        private String book_id;
        private String name;
        private String thumbnail;

        public String getBook_id() {
            return book_id;
        }

        public String getName() {
            return name;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}

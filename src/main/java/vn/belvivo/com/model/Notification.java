/*
 * Four read-only strings filled by reflection. push_time stays a raw string, and nothing in this
 * class parses it.
 */
package vn.belvivo.com.model;

/**
 * A pushed notification: its text, time ("yyyy-MM-dd HH:mm:ss"), type (update_book, new_book,
 * general, reply_comment) and the id it points at (a book id for the book types).
 */
public class Notification {
    private String message;
    private String push_time;
    private String type;
    private String target_id;

    public String getMessage() {
        return message;
    }

    public String getPush_time() {
        return push_time;
    }

    public String getType() {
        return type;
    }

    public String getTarget_id() {
        return target_id;
    }
}

/*
 * id and name have only getters. selected has a setter and starts false, so no source is marked
 * until the switcher sets one.
 */
package vn.belvivo.com.model;

/**
 * A book source. selected is local state of the source switcher, not sent by the server.
 */
public class Source {
    private String id;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

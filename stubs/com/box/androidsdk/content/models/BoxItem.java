/* Stand-in for the Box Android SDK's BoxItem (plain stand-in, no real service); Gson model of a folder entry. */
package com.box.androidsdk.content.models;

public class BoxItem {
    private String type;
    private String id;
    private String name;

    /** "folder" or "file" */
    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Holds shared constants: the reading-state strings, of which ReadTable stores READ in its state
 * column, plus LIMITBOOK, IDBOOK_LOCAL and the STYLE_BOOK and SCREEN enums.
 */
package com.folioreader.commons;

public class Constants {
    public static final String TOREAD = "to_read";
    public static final String READ = "read";
    public static final String READING = "reading";
    public static final int LIMITBOOK = 30;
    public enum STYLE_BOOK{
        AUTHOR,
        CATEGORY,
        SOURCE;
    }
    public static final int IDBOOK_LOCAL = -1;
    public enum SCREEN {
        LEFT,
        RIGHT,
        MIDDLE;
    }
}

package vn.belvivo.com.commons;

import android.os.Environment;

public class Constants {
    /** Tab ids of the main screen; MainActivity compares them with the literals "tab1".."tab5". */
    public static final String TAB1 = "tab1";
    public static final String TAB2 = "tab2";
    public static final String TAB3 = "tab3";
    public static final String TAB4 = "tab4";
    public static final String TAB5 = "tab5";
    /** App folder under <ext-storage>/Android/data; books go to DIR_DOWNLOAD/Download/<bookId>/. */
    public static final String DIR_DOWNLOAD = Environment.getExternalStorageDirectory() + "/Android/data/vn.belvivo.com";
    /** Saved quote pictures; QuoteShareActivity makes <ext-storage>/Abook, then this folder. */
    public static final String DIR_QUOTE = Environment.getExternalStorageDirectory() + "/Abook/quotes";
}

/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package vn.belvivo.com;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "teabook.mobi.permission.C2D_MESSAGE";
    }

}

/*
 * Declares an empty Thread subclass that adds no fields or behavior.
 */
package vn.belvivo.com.task;

public class DownloadThread extends Thread {
}

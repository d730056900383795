/*
 * Downloads a book's cover image on a background thread and hands the saved file path to a
 * DetailsView. doInBackground builds the same folder chain and .nomedia file as the part
 * downloads. It then saves the response body as cover.<extension> inside the bookId folder and
 * keeps that path in coverPath. onPostExecute passes the path to getThumbPath only when
 * doInBackground returned true. No progress is published.
 */
package vn.belvivo.com.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import vn.belvivo.com.commons.Constants;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.view.DetailsView;

public class ThumbDownloadTask extends AsyncTask<String, Integer, Boolean> {

    private DatabaseHelper db;

    private ProgressDialog progressDialog;
    private Context activity;
    private DetailsView detailsView;
    private int size;
    private String bookId;

    private int xhtml_count = 0;

    /**
     * Written by doInBackground and read by onPostExecute; it stays null if the task fails before
     * the file name is built.
     */
    private String coverPath;

    public ThumbDownloadTask(Context activity, DetailsView detailsView, int currentIndex, String bookId, int size) {
        this.activity = activity;
        this.detailsView = detailsView;
        this.bookId = bookId;
        this.size = size;
        db = new DatabaseHelper(activity);
    }

    /**
     * Replaces the view that onPostExecute will notify when it runs.
     */
    public void setDetailsView(DetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            // Each mkdir makes one level, so the chain is built parent first and ends at the
            // bookId folder.
            String root = Environment.getExternalStorageDirectory() + "/Android" + File.separator + "data";
            File file_root = new File(root);
            if (!file_root.exists())
                file_root.mkdir();
            root = Constants.DIR_DOWNLOAD;
            file_root = new File(root);
            if (!file_root.exists())
                file_root.mkdir();
            File nomedia = new File(root, ".nomedia");
            nomedia.createNewFile();
            root += "/Download/";
            file_root = new File(root);
            if (!file_root.exists())
                file_root.mkdir();

            File file = new File(root + bookId);
            if (!file.exists()) {
                file.mkdir();
            }

            URL url = new URL(urls[0]);
            URLConnection conection = url.openConnection();
            conection.connect();

            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            // The extension is whatever follows the last '.' in the last segment of the URL's
            // path, so ".../img/abc.jpg?v=1.2" gives "jpg" (a name without one is used whole).
            String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
            String extension = name.substring(name.lastIndexOf('.') + 1);

            // For bookId b1 and a URL ending in abc.png, this is
            // DIR_DOWNLOAD/Download/b1/cover.png. A later cover with the same extension overwrites
            // it.
            coverPath = root + bookId + "/" + "cover." + extension;
            Log.e("thumb", coverPath);
            // Output stream to write file
            OutputStream output = new FileOutputStream(coverPath);

            // getting file length
            int lenghtOfFile = conection.getContentLength();

            byte data[] = new byte[1024];

            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a write error, is logged and makes
            // onPostExecute skip the callback.
            Log.e("Error: ", e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            detailsView.getThumbPath(coverPath);
        }
    }
}

/*
 * Static helpers with no shared state. They cover relative time text for "yyyy-MM-dd HH:mm:ss"
 * timestamps, file names taken from URLs, conversion between comma lists and string lists, writing
 * a text file to external storage, zip extraction and detection, and screen sizes. The rest pick a
 * random index, build a view intent for a link, delete folders recursively and check whether a
 * package is installed. Each method works only from its arguments and platform services, and most
 * of them swallow their errors into a default result instead of throwing.
 */
package vn.belvivo.com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utils {
    /**
     * Parses the date in the device's default time zone and asks DateUtils for a relative span at
     * second resolution. If that text names a unit, it asks again at that unit's resolution. The
     * checks look for English words, so text in other languages keeps the first result. A null or
     * malformed string yields "...".
     */
    public static CharSequence convertDate(String dateStart) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CharSequence timeAgo;
        try {
            Date date = dateFormat.parse(dateStart);
            long timeInMilliseconds = date.getTime();
            Date date2 = new Date();
            long time_cur = date2.getTime();
            Log.e("time", date.toString());
            timeAgo = DateUtils.getRelativeTimeSpanString(
                    timeInMilliseconds, time_cur,
                    DateUtils.SECOND_IN_MILLIS);
            Log.e("time", timeAgo + "");
            // Only the first matching word is used, tested in the order minute, hour, day, week,
            // year.
            if (timeAgo.toString().contains("minute")) {
                timeAgo = DateUtils.getRelativeTimeSpanString(
                        timeInMilliseconds, time_cur,
                        DateUtils.MINUTE_IN_MILLIS);
                Log.e("time", timeAgo + "");
            } else if (timeAgo.toString().contains("hour")) {
                timeAgo = DateUtils.getRelativeTimeSpanString(
                        timeInMilliseconds, time_cur,
                        DateUtils.HOUR_IN_MILLIS);
                Log.e("time", timeAgo + "");
            } else if (timeAgo.toString().contains("day")) {
                timeAgo = DateUtils.getRelativeTimeSpanString(
                        timeInMilliseconds, time_cur,
                        DateUtils.DAY_IN_MILLIS);
                Log.e("time", timeAgo + "");
            } else if (timeAgo.toString().contains("week")) {
                timeAgo = DateUtils.getRelativeTimeSpanString(
                        timeInMilliseconds, time_cur,
                        DateUtils.WEEK_IN_MILLIS);
                Log.e("time", timeAgo + "");
            } else if (timeAgo.toString().contains("year")) {
                timeAgo = DateUtils.getRelativeTimeSpanString(
                        timeInMilliseconds, time_cur,
                        DateUtils.YEAR_IN_MILLIS);
                Log.e("time", timeAgo + "");
            }


        } catch (Exception e) {
            timeAgo = "...";
            e.printStackTrace();
        }
        return timeAgo;

    }

    /**
     * Returns the last path segment of the URL if it has an extension, rebuilt from its
     * dot-separated pieces. getPath excludes the query and fragment, so they never appear in the
     * result.
     */
    public static String getFileName(URL extUrl) {
        String filename = "";
        // Splits on either a forward slash or a backslash; trailing empty pieces are dropped, so
        // "/a/b/" still ends on "b".
        String[] pathContents = extUrl.getPath().split("[\\\\/]");
        if (pathContents != null) {
            int pathContentsLength = pathContents.length;
            String[] lastPartContents = pathContents[pathContentsLength - 1].split("\\.");
            // A segment without a dot yields a single piece, so the result stays the empty string.
            if (lastPartContents != null && lastPartContents.length > 1) {
                int lastPartContentLength = lastPartContents.length;
                String name = "";
                // All pieces but the last are joined back with dots. For "/files/my.book.epub" the
                // pieces are my, book and epub, which give the name "my.book", the extension
                // "epub" and the result "my.book.epub".
                for (int i = 0; i < lastPartContentLength; i++) {
                    if (i < (lastPartContents.length - 1)) {
                        name += (lastPartContents[i]);
                        if (i < (lastPartContentLength - 2)) {
                            name += (".");
                        }
                    }
                }
                String extension = lastPartContents[lastPartContentLength - 1];

                filename = name + "." + extension;
                Log.e("Name: ", "name = " + name);
                Log.e("Extension: ", "Extension = " + extension);
                Log.e("Filename: ", "Filename = " + filename);
            }
        }
        return filename;
    }

    /**
     * Writes the text to a file of the given name in a "respose" folder at the external storage
     * root. The folder is created if needed, and any earlier file of that name is replaced. I/O
     * failures are printed and swallowed, so the caller gets no signal.
     */
    public static void generateNoteOnSD(String sFileName, String sBody) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "respose");
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName);
            // try-with-resources closes the writer even when append or flush throws.
            try (FileWriter writer = new FileWriter(gpxfile)) {
                writer.append(sBody);
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same calculation as ScreenUtils.getWidthScreen, but it accepts any Context rather than an
     * Activity.
     */
    public static int getWidthScreen(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int width = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            display.getRealSize(size);
            width = size.x;
        } else {
            width = display.getWidth(); // Deprecated
        }
        return width;
    }

    /**
     * Joins the strings with commas and no spaces, then drops the trailing comma: [A, B] gives
     * "A,B", and an empty list gives "". Elements that contain commas won't split back the same
     * way through convertStringToArray.
     */
    public static String converArraytoString(ArrayList<String> arrayListAuthor) {
        String newAuthor = "";
        if (arrayListAuthor.size() > 0) {
            for (String s : arrayListAuthor) {
                newAuthor += s + ",";
            }
        }
        if (newAuthor.endsWith(",")) {
            newAuthor = newAuthor.substring(0, newAuthor.length() - ",".length());
        }
        return newAuthor;
    }

    /**
     * Splits on commas without trimming, so "A, B" gives "A" and " B". A null or empty string
     * gives an empty list, and String.split drops trailing empty pieces.
     */
    public static ArrayList<String> convertStringToArray(String authors) {
        ArrayList<String> listConvert = new ArrayList<>();
        if (!TextUtils.isEmpty(authors)) {
            String[] list = authors.split(",");
            for (String s : list) {
                listConvert.add(s);
            }
        }
        return listConvert;
    }

    /**
     * Extracts every entry of the zip into a folder named after location up to its first dot, so
     * "/sdcard/books/novel.zip" unpacks into "/sdcard/books/novel/". Returns true once all entries
     * are written. Any exception, including a location with no dot, is logged and turned into
     * false, so the declared IOException never reaches the caller and files already written stay
     * on disk.
     */
    public static boolean unzip(String zipFile, String location)
            throws IOException {

        int size;
        // 8 KiB is used both for the stream buffers and for each read.
        int BUFFER_SIZE = 8 * 1024;

        String s;
        ZipInputStream zin;
        BufferedOutputStream fout;
        ZipEntry ze;

        try {
            s = location.substring(0, location.indexOf("."));

            if (!s.endsWith("/"))
                s += "/";

            File f = new File(s);

            if (!f.isDirectory()) {
                f.mkdirs();
            }
            // The canonical base path resolves links and ".." parts, so entry paths can be
            // compared against it as plain strings.
            String basePath = f.getCanonicalPath();

            zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(
                    zipFile), BUFFER_SIZE));

            try {
                while ((ze = zin.getNextEntry()) != null) {

                    String path = s + ze.getName();
                    File unzipFile = new File(path);
                    // An entry whose canonical path is neither the base folder nor below it, such
                    // as one named "../x", stops the whole extraction with an IOException that
                    // ends as false.
                    String entryPath = unzipFile.getCanonicalPath();
                    if (!entryPath.equals(basePath)
                            && !entryPath.startsWith(basePath + File.separator)) {
                        throw new IOException("Zip entry outside target directory: " + ze.getName());
                    }

                    // Directory entries only create folders. File entries may arrive before their
                    // folder's entry, which is why the parent folder is also created below.
                    if (ze.isDirectory()) {
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {

                        // check for and create parent directories if they don't
                        // exist
                        File parentDir = unzipFile.getParentFile();
                        if (null != parentDir) {
                            if (!parentDir.isDirectory()) {
                                parentDir.mkdirs();
                            }
                        }

                        // unzip the file
                        FileOutputStream out = new FileOutputStream(unzipFile, false);
                        // Each output file is opened with append false, so a file already at that
                        // path is overwritten.
                        fout = new BufferedOutputStream(out, BUFFER_SIZE);
                        try {
                            byte[] buffer = new byte[BUFFER_SIZE];
                            while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
                                fout.write(buffer, 0, size);
                            }
                            // closeEntry runs only after the entry has been read to its end. The
                            // finally block still closes the output file if the read fails.
                            zin.closeEntry();
                        } finally {
                            fout.flush();
                            fout.close();
                        }
                    }
                }
            } finally {
                // Closing the zip stream in finally releases the input file on both success and
                // failure.
                zin.close();
            }
        } catch (Exception e) {
            Log.e("", "Unzip exception", e);
            return false;
        }


        return true;

    }

    /**
     * Returns true when the stream yields at least one zip entry, so a zip with no entries counts
     * as false. It reads from the stream but neither resets nor closes it, so a caller needing the
     * data must reopen it. Read errors leave the result false.
     */
    public static boolean checkZip(InputStream is) {
        boolean isZiped = false;
        try {
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry beginning = zis.getNextEntry();
            if (beginning == null)
                isZiped = false;
            else
                isZiped = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
        Log.e("checkZip", "checkZip = " + isZiped);
        return isZiped;

    }

    /**
     * Returns the real display height on API 17 and later. Unlike ScreenUtils.getHeightScreen, the
     * older branch subtracts nothing for soft buttons.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static int getHeightScreen(Context mContext) {

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int height = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            display.getRealSize(size);
            height = size.y;
        } else {
            height = display.getHeight(); // Deprecated
        }

        return height;
    }
    /**
     * Returns a random index from 0 to size minus 1, not an element. An empty list makes
     * Random.nextInt throw IllegalArgumentException.
     */
    public static int random(ArrayList<String> arrayList){
        Random random = new Random();
        return random.nextInt(arrayList.size());
    }
    public static Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }
    /**
     * Deletes the children first, recursing into folders, because File.delete only removes empty
     * folders. The children's results are ignored, and the return value only says whether the path
     * itself was deleted. It is false if any child remained or the path never existed.
     */
    public static boolean deleteDirectory(File path) {
        if( path.exists() ) {
            File[] files = path.listFiles();
            // listFiles returns null for a plain file or an unreadable folder, which is then
            // deleted directly.
            if (files == null) {
                return path.delete();
            }
            for(int i=0; i<files.length; i++) {
                if(files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                }
                else {
                    files[i].delete();
                }
            }
        }
        return( path.delete() );
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, which
     * becomes false. The metadata it loads is never used.
     */
    public static boolean isPackageExisted(Context c, String targetPackage){
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}

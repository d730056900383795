/*
 * Fetches one part of a book over HTTP on a background thread, saves it as an .epub named after
 * currentIndex, and extracts it with unpackZip into a folder of the same index. The finally block
 * of the extraction calls loadToc. loadToc searches the folder for .ncx tables of contents and
 * stores their entries through insertChapter2. The first loadToc call to finish then runs
 * loadChapters once. loadChapters puts the html pages in .opf spine order through sortFiles and
 * stores one row per page through insertChapter. On the UI thread, onProgressUpdate and
 * onPostExecute report to DetailsView and advance the static DetailsActivity.finishedParts
 * counter, which all part tasks of a book share.
 */
package vn.belvivo.com.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import vn.belvivo.com.DetailsActivity;
import vn.belvivo.com.commons.Constants;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.ItemManifestOPF;
import vn.belvivo.com.model.TocPreferences;
import vn.belvivo.com.model.TocPreferences2;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.view.DetailsView;

/**
 * Downloads one part (currentIndex) of a book as an .epub, unpacks it into its own folder and
 * saves the chapter rows. Progress across all `size` parts is tracked through the shared
 * DetailsActivity.finishedParts count.
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Opened in the constructor and used only by loadChapters to store page rows; loadToc opens a
     * local helper of its own.
     */
    private DatabaseHelper db;

    private ProgressDialog progressDialog;
    private Activity activity;
    private DetailsView detailsView;
    private int size = 1;
    /**
     * Identifies the part: it picks the .epub file name and the extraction folder, and it is
     * written into each row's current_index and page ids.
     */
    private int currentIndex;
    private String bookId;

    private int xhtml_count = 0;

    private boolean run = false;

    /**
     * Set in doInBackground before extraction; it is the archive path handed to unpackZip.
     */
    private String epubPath;

    public DownloadTask(Activity activity, DetailsView detailsView, int currentIndex, String bookId, int size) {
        this.activity = activity;
        this.detailsView = detailsView;
        this.currentIndex = currentIndex;
        this.bookId = bookId;
        this.size = size;
        // Replacing 0 with 1 keeps the divisions by size in onProgressUpdate from dividing by
        // zero, and lets a single-part book complete after one success.
        if (this.size == 0) this.size = 1;
        db = new DatabaseHelper(activity);
    }

    /**
     * onProgressUpdate and onPostExecute read this field when they run, so a view set here before
     * then receives the callbacks.
     */
    public void setDetailsView(DetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            // mkdir creates only the last level, so the chain is built one parent at a time:
            // Android/data, then DIR_DOWNLOAD, then its Download folder, then the bookId folder.
            String root = Environment.getExternalStorageDirectory() + "/Android" + File.separator + "data";
            File file_root = new File(root);
            if (!file_root.exists())
                file_root.mkdir();
            root = Constants.DIR_DOWNLOAD;
            file_root = new File(root);
            if (!file_root.exists())
                file_root.mkdir();
            // An empty .nomedia file tells Android's media scanner to skip DIR_DOWNLOAD;
            // createNewFile leaves an existing one in place.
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
            // This connection is used only for getContentLength; the bytes come from
            // url.openStream(), which opens a connection of its own.
            URLConnection conection = url.openConnection();
            conection.connect();

            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            // For bookId "b1" and currentIndex 2 this is DIR_DOWNLOAD/Download/b1/2.epub, so each
            // part of a book gets its own file.
            epubPath = root + bookId + "/" + currentIndex + ".epub";
            // Output stream to write file
            OutputStream output = new FileOutputStream(epubPath);

            // getting file length
            int lenghtOfFile = conection.getContentLength();

            byte data[] = new byte[1024];

            long total = 0;
            int count;
            // The percentage is computed in long arithmetic and then narrowed: 512 of 2048 bytes
            // gives 512*100/2048 = 25. An unknown length of -1 publishes nothing, so the bar then
            // moves only as whole parts finish.
            while ((count = input.read(data)) != -1) {
                total += count;
                // writing data to file
                output.write(data, 0, count);
                // publishing the progress, when the server gave the length....
                if (lenghtOfFile > 0) publishProgress((int) (total * 100 / lenghtOfFile));
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

            // An unpacking error is printed here and makes the task report the part as failed.
            try {
                // Rebuilds the same DIR_DOWNLOAD/Download/<bookId> path as above; mkdirs also
                // creates any missing parents.
                String desDir = Constants.DIR_DOWNLOAD;
                desDir += "/Download/";
                File file_2 = new File(desDir + bookId + "/");
                if (!file_2.exists()) {
                    file_2.mkdirs();
                }

                // The part unpacks into <bookId>/<currentIndex>/, next to its .epub, and loadToc
                // later reads the same folder.
                File destDirEndFolder = new File(desDir + bookId + "/" + currentIndex + "/");
                if (!destDirEndFolder.exists()) {
                    destDirEndFolder.mkdirs();
                }
                // unpackZip always ends by calling loadToc, so chapter rows are saved even if
                // unpacking stops partway.
                unpackZip(destDirEndFolder.getAbsolutePath(), new File(epubPath));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            // Failures in the download or folder steps end here; the message is logged and
            // onPostExecute receives false.
            Log.e("Error: ", e.getMessage());
            return false;
        }
        // Reached only when the download and unpackZip both returned without throwing.
        return true;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * This is a field, not a local, so rows accumulate across the recursive loadChapters calls.
     * Each insertChapter call receives every row this task has collected so far.
     */
    ArrayList<TocPreferences> tocPreferencesArrayList = new ArrayList<>();

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Each part is worth 100/size percent. Finished parts count whole and the current one
        // counts by its share. With size 4, finishedParts 1 and the current part at 50:
        // 50/4 + 100/4 = 12 + 25 = 37, using integer division.
        int progress = (values[0] / size) + (DetailsActivity.finishedParts * 100 / size);

        detailsView.updateProgress(progress);
        Log.e("progress", String.valueOf((values[0] / size) + (DetailsActivity.finishedParts * 100 / size)));
        Log.e("progress_2", values[0] + "    " + DetailsActivity.finishedParts + "     " + size);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            // DetailsActivity.finishedParts is shared by all parts' tasks. It counts finished parts,
            // failed ones too, and is compared with this task's size.
            DetailsActivity.finishedParts++;
            Log.e("unfinished", String.valueOf(DetailsActivity.finishedParts));
            // The check uses this task's own size. The branch runs for each success that finds the
            // counter at or above it.
            if (DetailsActivity.finishedParts >= size) {
                detailsView.dismissDialog();
                // This local broadcast, "UpdateTOC" with the extra mess="update", reaches only
                // receivers inside this app.
                Intent intent = new Intent("UpdateTOC");
                intent.putExtra("mess", "update");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                detailsView.downloadSuccess(1);
                AnalyticsUtils.sendEvent(activity, "download_success");
            } else {
                // The dialog shows the next part's number, which is finishedParts + 1 out of size.
                detailsView.updateDialog(DetailsActivity.finishedParts + 1, size);
            }

            // Only the downloaded archive is deleted. The extracted folder stays, because the
            // stored page rows hold paths inside it.
            File tmp = new File(Constants.DIR_DOWNLOAD + "/Download/" + bookId + "/" + currentIndex + ".epub");
            if (tmp.exists())
                tmp.delete();
        } else {
            // A failed part is counted as finished too, so the last part to end still reports.
            DetailsActivity.finishedParts++;
            // A failure skips the completion check and the archive cleanup, and it tells the view
            // through changeStateReadNow.
            detailsView.changeStateReadNow(7, "");
        }
    }

    /**
     * Extracts zipFile into location with java.util.zip and 32 KB buffers. Errors are logged, not
     * thrown. The finally block always runs loadToc on this task's part folder, whatever location
     * was passed.
     */
    public void unzip(String zipFile, String location) throws IOException {
        byte[] buffer = new byte[32768];
        try {
            if (!location.endsWith("/")) {
                location = location + "/";
            }
            File f = new File(location);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
            // The trailing separator makes the prefix test exact: a location of /x/2/ accepts
            // /x/2/a.html but not /x/20/a.html.
            String canonicalLocation = f.getCanonicalPath() + File.separator;
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), 32768));
            try {
                ZipEntry ze;
                while ((ze = zin.getNextEntry()) != null) {
                    String path = location + ze.getName();
                    File unzipFile = new File(path);
                    // skip entries that would land outside the target folder
                    if (!unzipFile.getCanonicalPath().startsWith(canonicalLocation)) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {
                        File parentDir = unzipFile.getParentFile();
                        if (parentDir != null && !parentDir.isDirectory()) {
                            parentDir.mkdirs();
                        }
                        BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(unzipFile, false), 32768);
                        try {
                            // This local size hides the size field inside the loop.
                            int size;
                            while ((size = zin.read(buffer, 0, 32768)) != -1) {
                                fout.write(buffer, 0, size);
                            }
                            zin.closeEntry();
                        } finally {
                            fout.flush();
                            fout.close();
                        }
                    }
                }
            } finally {
                zin.close();
            }
        } catch (Exception e) {
            Log.e("error", "Unzip exception", e);
        } finally {
            File tmp = new File(Constants.DIR_DOWNLOAD + "/Download/" + bookId + "/" + currentIndex + "/");
            loadToc(tmp);
        }
    }

    /**
     * Walks a folder depth-first in listFiles order. Subfolders met before the first file whose
     * path contains ".ncx" are searched in their own calls, and the loop stops at that file. Each
     * folder therefore yields at most one table of contents, parsed in that folder's call. The
     * folder must exist and be listable.
     */
    private void loadToc(File file) {
        String toc_path = "";
        File[] file1 = file.listFiles();

        for (File file2 : file1) {
            Log.e("file", "file2 = " + file2.getAbsolutePath() + "");
            if (file2.isDirectory()) {
                loadToc(file2);
            } else {
                if (file2.getAbsolutePath().contains(".ncx")) {
                    toc_path = file2.getAbsolutePath();
                    Log.e("file", "file2 = " + toc_path);
                    break;
                }
            }
        }
        try {
            if (toc_path.contains(".ncx")) {
                Log.e("file", "file3 = " + toc_path);
                FileInputStream fIn = new FileInputStream(toc_path);
                DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
                // keep the parser away from external entities and DTDs where supported
                try {
                    fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    fac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                } catch (ParserConfigurationException e) {
                    Log.e("file", "parser feature not supported", e);
                }
                DocumentBuilder builder = fac.newDocumentBuilder();
                Document document = builder.parse(fIn);
                // getElementsByTagName returns every navPoint in document order, nested ones
                // included, so a sub-entry becomes its own row right after its parent.
                NodeList nList = document.getElementsByTagName("navPoint");
                // This local helper hides the db field; each parsed .ncx opens its own.
                DatabaseHelper db = new DatabaseHelper(activity);
                ArrayList<TocPreferences2> tocPreferences2ArrayList = new ArrayList<>();
                for (int i = 0; i < nList.getLength(); i++) {
                    Node item = nList.item(i);
                    if (item.getNodeType() == Node.ELEMENT_NODE) {
                        Element child = (Element) item;
                        String id = child.getAttribute("id");
                        String playOder = child.getAttribute("playOrder");
                        // The label's text, trimmed, so whitespace between the elements may be
                        // there or not.
                        String title = child.getElementsByTagName("navLabel").item(0).getTextContent().trim();
                        Node content = child.getElementsByTagName("content").item(0);
                        String url = "";
                        if (content.getNodeType() == Node.ELEMENT_NODE) {
                            Element child_content = (Element) content;
                            url = child_content.getAttribute("src");
                        }
                        String toc_id = "";
                        // Splits off the anchor: "Text/ch1.xhtml#s2" gives url "Text/ch1.xhtml"
                        // and toc_id "#s2", with the '#' kept. A src without '#' leaves toc_id
                        // empty.
                        if (url.contains("#")) {
                            toc_id = url.substring(url.indexOf("#"));
                            url = url.substring(0, url.indexOf("#"));
                        }
                        TocPreferences2 tocPreferences = new TocPreferences2();
                        tocPreferences.setBook_id(bookId);
                        tocPreferences.setId(id);
                        tocPreferences.setPlayOrder(playOder);
                        tocPreferences.setName(title);
                        tocPreferences.setUrl(url);
                        tocPreferences.setToc_id(toc_id);
                        tocPreferences.setCurrent_index(currentIndex);
                        tocPreferences.setBook_name("");
                        File toc = new File(toc_path);
                        // Stores the folder of the .ncx with a trailing slash, so that path + url
                        // joins into one file path.
                        tocPreferences.setPath(toc.getParent() + "/");
                        Log.e("id", "id2 = " + id);
                        Log.e("playOder", "playOder2 = " + playOder);
                        Log.e("title", "title2 = " + title);
                        Log.e("url", "url2 = " + url);
                        tocPreferences2ArrayList.add(tocPreferences);
                    }
                }
                // Writes one batch per parsed .ncx, holding all of its entries.
                db.insertChapter2(tocPreferences2ArrayList);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Every recursive loadToc call reaches this finally. The run flag makes loadChapters
            // run only once per task, over the whole part folder.
            if (!run) {
                // The deepest loadToc call finishes first. When subfolders exist, loadChapters
                // therefore runs before the outer calls have parsed their own .ncx. The two tables
                // are filled independently.
                File tmp_2 = new File(Constants.DIR_DOWNLOAD + "/Download/" + bookId + "/" + currentIndex + "/");
                loadChapters(tmp_2);
                run = true;
            }
        }
    }

    /**
     * Reorders a folder listing into reading order from the .opf converted to JSON. The spine
     * itemref idrefs give the order, and the manifest items map each id to an href under
     * parent_dir. With spine [c2, c1] and manifest [c1→a.xhtml, c2→b.xhtml, css→s.css], the result
     * is [dir/b.xhtml, dir/a.xhtml, null]. Manifest items outside the spine and the folder's
     * subfolders drop out. A missing key, a non-array value, any other exception or an empty
     * manifest returns tmp_file unchanged.
     */
    public File[] sortFiles(File[] tmp_file, String json, String parent_dir) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray tmp_idref_list = obj.getJSONObject("package").getJSONObject("spine").getJSONArray("itemref");
            ArrayList<String> idref_list = new ArrayList<>();
            for (int i = 0; i < tmp_idref_list.length(); i++) {
                idref_list.add(tmp_idref_list.optJSONObject(i).getString("idref"));
            }
            JSONArray tmp_item_list = obj.getJSONObject("package").getJSONObject("manifest").getJSONArray("item");
            Log.e("json", tmp_item_list.toString());
            ArrayList<ItemManifestOPF> item_list = new ArrayList<>();
            if (tmp_item_list.length() > 0) {
                for (int i = 0; i < tmp_item_list.length(); i++) {
                    if (isJSONValid(tmp_item_list.optJSONObject(i).toString())) {
                        Log.e("json", i + "/" + tmp_item_list.length() + "     " + tmp_item_list.optJSONObject(i).toString());
                        item_list.add(new ItemManifestOPF(tmp_item_list.optJSONObject(i).getString("href"), tmp_item_list.optJSONObject(i).getString("id")));
                    }
                }
                // The array is sized to the manifest, not the spine, so slots past the matched
                // spine items stay null. loadChapters skips those nulls.
                File[] sorted_files = new File[tmp_item_list.length()];
                ArrayList<ItemManifestOPF> sorted_item_list = new ArrayList<>();

                for (String tmp : idref_list) {
                    for (ItemManifestOPF tmp_2 : item_list) {
                        // An idref with no matching manifest id adds nothing, and for duplicate
                        // ids the first manifest item wins.
                        if (tmp_2.getId().equals(tmp)) {
                            sorted_item_list.add(tmp_2);
                            break;
                        }
                    }
                }

                for (int i = 0; i < sorted_item_list.size(); i++) {
                    sorted_files[i] = new File(parent_dir + "/" + sorted_item_list.get(i).getHref());
                }
                tmp_file = sorted_files;
            }

        } catch (Exception t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + t + "\"");
        }
        return tmp_file;
    }

    /**
     * Returns true when the text parses as either a JSON object or a JSON array.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records one row per html page of a folder. If the folder holds a .opf, only the first one
     * found is read, and the listing becomes its spine order through sortFiles. Otherwise the
     * files keep listFiles order. Subfolders left in the listing are handled by recursive calls,
     * each numbering its pages from 0.
     */
    public void loadChapters(File file) {
        File[] tmp_file = file.listFiles();

        for (File tmp : tmp_file) {
            if (tmp.getAbsolutePath().contains(".opf")) {
                try {
                    InputStream inputStream = new FileInputStream(tmp.getAbsolutePath()); // read this file into InputStream
                    // create XmlToJson object
                    XmlToJson xmlToJson = new XmlToJson.Builder(inputStream, null).build();
                    String json = xmlToJson.toString();
                    Log.e("json", json);
                    inputStream.close();
                    // Manifest hrefs are resolved against the folder of the .opf.
                    tmp_file = sortFiles(tmp_file, json, tmp.getParent());
                } catch (Exception e) {
                    Log.e("Error", e.toString());
                }
                break;
            }
        }

        // pageCount counts html files in this call only and starts again at 0 in every recursive
        // call.
        int pageCount = 0;
        for (File file2 : tmp_file) {
            if (file2 != null) {
                // Only "%20" is turned into a space, so an href written as my%20page.xhtml matches
                // the file "my page.xhtml" on disk; other escapes stay as written.
                Log.e("file", "file2 = " + file2.getAbsolutePath().replace("%20", " "));
                if (file2.isDirectory()) {
                    loadChapters(file2);
                } else {
                    // Matching is by substring of the whole path, so ".htm" also matches names
                    // ending in ".html".
                    if (file2.getAbsolutePath().contains(".xhtml")
                            || file2.getAbsolutePath().contains(".html")
                            || file2.getAbsolutePath().contains(".htm")) {
                        TocPreferences tocPreferences = new TocPreferences();
                        tocPreferences.setBook_id(bookId);
                        // The id is "<currentIndex>x<pageCount>". For example, the third file of
                        // part 2 gets "2x2".
                        tocPreferences.setId(currentIndex + "x" + String.valueOf(pageCount));
                        tocPreferences.setPlayOrder(String.valueOf(pageCount));
                        // The name is pageCount + 1 + currentIndex*500 as text, so the first page
                        // of part 2 is named "1001".
                        tocPreferences.setName(String.valueOf(pageCount + 1 + (currentIndex * 500)));
                        tocPreferences.setUrl("");
                        tocPreferences.setToc_id(String.valueOf(pageCount));
                        tocPreferences.setCurrent_index(currentIndex);
                        tocPreferences.setPath(file2.getAbsolutePath().replace("%20", " "));
                        tocPreferences.setHtmlContent("");
                        tocPreferences.setBook_name("");
                        Log.e("id", "id = " + String.valueOf(pageCount));
                        Log.e("playOder", "playOder = " + String.valueOf(pageCount));
                        Log.e("title", "title = " + "Chương " + String.valueOf(pageCount + (currentIndex * 500)));
                        Log.e("url", "url = " + String.valueOf(pageCount));
                        tocPreferencesArrayList.add(tocPreferences);
                        pageCount++;
                    }

                }
            }
        }

        // Writes only when this call itself added pages.
        if (tocPreferencesArrayList.size() != 0 && pageCount != 0)
            db.insertChapter(tocPreferencesArrayList);
    }

    /**
     * Counts files recursively, using the same html matching as loadChapters.
     */
    public int getFileCount(File file) {
        int file_count = 0;
        File[] file1 = file.listFiles();

        for (File file2 : file1) {
            Log.e("file", "file2 = " + file2.getAbsolutePath() + "");
            if (file2.isDirectory()) {
                // Subfolder totals are added in, so a folder with 2 pages and a subfolder with 3
                // returns 5.
                file_count += getFileCount(file2);
            } else {
                if (file2.getAbsolutePath().contains(".xhtml") || file2.getAbsolutePath().contains(".html") || file2.getAbsolutePath().contains(".htm")) {
                    file_count++;
                }
            }
        }

        return file_count;
    }

    /**
     * Extracts src into destFolder with Commons Compress. Entries that resolve outside destFolder
     * are skipped, and loadToc runs afterwards even on failure, which is then thrown on.
     */
    public void unpackZip(String destFolder, File src) {
        InputStream is;
        ArchiveInputStream in;
        OutputStream out = null;
        try {
            is = new FileInputStream(src);
            in = new ArchiveStreamFactory()
                    .createArchiveInputStream("zip", is);

            // The separator appended to the canonical path keeps a sibling folder such as .../20
            // from passing the prefix test meant for .../2.
            String canonicalDest = new File(destFolder).getCanonicalPath() + File.separator;
            ZipArchiveEntry ze;

            while ((ze = (ZipArchiveEntry) in.getNextEntry()) != null) {
                String temp = ze.getName();
                // skip entries that would land outside the target folder
                if (!new File(destFolder, temp).getCanonicalPath().startsWith(canonicalDest)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    // A directory entry only creates its folder; no file is written for it.
                    File fmd = new File(destFolder + "/" + temp);
                    fmd.mkdirs();
                    continue;
                } else {
                    // Creates each ancestor of a nested entry in turn. For OEBPS/Text/ch1.xhtml, i
                    // = 5 makes OEBPS, then i = 10 makes OEBPS/Text, and then indexOf returns -1.
                    if (ze.getName().contains(File.separator)) {
                        int i = temp.indexOf("/");
                        while (i >= 0) {
                            File fmd = new File(destFolder + "/" + temp.substring(0, temp.indexOf("/", i)));
                            if (!fmd.exists()) {
                                fmd.mkdirs();
                            }
                            i = temp.indexOf("/", i + 1);
                        }
                    }
                }
                Log.e("unzip", temp);
                int count;
                byte[] buffer = new byte[8192];
                FileOutputStream fos = new FileOutputStream(new File(destFolder, temp));
                out = new BufferedOutputStream(fos);
                try {
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets only its own bytes.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    out.flush();
                } finally {
                    // sync pushes the file's data to the storage device before the stream closes,
                    // and it runs even when writing failed.
                    fos.getFD().sync();
                    out.close();
                }
            }
            in.close();
        } catch (Exception ex) {
            // Any failure is rethrown unchecked after the finally below has run loadToc.
            // doInBackground's inner catch then reports the part as failed.
            throw new RuntimeException(ex);
        } finally {

            File tmp = new File(Constants.DIR_DOWNLOAD + "/Download/" + bookId + "/" + currentIndex + "/");
            loadToc(tmp);
        }
    }

}

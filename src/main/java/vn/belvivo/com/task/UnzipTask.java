/*
 * Extracts a downloaded book archive in the background into a folder named after it, then reads
 * the book's navigation and package files to store chapter records through DatabaseHelper.
 * doInBackground derives the target folder and calls unpackZip, whose finally block calls loadToc.
 * loadToc searches the extracted tree for an .ncx file, stores its navPoint entries with
 * insertChapter2, and then calls loadChapters on the folder that holds it. loadChapters orders
 * page files by the .opf spine when one is found and stores one record per HTML page with
 * insertChapter, collecting them in the shared tocPreferencesArrayList. onPostExecute then either
 * broadcasts "UpdateTOC" and notifies the DetailsView, or reports state 7.
 */
package vn.belvivo.com.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import java.io.StringReader;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.ItemManifestOPF;
import vn.belvivo.com.model.TocPreferences;
import vn.belvivo.com.model.TocPreferences2;
import vn.belvivo.com.view.DetailsView;

/**
 * The only parameter is the archive path, and the Boolean result is true when extraction ran
 * without an exception reaching doInBackground.
 */
public class UnzipTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Used for both DatabaseHelper instances and for the local broadcast, so it must stay valid
     * until onPostExecute runs.
     */
    private Context activity;
    /**
     * Built once in the constructor and used by loadChapters, while loadToc builds its own helper.
     */
    private DatabaseHelper db;
    private ProgressDialog progressDialog;
    private String currentUrl;
    /**
     * Set in doInBackground from the archive's file name and stored as the book name on every
     * chapter record.
     */
    private String file_name;
    /**
     * Read only in onPostExecute, so a view passed to setDetailsView before the task finishes
     * receives the result.
     */
    private DetailsView detailsView;

    /**
     * Filled by loadChapters and never cleared, so it keeps growing for the life of this task,
     * across recursive calls.
     */
    ArrayList<TocPreferences> tocPreferencesArrayList = new ArrayList<TocPreferences>();


    public UnzipTask(Context activity, DetailsView detailsView) {
        this.activity = activity;
        this.detailsView = detailsView;
        db = new DatabaseHelper(activity);
    }

    public void setDetailsView(DetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            File file = new File(strings[0]);
            String bookFolder = strings[0];
            file_name = file.getName();
            if(bookFolder.endsWith("/")){
                bookFolder  = bookFolder.substring(0, bookFolder.length() - 1);
            }
            // Drops a trailing slash, then the last five characters, so "/books/novel.epub"
            // becomes "/books/novel"; a path shorter than five characters throws, and the outer
            // catch returns false.
            bookFolder  = bookFolder.substring(0, bookFolder.length() - 5);
            File f = new File(bookFolder);
            if (!f.exists()) {
                // mkdir creates only the last level, so the archive's parent folder must already
                // exist.
                f.mkdir(); //create a new folder where you will extract .zip file.
            }

            // Extraction errors are printed here and make the task report false, as failures in the
            // path handling above do.
            try {
                Log.e("unzip", file.getAbsolutePath() + "    " + f.getAbsolutePath());
                // unpackZip wraps any extraction error in a RuntimeException, which is what makes
                // this catch fire.
                unpackZip(f.getAbsolutePath(), file);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // On success the listeners for "UpdateTOC" are told first, then the view is updated and
        // its dialog dismissed.
        if (aBoolean){
            Intent intent = new Intent("UpdateTOC");
            intent.putExtra("mess", "update");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            detailsView.downloadSuccess(2);
            detailsView.dismissDialog();
        }else detailsView.changeStateReadNow(7, "");
    }

    /**
     * Extracts with java.util.zip instead of commons-compress and logs every exception instead of
     * throwing it, including any raised by loadToc in the finally block, so callers never see a
     * failure.
     */
    public void unzip(String zipFile, String location) throws IOException {
        int size;
        int BUFFER_SIZE = 8192;
        byte[] buffer = new byte[BUFFER_SIZE];

        try {
            // A trailing slash lets location + entry name form a child path, e.g. "/data/book/" +
            // "OEBPS/a.html".
            if (!location.endsWith("/")) {
                location = location + "/";
            }
            File f = new File(location);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), BUFFER_SIZE));
            try {
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    String path = location + ze.getName();

                    File unzipFile = new File(path);
                    // Canonical comparison rejects entry names such as "../x" that would resolve
                    // outside the target; an IOException from it reaches the outer catch.
                    if (!isInsideFolder(f, unzipFile)) {
                        Log.e("unzip", "Skipping entry outside target folder: " + ze.getName());
                        continue;
                    }

                    if (ze.isDirectory()) {
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {
                        // check for and create parent directories if they don't exist
                        File parentDir = unzipFile.getParentFile();
                        if (null != parentDir) {
                            if (!parentDir.isDirectory()) {
                                parentDir.mkdirs();
                            }
                        }

                        // unzip the file
                        FileOutputStream out = new FileOutputStream(unzipFile, false);
                        BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);
                        try {
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive, so the next getNextEntry call moves on.
                            while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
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
                File tmp = new File(location);
                // The table of contents is loaded even after a failed extraction, from whatever
                // files were written.
                loadToc(tmp);
                zin.close();
            }
        } catch (Exception e) {
            Log.e("error", "Unzip exception", e);
        }
    }


    /**
     * Walks the tree depth first; in each folder it stops at the first file whose path contains
     * ".ncx", after recursing into any subfolders listed before it. Only the call whose own folder
     * holds that file parses it, and listFiles gives no guaranteed order.
     */
    private void loadToc(File file) {
        String toc_path = "";
        File[] file1 = file.listFiles();
        for (File file2 : file1) {
            Log.e("file", "file2 = " + file2.getAbsolutePath());
            if (!file2.isDirectory()) {
                if (file2.getAbsolutePath().contains(".ncx")) {
                    toc_path = file2.getAbsolutePath();
                    Log.e("file", "file2 = " + toc_path);
                    break;
                }
            } else {
                loadToc(file2);
            }
        }
        try {
            if (toc_path.contains(".ncx")) {
                Log.e("file", "file3 = " + toc_path);
                FileInputStream fIn = new FileInputStream(toc_path);
                DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = fac.newDocumentBuilder();
                // never load external DTDs or entities from the book file
                builder.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        // Returning an empty source makes the parser read every DTD or external
                        // entity as empty text.
                        return new InputSource(new StringReader(""));
                    }
                });
                Document document = builder.parse(fIn);
                // Returns every navPoint in document order, nested ones included, so a nested
                // contents tree is stored as a flat list.
                NodeList nList = document.getElementsByTagName("navPoint");
                DatabaseHelper db = new DatabaseHelper(activity);
                ArrayList<TocPreferences2> tocPreferences2ArrayList = new ArrayList<>();
                for (int i = 0; i < nList.getLength(); i++) {
                    Node node = nList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element navPoint = (Element) node;
                        // getAttribute returns an empty string when the attribute is absent, so
                        // missing ids and play orders are stored as "".
                        String id = navPoint.getAttribute("id");
                        String playOder = navPoint.getAttribute("playOrder");
                        String title = "";
                        // The title is the trimmed text of the first navLabel, with or without
                        // whitespace between its elements; a missing label leaves the title empty.
                        if (navPoint.getElementsByTagName("navLabel").item(0)!=null)
                            title = navPoint.getElementsByTagName("navLabel").item(0).getTextContent().trim();
                        Node content = navPoint.getElementsByTagName("content").item(0);
                        String url = "";
                        if (content.getNodeType() == Node.ELEMENT_NODE) {
                            Element contentElm = (Element) content;
                            url = contentElm.getAttribute("src");
                        }
                        String toc_id = "";
                        // Splits the fragment off the link: "text/ch1.xhtml#sec2" gives toc_id
                        // "#sec2", keeping the '#', and url "text/ch1.xhtml".
                        if (url.contains("#")) {
                            toc_id = url.substring(url.indexOf("#"));
                            url = url.substring(0, url.indexOf("#"));
                        }
                        TocPreferences2 tocPreferences = new TocPreferences2();
                        tocPreferences.setBook_id("-1");
                        tocPreferences.setId(id);
                        tocPreferences.setPlayOrder(playOder);
                        tocPreferences.setName(title);
                        tocPreferences.setUrl(url);
                        tocPreferences.setToc_id(toc_id);
                        tocPreferences.setCurrent_index(0);
                        tocPreferences.setBook_name(file_name);
                        File toc = new File(toc_path);
                        // The .ncx folder with a trailing slash, so a url relative to that file
                        // can be appended directly.
                        tocPreferences.setPath(toc.getParent() + "/");
                        Log.e("id", "id2 = " + id);
                        Log.e("playOder", "playOder2 = " + playOder);
                        Log.e("title", "title2 = " + title);
                        Log.e("url", "url2 = " + url);
                        tocPreferences2ArrayList.add(tocPreferences);
                    }
                }
                // All navPoints of one .ncx file are inserted as a single batch.
                db.insertChapter2(tocPreferences2ArrayList);
                // Page records are built from the folder that contains the .ncx, not from the
                // whole extracted tree.
                loadChapters(file);
            }
        } catch (FileNotFoundException e) {
            // Only these four checked exceptions are printed here; runtime exceptions propagate to
            // the caller.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates one record per HTML page. Page numbers restart at zero in each call, so three pages
     * give ids "0x0", "0x1", "0x2", play orders 0 to 2 and names "1" to "3"; subfolders are
     * handled by recursive calls with their own numbering.
     */
    public void loadChapters(File file) {
        File[] tmp_file = file.listFiles();
        for (File tmp : tmp_file) {
                // Matches ".opf" anywhere in the absolute path, and only the first match in the
                // listing is used.
                if (tmp.getAbsolutePath().contains(".opf")) {

                    try {
                        InputStream inputStream = new FileInputStream(tmp.getAbsolutePath());
                        XmlToJson xmlToJson = new XmlToJson.Builder(inputStream, null).build();
                        String json = xmlToJson.toString();
                        Log.e("json", json);
                        inputStream.close();
                        // sortFiles returns the listing unchanged when the package file cannot be
                        // read, so pages then follow listFiles order.
                        tmp_file = sortFiles(tmp_file, json, tmp.getParent());
                    } catch (Exception e) {
                        Log.e("Error", e.toString());
                    }
                    // The loop ends after the first package file even if reading it failed.
                    break;
                }
            }

        int pageCount = 0;
        for (File file2 : tmp_file) {
            // The sorted array is sized by manifest entries, so slots beyond the matched spine
            // items are null and skipped here.
            if (file2 != null) {
                Log.e("file", "file2 = " + file2.getAbsolutePath());
                // Files built from manifest hrefs are plain paths, so a page is kept if its name
                // matches, whether or not the file exists.
                if (!file2.isDirectory()) {
                    if (file2.getAbsolutePath().contains(".xhtml") || file2.getAbsolutePath().contains(".html") || file2.getAbsolutePath().contains(".htm")) {
                        TocPreferences tocPreferences = new TocPreferences();
                        tocPreferences.setBook_id("-1");
                        tocPreferences.setId("0x"+String.valueOf(pageCount));
                        tocPreferences.setPlayOrder(String.valueOf(pageCount));
                        tocPreferences.setName(String.valueOf(pageCount+1));
                        tocPreferences.setUrl("");
                        tocPreferences.setToc_id(String.valueOf(pageCount));
                        tocPreferences.setCurrent_index(0);
                        tocPreferences.setPath(file2.getAbsolutePath());
                        tocPreferences.setHtmlContent("");
                        tocPreferences.setBook_name(file_name);
                        Log.e("id", "id = " + String.valueOf(pageCount));
                        Log.e("playOder", "playOder = " +  String.valueOf(pageCount));
                        Log.e("title", "title = Chương " + String.valueOf(pageCount));
                        Log.e( "url", "url = " +  String.valueOf(pageCount));
                        tocPreferencesArrayList.add(tocPreferences);
                        pageCount++;
                    }
                } else {
                    loadChapters(file2);
                }
            }
        }
        // Inserts only when this call found pages, but it passes the whole shared list, so records
        // added by earlier or nested calls are passed again.
        if(tocPreferencesArrayList.size()!=0&&pageCount!=0) {
            db.insertChapter(tocPreferencesArrayList);
        }
    }

    /**
     * Uses the JSON form of the .opf: spine itemref idrefs give reading order, manifest items map
     * ids to hrefs. Example: spine [c2, c1] with manifest c1→a.html, c2→b.html, nav→toc.ncx gives
     * [dir/b.html, dir/a.html, null]. Any exception returns the input unchanged.
     */
    public File[] sortFiles(File[] tmp_file, String json, String parent_dir) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray tmp_idref_list = obj.getJSONObject("package").getJSONObject("spine").getJSONArray("itemref");
            ArrayList<String> idref_list = new ArrayList<String>();

            for (int i = 0; i < tmp_idref_list.length(); i++) {
                idref_list.add(tmp_idref_list.optJSONObject(i).getString("idref"));
            }


            JSONArray tmp_item_list = obj.getJSONObject("package").getJSONObject("manifest").getJSONArray("item");
            Log.e("json", tmp_item_list.toString());
            ArrayList<ItemManifestOPF> item_list = new ArrayList<ItemManifestOPF>();
            // An empty manifest also leaves the listing unchanged.
            if (tmp_item_list.length() > 0) {
                for (int i = 0; i < tmp_item_list.length(); i++) {

                    // A non-object entry makes optJSONObject return null, and the resulting
                    // exception leaves the whole listing unchanged.
                    if (isJSONValid(tmp_item_list.optJSONObject(i).toString())) {
                        Log.e("json", i + "/" + tmp_item_list.length() + "     " + tmp_item_list.optJSONObject(i).toString());
                        item_list.add(new ItemManifestOPF(tmp_item_list.optJSONObject(i).getString("href"), tmp_item_list.optJSONObject(i).getString("id")));
                    }
                }
                File[] sorted_files = new File[tmp_item_list.length()];
                ArrayList<ItemManifestOPF> sorted_item_list = new ArrayList<ItemManifestOPF>();
                for (String tmp : idref_list) {
                    for (ItemManifestOPF tmp2 : item_list) {
                        // Spine ids without a manifest entry are dropped; if ids repeat, the first
                        // manifest item wins.
                        if (tmp2.getId().equals(tmp)) {
                            sorted_item_list.add(tmp2);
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
     * True when the text parses as either a JSON object or a JSON array.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts files whose path contains ".xhtml", ".html" or ".htm" across the whole tree,
     * recursing into every subfolder.
     */
    public int getFileCount(File file) {
        int file_count = 0;
        File[] file1 = file.listFiles();
        for (File file2 : file1) {
            Log.e("file", "file2 = " + file2.getAbsolutePath());
            if (!file2.isDirectory()) {

                if (file2.getAbsolutePath().contains(".xhtml") || file2.getAbsolutePath().contains(".html") || file2.getAbsolutePath().contains(".htm")) {
                    file_count++;
                }
            } else {
                file_count += getFileCount(file2);
            }
        }
        return file_count;
    }

    /**
     * Reads the archive sequentially; each read returns the bytes of the current entry until -1.
     * The table of contents is loaded afterwards in any case, and an extraction error is then
     * thrown on to the caller.
     */
    public void unpackZip(String destFolder, File src) {
        InputStream is;
        try {
            is = new FileInputStream(src);
            // commons-compress reads the file as a zip stream, so entries arrive in stream order,
            // not from the central directory.
            ArchiveInputStream in = new ArchiveStreamFactory().createArchiveInputStream("zip", is);
            ZipArchiveEntry ze = null;
            while ((ze = (ZipArchiveEntry) in.getNextEntry()) != null) {
                String temp = ze.getName();
                // Rejects entries whose canonical path escapes destFolder, such as "../../x"; an
                // IOException here becomes the RuntimeException below.
                if (!isInsideFolder(new File(destFolder), new File(destFolder, temp))) {
                    Log.e("unzip", "Skipping entry outside target folder: " + temp);
                    continue;
                }
                if (ze.isDirectory()) {
                    File fmd = new File(destFolder + "/" + temp);
                    fmd.mkdirs();
                    continue;
                } else if (ze.getName().contains(File.separator)) {
                    // Creates each parent level when the archive has no directory entries:
                    // "OEBPS/text/ch1.xhtml" creates "OEBPS", then "OEBPS/text". Since
                    // indexOf("/", i) returns i, each substring ends at the current slash.
                    for (int i = temp.indexOf("/"); i >= 0; i = temp.indexOf("/", i + 1)) {
                        File fmd = new File(destFolder + "/" + temp.substring(0, temp.indexOf("/", i)));
                        if (!fmd.exists())
                            fmd.mkdirs();
                    }
                }

                Log.e("unzip", temp);

                int count;
                byte data[] = new byte[8192];
                // Opens without append, so an existing file of the same name is overwritten.
                FileOutputStream fos = new FileOutputStream(new File(destFolder, temp));
                BufferedOutputStream out = new BufferedOutputStream(fos);
                try {
                    while ((count = in.read(data)) != -1) {
                        out.write(data, 0, count);
                    }
                    out.flush();
                } finally {
                    // sync forces the written bytes to storage before close; flush has already
                    // moved buffered data into fos on the normal path.
                    fos.getFD().sync();
                    out.close();
                }
            }
            // Reached only when every entry was written; on an exception the stream is left to the
            // catch below.
            in.close();

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            File tmp = new File(destFolder);
            // Runs after both success and failure, so the contents are loaded from a partial
            // folder when extraction stops early.
            loadToc(tmp);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Adding the separator keeps "/data/book2"
     * from counting as inside "/data/book", and equality lets the base folder itself pass.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

}

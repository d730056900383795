/*
 * Lists cloud folders and imports .epub files. show reads the folder from the intent, runs
 * Source.list in the background and fills the list. Each tap either reopens the same activity
 * class on a subfolder or downloads the file and starts the reader. run carries every background
 * step, showing the progress view and reporting failures with a toast. This class supplies a
 * Dropbox Source once DropboxActivity has a client. The layout must contain R.id.lvFiles and
 * R.id.progress.
 */
package vn.belvivo.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import vn.belvivo.com.commons.Constants;
import vn.belvivo.com.utils.DropboxClientFactory;

/**
 * The entries of a Dropbox folder (DropboxActivity.getIntent). A folder opens in a new list; an .epub
 * is downloaded into the app's download folder and opened in the reader as a local book; other files
 * are not imported. BoxActivity shows Box through the same list and download code (show).
 */
public class FilesActivity extends DropboxActivity {
    /**
     * The intent extra show reads to pick the folder. When it is absent, a null folder goes to the
     * Source.
     */
    static final String EXTRA_PATH = "path";

    /** A folder's entries and a file's bytes, from Dropbox here or from Box. */
    interface Source {
        List<Entry> list(String folder) throws Exception;

        void download(String file, OutputStream out) throws Exception;
    }

    /** A row: the name shown and the path (Dropbox) or id (Box) that opens or downloads it. */
    static class Entry {
        /**
         * path is the Dropbox lower-case path or the Box id, passed back unchanged to list or
         * download.
         */
        final String name, path;
        final boolean folder;

        Entry(String name, String path, boolean folder) {
            this.name = name;
            this.path = path;
            this.folder = folder;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows each row through toString, so folders are marked with a trailing
            // slash. For example, a folder "Books" appears as "Books/".
            return folder ? name + "/" : name;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called from onResume whenever a token exists, so the list reloads each time the screen comes
     * back to the front.
     */
    @Override
    protected void loadData() {
        show(this, new Source() {
            @Override
            public List<Entry> list(String folder) throws Exception {
                List<Entry> entries = new ArrayList<>();
                for (Metadata m : DropboxClientFactory.getClient().files().listFolder(folder).getEntries()) {
                    // Only FolderMetadata entries count as folders; every other entry is treated
                    // as a file.
                    entries.add(new Entry(m.getName(), m.getPathLower(), m instanceof FolderMetadata));
                }
                return entries;
            }

            @Override
            public void download(String file, OutputStream out) throws Exception {
                DropboxClientFactory.getClient().files().download(file).download(out);
            }
        });
    }

    /** Lists the folder named by the activity's EXTRA_PATH (null: the top) into its R.id.lvFiles. */
    static void show(final Activity activity, final Source source) {
        // Read from the given activity, so Box and Dropbox screens each use their own intent.
        final String folder = activity.getIntent().getStringExtra(EXTRA_PATH);
        final ListView list = (ListView) activity.findViewById(R.id.lvFiles);
        run(activity, new Callable<List<Entry>>() {
            @Override
            public List<Entry> call() throws Exception {
                return source.list(folder);
            }
        }, new Action1<List<Entry>>() {
            @Override
            public void call(List<Entry> entries) {
                // Each load replaces the adapter, showing exactly the entries just listed.
                list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, entries));
            }
        });
        // The listener is set at once. Until the list arrives there are no rows to tap.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Entry entry = (Entry) parent.getItemAtPosition(position);
                if (entry.folder) {
                    // Reopens the same class, so a Box folder stays in Box and a Dropbox folder
                    // stays in Dropbox. Back returns to the parent folder.
                    activity.startActivity(new Intent(activity, activity.getClass()).putExtra(EXTRA_PATH, entry.path));
                } else if (!entry.name.toLowerCase(Locale.ROOT).endsWith(".epub")) {
                    Toast.makeText(activity, "Chỉ nhập được sách .epub", Toast.LENGTH_SHORT).show();
                } else {
                    run(activity, new Callable<File>() {
                        @Override
                        public File call() throws Exception {
                            // The file is named after the entry, so importing two books with the
                            // same name writes over the first.
                            File file = new File(Constants.DIR_DOWNLOAD + "/Download", entry.name);
                            // Creates the download folder the first time, because FileOutputStream
                            // does not create missing folders.
                            file.getParentFile().mkdirs();
                            // try-with-resources closes the stream even when the download throws,
                            // and the error then reaches run's toast.
                            try (OutputStream out = new FileOutputStream(file)) {
                                source.download(entry.path, out);
                            }
                            return file;
                        }
                    }, new Action1<File>() {
                        @Override
                        public void call(File file) {
                            // the intent MainActivity opens a local .epub with
                            Intent intent = new Intent(activity, ReaderActivity.class);
                            intent.putExtra("com.folioreader.epub_cover_path", "");
                            intent.putExtra("com.folioreader.epub_asset_path", file.getPath());
                            // "from" marks this as a local file rather than a book from the
                            // details page.
                            intent.putExtra("from", "opendin");
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /** Runs work in the background with R.id.progress shown, then done on the main thread. */
    private static <T> void run(final Activity activity, Callable<T> work, Action1<T> done) {
        final View progress = activity.findViewById(R.id.progress);
        // Shown on the calling (main) thread before the work is queued on an io thread.
        progress.setVisibility(View.VISIBLE);
        Observable.fromCallable(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        progress.setVisibility(View.GONE);
                    }
                })
                .subscribe(done, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Every failure, from listing or downloading, gives the same generic
                        // toast; the exception itself is not shown.
                        Toast.makeText(activity, "Đã có lỗi xảy ra.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

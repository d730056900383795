/*
 * Browses Box through the shared list screen. onCreate sets the title and back arrow and starts
 * Box sign-in on a new session. It then passes FilesActivity.show a Source that lists folders and
 * downloads files through that same session. The Source captures the session, so every background
 * call reuses it.
 */
package vn.belvivo.com;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.box.androidsdk.content.BoxApiFile;
import com.box.androidsdk.content.BoxApiFolder;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxSession;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Signs in to Box and lists a Box folder (the top, "0", unless FilesActivity.EXTRA_PATH names one)
 * through the Dropbox file list's code: folders open, an .epub is imported and opened in the reader.
 */
public class BoxActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        ((TextView) findViewById(R.id.tvTitle)).setText("Box");
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final BoxSession session = new BoxSession(this);
        session.authenticate();
        FilesActivity.show(this, new FilesActivity.Source() {
            @Override
            public List<FilesActivity.Entry> list(String folder) throws Exception {
                List<FilesActivity.Entry> entries = new ArrayList<>();
                // A null folder means the screen opened without a path, so "0" is listed. A tapped
                // folder reopens this activity with the item's id as its path.
                for (BoxItem item : new BoxApiFolder(session).getItems(folder == null ? "0" : folder)) {
                    // Only items whose type is "folder" open as lists; every other item is treated
                    // as a file.
                    entries.add(new FilesActivity.Entry(item.getName(), item.getId(), "folder".equals(item.getType())));
                }
                return entries;
            }

            @Override
            public void download(String file, OutputStream out) throws Exception {
                new BoxApiFile(session).download(file, out);
            }
        });
    }
}

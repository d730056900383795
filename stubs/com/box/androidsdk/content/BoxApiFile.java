/* Stand-in for the Box Android SDK's BoxApiFile (plain stand-in, no real service): GET /2.0/files/<id>/content,
   copied into a stream. */
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public class BoxApiFile {
    private final BoxSession session;

    public BoxApiFile(BoxSession session) {
        this.session = session;
    }

    public void download(String fileId, OutputStream out) throws IOException {
        try (Response response = session.get("/2.0/files/" + fileId + "/content"); InputStream in = response.body().byteStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}

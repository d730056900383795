/* Stand-in for the Dropbox SDK's files routes (plain stand-in, no real service): POST <api>/2/files/list_folder with
   {"path": path}, and POST <content>/2/files/download with header Dropbox-API-Arg {"path": path}. */
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Any tag other than "file", such as "deleted", becomes FolderMetadata in this stub, while the
 * Dropbox SDK gives DeletedMetadata for deleted entries.
 */
public class DbxUserFilesRequests {
    private final DbxClientV2 client;

    public DbxUserFilesRequests(DbxClientV2 client) {
        this.client = client;
    }

    private static String pathArg(String path) {
        JsonObject arg = new JsonObject();
        arg.addProperty("path", path);
        return arg.toString();
    }

    public ListFolderResult listFolder(String path) throws DbxException {
        String body = client.call(client.apiUrl + "/2/files/list_folder", pathArg(path));
        List<Metadata> entries = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement entry : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("entries")) {
            boolean file = "file".equals(entry.getAsJsonObject().get(".tag").getAsString());
            entries.add(gson.fromJson(entry, file ? FileMetadata.class : FolderMetadata.class));
        }
        return new ListFolderResult(entries);
    }

    public DbxDownloader<FileMetadata> download(String path) throws DbxException {
        // A header carries ASCII only, so other characters of the path go as JSON \\u escapes.
        StringBuilder arg = new StringBuilder();
        for (char c : pathArg(path).toCharArray()) {
            arg.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return new DbxDownloader<>(client.post(client.contentUrl + "/2/files/download", null, arg.toString()), FileMetadata.class);
    }
}

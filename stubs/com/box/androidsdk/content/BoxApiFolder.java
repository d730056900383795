/* Stand-in for the Box Android SDK's BoxApiFolder (plain stand-in, no real service): GET /2.0/folders/<id>/items,
   the entries of a folder ("0" is the top). */
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxSession;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class BoxApiFolder {
    private final BoxSession session;

    public BoxApiFolder(BoxSession session) {
        this.session = session;
    }

    public List<BoxItem> getItems(String folderId) throws IOException {
        try (Response response = session.get("/2.0/folders/" + folderId + "/items")) {
            return Arrays.asList(new Gson().fromJson(new JsonParser().parse(response.body().string())
                    .getAsJsonObject().get("entries"), BoxItem[].class));
        }
    }
}

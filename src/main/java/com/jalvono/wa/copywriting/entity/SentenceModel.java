/*
 * One sentence with its author and image, filled only by get from a JSON array. SentenceItem shows
 * the content and author.
 */
package com.jalvono.wa.copywriting.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class SentenceModel {
    private String content;
    private String author;
    private String img;

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getImg() {
        return img;
    }

    /**
     * Parses a JSON array of {content, author, img}; bad or empty json gives an empty list.
     */
    public static ArrayList<SentenceModel> get(String json) {
        ArrayList<SentenceModel> list = new ArrayList<>();
        try {
            // An empty or malformed string throws here, and the catch returns an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // A non-object element throws too, and the catch then discards the models already
                // added.
                JSONObject o = array.getJSONObject(i);
                SentenceModel model = new SentenceModel();
                // optString yields "" for a missing key, e.g. {"content":"x"} gives author "" and
                // img "".
                model.content = o.optString("content");
                model.author = o.optString("author");
                model.img = o.optString("img");
                list.add(model);
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }
}

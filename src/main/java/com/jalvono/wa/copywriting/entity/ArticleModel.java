/*
 * Holds one article's four text fields. They are filled only by get, which parses a JSON array of
 * article objects; the class has no setters.
 */
package com.jalvono.wa.copywriting.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so it travels as an Intent extra to ArticleActivity.
 */
public class ArticleModel implements Serializable {
    private String title;
    private String author;
    private String content;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    /**
     * Parses a JSON array of {title, author, content, img}; bad or empty json gives an empty list.
     */
    public static ArrayList<ArticleModel> get(String json) {
        ArrayList<ArticleModel> list = new ArrayList<>();
        try {
            // An empty or non-array string throws here, e.g. the "" AssetUtils returns on a failed
            // read, and the catch then returns an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object throws as well.
                JSONObject o = array.getJSONObject(i);
                ArticleModel model = new ArticleModel();
                // optString gives "" for a missing key, so {"title":"a"} yields a model with title
                // a and empty author, content and img.
                model.title = o.optString("title");
                model.author = o.optString("author");
                model.content = o.optString("content");
                model.img = o.optString("img");
                list.add(model);
            }
        } catch (JSONException e) {
            // Clearing drops every model parsed so far, so the list is either complete or empty.
            list.clear();
        }
        return list;
    }
}

/*
 * Keeps the app's shared state for a quote screen in static fields: lazily built lists of
 * background image entries and topic names, the sentence list for the current topic, and the
 * chosen image URL and sentence. The collection methods save, look up and delete CollectionModel
 * rows through LitePal. Each of them matches on content alone when the title is null or empty, and
 * on content plus title otherwise. The getters return the same list objects every time, so every
 * caller sees and shares one instance of each list.
 */
package com.jalvono.wa.copywriting.data;

import android.text.TextUtils;

import com.jalvono.wa.copywriting.entity.CollectionModel;
import com.jalvono.wa.copywriting.entity.SentenceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

public class CopywritingStore {

    /**
     * Set only by pickRandomImage in this class, always to an entry at index 2 or later and never
     * to either marker.
     */
    public static String randomPicUrl;
    public static SentenceModel currentSentence;

    /**
     * These lists are final, so their references never change. Methods fill or refill their
     * contents in place, and callers that hold a list see each later change.
     */
    private static final ArrayList<String> imageUrls = new ArrayList<>();
    private static final ArrayList<String> topicNames = new ArrayList<>();
    private static final ArrayList<SentenceModel> sentences = new ArrayList<>();
    public static int selectedIndex;

    /**
     * With an empty title, every row with this content is removed, whatever title those rows
     * carry.
     */
    public static void deleteCollection(String content, String title){
        if (TextUtils.isEmpty(title)) {
            LitePal.deleteAll(CollectionModel.class, "content=?", content);
        }else{
            LitePal.deleteAll(CollectionModel.class, "content=? and title=?", content, title);
        }
    }

    /**
     * Nothing checks for an existing row, so saving the same content twice stores two rows.
     * deleteCollection later removes every match at once.
     */
    public static void saveCollection(String content, String title){
        CollectionModel collectionModel = new CollectionModel();
        collectionModel.setContent(content);
        if (!TextUtils.isEmpty(title)) {
            collectionModel.setTitle(title);
        }
        collectionModel.save();
    }

    /**
     * The first two entries are the markers "album" and "random", not URLs, and the real URLs
     * follow them. The list is built once on first call and is never cleared here, so later calls
     * return the same 39 entries.
     */
    public static ArrayList<String> getImageUrls(){//number+2
        if (imageUrls.isEmpty()){
            imageUrls.add("album");//用于相册选择
            imageUrls.add("random");//用于随机
            imageUrls.add("https://pic1.zhimg.com/80/v2-8c7a1373ef1f3cb816a85c962d4f39e8_720w.jpg");
            imageUrls.add("https://pic2.zhimg.com/80/v2-b32d0a1f4388f6e23dbff4a59668ed1b_720w.jpg");
            imageUrls.add("https://pic2.zhimg.com/80/v2-e3bc458badb3d9c4cea28866faab5591_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-7e04b861c4b018f201838fe05ea20178_720w.jpg");
            imageUrls.add("https://pic2.zhimg.com/80/v2-8d7fcc021109a26a40ffa8412436a706_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-9c98386e906f05379290ee9c3fc30b78_720w.jpg");
            imageUrls.add("https://pic2.zhimg.com/80/v2-92be884198268d770570ff2ce9655171_720w.jpg");
            imageUrls.add("https://pica.zhimg.com/80/v2-9a56e1e59725a5176910a9710b9bce12_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-1a881c0f74082c8b99156b5f5ef84483_720w.jpg");
            imageUrls.add("https://pic3.zhimg.com/80/v2-59d43f1eeaed6dc50aea855782b80f35_720w.jpg");
            imageUrls.add("https://pica.zhimg.com/80/v2-22fa94faa04b3bb81ea6e271e580d858_720w.jpg");
            imageUrls.add("https://pic2.zhimg.com/80/v2-384bb9c70da97c052ef4ec85a80a814d_720w.jpg");
            imageUrls.add("https://pic2.zhimg.com/80/v2-827fbb6dc80fe97237cfd118b0afa326_720w.jpg");
            imageUrls.add("https://pic3.zhimg.com/80/v2-e953e531af4effb6f05af474faccbe65_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-055e074aee738d93c1a6cafafa5c2737_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-a1756dad40e61c47d5361f1ce79369dc_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-8193bad8083cb70a6b461e9c4472d5fc_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-9300ded077b2158143e7282eb8b2d67f_720w.jpg");
            imageUrls.add("https://pica.zhimg.com/80/v2-5bdf772151b8007b8212f10e8eb15449_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-ab4d16f10f253fe74c1fc936aa4c88e7_720w.jpg");
            imageUrls.add("https://pic2.zhimg.com/80/v2-93645577db23cd1d71ce3eb37233bd33_720w.jpg");
            imageUrls.add("https://pica.zhimg.com/80/v2-e86d9af78c258fa22e21954469b91c4a_720w.jpg");
            imageUrls.add("https://pica.zhimg.com/80/v2-a61f10ddfbcaad62b847c87c04b84bce_720w.jpg");
            imageUrls.add("https://pic2.zhimg.com/80/v2-58d0f04331b528607f755100ae5fe4cf_720w.jpg");
            imageUrls.add("https://pic3.zhimg.com/80/v2-a9e253cf62d56070d5a8c2119e2c9fe3_720w.jpg");
            imageUrls.add("https://pic2.zhimg.com/80/v2-63cf5a871c65ced2e735e4a2d219c269_720w.jpg");
            imageUrls.add("https://pic3.zhimg.com/80/v2-0a206b16ec1313976d9c7d538cd7be20_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-e6f0eacf72cd20407b47f3692963d39f_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-6f58350793d6f1a03fac9a5a4d9b83d2_720w.jpg");
            imageUrls.add("https://pic3.zhimg.com/80/v2-f1862db4ecf88324d73c0d9ff2d92ff8_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-97fff31a2e09b3cc384b7c1b96f39273_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-ee480124f254da2aee0f3390dc6660e8_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-74c2232dc854b43f05bcd9fc47625ed0_720w.jpg");
            imageUrls.add("https://pic2.zhimg.com/80/v2-f5308d6872bb5ca985a808cc77b09fd0_720w.jpg");
            imageUrls.add("https://pic3.zhimg.com/80/v2-de5ec6b41aa5a10e2db4c9568bac4c22_720w.jpg");
            imageUrls.add("https://pic3.zhimg.com/80/v2-6b7a657af00aa8828edf3b217ea5bf26_720w.jpg");
            imageUrls.add("https://pic1.zhimg.com/80/v2-42e2d76061b7bf51f70f4b57732d9298_720w.jpg");
        }
        return imageUrls;
    }

    /**
     * Returns the live list, which stays empty until loadSentences has run.
     */
    public static ArrayList<SentenceModel> getSentences(){
        return sentences;
    }

    /**
     * Nine topic names in a fixed order, built on first call by the same empty-check as
     * getImageUrls.
     */
    public static ArrayList<String> getTopicNames(){
        if (topicNames.isEmpty()){
            topicNames.add("通用语录");
            topicNames.add("人生");
            topicNames.add("爱情");
            topicNames.add("事业");
            topicNames.add("成功");
            topicNames.add("生活");
            topicNames.add("真理");
            topicNames.add("时间");
            topicNames.add("理想");
        }
        return topicNames;
    }

    /**
     * Uses the same rule as deleteCollection, so an empty title also counts rows saved with a
     * title. A null result from LitePal gives false rather than an exception.
     */
    public static boolean isCollected(String content, String title){
        List<CollectionModel> models;
        if (TextUtils.isEmpty(title)) {
            models = LitePal.where("content=?", content).find(CollectionModel.class);
        }else{
            models = LitePal.where("content=? and title=?", content, title).find(CollectionModel.class);
        }
        return models!=null&&!models.isEmpty();
    }

    /**
     * Skips the two markers at the front. With 39 entries, nextInt(37) gives 0 to 36, and adding 2
     * gives indexes 2 to 38. The list must hold at least 3 entries, or nextInt throws for a bound
     * that is not positive.
     */
    public static void pickRandomImage(){
        int pickIndex = new Random().nextInt(CopywritingStore.getImageUrls().size() - 2) + 2;
        randomPicUrl = CopywritingStore.getImageUrls().get(pickIndex);
    }

    /**
     * Clears the list before fetching, so if SentenceModel.get throws, the shared list is left
     * empty. Because the same object is refilled, a list returned earlier by getSentences shows
     * the new topic.
     */
    public static ArrayList<SentenceModel> loadSentences(String topic) {
        sentences.clear();
        sentences.addAll(SentenceModel.get(topic));
        return sentences;
    }
}

/*
 * Shows one ArticleModel on its own page. start puts the model into the Intent as an extra. init
 * reads it back, sets the fixed top-bar title and back button, and fills the title, author,
 * content and image views.
 */
package com.jalvono.wa.copywriting.activity

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.jalvono.wa.copywriting.R
import com.jalvono.wa.copywriting.base.BaseActivity
import com.jalvono.wa.copywriting.entity.ArticleModel
import org.jetbrains.anko.startActivity

/**
 * One article: title, author, image and content in a scrolling page.
 */
class ArticleActivity : BaseActivity() {

    companion object {
        fun start(context: Context?, article: ArticleModel?) {
            // init reads the article back under the same key; a null context launches nothing.
            context?.startActivity<ArticleActivity>("paramsArticle" to article)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article
    }

    override fun init() {
        val topBar: QMUITopBarLayout = findViewById(R.id.top_bar_article)
        topBar.setTitle("好文")
        // The back button only finishes, which returns to the screen that started this one.
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // The key must match the one start uses, and the cast assumes an ArticleModel is stored
        // under it.
        val article = intent.getSerializableExtra("paramsArticle") as ArticleModel
        findViewById<TextView>(R.id.tv_article_title).text = article.title
        findViewById<TextView>(R.id.tv_article_author).text = article.author
        findViewById<TextView>(R.id.tv_article_content).text = article.content
        // Glide loads img asynchronously, from a URL or path string. An article parsed without an
        // img key gives an empty string here.
        Glide.with(this).load(article.img).into(findViewById<ImageView>(R.id.iv_article_img))
    }
}

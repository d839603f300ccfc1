package se.galrodex.iac.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import se.galrodex.iac.DrupalNewsItem;
import se.galrodex.iac.R;

/**
 * Shows one news item's HTML body in a web view, reading the item from the launching intent.
 */
public class NewsDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsdetail);

        WebView web = (WebView) findViewById(R.id.webView);

        Intent intent = getIntent();
        // The caller must store the item under "newsItem". It is rebuilt through
        // DrupalNewsItem.CREATOR.
        DrupalNewsItem newsitem = intent.getParcelableExtra("newsItem");
        // The base URL lets relative links and images in the body resolve against that site.
        web.loadDataWithBaseURL("http://www.news-site.example", newsitem.getBody(), "text/html", "UTF-8", null);
    }

}

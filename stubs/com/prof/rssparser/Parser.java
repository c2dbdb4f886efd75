// Stand-in for com.prof.rssparser 1.x (not served for the support library): execute(url) reads and
// parses the RSS feed on a background thread and hands the items, or the failure, to the
// OnTaskCompleted set with onFinish, on the main thread.
package com.prof.rssparser;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser {

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<Article> list);

        void onError();
    }

    private static final Pattern IMG = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"]");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnTaskCompleted mListener;

    public void onFinish(OnTaskCompleted listener) {
        mListener = listener;
    }

    public void execute(final String url) {
        new Thread(() -> {
            ArrayList<Article> list;
            try (InputStream in = new URL(url).openStream()) {
                list = parse(in);
            } catch (Exception e) {
                list = null;
            }
            final ArrayList<Article> result = list;
            mHandler.post(() -> {
                if (mListener == null) {
                    return;
                }
                if (result == null) {
                    mListener.onError();
                } else {
                    mListener.onTaskCompleted(result);
                }
            });
        }).start();
    }

    private static ArrayList<Article> parse(InputStream in) throws Exception {
        XmlPullParser xpp = Xml.newPullParser();
        xpp.setInput(in, null);
        ArrayList<Article> list = new ArrayList<>();
        Article article = null;
        for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = xpp.getName();
                if ("item".equalsIgnoreCase(name)) {
                    article = new Article();
                } else if (article != null) {
                    if ("title".equalsIgnoreCase(name)) {
                        article.title = xpp.nextText().trim();
                    } else if ("link".equalsIgnoreCase(name)) {
                        article.link = xpp.nextText().trim();
                    } else if ("description".equalsIgnoreCase(name)) {
                        article.description = xpp.nextText().trim();
                        if (article.image == null) {
                            Matcher m = IMG.matcher(article.description);
                            if (m.find()) {
                                article.image = m.group(1);
                            }
                        }
                    } else if ("enclosure".equalsIgnoreCase(name)
                            || "http://search.yahoo.com/mrss/".equals(xpp.getNamespace())
                            && ("thumbnail".equalsIgnoreCase(name) || "content".equalsIgnoreCase(name))) {
                        String image = xpp.getAttributeValue(null, "url");
                        if (image != null) {
                            article.image = image;
                        }
                    }
                }
            } else if (event == XmlPullParser.END_TAG && "item".equalsIgnoreCase(xpp.getName())
                    && article != null) {
                list.add(article);
                article = null;
            }
        }
        return list;
    }
}

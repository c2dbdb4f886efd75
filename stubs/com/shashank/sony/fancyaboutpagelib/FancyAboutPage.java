// Stand-in for com.shashank.sony.fancyaboutpagelib.FancyAboutPage, which is not served: a vertical
// card with a cover image, the author's name and description, the app's icon, name, version and
// description, and link buttons (e-mail, Facebook, Twitter, GitHub) that open the address.
package com.shashank.sony.fancyaboutpagelib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the card in code, stacking views in constructor order: a full-width cover 120 dp tall
 * (120 times display density), the six text and icon views, then an inner row for links with
 * LinearLayout's default horizontal orientation. Setters only write into their view, and each link
 * button starts its intent through a chooser with no title.
 */
public class FancyAboutPage extends LinearLayout {

    private final ImageView cover;
    private final TextView name;
    private final TextView description;
    private final ImageView appIcon;
    private final TextView appName;
    private final TextView appVersion;
    private final TextView appDescription;
    private final LinearLayout links;

    public FancyAboutPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (120 * getResources().getDisplayMetrics().density)));
        name = addText(context);
        description = addText(context);
        appIcon = new ImageView(context);
        addView(appIcon);
        appName = addText(context);
        appVersion = addText(context);
        appDescription = addText(context);
        links = new LinearLayout(context);
        addView(links);
    }

    private TextView addText(Context context) {
        TextView text = new TextView(context);
        addView(text);
        return text;
    }

    public void setCover(int resId) {
        cover.setImageResource(resId);
    }

    public void setName(String text) {
        name.setText(text);
    }

    public void setDescription(String text) {
        description.setText(text);
    }

    public void setAppIcon(int resId) {
        appIcon.setImageResource(resId);
    }

    public void setAppName(String text) {
        appName.setText(text);
    }

    public void setVersionNameAsAppSubTitle(String version) {
        appVersion.setText(version);
    }

    public void setAppDescription(String text) {
        appDescription.setText(text);
    }

    public void addEmailLink(String address) {
        addLink("E-mail", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    public void addFacebookLink(String url) {
        addLink("Facebook", new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void addTwitterLink(String url) {
        addLink("Twitter", new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void addGitHubLink(String url) {
        addLink("GitHub", new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void addLink(String label, final Intent intent) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(Intent.createChooser(intent, null));
            }
        });
        links.addView(button);
    }
}

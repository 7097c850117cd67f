/*
 * Pages full-screen pictures from a list of addresses, starting at the tapped one and showing
 * "current/total" in an indicator. The start methods put the list, start position, zoom flag and
 * fallback drawable into the intent, and onCreate reads them back for an adapter that builds one
 * ImageView per page. A page whose address is empty shows the drawable; any other page is loaded
 * through ImageLoader.
 */
package com.dordavio.chaoshi.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.image.ImageLoader;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.widget.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen, one a page, from the one tapped. An empty address shows the given
 * drawable instead.
 */
public class ImagePagerActivity extends BaseAppCompatActivity {
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_ZOOMABLE = "zoomable";
    private static final String EXTRA_DRAWABLE = "drawable";

    private ViewPager pager;
    private TextView indicator;

    public static void start(Activity activity, List<String> urls, int position, Bundle options, boolean zoomable) {
        // Without a drawable, empty or failed pictures fall back to the banner's default icon.
        start(activity, urls, position, options, zoomable, R.drawable.banner_default_icon);
    }

    /** options: the activity options of the opening animation, or null. */
    public static void start(Activity activity, List<String> urls, int position, Bundle options, boolean zoomable,
                             int drawableId) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        // The list is copied into an ArrayList because the intent only takes string lists of that
        // type.
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_ZOOMABLE, zoomable);
        intent.putExtra(EXTRA_DRAWABLE, drawableId);
        activity.startActivity(intent, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        final List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        final boolean zoomable = getIntent().getBooleanExtra(EXTRA_ZOOMABLE, false);
        final int drawableId = getIntent().getIntExtra(EXTRA_DRAWABLE, R.drawable.banner_default_icon);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator_tv);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, as instantiateItem returns the view it
                // adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // With zoomable set, each page is a ZoomImageView; otherwise a plain ImageView.
                ImageView image = zoomable ? new ZoomImageView(container.getContext()) : new ImageView(container.getContext());
                if (StringUtils.isEmpty(urls.get(position))) {
                    image.setImageResource(drawableId);
                } else {
                    // The same fallback drawable is passed in both of the loader's drawable
                    // arguments.
                    ImageLoader.load(ImagePagerActivity.this, urls.get(position), drawableId, drawableId, image);
                }
                // The view must be added to the container here; the pager does not add it.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view that instantiateItem added, once the pager lets the page
                // go.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from 0 and the indicator from 1: page 2 of 5 shows "3/5".
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        pager.setCurrentItem(position);
        // Set by hand too, because starting at position 0 changes no page and so fires no
        // onPageSelected.
        indicator.setText((position + 1) + "/" + urls.size());
    }
}

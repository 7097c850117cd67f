/*
 * Album picker screen that shows the photo buckets already gathered by the live ImageGridActivity
 * in a grid. onCreate loads those buckets and then builds the toolbar, grid and fonts. Tapping an
 * album writes its image list into the ImageGridActivity instance, starts ImageGridActivity with
 * the album name as the "bucketName" extra, and closes this screen. The cancel text and the back
 * key also just finish it.
 */
package com.dordavio.chaoshi.app.selectphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.util.StatusBarUtil;

import java.util.List;

public class SelectPhotoActivity extends BaseAppCompatActivity implements View.OnClickListener {
    public static final String IMAGE_LIST_KEY = "imagelist";
    /**
     * Both constants hold the same key.
     */
    public static final String IMAGE_LIST_EXTRA = IMAGE_LIST_KEY;
    /**
     * Static, so the decoded placeholder outlives this activity and is replaced on each onCreate.
     */
    public static Bitmap addPicBitmap;
    List<PhotoBucket> buckets;
    PhotoBucketAdapter bucketAdapter;
    GridView bucketGrid;
    ImageView leftImage;
    TextView titleText;
    TextView rightText;
    ImageView rightImage;
    private RelativeLayout toolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_bucket);
        StatusBarUtil.from(this)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .apply();
        // Albums must be loaded first, because initViews builds the adapter from buckets.
        loadAlbums();
        initViews();
    }

    private void loadAlbums() {
        // Without a live ImageGridActivity, buckets stays null and the adapter is given null.
        if (ImageGridActivity.instance != null) {
            buckets = ImageGridActivity.instance.albums;
        }
        addPicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
    }

    private void configureToolbar() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.rlayout);
        leftImage = (ImageView) findViewById(R.id.toolbar_left_img);
        titleText = (TextView) findViewById(R.id.toolbar_title_tv);
        rightText = (TextView) findViewById(R.id.toolbar_right_tv);
        rightImage = (ImageView) findViewById(R.id.toolbar_right_img);

        rightText.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.GONE);

        rightText.setOnClickListener(this);

        titleText.setText("");
        rightText.setText(getResources().getString(R.string.cancel));
        rightText.setTextColor(Color.parseColor(""));
    }

    private void applyFonts() {
        final TextView[] afhBlue = {
                titleText,
                rightText
        };
        for (int i = 0; i < afhBlue.length; i++) {
            FontHelper.getInstance(this).applyTo(afhBlue[i]);
        }
    }


    private void initViews() {
        configureToolbar();
        bucketGrid = (GridView) findViewById(R.id.gridview);
        bucketAdapter = new PhotoBucketAdapter(this, buckets);
        bucketGrid.setAdapter(bucketAdapter);
        bucketGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectPhotoActivity.this, ImageGridActivity.class);
                if (ImageGridActivity.instance != null) {
                    ImageGridActivity.instance.imageList = buckets.get(position).imageList;
                }
                intent.putExtra("bucketName", buckets.get(position).bucketName);
                startActivity(intent);

                finish();
            }
        });

        // Runs after configureToolbar, which assigns the two text views it styles.
        applyFonts();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_tv:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Finishes and returns false, so the back press is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


}

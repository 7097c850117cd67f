/*
 * Grid screen for picking photos from the device's albums. It allows 8 by default, or any number
 * when totalLimit is -1. onCreate reads the caller's extras, merges every album into an "all
 * images" bucket and hands it to ImageGridAdapter, whose count callback relabels the complete
 * button. Completing copies the adapter's selected paths into the static
 * PhotoBitmaps.selectedPaths, capped at totalLimit, optionally opens PublishCarSourceActivity,
 * then finishes; back clears both lists. The camera flow runs launchCamera, then optionally the
 * system crop, through onActivityResult, and leaves a single path in PhotoBitmaps.selectedPaths.
 */
package com.dordavio.chaoshi.app.selectphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.PublishCarSourceActivity;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.util.FileNameUtils;
import com.dordavio.chaoshi.app.util.ImageUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class shows the images of all albums in a grid for selection
 *
 */
public class ImageGridActivity extends BaseAppCompatActivity implements View.OnClickListener {

	public static final String IMAGE_LIST = "imagelist";
	/**
	 * Set in onCreate and cleared in onDestroy. createCropOutputUri uses it as a context.
	 */
	public static ImageGridActivity instance = null;

	List<PhotoBucket> albums;
	AlbumHelper albumHelper;

	public List<PhotoItem> imageList;
	public String sourcePage;
	public boolean isCropPhoto = false;
	/**
	 * From the isShowCamera extra. When true, the combined bucket starts with a camera placeholder
	 * item.
	 */
	public boolean showCamera = false;


	private RelativeLayout rootLayout;
	Toolbar toolbar;
	ImageGridAdapter adapter;
	private int selectedCount = 0;
	/**
	 * -1 means no cap; both the button label and the completion loop check for it.
	 */
	public int totalLimit = 0; // 可选择最多图片数量
	TextView titleText ;   //头部标题 ：相册
	GridView gridView;
	TextView pathText;  //当前相册名称
	ImageView backButton ,rightImage;
	TextView rightText ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo_grid);
		// 设置状态栏的颜色
		StatusBarUtil.from(this)
				.setColor(getResources().getColor(R.color.colorPrimary))
				.apply();

		instance = this;
		// Set on each create. Completion clears it after the forward to PublishCarSourceActivity.
		PhotoBitmaps.enabled = true;
        sourcePage = getIntent().getStringExtra("photoParent");
		totalLimit = getIntent().getIntExtra("totalLimitCount", 8);
		isCropPhoto = getIntent().getBooleanExtra("isCropPhoto", false);
		showCamera = getIntent().getBooleanExtra("isShowCamera", false);

		configureToolbar();
		rootLayout = (RelativeLayout) findViewById(R.id.rlayout);
		pathText= (TextView) findViewById(R.id.selected_pic_path_tv);
		backButton= (ImageView) findViewById(R.id.toolbar_left_img);
		backButton.setOnClickListener(this);
		pathText.setOnClickListener(this);
		// Must run before initGridView, because the adapter is built from the imageList that
		// loadImages fills. On this first call imageList is still null, so the album branch runs
		// and adapter is never touched.
		loadImages(getIntent());
		initGridView();
		applyFonts();
	}

	/**
	 * 配置 Toolbar
	 */
	private void configureToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		backButton = (ImageView) findViewById(R.id.toolbar_left_img);
		titleText = (TextView) findViewById(R.id.toolbar_title_tv);
		rightImage = (ImageView) findViewById(R.id.toolbar_right_img);
		rightText = (TextView)findViewById(R.id.toolbar_right_tv);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		if(ab != null){
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}
		backButton.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
		titleText.setText("相册");
		rightText.setText(getResources().getString(R.string.complete));
		rightText.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * 应用状态栏样式，配置字体
	 */
	private void applyFonts(){
		TextView[] status_bar_items = {titleText, pathText,rightText};
		for (int i = 0; i < status_bar_items.length; i++) {
			// 设置状态栏元素的字体
			FontHelper.getInstance(this).applyTo(status_bar_items[i]);
		}
	}

	private void loadImages(Intent intent) {
		// Every load starts a fresh selection in the shared PhotoBitmaps state.
		PhotoBitmaps.selectedPaths.clear();
		PhotoBitmaps.nextPathIndex = 0;
		// This branch runs only once a list exists, as from onNewIntent. It resets the label,
		// shows the new intent's bucketName as the title and hands the same imageList to the
		// adapter again.
		if (imageList != null && imageList.size() > 0) {
			selectedCount = 0;
			rightText.setText(getResources().getString(R.string.complete));
			rightText.setTextColor(Color.parseColor("#ffffff"));
			String bucketName = intent.getStringExtra("bucketName");
			pathText.setText(bucketName);
			adapter.setPhotos(imageList);
		} else {
			albumHelper = AlbumHelper.getInstance();
			albumHelper.init(getApplicationContext());
			albums = albumHelper.loadAlbums(true);
			if (albums == null) {
				return;
			}
			// 汇总所有相册的图片，显示相机时在第一位插入占位项
			PhotoBucket photoBucket = new PhotoBucket();
			photoBucket.imageList = new ArrayList<>();
			for (int j = 0; j < albums.size(); j++) {
				List<PhotoItem> tempImageList = albums.get(j).imageList;
				int size = tempImageList.size();
				// Only the first album gets one extra slot. For example, with 3 images there, i
				// runs from 0 to 3: i 0 becomes the placeholder, and i 1 to 3 read images 0 to 2.
				if(showCamera && j == 0){
					size += 1;
				}
				for (int i = 0; i < size; i++) {
					PhotoItem imageItem = new PhotoItem();
					if(showCamera && j == 0 && i == 0){
						// The "-100" id and paths mark the placeholder, and it is not added to
						// count.
						imageItem.imageId = "-100";
						imageItem.imagePath = "-100";
						imageItem.thumbnailPath = "-100";
						imageItem.isSelected = false;
						photoBucket.imageList.add(imageItem);
					}else {
						photoBucket.count++;
						int index = i;
						if(showCamera && j == 0) index = i-1;
						// Items are copied field by field, so isSelected holds the value it had at
						// build time.
						imageItem.imageId = tempImageList.get(index).imageId;
						imageItem.imagePath = tempImageList.get(index).imagePath;
						imageItem.thumbnailPath = tempImageList.get(index).thumbnailPath;
						imageItem.isSelected = tempImageList.get(index).isSelected;
						photoBucket.imageList.add(imageItem);
					}
				}
			}
			photoBucket.bucketName = "所有图片";
			albums.add(0, photoBucket);
			// imageList now points at the combined bucket, which the grid shows first.
			imageList = albums.get(0).imageList;
			pathText.setText(albums.get(0).bucketName);
		}
	}

	/**
	 * GridView初始化
	 *
	 */
	private void initGridView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter receives handler; message 0 posted on it shows the limit toast.
		adapter = new ImageGridAdapter(ImageGridActivity.this, imageList,handler);
		gridView.setAdapter(adapter);
		adapter.setSelectCountListener(new ImageGridAdapter.OnSelectCountChangedListener() {
			@Override
			public void onSelectCountChanged(int countAmount) {
				selectedCount = countAmount;
				if (selectedCount > 0) {
					// For example, 3 selected with limit 8 shows the complete text plus (3/8), and
					// with no limit (-1) it shows (3). At 0 selected the plain text returns.
					rightText.setText(getResources().getString(R.string.complete) + "(" + selectedCount + (totalLimit != -1 ? "/" + totalLimit : "") + ")");
					rightText.setTextColor(Color.parseColor("#ffffff"));
				}else {
					rightText.setText(getResources().getString(R.string.complete));
					rightText.setTextColor(Color.parseColor("#ffffff"));
				}
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AppContext.showToast("您最多只能选择" + totalLimit + "张图片");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadImages(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		// Drops the adapter's cached bitmaps and releases the album helper before clearing its
		// reference.
		adapter.bitmapCache.cache.clear();
		albumHelper.release();
		albumHelper = null;
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selected_pic_path_tv:
			startActivity(new Intent(ImageGridActivity.this, SelectPhotoActivity.class));
			break;
		case R.id.toolbar_right_tv:
			// With nothing selected the button does nothing and the screen stays open.
			if (selectedCount > 0) {
				List<String> list = new ArrayList<String>();
				list = adapter.selectedPaths;
				for (int i = 0; i < list.size(); i++) {
					if (totalLimit != -1) {
						// Stops adding at the cap. For example, limit 8 with 10 adapter paths adds
						// the first 8 to the list cleared at load.
						if (PhotoBitmaps.selectedPaths.size() < totalLimit) {
							PhotoBitmaps.selectedPaths.add(list.get(i));
						}
					} else {
						PhotoBitmaps.selectedPaths.add(list.get(i));
					}
				}
				// The forward to PublishCarSourceActivity happens only when sourcePage is
				// publish_car_source. Other callers just see this screen finish.
				if(PhotoBitmaps.enabled){
					Intent intent = new Intent();
					if(sourcePage != null && sourcePage.equals("publish_car_source")){
						intent.setClass(ImageGridActivity.this, PublishCarSourceActivity.class);
						startActivity(intent);
					}

					PhotoBitmaps.enabled = false;
				}
				finish();
			}
			break;
		case R.id.toolbar_left_img:
			PhotoBitmaps.selectedPaths.clear();
			adapter.selectedPaths.clear();
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like the toolbar back button: both selections are cleared and the screen
		// finishes, without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PhotoBitmaps.selectedPaths.clear();
			adapter.selectedPaths.clear();
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}


	private String imagePath = "";          //调用相机或裁剪得到的图片路径
	/**
	 * Request codes: 256 is a plain camera shot, 1 is a shot that goes on to cropping, and 0 is
	 * the crop result.
	 */
	private static final int CAMERA_REQUEST_CODE = 256;

	public void launchCamera() {
		// A camera shot replaces any grid selection.
		PhotoBitmaps.selectedPaths.clear();
		PhotoBitmaps.nextPathIndex = 0;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

		StringBuffer imagePathBuffer =new StringBuffer();
		imagePathBuffer.append(PhotoFiles.storageDir);
		File f = new File(imagePathBuffer.toString());
		if (!f.exists()) {
			f.mkdirs();
		}
		// The file is named by the current time in milliseconds, under PhotoFiles.storageDir,
		// which is created if missing. onActivityResult adds the stored imagePath rather than
		// reading the returned intent.
		f = new File(f, System.currentTimeMillis() + ".png");
		imagePath = f.getPath();
		intent.putExtra("output", Uri.fromFile(f));
		if(isCropPhoto){
			startActivityForResult(intent, 1);
		}else {
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		}
	}

	/**
	 * Takes a path that was already captured and resets the selection. With cropping on it starts
	 * the crop; without cropping it only records the path.
	 */
	public void onCameraPathReady(String path) {
		PhotoBitmaps.selectedPaths.clear();
		PhotoBitmaps.nextPathIndex = 0;
		imagePath = new File(path).getPath();

		if (isCropPhoto) {
			startCrop(imagePath);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Cancelled or failed results are ignored, and the screen stays open.
        if (resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent();
            switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				PhotoBitmaps.selectedPaths.add(imagePath);

				if(this.sourcePage != null && this.sourcePage.equals("publish_car_source")){
					intent.setClass(ImageGridActivity.this, PublishCarSourceActivity.class);
					startActivity(intent);
				}
				finish();
				break;

			// The crop reads imagePath as its input. createCropOutputUri then replaces imagePath
			// with the crop file, so case 0 adds the cropped image, not the original.
			case 1:
				startCrop(imagePath);
				break;

			case 0:
				PhotoBitmaps.selectedPaths.add(imagePath);
				if(this.sourcePage != null && this.sourcePage.equals("publish_car_source")){
					intent.setClass(ImageGridActivity.this, PublishCarSourceActivity.class);
					startActivity(intent);
				}
				finish();
				break;
            }
        }
    }

	//调用系统相册裁剪功能
	private void startCrop(String imgPath) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		Uri inputUri = Uri.fromFile(new File(imgPath));
		intent.setDataAndType(inputUri,"image/*");
		//设置裁剪图片存储位置
		Uri outputUri = createCropOutputUri(inputUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("crop","true");
		//X方向上的比例
		intent.putExtra("aspectX", 24);
		//Y方向上的比例
		intent.putExtra("aspectY", 13);
		//裁剪区域的宽度（单位px）
		intent.putExtra("outputX", 800);
		//裁剪区域的高度（单位px）
		intent.putExtra("outputY",430);
		//允许缩放
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 0);
	}

    private Uri createCropOutputUri(Uri imgPath) {
        Uri outputUri = null;

        String cropDir = AppContext.getInstance().photoCropDir;
        String state = Environment.getExternalStorageState();
        // Without mounted external storage, a toast is shown and no output location is returned.
        if(state.equals(Environment.MEDIA_MOUNTED)){
            File dir_file = new File(cropDir);
            if(!dir_file.exists()){
                dir_file.mkdirs();
            }
			String dateStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			// The extension comes from the source's real path: the one-argument lookup is tried
			// first, then the one with instance as context, and png is the default. For example, a
			// source a.jpg gives hy_crop_<yyyyMMddHHmmss>.jpg, appended to cropDir with no
			// separator added.
			String imgType = ImageUtils.getRealPathFromUri(imgPath);
			if (StringUtils.isEmpty(imgType)) imgType = ImageUtils.getRealPathFromUri(instance, imgPath);
			imgType = FileNameUtils.getFileExtension(imgType);
			imgType = StringUtils.isEmpty(imgType) ? "png" : imgType;
			String filePath = cropDir + "hy_crop_" + dateStr + "." + imgType;
			outputUri = Uri.fromFile(new File(filePath));
			imagePath = filePath;
        } else {
            AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }

		return outputUri;
    }
}

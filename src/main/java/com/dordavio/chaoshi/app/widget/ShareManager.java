/*
 * Shows a share panel over an activity and turns a tap on one of its entries into a Umeng
 * ShareAction. showSharePanel must run first: it stores the title, text, link, image URL and
 * content type in fields, inflates either the icon panel or the send dialog into a PopupWindow,
 * and registers this object as click listener for its views. onClick then reads those fields,
 * builds media for the tapped platform and content type, logs an analytics event for the social
 * platforms and closes the popup. platformType is shared between onClick and shareListener, and
 * the dismiss listener clears the activity and view references.
 */
package com.dordavio.chaoshi.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.ImageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener so one instance handles every view click registered in
 * showSharePanel; all share data sits in instance fields, so a second showSharePanel call
 * overwrites the data of the first.
 */
public class ShareManager implements View.OnClickListener {
    /**
     * The window last shown by showSharePanel; onClick calls dismiss on it directly, so clicks are
     * expected only while a panel is showing. Set to null by releaseViews once that same window is
     * dismissed.
     */
    private PopupWindow popupWindow;
    // 分享内容类型 1：链接，2：图片，3：视频，4：音频
    private int contentType = 1;
    // 分享文字
    private String content;
    // 分享的链接
    private String linkUrl;
    // 分享的标题
    private String title;
    // 分享的图片链接
    private String imageUrl;
    /**
     * Platform of the share in progress, one of the PLATFORM_ constants, or -1 when none is
     * pending; onClick sets it before sharing, while the cancel cases, onResult, onCancel and the
     * end of onError reset it to -1.
     */
    private int platformType = -1;
    /**
     * Codes stored in platformType; among the shown callbacks only onError compares against one of
     * them, PLATFORM_QQ.
     */
    private final int PLATFORM_WX = 0;
    private final int PLATFORM_CIRCLE = 1;
    private final int PLATFORM_QQ = 2;
    private final int PLATFORM_QZONE = 3;
    private final int PLATFORM_SINA = 4;
    private final int PLATFORM_LINK = 5;
    /**
     * Activity passed to showSharePanel; used as context for UMImage, ShareAction, the clipboard
     * service and the analytics event, and set to null by releaseViews after the panel closes.
     */
    private Activity activity;
    /**
     * Style chosen in showSharePanel: true for the icon panel, false for the send dialog.
     */
    private Boolean isPopupStyle;
    // 额外的参数
    private Map<String, String> extraParams;
    /**
     * Input field of the dialog style; assigned only when isPopup is false and cleared with the
     * other references in releaseViews.
     */
    private EditText talkEditText;
    /**
     * Shared instance handed out by getInstance; null until the first call.
     */
    private static ShareManager instance = null;

    /**
     * Lazy creation with double-checked locking: the outer null test skips the lock once the
     * instance exists, and the inner test stops two threads that both passed the outer test from
     * each creating one.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so callers can also create instances outside getInstance; such instances keep their
     * own fields and share no state with the singleton.
     */
    public ShareManager() {
    }

    /**
     * Does nothing when no popup exists; the field is null before showSharePanel and after the popup closes.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Clears the stored activity and views only when the dismissed window is still the current
     * one. If showSharePanel has already replaced popupWindow with a newer window, a late dismiss
     * callback from the old window leaves the new panel's state untouched.
     */
    private void releaseViews(PopupWindow window) {
        if (popupWindow == window) {
            popupWindow = null;
            activity = null;
            talkEditText = null;
        }
    }

    /**
     * 显示分享的内容
     *
     * @param title       分享的标题
     * @param content     分享的文字
     * @param linkUrl     分享的链接
     * @param activity    当前页面
     * @param parent      父视图
     * @param imageUrl    分享的图片链接
     * @param sendtotype  Dialog样式中显示的发送对象文字
     * @param isPopup     true：PopupWindow样式，false：Dialog样式
     * @param extraParam  额外的参数
     * @param contentType 分享的内容类型
     */

    public void showSharePanel(String title, String content, String linkUrl, Activity activity, View parent, final String imageUrl, String sendtotype, Boolean isPopup, Map<String, String> extraParam, int contentType) {
        // Every share parameter is kept in a field because onClick, which runs later from a view
        // tap, reads them instead of receiving them as arguments; a second call replaces all of
        // them.
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.isPopupStyle = isPopup;
        this.extraParams = extraParam;
        this.contentType = contentType;
        // Both styles inflate with a null root, so the layout root's own size parameters are not
        // applied; the PopupWindow constructors below supply width and height instead.
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two branches inflate different layouts, but both leave popupWindow showing with a
        // listener that calls releaseViews on dismiss.
        if (isPopup) {
            View popwindowView = layoutInflater.inflate(R.layout.share_popwindow_layout, null);
            TextView tv_cancel = (TextView) popwindowView.findViewById(R.id.cancel_tv);
            View div_line = popwindowView.findViewById(R.id.divider_line);
            RelativeLayout layout_space = (RelativeLayout) popwindowView.findViewById(R.id.space_layout);
            RelativeLayout layout_link = (RelativeLayout) popwindowView.findViewById(R.id.link_layout);
            RelativeLayout layout_wx = (RelativeLayout) popwindowView.findViewById(R.id.wx_layout);
            RelativeLayout layout_circle = (RelativeLayout) popwindowView.findViewById(R.id.circle_layout);
            RelativeLayout layout_sina = (RelativeLayout) popwindowView.findViewById(R.id.sina_layout);
            RelativeLayout layout_qq = (RelativeLayout) popwindowView.findViewById(R.id.qq_layout);
            RelativeLayout layout_inAppShare = (RelativeLayout) popwindowView.findViewById(R.id.beileshare_layout);
            RelativeLayout layout_share = (RelativeLayout) popwindowView.findViewById(R.id.share_layout);
            View cancel_view = popwindowView.findViewById(R.id.cancel_share_view);
            TextView tv_space = (TextView) popwindowView.findViewById(R.id.space_tv);
            TextView tv_link = (TextView) popwindowView.findViewById(R.id.link_tv);
            ImageView iv_link = (ImageView) popwindowView.findViewById(R.id.link_img);
            TextView tv_wx = (TextView) popwindowView.findViewById(R.id.wx_tv);
            TextView tv_circle = (TextView) popwindowView.findViewById(R.id.circle_tv);
            TextView tv_sina = (TextView) popwindowView.findViewById(R.id.sina_tv);
            TextView tv_qq = (TextView) popwindowView.findViewById(R.id.qq_tv);
            TextView tv_inAppShare = (TextView) popwindowView.findViewById(R.id.beileshare_tv);
            TextView tv_title = (TextView) popwindowView.findViewById(R.id.share_title);
            // For content type 2 only the link label and icon are hidden; link_layout itself keeps
            // its visibility and its click listener.
            if (this.contentType == 2) {
                tv_link.setVisibility(View.GONE);
                iv_link.setVisibility(View.GONE);
            } else {
                tv_link.setVisibility(View.VISIBLE);
                iv_link.setVisibility(View.VISIBLE);
            }
            // Applies the FontHelper typeface to every label of the panel, including the cancel
            // text and the title used in landscape.
            TextView[] tvs = {tv_cancel, tv_space, tv_link, tv_wx, tv_circle, tv_sina,
                    tv_qq, tv_inAppShare, tv_title};
            for (int i = 0; i < tvs.length; i++) {
                FontHelper.getInstance(activity).applyTo(tvs[i]);
            }
            // Every clickable area routes to onClick, which tells them apart by view id; cancel_tv
            // and cancel_share_view only dismiss.
            layout_space.setOnClickListener(this);
            layout_link.setOnClickListener(this);
            layout_wx.setOnClickListener(this);
            layout_circle.setOnClickListener(this);
            layout_sina.setOnClickListener(this);
            layout_qq.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            cancel_view.setOnClickListener(this);
            layout_inAppShare.setOnClickListener(this);
            // Portrait shows a full-screen window anchored at the bottom with dark text on white;
            // landscape shows a full-height, content-width window on the right with white text
            // over a dimmed background, hides the cancel text and divider and shows the title
            // instead.
            if (NetworkUtils.isPortrait(activity)) {
                // 竖屏，PopupWindow全屏幕显示
                popupWindow = new PopupWindow(popwindowView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                popupWindow.setFocusable(true);
                // 显示在屏幕底部
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                layout_share.setBackgroundColor(activity.getResources().getColor(R.color.white));
                tv_cancel.setVisibility(View.VISIBLE);
                div_line.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                tv_space.setTextColor(activity.getResources().getColor(R.color.main_black));
                tv_link.setTextColor(activity.getResources().getColor(R.color.main_black));
                tv_wx.setTextColor(activity.getResources().getColor(R.color.main_black));
                tv_circle.setTextColor(activity.getResources().getColor(R.color.main_black));
                tv_sina.setTextColor(activity.getResources().getColor(R.color.main_black));
                tv_qq.setTextColor(activity.getResources().getColor(R.color.main_black));
                tv_inAppShare.setTextColor(activity.getResources().getColor(R.color.main_black));
            } else {
                // 横屏，PopupWindow全屏高度显示
                popupWindow = new PopupWindow(popwindowView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                popupWindow.setFocusable(true);
                // ARGB colour with alpha 0xb0, which is 176 of 255, so the black backdrop is about
                // 69 percent opaque.
                int customColor = 0xb0000000;
                ColorDrawable cd = new ColorDrawable(customColor);
                popupWindow.setBackgroundDrawable(cd);
                // 显示在屏幕右边
                popupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
                // Styling is applied after showAtLocation, to views already attached to the shown
                // window.
                layout_share.setBackgroundColor(activity.getResources().getColor(R.color.grid_state_focused));
                tv_cancel.setVisibility(View.GONE);
                div_line.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_space.setTextColor(activity.getResources().getColor(R.color.white));
                tv_link.setTextColor(activity.getResources().getColor(R.color.white));
                tv_wx.setTextColor(activity.getResources().getColor(R.color.white));
                tv_circle.setTextColor(activity.getResources().getColor(R.color.white));
                tv_sina.setTextColor(activity.getResources().getColor(R.color.white));
                tv_qq.setTextColor(activity.getResources().getColor(R.color.white));
                tv_inAppShare.setTextColor(activity.getResources().getColor(R.color.white));
            }
            // Captured in a final local so the dismiss listener passes this exact window to
            // releaseViews, even if popupWindow has been reassigned by the time it fires.
            final PopupWindow shownWindow = popupWindow;
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            releaseViews(shownWindow);
                        }
                    });
        } else {
            // Dialog style: shows the image, the share text and the send-to label with cancel and
            // send buttons, centred over the dimmed backdrop.
            View dialogView = layoutInflater.inflate(R.layout.share_dialog_layout, null);
            Button cancel_bt = (Button) dialogView.findViewById(R.id.share_negative_bt);
            Button send_bt = (Button) dialogView.findViewById(R.id.share_send_bt);
            TextView sendto_tv = (TextView) dialogView.findViewById(R.id.sendto_tv);
            TextView content_tv = (TextView) dialogView.findViewById(R.id.share_dialog_content);
            talkEditText = (EditText) dialogView.findViewById(R.id.share_dialog_talktmore);
            ImageView title_img = (ImageView) dialogView.findViewById(R.id.share_dialog_img);
            cancel_bt.setOnClickListener(this);
            send_bt.setOnClickListener(this);
            // Glide loads imageUrl into the header image asynchronously, so the dialog can appear
            // before the picture does.
            Glide.with(activity).load(imageUrl).into(title_img);
            content_tv.setText(content);
            sendto_tv.setText(sendtotype);
            // Full-screen window so the translucent background covers the whole activity and the
            // content centres within it.
            popupWindow = new PopupWindow(dialogView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            int customColor = 0xb0000000;
            ColorDrawable cd = new ColorDrawable(customColor);
            popupWindow.setBackgroundDrawable(cd);
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            final PopupWindow shownDialog = popupWindow;
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    releaseViews(shownDialog);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The fallback image and URL are built before the switch because the link-type branch of
        // each platform uses them; when activity is null, image stays null and url keeps the
        // default.
        UMImage image = null;
        // 默认分享的链接
        String url = "http://www.share.example/";
        if (activity != null) {
            // An empty imageUrl selects the bundled drawable; otherwise the URL is handed to
            // UMImage as a network image.
            if (StringUtils.isEmpty(imageUrl)) {
                image = new UMImage(activity, R.drawable.hy_shre_icon);//资源文件
            } else {
                image = new UMImage(activity, imageUrl);//网络图片
            }
            // The default URL is kept when linkUrl is empty, so link shares and the clipboard copy
            // always carry a URL.
            if (!StringUtils.isEmpty(linkUrl)) {
                url = linkUrl;
            }
        }
        // Each social platform case follows one scheme: record the platform, log the analytics
        // event, build media for contentType, share with shareListener as callback, then dismiss.
        switch (v.getId()) {
            // The cancel label, the dialog's cancel button and the area outside the panel all clear
            // the pending platform and close the popup.
            case R.id.cancel_tv:
            case R.id.share_negative_bt:
                platformType = -1;
                popupWindow.dismiss();
                break;
            case R.id.cancel_share_view:
                platformType = -1;
                popupWindow.dismiss();
                break;
            case R.id.wx_layout:
                platformType = PLATFORM_WX;
                trackShareEvent("WeiXin", content, "");
                // Type 2 shares only a bitmap fetched from linkUrl; when linkUrl is empty or the
                // bitmap cannot be loaded the method returns at once, so the popup stays open,
                // platformType keeps its new value and the analytics event has already been sent.
                if (contentType == 2) {
                    if (!StringUtils.isEmpty(linkUrl)) {
                        // Called synchronously inside onClick, so the share waits until the bitmap
                        // has been loaded.
                        Bitmap bitmap = ImageUtils.loadBitmap(linkUrl, null);
                        if (bitmap == null) {
                            return;
                        }
                        UMImage image2 = new UMImage(activity, bitmap);
                        image2.compressStyle = UMImage.CompressStyle.SCALE;
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withTitle("分享图片")
                                .withMedia(image2)
                                .setCallback(shareListener)
                                .share();
                    } else {
                        return;
                    }
                } else if (contentType == 3) {
                    // Video shares use a fixed remote logo as thumbnail, not imageUrl; the
                    // imageUrl image is added through a separate withMedia call before the video.
                    UMImage thumb = new UMImage(activity, "https://resource.media.example/logo.png");//资源文件
                    String murl = "https://app.service.example/h5/chat_share.php?type=1&url=" + Uri.encode(linkUrl);
                    LogUtils.log("videoUrl", " ====== " + murl);
                    UMVideo video = new UMVideo(murl);
                    video.setTitle("分享视频");
                    video.setThumb(thumb);

                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(image)
                            .withTitle("分享视频")
                            .withMedia(video)
                            .setCallback(shareListener)
                            .share();
                } else if (contentType == 4) {
                    UMImage thumb = new UMImage(activity, "https://resource.media.example/logo.png");//资源文件
                    String musicurl = "https://app.service.example/h5/chat_share.php?type=2&url=" + Uri.encode(linkUrl.replace("https", "http"));
                    LogUtils.log("musicUrl", " ====== " + musicurl);
                    UMusic music = new UMusic(musicurl);
                    music.setTitle("分享音频");
                    music.setH5Url(musicurl);
                    music.setThumb(thumb);
                    music.setDescription("示例应用");

                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withTitle("分享音频")
                            .withMedia(image)
                            .withMedia(music)
                            .setCallback(shareListener)
                            .share();
                } else if (contentType == 1) {
                    // The link type uses the stored title, or the share_title string resource when
                    // it is empty, with content as text, the fallback-aware image and url as
                    // target.
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withTitle(StringUtils.isEmpty(title) ? activity.getResources().getString(R.string.share_title) : title)
                            .withText(content)
                            .withMedia(image)
                            .withTargetUrl(url)
                            .share();
                }
                // Reached for every contentType except the early returns of type 2, including
                // values outside 1 to 4, which share nothing but still close the popup.
                popupWindow.dismiss();
                break;
            // Identical to the WEIXIN case except that every ShareAction targets
            // SHARE_MEDIA.WEIXIN_CIRCLE and platformType becomes PLATFORM_CIRCLE.
            case R.id.circle_layout:
                platformType = PLATFORM_CIRCLE;
                trackShareEvent("Circle", content, "");
                if (contentType == 2) {
                    if (!StringUtils.isEmpty(linkUrl)) {
                        Bitmap bitmap = ImageUtils.loadBitmap(linkUrl, null);
                        if (bitmap == null) {
                            return;
                        }
                        UMImage image2 = new UMImage(activity, bitmap);
                        image2.compressStyle = UMImage.CompressStyle.SCALE;
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withTitle("分享图片")
                                .withMedia(image2)
                                .setCallback(shareListener)
                                .share();
                    } else {
                        return;
                    }
                } else if (contentType == 3) {
                    UMImage thumb = new UMImage(activity, "https://resource.media.example/logo.png");//资源文件
                    String murl = "https://app.service.example/h5/chat_share.php?type=1&url=" + Uri.encode(linkUrl);
                    LogUtils.log("videoUrl", " ====== " + murl);
                    UMVideo video = new UMVideo(murl);
                    video.setTitle("分享视频");
                    video.setThumb(thumb);

                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(image)
                            .withTitle("分享视频")
                            .withMedia(video)
                            .setCallback(shareListener)
                            .share();
                } else if (contentType == 4) {
                    UMImage thumb = new UMImage(activity, "https://resource.media.example/logo.png");//资源文件
                    String musicurl = "https://app.service.example/h5/chat_share.php?type=2&url=" + Uri.encode(linkUrl.replace("https", "http"));
                    LogUtils.log("musicUrl", " ====== " + musicurl);
                    UMusic music = new UMusic(musicurl);
                    music.setTitle("分享音频");
                    music.setH5Url(musicurl);
                    music.setThumb(thumb);
                    music.setDescription("示例应用");

                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withTitle("分享音频")
                            .withMedia(image)
                            .withMedia(music)
                            .setCallback(shareListener)
                            .share();
                } else if (contentType == 1) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withTitle(StringUtils.isEmpty(title) ? activity.getResources().getString(R.string.share_title) : title)
                            .withText(content)
                            .withMedia(image)
                            .withTargetUrl(url)
                            .share();
                }
                popupWindow.dismiss();
                break;
            // Copy-link writes url, meaning linkUrl or the default, to the clipboard and confirms
            // with a toast; no analytics event is sent and no share callback follows, so
            // platformType stays PLATFORM_LINK until the next share or cancel.
            case R.id.link_layout:
                platformType = PLATFORM_LINK;
                // android.text.ClipboardManager is the older text-only clipboard API; setText
                // replaces whatever the clipboard held.
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
                AppContext.showToast("已复制到粘贴板上");
                popupWindow.dismiss();
                break;
            // Same shape as the WEIXIN case for SHARE_MEDIA.QQ; the video branch also sets a
            // description, and the link branch logs url and content before sharing.
            case R.id.qq_layout:
                platformType = PLATFORM_QQ;
                trackShareEvent("QQ", content, "");
                if (contentType == 2) {
                    if (!StringUtils.isEmpty(linkUrl)) {
                        Bitmap bitmap = ImageUtils.loadBitmap(linkUrl, null);
                        if (bitmap == null) {
                            return;
                        }
                        UMImage image2 = new UMImage(activity, bitmap);
                        image2.compressStyle = UMImage.CompressStyle.SCALE;
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                                .withTitle("分享图片")
                                .withMedia(image2)
                                .setCallback(shareListener)
                                .share();
                    } else {
                        return;
                    }
                } else if (contentType == 3) {
                    UMImage thumb = new UMImage(activity, "https://resource.media.example/logo.png");//资源文件
                    String murl = "https://app.service.example/h5/chat_share.php?type=1&url=" + Uri.encode(linkUrl);
                    LogUtils.log("videoUrl", " ====== " + murl);
                    UMVideo video = new UMVideo(murl);
                    video.setTitle("分享视频");
                    video.setThumb(thumb);
                    video.setDescription("示例应用");

                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(image)
                            .withTitle("分享视频")
                            .withMedia(video)
                            .setCallback(shareListener)
                            .share();
                } else if (contentType == 4) {
                    UMImage thumb = new UMImage(activity, "https://resource.media.example/logo.png");//资源文件
                    String musicurl = "https://app.service.example/h5/chat_share.php?type=2&url=" + Uri.encode(linkUrl.replace("https", "http"));
                    LogUtils.log("musicUrl", " ======1 " + musicurl);
                    UMusic music = new UMusic(musicurl);
                    music.setTitle("分享音频");
                    music.setH5Url(musicurl);
                    music.setThumb(thumb);
                    music.setDescription("示例应用");

                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .withTitle("分享音频")
                            .withMedia(image)
                            .withMedia(music)
                            .setCallback(shareListener)
                            .share();
                } else if (contentType == 1) {
                    LogUtils.log("touristopen", url + ".." + content);
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .withTitle(StringUtils.isEmpty(title) ? activity.getResources().getString(R.string.share_title) : title)
                            .withText(content)
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(shareListener)
                            .share();
                }
                popupWindow.dismiss();
                break;
            // Same shape as the WEIXIN case for SHARE_MEDIA.QZONE, with platformType set to
            // PLATFORM_QZONE.
            case R.id.space_layout:
                platformType = PLATFORM_QZONE;
                trackShareEvent("QQZone", content, "");
                if (contentType == 2) {
                    if (!StringUtils.isEmpty(linkUrl)) {
                        Bitmap bitmap = ImageUtils.loadBitmap(linkUrl, null);
                        if (bitmap == null) {
                            return;
                        }
                        UMImage image2 = new UMImage(activity, bitmap);
                        image2.compressStyle = UMImage.CompressStyle.SCALE;
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                                .withTitle("分享图片")
                                .withMedia(image2)
                                .setCallback(shareListener)
                                .share();
                    } else {
                        return;
                    }
                } else if (contentType == 3) {
                    UMImage thumb = new UMImage(activity, "https://resource.media.example/logo.png");//资源文件
                    String murl = "https://app.service.example/h5/chat_share.php?type=1&url=" + Uri.encode(linkUrl);
                    LogUtils.log("videoUrl", " ====== " + murl);
                    UMVideo video = new UMVideo(murl);
                    video.setTitle("分享视频");
                    video.setThumb(thumb);

                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(image)
                            .withTitle("分享视频")
                            .withMedia(video)
                            .setCallback(shareListener)
                            .share();
                } else if (contentType == 4) {
                    UMImage thumb = new UMImage(activity, "https://resource.media.example/logo.png");//资源文件
                    String musicurl = "https://app.service.example/h5/chat_share.php?type=2&url=" + Uri.encode(linkUrl.replace("https", "http"));
                    LogUtils.log("musicUrl", " ====== " + musicurl);
                    UMusic music = new UMusic(musicurl);
                    music.setTitle("分享音频");
                    music.setH5Url(musicurl);
                    music.setThumb(thumb);
                    music.setDescription("示例应用");

                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .withTitle("分享音频")
                            .withMedia(image)
                            .withMedia(music)
                            .setCallback(shareListener)
                            .share();
                } else if (contentType == 1) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .withTitle(StringUtils.isEmpty(title) ? activity.getResources().getString(R.string.share_title) : title)
                            .withText(content)
                            .withMedia(image)
                            .withTargetUrl(url)
                            .setCallback(shareListener)
                            .share();
                }
                popupWindow.dismiss();
                break;
            // SINA differs from the other platforms: the image share also sets text, and the video
            // and audio branches send the image with fixed text and the wrapper page as target
            // URL, without attaching the UMVideo or UMusic object as media.
            case R.id.sina_layout:
                platformType = PLATFORM_SINA;
                trackShareEvent("SinaWeibo", content, "");
                if (contentType == 2) {
                    if (!StringUtils.isEmpty(linkUrl)) {
                        Bitmap bitmap = ImageUtils.loadBitmap(linkUrl, null);
                        if (bitmap == null) {
                            return;
                        }
                        UMImage image2 = new UMImage(activity, bitmap);
                        image2.compressStyle = UMImage.CompressStyle.SCALE;
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                                .withTitle("分享图片")
                                .withText("分享图片")
                                .withMedia(image2)
                                .setCallback(shareListener)
                                .share();
                    } else {
                        return;
                    }
                } else if (contentType == 3) {
                    UMImage thumb = new UMImage(activity, "https://resource.media.example/logo.png");//资源文件
                    String murl = "https://app.service.example/h5/chat_share.php?type=1&url=" + Uri.encode(linkUrl);
                    LogUtils.log("videoUrl", " ====== " + murl);
                    UMVideo video = new UMVideo(murl);
                    video.setTitle("分享视频");
                    video.setThumb(thumb);

                    new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(image)
                            .withTitle("分享视频")
                            .withText("分享视频")
                            .withTargetUrl(murl)
                            .setCallback(shareListener)
                            .share();
                } else if (contentType == 4) {
                    UMImage thumb = new UMImage(activity, "https://resource.media.example/logo.png");//资源文件
                    String musicurl = "https://app.service.example/h5/chat_share.php?type=2&url=" + Uri.encode(linkUrl.replace("https", "http"));
                    LogUtils.log("musicUrl", " ====== " + musicurl);
                    UMusic music = new UMusic(musicurl);
                    music.setTitle("分享音频");
                    music.setH5Url(musicurl);
                    music.setThumb(thumb);
                    music.setDescription("示例应用");

                    new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(image)
                            .withTitle("分享音频")
                            .withText("分享音频")
                            .withTargetUrl(musicurl)
                            .setCallback(shareListener)
                            .share();
                } else if (contentType == 1) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withTitle(StringUtils.isEmpty(title) ? activity.getResources().getString(R.string.share_title) : title)
                            .withText(content)
                            .withMedia(image)
                            .withTargetUrl(url)
                            .share();
                }
                popupWindow.dismiss();
                break;
            // In-app entry: records no platform and sends no event; for types 3 and 4 it
            // overwrites the linkUrl field with the wrapper page URL, type=1 or type=2 plus the
            // encoded link, without the https-to-http rewrite used by the audio branches above,
            // then only closes the popup. The rewritten value stays in linkUrl until the next
            // showSharePanel.
            case R.id.beileshare_layout:
                if (contentType == 2) {
                    if (!StringUtils.isEmpty(linkUrl)) {
                        linkUrl = linkUrl;
                    }
                } else if (contentType == 3) {
                    if (!StringUtils.isEmpty(linkUrl)) {
                        linkUrl = "https://app.service.example/h5/chat_share.php?type=1&url=" + Uri.encode(linkUrl);
                    }
                } else if (contentType == 4) {
                    if (!StringUtils.isEmpty(linkUrl)) {
                        linkUrl = "https://app.service.example/h5/chat_share.php?type=2&url=" + Uri.encode(linkUrl);
                    }
                }
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Callback passed to each ShareAction; each method shows a toast, and onError reads
     * platformType before resetting it to pick its platform-specific message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            platformType = -1;
            // Compares the enum's name string, so only WEIXIN_FAVORITE gets the favourite toast
            // and every other platform the share-success toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                AppContext.showToast("收藏成功");
            } else {
                AppContext.showToast("分享成功");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A null throwable or one with an empty message gets the generic failure toast; the
            // empty-message path returns before the reset at the end, leaving platformType as it
            // was.
            if (t != null) {
                String msg = t.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    AppContext.showToast("分享失败");
                    return;
                }
                // A message containing 2008 shows the install-client toast only when the pending
                // platform is PLATFORM_QQ; for any other platform that message shows no toast.
                if (msg.contains("2008")) {
                    if (platformType == PLATFORM_QQ) {
                        Toast.makeText(AppContext.getInstance(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The marker 错误信息： is five characters, so index + 5 points just past it: for
                    // the message ab错误信息：xyz the index is 2 and the toast shows xyz. When the
                    // marker is missing or ends the message, the whole message is shown.
                    int index = msg.indexOf("错误信息：");
                    if (index > -1 && index + 5 < msg.length()) {
                        Toast.makeText(AppContext.getInstance(), msg.substring(index + 5, msg.length()), Toast.LENGTH_SHORT).show();
                    } else {
                        AppContext.showToast(msg);
                    }
                }
            } else {
                AppContext.showToast("分享失败");
            }
            platformType = -1;
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Clearing the pending platform means a later error is not matched to the cancelled
            // share.
            platformType = -1;
            AppContext.showToast("分享取消了");
        }
    };

    // 配合友盟统计分享内容
    private void trackShareEvent(String platform, String title, String content) {
        // Builds a three-key map for MobclickAgent.onEvent under event id bl_share with activity
        // as context; the callers in onClick pass the share text as title and an empty string as
        // content.
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", platform);
        map.put("title", title);
        map.put("content", content);
        MobclickAgent.onEvent(activity, "bl_share", map);
    }
}

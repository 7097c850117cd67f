/*
 * Holds one RecyclerView row and offers chainable setters. Each setter finds a child view by id,
 * changes it, and returns the holder, so calls can be strung together in a bind method. Every
 * setter goes through getView, which looks each id up in the row once with findViewById and keeps
 * the result in a SparseArray for later binds of the same holder. Image setters either start a URL
 * load through ImageLoader or Glide, or set local resources and bitmaps. The setText overloads
 * also apply the shared FontHelper font before setting text.
 */
package com.dordavio.chaoshi.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.image.ImageLoader;
import com.dordavio.chaoshi.app.model.ItemTag;
import com.dordavio.chaoshi.app.transform.RoundedCornersTransformation;
import com.dordavio.chaoshi.app.util.ImageUtils;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.widget.OvalImageView;

import java.util.List;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view ids to child views and is filled lazily by getView. A holder keeps one row layout,
     * so entries stay valid while it is recycled.
     */
    private final SparseArray<View> views;
    private final Context context;
    /**
     * Root view of the row, the same view passed to the ViewHolder superclass; BaseQuickAdapter
     * attaches item clicks to it.
     */
    public View convertView;
    /**
     * Holder-level tag, separate from any tag set on the views themselves.
     */
    Object tag;

    protected BaseViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.views = new SparseArray<View>();
        convertView = view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        // Applies the app font on every call, before setting the text, using the application
        // context rather than the holder's context.
        FontHelper.getInstance(AppContext.getInstance()).applyTo(view);
        view.setText(value);

        return this;
    }

    public BaseViewHolder setText(int viewId, Spanned value) {
        TextView view = getView(viewId);
        FontHelper.getInstance(AppContext.getInstance()).applyTo(view);
        view.setText(value);

        return this;
    }

    /**
     * The type string selects the widget class to cast to: "Tv", "Btn" or "Edt"; any other string
     * leaves all views unchanged. A view whose class doesn't match the chosen cast throws
     * ClassCastException.
     */
    public BaseViewHolder setFont(int[] viewIds, String type) {
        for (int i = 0; i < viewIds.length; i++) {
            if (type.equals("Tv")) {
                TextView view = getView(viewIds[i]);
                FontHelper.getInstance(context).applyTo(view);
            } else if (type.equals("Btn")) {
                Button view = getView(viewIds[i]);
                FontHelper.getInstance(context).applyTo(view);
            } else if (type.equals("Edt")) {
                EditText view = getView(viewIds[i]);
                FontHelper.getInstance(context).applyTo(view);
            }
        }
        return this;
    }

    public BaseViewHolder setTextWithDrawables(int viewId, CharSequence value, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        TextView view = getView(viewId);
        view.setText(value);

        // setCompoundDrawables draws each drawable within the bounds it already has, so drawables
        // without bounds set do not show; null leaves that side empty.
        view.setCompoundDrawables(left, top, right, bottom);

        return this;
    }

    public BaseViewHolder setTextLine(int viewId, int linetype) {
        TextView view = getView(viewId);
        // setFlags replaces the paint's flags with just the chosen one. 0 underlines and 1 strikes
        // through; any other value changes nothing except turning on antialiasing below.
        if (linetype == 0) {
            view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else if (linetype == 1) {
            view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间一条线
        }
        view.getPaint().setAntiAlias(true);//抗锯齿

        return this;
    }


    public BaseViewHolder setImageResource2(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);

        return this;
    }

    public BaseViewHolder setImageBitmapByRes(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        // Decodes the resource into a bitmap through ImageUtils with the application context,
        // instead of letting the view resolve the resource.
        Bitmap bitmap = ImageUtils.readBitmap(AppContext.getInstance(), imageResId);
        view.setImageBitmap(bitmap);

        return this;
    }

    public BaseViewHolder setOvalImageBitmapByRes(int viewId, int imageResId) {
        OvalImageView view = getView(viewId);
        Bitmap bitmap = ImageUtils.readBitmap(AppContext.getInstance(), imageResId);
        view.setImageBitmap(bitmap);

        return this;
    }


    public BaseViewHolder setBackgroundColor2(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);

        return this;
    }

    public BaseViewHolder setBackgroundResource2(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);

        return this;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public BaseViewHolder setBackground2(int viewId, Drawable background) {
        View view = getView(viewId);
        view.setBackground(background);

        return this;
    }

    public BaseViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);

        return this;
    }

    public BaseViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Takes a color resource id and resolves it through the context's resources, unlike
        // setTextColor2, which takes a color value.
        view.setTextColor(context.getResources().getColor(textColorRes));

        return this;
    }

    public BaseViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);

        return this;
    }

    public BaseViewHolder setImageUrl(int viewId, String imageUrl, int plusId, int defaultResId) {
        ImageView view = getView(viewId);

        // An empty URL starts no load; the view shows the default image instead.
        if (!StringUtils.isEmpty(imageUrl)) {
            ImageLoader.load(context, imageUrl, plusId, defaultResId, view);
        } else {
            view.setImageResource(defaultResId);
        }

        return this;
    }

    /**
     * Unlike setImageUrl, an empty URL leaves the view as it was, and plusId is shown if the load
     * fails. The image is center-cropped, then given rounded corners and a colored border. Glide
     * caches both the source and the transformed image on disk.
     */
    public BaseViewHolder setImageUrlGlide(int viewId, String imageUrl, int plusId, int defaultResId) {
        ImageView view = getView(viewId);

        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .load(imageUrl)
                    .error(plusId)
                    .transform(new CenterCrop(context),
                            new RoundedCornersTransformation(context, 10, 0.5f,
                                    context.getResources().getColor(R.color.color_d2df65)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(view);
        }

        return this;
    }

    /**
     * Loads through ImageLoader with the given corner radius, border width and border color; an
     * empty URL leaves the view untouched.
     */
    public BaseViewHolder setImageUrlRounded(int viewId, String imageUrl, int plusId, int defaultResId, float roundPx, int border, int color) {
        ImageView view = getView(viewId);

        if (!StringUtils.isEmpty(imageUrl)) {
            ImageLoader.loadRounded(context, imageUrl, plusId, defaultResId, view, roundPx, border, color);
        }

        return this;
    }

    /**
     * Performs the same load as setImageUrl but looks the view up as an OvalImageView, and an
     * empty URL sets no fallback image.
     */
    public BaseViewHolder setOvalImageUrl(int viewId, String imageUrl, int plusId, int defaultResId) {
        OvalImageView view = getView(viewId);

        if (!StringUtils.isEmpty(imageUrl)) {
            ImageLoader.load(context, imageUrl, plusId, defaultResId, view);
        }

        return this;
    }

    public BaseViewHolder setImageDrawableOnView(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);

        return this;
    }

    public BaseViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);

        return this;
    }

    public BaseViewHolder setAlpha2(int viewId, float value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            getView(viewId).startAnimation(alpha);
        }

        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they take no layout space; this method offers no INVISIBLE
        // option.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);

        return this;
    }

    public BaseViewHolder setLinkify(int viewId) {
        TextView view = getView(viewId);
        // Turns web addresses, emails, phone numbers and map addresses in the current text into
        // links. Call it after setting the text, because text set later is not re-linked.
        Linkify.addLinks(view, Linkify.ALL);

        return this;
    }

    public BaseViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = getView(viewId);
        view.setTypeface(typeface);
        // ORs in subpixel positioning, keeping the view's other paint flags.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        return this;
    }

    public BaseViewHolder setTypefaceForIds(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        return this;
    }

    public BaseViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);

        return this;
    }

    public BaseViewHolder setProgressMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max. For
        // example, progress 150 with a new max of 200 would be cut to 100 if the old default max
        // of 100 were still in place.
        view.setMax(max);
        view.setProgress(progress);

        return this;
    }

    public BaseViewHolder setMax2(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);

        return this;
    }

    public BaseViewHolder setRating2(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);

        return this;
    }

    public BaseViewHolder setRatingMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Max is set first for the same reason as in setProgressMax, so the rating is not clamped
        // against the previous max.
        view.setMax(max);
        view.setRating(rating);

        return this;
    }

    public BaseViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * The tag carries the bound item to the listener, so one listener can serve all rows by
     * reading v.getTag() on click; CarColorAdapter relies on this.
     */
    public BaseViewHolder setTagAndClick(int viewId, Object object, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setTag(object);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setItemTagAndClick(int viewId, ItemTag object, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setTag(object);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setListTagAndClick(int viewId, List<Object> object, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setTag(object);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnItemClickListener2(int viewId, AdapterView.OnItemClickListener listener) {
        // AdapterView here means a ListView-style widget such as ListView or Spinner; a
        // RecyclerView or other view fails the cast.
        AdapterView view = getView(viewId);
        view.setOnItemClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnItemLongClickListener2(int viewId, AdapterView.OnItemLongClickListener listener) {
        AdapterView view = getView(viewId);
        view.setOnItemLongClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnItemSelectedListener2(int viewId, AdapterView.OnItemSelectedListener listener) {
        AdapterView view = getView(viewId);
        view.setOnItemSelectedListener(listener);
        return this;
    }

    public BaseViewHolder setOnCheckedChangeListener2(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    public BaseViewHolder setViewTag(int viewId, Object object) {
        View view = getView(viewId);
        view.setTag(object);
        return this;
    }

    public BaseViewHolder setViewTagKeyed(int viewId, int key, Object object) {
        View view = getView(viewId);
        // The framework accepts only keys that are application resource ids and throws
        // IllegalArgumentException for any other key.
        view.setTag(key, object);
        return this;
    }

    /**
     * Only CompoundButton and CheckedTextView are handled; other views are left unchanged.
     */
    public BaseViewHolder setChecked2(int viewId, boolean checked) {
        View view = getView(viewId);
        // View unable cast to Checkable
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }

        return this;
    }

    public BaseViewHolder setAdapter2(int viewId, Adapter adapter) {
        AdapterView view = getView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    /**
     * Returns the cached child, or finds it once in convertView. The result is cast unchecked to
     * whatever type the caller assigns, so a wrong type surfaces as ClassCastException at the call
     * site. An id not in the layout gives null, which is cached but looked up again on the next
     * call.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Sets the holder's own tag, which getTag returns; the row view's tag is not touched.
     */
    public void setTag2(Object tag) {
        this.tag = tag;
    }
}

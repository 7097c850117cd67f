/*
 * Draws a grey band over the top of the list after its rows are drawn. The band holds the name of
 * the nearest title model at or above the first visible row. Sizes and paints are set once from
 * screen density in the constructor. The model list is read on every draw and indexed by adapter
 * position, so it has to line up with the adapter.
 */
package com.dordavio.chaoshi.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordavio.chaoshi.app.model.CarModel;

import java.util.List;

/**
 * Keeps the title of the group being scrolled through pinned over the top of the list. The title
 * rows are the models marked as titles.
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private final List<CarModel> models;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final int padding;

    public ItemHeaderDecoration(Context context, List<CarModel> models) {
        this.models = models;
        float density = context.getResources().getDisplayMetrics().density;
        // The band is 32 dp high with 12 dp left padding; at density 3 these are 96 px and 36 px.
        height = (int) (32 * density);
        padding = (int) (12 * density);
        background.setColor(Color.rgb(0xF5, 0xF5, 0xF5));
        text.setColor(Color.DKGRAY);
        // scaledDensity also follows the user's font-size setting.
        text.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        // A row that is being removed gives NO_POSITION (-1); the loop below then does not run and
        // no band is drawn.
        int position = parent.getChildAdapterPosition(first);
        String title = null;
        // Walks upward from the first visible row, capped at the last model, until it finds a
        // title: if rows 0 and 5 are titles and row 8 is first visible, row 5's name is shown.
        for (int i = Math.min(position, models.size() - 1); i >= 0 && title == null; i--) {
            if (models.get(i).getTitle()) {
                title = models.get(i).getName();
            }
        }
        if (title == null) {
            return;
        }
        canvas.drawRect(0, 0, parent.getWidth(), height, background);
        // Ascent is negative, so subtracting half of descent plus ascent puts the baseline below
        // the middle and centres the text vertically in the band.
        canvas.drawText(title, padding, height / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}

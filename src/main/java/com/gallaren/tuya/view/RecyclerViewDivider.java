/*
 * An item decoration that reserves size pixels after each child in getItemOffsets and paints that
 * gap with one filled paint in onDraw. Both methods must therefore agree on the side: the bottom
 * for HORIZONTAL, the right for any other orientation.
 */
package com.gallaren.tuya.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given thickness and colour after each row of a list. HORIZONTAL draws horizontal
 * lines, under the rows of a vertical list; VERTICAL draws vertical lines, after the items of a
 * horizontal one.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Compared only against LinearLayoutManager.HORIZONTAL; any other value takes the
     * vertical-line branch.
     */
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecyclerViewDivider(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // A HORIZONTAL divider sits under the row, so only the bottom offset grows. For example,
        // size 2 leaves a 2-pixel gap below every item, the last one included.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the children currently attached are visited, so the lines follow the rows on screen
        // as they scroll.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Spans the parent's width inside its padding, from the child's bottom down by
                // size pixels, which is exactly the gap reserved in getItemOffsets.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + size, paint);
            } else {
                // Mirrors the other branch: from the child's right edge across size pixels, top to
                // bottom inside the vertical padding.
                canvas.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}

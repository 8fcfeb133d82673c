package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/*
 * Stand-in for SmartRefreshLayout's DropboxHeader (the library is served by no registry here):
 * a header that draws a box in the second primary colour on the first.
 */
public class DropboxHeader extends View implements RefreshHeader {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor = Color.TRANSPARENT;

    public DropboxHeader(Context context) {
        this(context, null);
    }

    public DropboxHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setColor(Color.GRAY);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            backgroundColor = colors[0];
        }
        if (colors.length > 1) {
            boxPaint.setColor(colors[1]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a still box in this stub, unlike the library's DropboxHeader, which animates its
        // box while pulling and refreshing.
        canvas.drawColor(backgroundColor);
        float half = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawRect(getWidth() / 2f - half, getHeight() / 2f - half, getWidth() / 2f + half, getHeight() / 2f + half, boxPaint);
    }
}

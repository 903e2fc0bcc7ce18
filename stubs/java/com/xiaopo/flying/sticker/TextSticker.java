// Replacement for the sticker view library (not served here), written from this app's calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends DrawableSticker {
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String text = "";

    public TextSticker(Context context) {
        // The drawable starts as null in this stub, unlike the library, which falls back to a
        // transparent drawable. Until setDrawable is called, getWidth, getHeight, resizeText and
        // draw have no box to use.
        super(null);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics());
        textPaint.setTextSize(maxTextSize);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    // the largest size, from maxTextSize down to minTextSize, at which the lines fit the drawable's box
    public void resizeText() {
        float size = maxTextSize;
        textPaint.setTextSize(size);
        while (size > minTextSize && layout().getHeight() > getHeight()) {
            size = Math.max(minTextSize, size - 1);
            textPaint.setTextSize(size);
        }
    }

    private StaticLayout layout() {
        return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, getWidth()).setAlignment(alignment).build();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        StaticLayout layout = layout();
        canvas.save();
        canvas.concat(matrix);
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}

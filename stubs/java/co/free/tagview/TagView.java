package co.free.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/*
 * Stand-in for androidtagview's TagView under the package the app imports (no registry serves
 * either): one chip, a rounded one-line label, and the listener that TagContainerLayout reports
 * to. Method names are the ones the app implements.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable chip = new GradientDrawable();
        chip.setColor(0xFFE8EAF0);
        chip.setCornerRadius(16 * density);
        setBackground(chip);
        setTextColor(0xFF1E2233);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public interface OnTagClickListener {

        /** A tap on the chip at position. */
        void onTagClick(int position, String text);

        /** A long press on the chip at position. */
        void onTagLongClick(int position, String text);

        /** A tap on a chip's cross; these chips show no cross, so it is never called. */
        void onTagCrossClick(int position);
    }
}

package co.free.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/*
 * Stand-in for androidtagview's TagContainerLayout under the package the app imports (no
 * registry serves either): lays the tag chips out left to right in rows, wrapping at the width,
 * and reports taps and long presses with the chip's position and text.
 */
public class TagContainerLayout extends ViewGroup {

    private final int gap;
    private TagView.OnTagClickListener tagClickListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /** Replaces the chips with one per text, in list order. */
    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final String text = tags.get(i);
            TagView tag = new TagView(getContext());
            tag.setText(text);
            tag.setOnClickListener(v -> {
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(position, text);
                }
            });
            tag.setOnLongClickListener(v -> {
                if (tagClickListener != null) {
                    tagClickListener.onTagLongClick(position, text);
                }
                return tagClickListener != null;
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        tagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = maxWidth == Integer.MAX_VALUE
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int[] size = placeChildren(maxWidth, false);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the chips in rows no wider than maxWidth, laying them out if asked. Returns the
     * width and height they take.
     */
    private int[] placeChildren(int maxWidth, boolean layout) {
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            widest = Math.max(widest, x + w);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        return new int[] {widest, y + rowHeight};
    }
}

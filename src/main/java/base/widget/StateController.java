/*
 * Wraps a screen in a shared layout with a title bar, a content area and loading, empty and error
 * overlays. After construction, createView inflates the layout and binds its views through
 * ButterKnife; the caller then inserts its own view with addContent and switches overlays with the
 * show methods. The constructor registers with the default EventBus, so theme-change events reach
 * onThemeChanged on the main thread until destroy unregisters. A StateControl set by the host
 * reports whether content is ready and handles retry and back taps.
 */
package base.widget;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.theme.ThemeChangedEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class StateController {
    private ViewGroup rootView;

    /**
     * Set once by destroy; afterwards refreshBackground returns at once, even if an event is still
     * being delivered.
     */
    private boolean destroyed = false;
    private AppCompatActivity activity;
    private Drawable backgroundDrawable;
    /**
     * Raised by onThemeChanged and always lowered again by refreshBackground, whether or not a
     * background was applied.
     */
    private boolean backgroundDirty = false;

    @BindView(R.id.common_state_empty_ll)
    View mEmptyRoot;

    @BindView(R.id.common_state_loading_ll)
    View mLoadingRoot;

    @BindView(R.id.common_state_error_ll)
    View mErrorRoot;

    @BindView(R.id.titlebar_ll)
    View mTitlebar;

    @BindView(R.id.titlebar_right)
    ImageView mRightIv;

    @BindView(R.id.titlebar_title)
    TextView mTitleTv;

    @BindView(R.id.content_root)
    ViewGroup mContentRoot;

    /**
     * Optional host callback; while it is null, back and retry taps do nothing and no background
     * is applied.
     */
    private StateControl stateControl;

    public StateController(AppCompatActivity activity) {
        this.activity = activity;
        // Registers with the default bus on construction, so every instance must reach destroy to
        // be unregistered.
        EventBus.getDefault().register(this);
    }

    public ViewGroup createView(LayoutInflater inflater, ViewGroup container) {
        rootView = (ViewGroup) inflater.inflate(R.layout.common_state_layout, container, false);
        // Fills the @BindView fields from the inflated tree; until this runs, those fields are
        // null and the show methods return early.
        ButterKnife.bind(this, rootView);

        refreshBackground();

        return rootView;
    }

    public void showTitlebar() {
        mTitlebar.setVisibility(View.VISIBLE);
    }

    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    /**
     * Applies the stored drawable only when not destroyed, a StateControl exists, it reports
     * content ready and a drawable is present; otherwise nothing is drawn but backgroundDirty is
     * still cleared.
     */
    private void refreshBackground() {
        if (destroyed) return;
        boolean success = false;
        if (stateControl != null && stateControl.isContentReady()) {
            if (backgroundDrawable != null) {
                backgroundDirty = false;
                success = true;
                applyBackground(backgroundDrawable);
            }
        }

        if (!success) {
            backgroundDirty = false;
        }
    }


    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, where Android requires view
     * changes to happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onThemeChanged(ThemeChangedEvent event) {
        backgroundDirty = true;
        refreshBackground();
    }

    @OnClick(R.id.common_state_error_ll)
    void onErrorClick() {
        if (stateControl != null) {
            stateControl.onRetry();
        }
    }

    public void onLoaded() {
    }

    @OnClick({R.id.common_state_loading_ll, R.id.common_state_empty_ll})
    void onLoadingClick() {

    }

    @OnClick(R.id.titlebar_back)
    void onBackClick() {
        if (stateControl != null) {
            stateControl.onBack();
        }
    }

    /**
     * Index 0 puts the child first in drawing order, so children already in the content root are
     * drawn over it.
     */
    public void addContent(View child) {
        mContentRoot.addView(child, 0);
    }

    public void showLoading() {
        // Only mLoadingRoot is checked because the binding sets and clears all three overlay
        // fields together; calls before binding or after unbind are silently ignored.
        if (mLoadingRoot == null) return;
        mLoadingRoot.setVisibility(View.VISIBLE);
        mEmptyRoot.setVisibility(View.GONE);
        mErrorRoot.setVisibility(View.GONE);
    }

    public void showError() {
        if (mLoadingRoot == null) return;
        mLoadingRoot.setVisibility(View.GONE);
        mEmptyRoot.setVisibility(View.GONE);
        mErrorRoot.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        if (mLoadingRoot == null) return;
        mLoadingRoot.setVisibility(View.GONE);
        mEmptyRoot.setVisibility(View.VISIBLE);
        mErrorRoot.setVisibility(View.GONE);
    }

    /**
     * Hides all three overlays, leaving the added content as the visible part.
     */
    public void showContent() {
        if (mLoadingRoot == null) return;
        mLoadingRoot.setVisibility(View.GONE);
        mEmptyRoot.setVisibility(View.GONE);
        mErrorRoot.setVisibility(View.GONE);
    }

    public ImageView getRightIcon() {
        return mRightIv;
    }

    /**
     * Can be called at any time; later clicks and background refreshes read the field when they
     * happen.
     */
    public void setStateControl(StateControl stateControl) {
        this.stateControl = stateControl;
    }


    public void destroy() {
        destroyed = true;
        backgroundDrawable = null;
        // Paired with the registration in the constructor; a second call would ask EventBus to
        // unregister an object that is no longer registered.
        EventBus.getDefault().unregister(this);
    }

    private void applyBackground(Drawable drawable) {
        rootView.setBackground(drawable);
    }

    public interface StateControl {
        boolean isContentReady();

        void onBack();

        void onRetry();
    }

}

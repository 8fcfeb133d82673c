/*
 * Connects a StateController to the views of its inflated layout through ButterKnife. The
 * constructor finds each view by id in the given source, writes it into the controller's
 * package-private fields and attaches debounced click listeners that forward to the controller's
 * handlers. unbind reverses this by clearing the fields and listeners, and can be used only once
 * per binding.
 */
package base.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

public final class StateController_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; the null value is how a repeated unbind is
     * detected.
     */
    private StateController target;

    private View emptyView;

    private View loadingView;

    private View errorView;

    /**
     * Kept only so unbind can detach the back listener, since titlebar_back has no field on the
     * controller.
     */
    private View backView;

    @UiThread
    public StateController_ViewBinding(final StateController target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the source, using the description
        // string in its message.
        view = Utils.findRequiredView(source, R.id.common_state_empty_ll, "field 'mEmptyRoot' and method 'onLoadingClick'");
        target.mEmptyRoot = view;
        emptyView = view;
        // A click listener makes the overlay clickable, so taps on it are handled here instead of
        // reaching the views beneath; the debouncing base collapses rapid repeat taps into one
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoadingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.common_state_loading_ll, "field 'mLoadingRoot' and method 'onLoadingClick'");
        target.mLoadingRoot = view;
        loadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoadingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.common_state_error_ll, "field 'mErrorRoot' and method 'onErrorClick'");
        target.mErrorRoot = view;
        errorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onErrorClick();
            }
        });
        target.mTitlebar = Utils.findRequiredView(source, R.id.titlebar_ll, "field 'mTitlebar'");
        target.mRightIv = Utils.findRequiredViewAsType(source, R.id.titlebar_right, "field 'mRightIv'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'mTitleTv'", TextView.class);
        target.mContentRoot = Utils.findRequiredViewAsType(source, R.id.content_root, "field 'mContentRoot'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.titlebar_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        StateController target = this.target;
        // A second unbind throws here because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyRoot = null;
        // With mLoadingRoot nulled, the controller's show methods return early from now on.
        target.mLoadingRoot = null;
        target.mErrorRoot = null;
        target.mTitlebar = null;
        target.mRightIv = null;
        target.mTitleTv = null;
        target.mContentRoot = null;

        // Listeners are cleared through this binding's own references because the controller's
        // fields were nulled just above.
        emptyView.setOnClickListener(null);
        emptyView = null;

        loadingView.setOnClickListener(null);
        loadingView = null;

        errorView.setOnClickListener(null);
        errorView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}

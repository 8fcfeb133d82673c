/*
 * Gives fragments the same StateController wrapping, EventBus registration and ButterKnife binding
 * as the activity base, plus visibility callbacks driven by setUserVisibleHint. The controller is
 * built in onCreate from the host activity, so onCreateView and the show methods depend on
 * onCreate having run. onViewCreated binds views and calls initListeners once per created view;
 * onFirstVisible fires at most once per instance, from whichever of onViewCreated or
 * setUserVisibleHint first finds the view created and visible, and onVisible fires on each later
 * visible hint. initData runs on the first onResume only.
 */
package base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.bean.EventBean;
import base.widget.StateController;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements StateController.StateControl {
    private Unbinder unbinder;
    private boolean resumeInitialized = false;
    private boolean viewCreated = false;
    /**
     * Set in onDestroy; protected so subclasses can check it in late callbacks.
     */
    protected boolean destroyed = false;
    private boolean visibleInitialized = false;

    private StateController stateController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }

        // The cast requires the host to be an AppCompatActivity, otherwise it throws
        // ClassCastException.
        stateController = new StateController((AppCompatActivity) getActivity());
        stateController.setStateControl(this);
    }

    public void showLoading() {
        if(stateController == null) {
            return;
        }
        stateController.showLoading();
    }

    public void showError() {
        if(stateController == null) {
            return;
        }
        stateController.showError();
    }

    /**
     * These two dereference the controller without a null check, so they may only be called after
     * onCreate.
     */
    public void showEmpty() {
        stateController.showEmpty();
    }

    public void showContent() {
        stateController.showContent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = stateController.createView(inflater, container);

        // A layout id of 0 or less leaves only the state layers in the returned root.
        if (getLayoutId() > 0) {
            View view = inflater.inflate(getLayoutId(), rootView, false);
            stateController.addContent(view);
        }

        return rootView;
    }

    @CallSuper
    protected void bindViews(@Nullable View rootView) {
        // A null view skips binding, leaving unbinder null so onDestroy does nothing for it.
        if (rootView == null) return;
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored here; onViewCreated checks
        // getUserVisibleHint to catch the visible-first case.
        if (viewCreated) {
            if (isVisibleToUser) {
                if (!visibleInitialized) {
                    onFirstVisible();
                    visibleInitialized = true;
                }

                // Runs on every visible hint after the view exists, including right after
                // onFirstVisible, but never from onViewCreated.
                onVisible();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewCreated is reset in onDestroyView, so each new view of this fragment is bound and
        // gets its listeners.
        if (!viewCreated) {
            bindViews(view);
            initListeners();

            //该方法如果能执行的话，就表示首次可见
            if (getUserVisibleHint()) {
                if (!visibleInitialized) {
                    onFirstVisible();
                    visibleInitialized = true;
                }
            }

            // Set only after binding and the first-visible check, so a hint arriving during
            // binding does not fire the visibility callbacks.
            viewCreated = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumeInitialized) {
            // Guarded per fragment instance, not per view, so a recreated view does not run
            // initData again.
            initData();
            resumeInitialized = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;

        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        // Not null here, because onCreate always creates the controller before onDestroy can run.
        stateController.destroy();
    }

    @Override
    public void onBack() {
    }

    @Override
    public boolean isContentReady() {
        return false;
    }

    @Override
    public void onRetry() {

    }

    protected void initListeners() {
    }

    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
    }

    protected void initData() {
    }

    protected void onVisible() {

    }

    protected void onFirstVisible() {

    }

    protected abstract int getLayoutId();
}

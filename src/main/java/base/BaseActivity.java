/*
 * Provides an abstract activity base that puts each screen's layout inside a StateController root
 * view, so subclasses can switch between loading, error and content layers, and that ties EventBus
 * registration and ButterKnife binding to the lifecycle. onCreate builds the root, inflates the
 * layout from getLayoutId into it, registers for events, then calls initSavedState, bindViews and
 * initData in that order, so views are bound before data setup runs. onResume runs onFirstResume
 * once and tells the controller the screen has loaded on every resume. onDestroy unregisters,
 * unbinds and destroys the controller. The external storage getters fall back to internal folders
 * when the platform returns null.
 */
package base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import base.bean.EventBean;
import base.util.ExternalStorageWrapper;
import base.widget.StateController;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements StateController.StateControl {
    private Unbinder unbinder;
    private boolean resumeInitialized = false;
    private StateController stateController;

    /**
     * The controller exists from construction, so the show methods never see it null; its callback
     * target is attached later, in onCreate.
     */
    public BaseActivity() {
        stateController = new StateController(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stateController.setStateControl(this);

        // With a null parent the state root becomes the whole content view.
        ViewGroup rootView = stateController.createView(getLayoutInflater(), null);
        setContentView(rootView);

        // A layout id of 0 or less skips inflation and leaves only the state layers.
        if (getLayoutId() > 0) {
            // The root is passed as parent with attachToRoot false, so the layout params are
            // resolved against the root while the attaching is left to addContent.
            View v = getLayoutInflater().inflate(getLayoutId(), rootView, false);
            stateController.addContent(v);
        }

        // useEventBus is asked again in onDestroy, so an override must return the same value both
        // times, or unregister runs without a matching register.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }

        initSavedState(savedInstanceState);

        bindViews();

        initData();
    }

    /**
     * 初始化来自savedInstanceState的用户状态
     *
     * @param savedInstanceState
     */
    protected void initSavedState(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag limits onFirstResume to the first resume, while onLoaded below still runs on
        // every resume.
        if (!resumeInitialized) {
            onFirstResume();
            resumeInitialized = true;
        }

        if(stateController != null) {
            stateController.onLoaded();
        }
    }

    /**
     * 展示loading层
     */
    public void showLoading() {
        if (stateController != null) {
            stateController.showLoading();
        }
    }

    /**
     * 展示error层
     */
    public void showError() {
        if (stateController != null) {
            stateController.showError();
        }
    }

    /**
     * Show content.
     */
    public void showContent() {
        if (stateController != null) {
            stateController.showContent();
        }
    }

    /**
     * Returns the controller's right icon view, or null when there is no controller.
     */
    public ImageView getStateImageView() {
        return stateController != null ? stateController.getRightIcon() : null;
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public boolean isContentReady() {
        return false;
    }

    @Override
    public void onRetry() {
    }

    /**
     * Resetting the state here means showing the title bar again.
     */
    public void resetState() {
        if (stateController != null) {
            stateController.showTitlebar();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (stateController != null) {
            stateController.setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        // No null check is needed, since the constructor always creates the controller.
        stateController.destroy();
    }

    /**
     * Overrides must call super, otherwise unbinder stays null and nothing is unbound in
     * onDestroy.
     */
    @CallSuper
    protected void bindViews() {
        unbinder = ButterKnife.bind(this);
    }

    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
    }

    protected void initData() {
    }

    protected void onFirstResume() {

    }

    @Override
    public File getExternalCacheDir() {
        File result = super.getExternalCacheDir();
        // A non-null platform result is returned unchanged; only null is replaced by an internal
        // cache subfolder.
        return ExternalStorageWrapper.getCacheDirOrWrap(result, this);
    }

    @Override
    public File getExternalFilesDir(String type) {
        File result = super.getExternalFilesDir(type);
        return ExternalStorageWrapper.getFilesDirOrWrap(result, this);
    }

    /**
     * Layout placed under the state layers; a value of 0 or less means no layout.
     */
    protected abstract int getLayoutId();

}

/*
 * Fills the seven view fields of SearchTabFragment from its root view. It wires search_tv to
 * onViewClicked through a DebouncingOnClickListener, which drops rapid repeat clicks. unbind nulls
 * every field, detaches that listener and may run only once per binding.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.free.tagview.TagContainerLayout;

public class SearchTabFragment_ViewBinding implements Unbinder {
  private SearchTabFragment target;

  private View searchTvView;

  @UiThread
  public SearchTabFragment_ViewBinding(final SearchTabFragment target, View source) {
    this.target = target;

    target.logoiv = Utils.findRequiredViewAsType(source, R.id.logoiv, "field 'logoiv'", ImageView.class);
    target.adIv = Utils.findRequiredViewAsType(source, R.id.gifAd, "field 'adIv'", ImageView.class);
    target.shareIv = Utils.findRequiredViewAsType(source, R.id.shareIv, "field 'shareIv'", ImageView.class);
    target.adFrameLayout = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'adFrameLayout'", FrameLayout.class);
    target.searchEv = Utils.findRequiredViewAsType(source, R.id.search_ev, "field 'searchEv'", EditText.class);
    // search_tv is looked up once as a plain View, so the same reference can be cast into searchTv
    // and also kept in searchTvView for removing the listener later.
    View view = Utils.findRequiredView(source, R.id.search_tv, "field 'searchTv' and method 'onViewClicked'");
    target.searchTv = Utils.castView(view, R.id.search_tv, "field 'searchTv'", TextView.class);
    searchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", TagContainerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoiv = null;
    target.adIv = null;
    target.shareIv = null;
    target.adFrameLayout = null;
    target.searchEv = null;
    target.searchTv = null;
    target.tagView = null;

    // Clearing the listener drops the anonymous class's reference to target, which would otherwise
    // keep the fragment reachable through the view.
    searchTvView.setOnClickListener(null);
    searchTvView = null;
  }
}

/*
 * Binds the fragment's RecyclerView field to the view with id rv and nulls it again on unbind. The
 * lookup throws if that view is missing or is not a RecyclerView, and a second unbind throws
 * because the stored fragment is already cleared.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

public class LocalFragment_ViewBinding implements Unbinder {
  private LocalFragment fragment;

  @UiThread
  public LocalFragment_ViewBinding(LocalFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mRecyclerView = null;
  }
}

/*
 * Looks up DownloadFragment's list and ad container in the inflated view and stores them on the
 * fragment; unbind clears both fields and may run only once.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  @UiThread
  public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or its view has another type; the quoted field name goes into
    // the message.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.adLl = Utils.findRequiredViewAsType(source, R.id.ad_ll, "field 'adLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFragment target = this.target;
    // target was nulled by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.adLl = null;
  }
}

/*
 * Binds and clears MusicListsActivity's rv field: the constructor looks up the required
 * RecyclerView with id rv in source, and unbind nulls both that field and the stored target.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

public class MusicListsActivity_ViewBinding implements Unbinder {
  private MusicListsActivity target;

  @UiThread
  public MusicListsActivity_ViewBinding(MusicListsActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicListsActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}

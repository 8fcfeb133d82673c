/*
 * Butter Knife binding that assigns the fragment's RecyclerView from the view and clears it again
 * on unbind.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

public class GenreFragment_ViewBinding implements Unbinder {
  private GenreFragment target;

  @UiThread
  public GenreFragment_ViewBinding(GenreFragment target, View source) {
    this.target = target;

    // Throws if R.id.rv is missing or is not a RecyclerView; the message names mRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenreFragment target = this.target;
    // unbind may run once only; a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}

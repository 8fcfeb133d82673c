/*
 * Butter Knife binding that assigns the activity's RecyclerView from the layout and clears it
 * again on unbind.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

public class ActListsActivity_ViewBinding implements Unbinder {
  private ActListsActivity target;

  @UiThread
  public ActListsActivity_ViewBinding(ActListsActivity target, View source) {
    this.target = target;

    // Throws if R.id.rv is missing or is not a RecyclerView; the quoted field name appears in that
    // message.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActListsActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}

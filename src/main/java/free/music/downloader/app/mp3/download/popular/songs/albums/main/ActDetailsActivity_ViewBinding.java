/*
 * Butter Knife view binding for ActDetailsActivity. The constructor finds the list, the artist
 * image and the play button in the inflated layout and assigns them to the activity's fields.
 * unbind later sets those fields to null.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

public class ActDetailsActivity_ViewBinding implements Unbinder {
  private ActDetailsActivity target;

  @UiThread
  public ActDetailsActivity_ViewBinding(ActDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that message.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", ImageView.class);
    target.playIv = Utils.findRequiredViewAsType(source, R.id.play_iv, "field 'playIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActDetailsActivity target = this.target;
    // unbind works once only; a second call fails because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.imageIv = null;
    target.playIv = null;
  }
}

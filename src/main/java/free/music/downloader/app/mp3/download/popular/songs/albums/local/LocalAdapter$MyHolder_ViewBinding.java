/*
 * Wires each view field of the adapter's row holder to its child view in an inflated row, and
 * clears those fields again on unbind. The constructor looks up six required views by id and type,
 * and unbind nulls the same six fields. Unbinding works only once, because a second call finds the
 * stored holder already cleared and throws.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

public class LocalAdapter$MyHolder_ViewBinding implements Unbinder {
  private LocalAdapter.MyHolder holder;

  @UiThread
  public LocalAdapter$MyHolder_ViewBinding(LocalAdapter.MyHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type, naming the field in the message.
    holder.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", ImageView.class);
    holder.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    holder.artistTv = Utils.findRequiredViewAsType(source, R.id.artist_tv, "field 'artistTv'", TextView.class);
    holder.durationTv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'durationTv'", TextView.class);
    holder.playIv = Utils.findRequiredViewAsType(source, R.id.play_iv, "field 'playIv'", ImageView.class);
    holder.delIv = Utils.findRequiredViewAsType(source, R.id.del_iv, "field 'delIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalAdapter.MyHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference before clearing its fields is what makes a repeated unbind
    // fail at the null check above.
    this.holder = null;

    holder.imageIv = null;
    holder.titleTv = null;
    holder.artistTv = null;
    holder.durationTv = null;
    holder.playIv = null;
    holder.delIv = null;
  }
}

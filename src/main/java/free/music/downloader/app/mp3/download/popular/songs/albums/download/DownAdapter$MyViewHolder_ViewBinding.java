/*
 * Connects a DownAdapter.MyViewHolder to the views inside its item layout and later releases them.
 * The constructor looks up each of seven views by id in the item view and stores it in the
 * matching holder field. unbind nulls those same fields and may run only once per binding.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import free.music.downloader.app.mp3.download.popular.songs.albums.R;

public class DownAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DownAdapter.MyViewHolder target;

  @UiThread
  public DownAdapter$MyViewHolder_ViewBinding(DownAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in its message. Every one of these ids must therefore exist in the item layout.
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'itemIcon'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'itemName'", TextView.class);
    target.itemArtist = Utils.findRequiredViewAsType(source, R.id.artist_tv, "field 'itemArtist'", TextView.class);
    target.itemDelete = Utils.findRequiredViewAsType(source, R.id.item_del, "field 'itemDelete'", ImageView.class);
    target.itemResult = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'itemResult'", TextView.class);
    target.itemProgressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'itemProgressBar'", BGAProgressBar.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'durationTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already cleared and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIcon = null;
    target.itemName = null;
    target.itemArtist = null;
    target.itemDelete = null;
    target.itemResult = null;
    target.itemProgressBar = null;
    target.durationTv = null;
  }
}

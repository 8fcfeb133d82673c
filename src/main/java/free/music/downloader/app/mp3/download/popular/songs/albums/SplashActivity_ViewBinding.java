/*
 * Binds logo_iv and ad_hint from SplashActivity's content view into logoIv and adHintTv. unbind
 * clears both fields and the target, and throws if called a second time.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing or has another type, so the splash
    // layout must contain both.
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logoIv'", ImageView.class);
    target.adHintTv = Utils.findRequiredViewAsType(source, R.id.ad_hint, "field 'adHintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoIv = null;
    target.adHintTv = null;
  }
}

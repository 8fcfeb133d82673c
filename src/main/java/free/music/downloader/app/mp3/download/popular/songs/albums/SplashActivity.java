/*
 * Shows a fullscreen splash while ad loads start, then hands off to MainActivity. It requests an
 * interstitial, and on the Facebook load callback it reveals an ad hint and moves on 300 ms later.
 * A runnable posted to logoIv starts the native banner load and fades in the logo, and an 8-second
 * timer moves on in any case. goToMain checks mainLaunched, so whichever path fires first opens
 * MainActivity and finishes, and later calls do nothing. If MainActivity is already started, the
 * splash skips all of this.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.support.ad.AdmobConstants;
import com.android.support.ad.AdmobManager;
import com.android.support.ad.model.AdWraperBean;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.ad_hint)
    TextView adHintTv;
    @BindView(R.id.logo_iv)
    ImageView logoIv;

    /**
     * Set by the first goToMain call. The timeout, the Facebook callback and the already-started
     * check can each call goToMain.
     */
    private boolean mainLaunched = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Checked before setContentView, so when MainActivity is already running no views are
        // bound and no ads are loaded.
        if (MainActivity.isStarted) {
            goToMain();
            return;
        }

        setContentView(R.layout.act_splash);
        bindViews();
        initAds();
    }

    protected void bindViews() {
        ButterKnife.bind(this);
    }

    protected void initAds() {
        AdmobManager.getInstance().loadInterstitial(this, new AdWraperBean.WrapListener() {
            @Override
            public void onGoogleLoaded() {
            }

            @Override
            public void onGoogleFailed(Object errorcode) {

            }

            @Override
            public void onFacebookLoaded() {
                if (adHintTv != null) {
                    adHintTv.setVisibility(View.VISIBLE);
                    // The 300 ms delay leaves the ad hint on screen briefly before leaving.
                    adHintTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    }, 300L);
                }
            }

            @Override
            public void onFacebookFailed(Object errorcode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        logoIv.post(new Runnable() {
            @Override
            public void run() {
                AdmobManager.getInstance().loadNativeBanner(SplashActivity.this, AdmobConstants.facebookSpareId);
                startLogoAnimation();
            }
        });

        // This fallback fires even if no ad loads. The mainLaunched flag makes it harmless when
        // the Facebook path has already moved on.
        logoIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        }, 8000L);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void startLogoAnimation() {
        // Fades alpha from 0 to 1 over 3500 ms at a linear rate. onAnimationStart makes logoIv
        // visible so the fade can be seen.
        ValueAnimator showVA = ObjectAnimator.ofFloat(logoIv, "alpha", 0, 1);
        showVA.setDuration(3500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                logoIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(showVA);
        animatorSet.start();
    }

    private void goToMain() {
        if (!mainLaunched) {
            mainLaunched = true;
            MainActivity.start(this);
            finish();
        }
    }

    /**
     * The empty body swallows the back key, so the splash is left only through goToMain.
     */
    @Override
    public void onBackPressed() {

    }
}

package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.support.link.Facebook;
import com.android.support.link.Utils;

public class ReferUtils {

    public static void checkInstallReferrer(final Context context) {

        try {

            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {

                            final String referrer = referrerClient.getInstallReferrer().getInstallReferrer();
                            if (!TextUtils.isEmpty(referrer)) {
                                // 上报referer数据
                                FbEvent.logReferer("api", referrer);

                                // the connection is ended in this case too
                                if (App.getInstance().networkRestricted) {
                                    referrerClient.endConnection();
                                    return;
                                }
                                if (Utils.hasAdSource(referrer) || Utils.hasPaidMedium(referrer) || Utils.hasAdClickMark(referrer)) {
                                    Facebook.getInstance().config.isAd = true;
                                } else {
                                    Facebook.getInstance().init(context);
                                }
                            }
                        } catch (Throwable e1) {
                        }


                        referrerClient.endConnection();
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Throwable e) {
        }
    }
}

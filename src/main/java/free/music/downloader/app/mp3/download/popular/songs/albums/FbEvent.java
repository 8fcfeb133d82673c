/*
 * Wraps a Facebook AppEventsLogger with fixed event names, attaching the remote config's isAd flag
 * as the string "true" or "false" to every event except referer. init must run first, and App does
 * it at startup. Each log method catches Throwable, so a null logger, missing config or null bean
 * just drops the event without reporting anything.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.content.Context;
import android.os.Bundle;

import com.android.support.link.Facebook;
import com.facebook.appevents.AppEventsLogger;

import free.music.downloader.app.mp3.download.popular.songs.albums.bean.MusicBean;

public class FbEvent {

	/**
	 * Null until init runs.
	 */
	private static AppEventsLogger logger;
	
	public static void init(Context ctx) {
		logger = AppEventsLogger.newLogger(ctx);
	}
	
	public static void logRateEvent(String action) {
		try {
			Bundle parameters = new Bundle();
			parameters.putString("action", action);
			 parameters.putString("ad", Facebook.getInstance().config.isAd ? 
					 "true" : "false");
			 logger.logEvent("rate", parameters);
		} catch (Throwable ex) {
			
		}
	}

	public static void logSuperEvent() {
		try {
			Bundle parameters = new Bundle();
			// The super flag is sent via String.valueOf, while the other flags use explicit
			// ternaries; both yield "true" or "false".
			parameters.putString("super", String.valueOf(Facebook.getInstance().isSuper()));
			parameters.putString("isyt", Facebook.getInstance().config.isYT ? 
					 "true" : "false");
			parameters.putString("isxm", Facebook.getInstance().config.isXM ? 
					 "true" : "false");
			parameters.putString("ad", Facebook.getInstance().config.isAd ? 
					 "true" : "false");
			logger.logEvent("super", parameters);
		} catch (Throwable ex) {

		}
	}

	public static void logDownloadSuccess(MusicBean bean) {
		try {
			Bundle parameters = new Bundle();
			parameters.putString("ad", Facebook.getInstance().config.isAd ?
					"true" : "false");
			// A null bean throws here, which the catch turns into a silently skipped event.
			parameters.putString("type", bean.getChannelStr());
			logger.logEvent("downloadsuccess", parameters);
		} catch (Throwable ex) {

		}
	}

	public static void logDownloadClick(MusicBean bean) {
		try {
			Bundle parameters = new Bundle();
			parameters.putString("ad", Facebook.getInstance().config.isAd ?
					"true" : "false");
			parameters.putString("type", bean.getChannelStr());
			logger.logEvent("downloadclick", parameters);
		} catch (Throwable ex) {

		}
	}

	public static void logDownloadFailed(MusicBean bean) {
		try {
			Bundle parameters = new Bundle();
			parameters.putString("type", bean.getChannelStr());
			parameters.putString("ad", Facebook.getInstance().config.isAd ?
					"true" : "false");
			logger.logEvent("downloadfailed", parameters);
		} catch (Throwable ex) {}
	}

	public static void logSearch() {
		try {
			Bundle parameters = new Bundle();
			parameters.putString("ad", Facebook.getInstance().config.isAd ?
					"true" : "false");

			logger.logEvent("search", parameters);
		} catch (Throwable ex) {

		}
	}

	public static void logPlay(String action) {
		try {
			Bundle parameters = new Bundle();
			parameters.putString("action", action);
			parameters.putString("ad", Facebook.getInstance().config.isAd ?
					"true" : "false");
			logger.logEvent("play", parameters);
		} catch (Throwable ex) {}
	}

	/**
	 * The only event without the ad parameter.
	 */
	public static void logReferer(String from, String refer) {
		try {
			Bundle parameters = new Bundle();
			parameters.putString("from", from);
			parameters.putString("refer", refer);
			logger.logEvent("referer", parameters);
		} catch (Throwable ex) {

		}
	}
}

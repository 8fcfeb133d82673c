/*
 * Builds a fixed request body from constant comm settings and a req block naming a module, a
 * method and params. genGuid runs once when the class loads, and each Param copies that single
 * guid.
 */
package free.music.downloader.app.mp3.download.popular.songs.albums.bean.q;

import base.bean.BaseBean;

public class SettingReqBean extends BaseBean {
    public Comm comm = new Comm();
    public Req req = new Req();

    private static String sGuid = genGuid();

    public static String getsGuid() {
        return sGuid;
    }

    public static class Comm extends BaseBean {
        public int g_tk = 5381;
        public String format = "json";
        public String platform = "h5";
        public int needNewCode = 1;
        public int uin = 0;
        public String inCharset = "utf-8";
        public int notice = 0;
        public String outCharset = "utf-8";
    }

    public static class Req extends BaseBean {
        public String module = "CDN.SrfCdnDispatchServer";
        public String method = "GetCdnDispatch";
        public Param param = new Param();
    }

    public static class Param extends BaseBean {
        public String guid = sGuid;
        public String userip = "";
        public int calltype = 0;
    }

    /**
     * Rounds a random number below Integer.MAX_VALUE, multiplies it by the current milliseconds
     * and keeps the remainder modulo 1E10, giving at most ten digits. For example, random 3 at
     * time 1000 yields "3000".
     */
    private static String genGuid() {
        long t = System.currentTimeMillis();
        double random = Math.random() * Integer.MAX_VALUE;
        double uuid = (double) Math.round(random) * t;
        return String.valueOf((long) (uuid % 1E10));
    }
}

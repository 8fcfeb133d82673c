// Stand-in for NewPipeExtractor's StreamInfoItem (one video or sound search result), which no
// registry serves here. Filled from the stand-in server's answers by com.test.example.YTManager.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

public class StreamInfoItem implements Serializable {
    private String name;
    private String uploaderName;
    private long duration;
    private String url;
    private String thumbnailUrl;

    public String getName() {
        return name;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    /** Length in seconds. */
    public long getDuration() {
        return duration;
    }

    /** Where the stream is fetched from. */
    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** The url, which names the item uniquely. */
    @Override
    public String toString() {
        return url;
    }
}

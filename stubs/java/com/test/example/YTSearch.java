// Stand-in for the video search helper's search listener.
package com.test.example;

import java.util.List;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class YTSearch {

    /** Exactly one method is called per search, on the main thread. */
    public interface onSearchListener {
        void onSuccess(List<StreamInfoItem> list);

        void onError();

        void onEmpty();
    }
}

/*
 * One ad source: the channel code picks the SDK, and id is its unit id.
 */
package com.android.support.ad.model;

import base.bean.BaseBean;

public class ADBean extends BaseBean {
    public ADBean(int channel_id, String id) {
        this.channel_id = channel_id;
        this.id = id;
    }

    public int channel_id;
    public String id;
}

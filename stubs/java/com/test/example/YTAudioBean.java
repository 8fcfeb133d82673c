// Stand-in for the video search helper's audio stream entry (MusicBean.ytlist holds them); the
// app reads none of its members.
package com.test.example;

import java.io.Serializable;

public class YTAudioBean implements Serializable {
}

package com.ralteza.alldownloader.browserDownloader.history_feature;

import com.ralteza.alldownloader.browserDownloader.VDFragment;

public class History extends VDFragment {
}

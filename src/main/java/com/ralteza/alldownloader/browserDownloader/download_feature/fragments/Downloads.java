package com.ralteza.alldownloader.browserDownloader.download_feature.fragments;

import com.ralteza.alldownloader.browserDownloader.VDFragment;

public class Downloads extends VDFragment {
}

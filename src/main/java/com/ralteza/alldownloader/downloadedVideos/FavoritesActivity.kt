package com.ralteza.alldownloader.downloadedVideos

import androidx.appcompat.app.AppCompatActivity

class FavoritesActivity : AppCompatActivity()

package com.ralteza.alldownloader.vimeo

import androidx.appcompat.app.AppCompatActivity

class VideoViewActivity : AppCompatActivity()

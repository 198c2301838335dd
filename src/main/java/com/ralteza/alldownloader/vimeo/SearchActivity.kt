package com.ralteza.alldownloader.vimeo

import androidx.appcompat.app.AppCompatActivity

class SearchActivity : AppCompatActivity()

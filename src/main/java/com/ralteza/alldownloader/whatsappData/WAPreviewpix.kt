package com.ralteza.alldownloader.whatsappData

import androidx.appcompat.app.AppCompatActivity

class WAPreviewpix : AppCompatActivity()

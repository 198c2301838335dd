package com.ralteza.alldownloader.whatsappData

import androidx.fragment.app.Fragment

class VideoFragment : Fragment()

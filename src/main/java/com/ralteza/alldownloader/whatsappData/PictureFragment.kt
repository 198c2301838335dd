package com.ralteza.alldownloader.whatsappData

import androidx.fragment.app.Fragment

class PictureFragment : Fragment()

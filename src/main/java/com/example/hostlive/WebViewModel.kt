package com.example.hostlive

import androidx.lifecycle.ViewModel

/**
 * The ViewModel of WebFragment's page, which holds no state of its own.
 */
class WebViewModel : ViewModel()

package com.example.hostlive

import androidx.lifecycle.ViewModel

/**
 * The ViewModel of FacebookFragment's page, which holds no state of its own.
 */
class FacebookViewModel : ViewModel()

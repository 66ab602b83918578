// Stands in for the view-binding class that a Gradle build generates from
// res/layout/fragment_facebook.xml.
package com.example.hostlive.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView

import com.example.hostlive.R

/**
 * Both properties hold the same view, because the inflated root of the layout is itself the
 * WebView.
 */
class FragmentFacebookBinding private constructor(val root: WebView, val Facebook: WebView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFacebookBinding {
            // Inflating unattached returns the layout's own root, which can be cast to WebView,
            // whereas attaching here would return the parent.
            val root = inflater.inflate(R.layout.fragment_facebook, parent, false) as WebView
            // A parent is required whenever attachToParent is true.
            if (attachToParent) parent!!.addView(root)
            return FragmentFacebookBinding(root, root)
        }
    }
}

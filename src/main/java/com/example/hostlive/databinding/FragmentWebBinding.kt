// Stands in for the view-binding class that a Gradle build generates from
// res/layout/fragment_web.xml.
package com.example.hostlive.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView

import com.example.hostlive.R

/**
 * The root and Web point to one object, since the layout's single view is the WebView.
 */
class FragmentWebBinding private constructor(val root: WebView, val Web: WebView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWebBinding {
            // With attachToRoot false, inflate returns the inflated root itself, so the WebView
            // cast holds.
            val root = inflater.inflate(R.layout.fragment_web, parent, false) as WebView
            // Callers asking to attach must pass a non-null parent.
            if (attachToParent) parent!!.addView(root)
            return FragmentWebBinding(root, root)
        }
    }
}

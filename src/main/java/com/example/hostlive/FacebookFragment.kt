/*
 * Shows the Facebook home page in a WebView, reached through a view binding that exists only
 * between onCreateView and onDestroyView.
 */
package com.example.hostlive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.example.hostlive.databinding.FragmentFacebookBinding

class FacebookFragment : Fragment() {
    private  var _binding : FragmentFacebookBinding? = null
    /**
     * Throws if read while _binding is null, so it may only be used while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val facebookViewModel = ViewModelProvider(this).get(FacebookViewModel::class.java)
        _binding = FragmentFacebookBinding.inflate(inflater,container,false)
        val root: View = binding.root

        binding.Facebook.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        binding.Facebook.webViewClient = WebViewClient()
        binding.Facebook.loadUrl("https://www.facebook.com/")
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so clearing the binding here lets the view hierarchy
        // go.
        _binding = null
    }
}

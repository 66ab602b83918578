/*
 * Shows the Instagram home page in a WebView, reached through a view binding that exists only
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

import com.example.hostlive.databinding.FragmentWebBinding

class WebFragment : Fragment() {
    private var _binding: FragmentWebBinding? = null
    /**
     * Throws if read while _binding is null, so it may only be used while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val webViewModel =
            ViewModelProvider(this).get(WebViewModel::class.java)

        _binding = FragmentWebBinding.inflate(inflater, container, false)
        val root: View = binding.root


        binding.Web.settings.javaScriptEnabled = true
        // Without a WebViewClient, link clicks would open an external browser; this one keeps them
        // in the WebView.
        binding.Web.webViewClient = WebViewClient()
        binding.Web.loadUrl("https://www.instagram.com/")

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so clearing the binding here lets the view hierarchy
        // go.
        _binding = null
    }
}

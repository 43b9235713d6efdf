/*
 * Builds an OkHttpClient that caps each whole call at two seconds and logs traffic through the
 * Apptics interceptor. Every invocation returns a new client. Below API 22, it installs the custom
 * SSL factory when a trust manager is available.
 */
package com.zoho.apptics.core.di

import android.os.Build

import com.zoho.apptics.core.network.AppticsLoggingInterceptor
import com.zoho.apptics.core.network.CustomSSLFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

private object CallTimeoutOkHttpClientProvider : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        val builder = OkHttpClient.Builder().callTimeout(2, TimeUnit.SECONDS).addInterceptor(AppticsLoggingInterceptor())
        // Older platforms need the custom SSL socket factory.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1){
            try{
                val trustManager = CustomSSLFactory.trustManager
                // With no trust manager, the default socket factory stays. Any exception is
                // printed and the client is still built.
                trustManager?.let {manager ->
                    builder.sslSocketFactory(CustomSSLFactory(), manager )
                }


            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        return builder.build()
    }
}

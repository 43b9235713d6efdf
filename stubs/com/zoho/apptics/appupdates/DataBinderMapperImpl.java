// Stand-in for com.zoho.apptics.appupdates.DataBinderMapperImpl (the analytics SDK's data-binding mapper,
// a dependency of the app's mapper): the SDK's layouts are not part of this app, so it binds nothing.
package com.zoho.apptics.appupdates;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}

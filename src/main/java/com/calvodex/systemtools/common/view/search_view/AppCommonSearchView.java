/*
 * Wraps an appcompat SearchView, inflated either alone or with a filter icon and a count badge.
 * Query changes and submits are forwarded to an OnSearchListener. Losing focus while the query is
 * empty is reported as an exit. With a filter, tapping the icon opens a PopupWindow built from
 * popupId and hands it to a FilterPopupView to fill in. Tapping again, touching outside or calling
 * dismissFilterPopup closes it. isFilterPopupOpen tracks this state and the dismiss listener
 * resets it. popupId and filterPopupView are read at tap time, so their setters work any time
 * before the tap.
 */
package com.calvodex.systemtools.common.view.search_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.utilites.Utilities;

public class AppCommonSearchView {
    /**
     * Decides whether a tap on the filter icon opens a popup or dismisses the current one.
     */
    private boolean isFilterPopupOpen = false;
    private SearchView searchView;
    private ImageView filterIcon;
    private TextView filterCount;
    private FilterPopupView filterPopupView;
    private View rootView;
    private PopupWindow popupWindow;
    private View.OnFocusChangeListener onFocusChangeListener;
    private int popupId = R.layout.filter_popup;

    public interface OnSearchListener {
        void onTextChanged(String text);

        void onSubmitText(String text);

        void onExit();
    }

    public AppCommonSearchView(LayoutInflater inflater, ViewGroup container, boolean showFilter) {
        if (showFilter) {
            rootView = inflater.inflate(R.layout.common_search_view_with_filter, container, false);
            filterIcon = rootView.findViewById(R.id.filter);
            filterCount = rootView.findViewById(R.id.filterCount);
            // The badge starts hidden until setFilterCount gets a positive count.
            setFilterCountVisibility(false);
            filterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFilterPopupOpen) {
                        try {
                            // A failure to hide the keyboard is logged and ignored so that the
                            // popup still opens.
                            Utilities.hideKeyboard(v.getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //Inflate the view from a predefined XML layout
                        LayoutInflater layoutInflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent, because the popup window becomes its container.
                        View popupView = layoutInflater.inflate(popupId, null);

                        // create the popup window
                        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        boolean focusable = true; // lets taps outside the popup also dismiss it
                        popupWindow = new PopupWindow(popupView, width, height, focusable);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.setOutsideTouchable(true);

                        // Anchored directly under the filter icon with zero offset.
                        popupWindow.showAsDropDown(v, 0, 0);

                        // Runs after the window is shown, so the FilterPopupView receives a window
                        // that is already displayed.
                        showFilters(popupWindow);
                        isFilterPopupOpen = true;
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Resetting the flag here covers every way the popup closes, so
                                // the next icon tap opens a fresh popup.
                                isFilterPopupOpen = false;
                                if (filterPopupView != null) {
                                    filterPopupView.removeFilterPopupView();
                                }
                            }
                        });
                    } else {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                }
            });
        } else {
            rootView = inflater.inflate(R.layout.common_search_view, container, false);
        }
        searchView = rootView.findViewById(R.id.search_view);
        // false keeps the search field expanded instead of collapsed to an icon.
        setSearchViewIconStatus(false);
    }

    public void setHint(String hint) {
        searchView.setQueryHint(hint);
    }

    private void setSearchViewIconStatus(Boolean isIconified) {
        searchView.setIconifiedByDefault(isIconified);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Does nothing in the layout without a filter. Otherwise a count of 3 shows the badge with the
     * text "3 ", and 0 hides it but still sets the text "0 ".
     */
    public void setFilterCount(int count) {
        if (filterCount != null) {
            setFilterCountVisibility(count > 0);
            filterCount.setText(count + " ");
        }
    }

    private void setFilterCountVisibility(boolean isVisible) {
        if (filterCount != null) {
            if (isVisible) {
                filterCount.setVisibility(View.VISIBLE);
            } else {
                filterCount.setVisibility(View.GONE);
            }
        }
    }

    private void showFilters(PopupWindow popupWindow) {
        if (filterPopupView != null) {
            filterPopupView.showFilterPopupView(popupWindow);
        }
    }

    public void setOnSearchListener(final OnSearchListener onSearchListener) {
        // The inner text field of the SearchView, resized to 16sp and watched for focus changes.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSearchListener.onSubmitText(query);
                // Returning false lets SearchView also run its default handling of the event.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                onSearchListener.onTextChanged(newText);
                return false;
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Exit fires only when neither the text field nor the SearchView has focus and the
                // query is empty, so leaving a typed query in place does not end the search.
                if (!hasFocus && !searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                    onSearchListener.onExit();
                }
                // The extra listener gets every focus change, whether or not an exit was reported.
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        onFocusChangeListener = listener;
    }

    public void setFilterPopupView(FilterPopupView filterPopupView) {
        this.filterPopupView = filterPopupView;
    }

    public void dismissFilterPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setPopupId(int popupId) {
        this.popupId = popupId;
    }

    /**
     * Fills the popup's content when it opens and cleans up when it closes; it is set through
     * setFilterPopupView and used only by the filter icon's popup.
     */
    public interface FilterPopupView {
        void showFilterPopupView(PopupWindow popUpWindow);

        void removeFilterPopupView();
    }
}

package com.calvodex.systemtools.introduction;

public class ViewPagerStructure { //It is created to hold the pages finally that will be displayed by the view pager

    /**
     * Drawable resource id and HTML description for one page.
     */
    int imageResource;
    String description;
    public ViewPagerStructure(int imageResource, String description){

        this.imageResource=imageResource;
        this.description=description;
    }

}

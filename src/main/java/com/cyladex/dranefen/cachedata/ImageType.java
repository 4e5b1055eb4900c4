package com.cyladex.dranefen.cachedata;

/**
 * Kind of a cached item image. The value is part of the cache file name, so two kinds of image of
 * one item never share a file.
 */
public enum ImageType
{
    Thumbnail("thumbnail"),
    BumpImage("bump"),
    Artwork("artwork"),
    Media("media"),
    Picture("picture");

    private String value;

    ImageType(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}

package com.torrolia.Cobbraplayyer;

public class Movie {
    public int id;
    public String title;
    public String imageUrl;
    public String url;
    public int categoryId;
}

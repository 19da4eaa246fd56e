package com.calrivia.eortvandroid;

/**
 * Plain data holder mapped from the database: a country, a comment, a filter or effect, a category
 * or a subscription (image, the name or end date, and who or when). Firebase fills it through its
 * public fields and the no-argument constructor, and writes it through its getters.
 */
public class MovieAdapter {
    public String image,name,by;

    /**
     * Firebase builds the object through this no-argument constructor.
     */
    public MovieAdapter() {
    }

    public MovieAdapter(String image, String name, String by) {
        this.image = image;
        this.name = name;
        this.by = by;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getBy() {
        return by;
    }
}

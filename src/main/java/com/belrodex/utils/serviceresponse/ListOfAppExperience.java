package com.belrodex.utils.serviceresponse;

/**
 * One experience (or cinema) entry: display name and image URL.
 */
public class ListOfAppExperience {
    String name, imageUrl;

    /**
     * Also built in app code, not only from a reply. The values are stored unchecked.
     */
    public ListOfAppExperience(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

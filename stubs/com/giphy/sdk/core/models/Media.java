// Part of the stand-in for the Giphy SDK, which no registry serves: a chosen GIF, whose
// images.downsized.gifUrl is its address (the app stores it through its getters).
package com.giphy.sdk.core.models;

public class Media {
    private final Images images;

    public Media(String gifUrl) {
        this.images = new Images(new Image(gifUrl));
    }

    public Images getImages() {
        return images;
    }

    public static class Images {
        private final Image downsized;

        Images(Image downsized) {
            this.downsized = downsized;
        }

        public Image getDownsized() {
            return downsized;
        }
    }

    public static class Image {
        private final String gifUrl;

        Image(String gifUrl) {
            this.gifUrl = gifUrl;
        }

        public String getGifUrl() {
            return gifUrl;
        }
    }
}

// Stand-in for the in-house photo selector module's com.photoselector.model.PhotoModel (not served).
package com.photoselector.model;

import java.io.Serializable;

/** One photo: its path on the device (or a URL for previews). */
public class PhotoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originalPath;

    public PhotoModel() {
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}

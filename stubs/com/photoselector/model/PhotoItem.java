// Stand-in for the in-house photo selector module's com.photoselector.model.PhotoItem (not served).
package com.photoselector.model;

/**
 * The photo entry the selector returns in "photos". It is a PhotoModel, so callers that read the
 * list as PhotoModel and those that read it as PhotoItem both get their type.
 */
public class PhotoItem extends PhotoModel {

    private static final long serialVersionUID = 1L;

    public PhotoItem() {
    }
}

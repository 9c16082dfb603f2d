/*
 * Pairs a preview id with a list of page URLs, and compares and hashes instances by both fields.
 */
package com.gallanex.app.store.domain.model.letter;

import java.io.Serializable;
import java.util.List;

public class PreviewModel implements Serializable {
    private String previewId;
    private List<String> pageUrls;

    public PreviewModel() {
    }

    public PreviewModel(String previewId, List<String> pageUrls) {
        this.previewId = previewId;
        this.pageUrls = pageUrls;
    }

    public String getPreviewId() {
        return previewId;
    }

    public void setPreviewId(String previewId) {
        this.previewId = previewId;
    }

    public List<String> getPreviewPages() {
        return pageUrls;
    }

    public void setPreviewPages(List<String> pageUrls) {
        this.pageUrls = pageUrls;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PreviewModel)) return false;

        PreviewModel that = (PreviewModel) o;

        // Ids are compared first, null-safely, and a mismatch returns false before the page lists
        // are checked. The lists must then be equal under List.equals, element by element and in
        // order.
        if (getPreviewId() != null ? !getPreviewId().equals(that.getPreviewId()) : that.getPreviewId() != null)
            return false;
        return getPreviewPages() != null ? getPreviewPages().equals(that.getPreviewPages()) : that.getPreviewPages() == null;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with a multiplier of 31. A null id and null pages give 0; a null
        // id and a page list hashing to 5 give 31*0+5 = 5.
        int result = getPreviewId() != null ? getPreviewId().hashCode() : 0;
        result = 31 * result + (getPreviewPages() != null ? getPreviewPages().hashCode() : 0);
        return result;
    }
}

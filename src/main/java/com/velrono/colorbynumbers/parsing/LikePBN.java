/*
 * Gson data holder that pairs a FileName with a TotalLike count, both bound by exact JSON key
 * names.
 */
package com.velrono.colorbynumbers.parsing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikePBN {

    @Expose
    @SerializedName("FileName")
    public String FileName;
    /**
     * This is a primitive int, so it reads as 0 when the key is missing.
     */
    @Expose
    @SerializedName("TotalLike")
    public int TotalLike;

    public String getFileName() {
        return FileName;
    }

    public int getTotalLike() {
        return TotalLike;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public void setTotalLike(int TotalLike) {
        this.TotalLike = TotalLike;
    }
}

/*
 * Gson data holder for one record: a description, a file name and a list of DetailsBean entries
 * read from JSON, plus a LikeStatus value that is set only in code. The field initializers give
 * defaults that stay in place when the JSON has no matching key.
 */
package com.velrono.colorbynumbers.parsing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InfoPBN {

    @Expose
    @SerializedName("Description")
    public String Description = "Not Assigned";
    @Expose
    @SerializedName("Details")
    public List<DetailsBean> Details;
    @Expose
    @SerializedName("FileName")
    public String FileName = "Not Assigned";
    public int LikeStatus = 0;

    public String getDescription() {
        return Description;
    }

    public List<DetailsBean> getDetails() {
        return Details;
    }

    public String getFileName() {
        return FileName;
    }

    public int getLikeStatus() {
        return LikeStatus;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setDetails(List<DetailsBean> Details) {
        this.Details = Details;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public void setLikeStatus(int LikeStatus) {
        this.LikeStatus = LikeStatus;
    }

    /**
     * Nested JSON entry. Message and Title default to "Free" and "Use" when their keys are absent,
     * while Url stays null.
     */
    public static class DetailsBean {

        @Expose
        @SerializedName("Message")
        public String Message = "Free";
        @Expose
        @SerializedName("Title")
        public String Title = "Use";
        @Expose
        @SerializedName("Url")
        public String Url;

        public String getMessage() {
            return Message;
        }

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}

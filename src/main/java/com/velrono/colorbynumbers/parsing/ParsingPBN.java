/*
 * Gson data holder for a JSON object whose "Table" key holds an array of TableBean rows. Each row
 * carries category fields and several string fields, bound by exact key names. Renaming a Java
 * field does no harm, but changing a SerializedName string breaks the mapping. The class only
 * stores values, and its getters and setters read and write the public fields directly.
 */
package com.velrono.colorbynumbers.parsing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParsingPBN {

    /**
     * Stays null if the JSON has no "Table" key, so callers that iterate it must handle that case.
     */
    @Expose
    @SerializedName("Table")
    public List<TableBean> Table;

    public void setTable(List<TableBean> Table) {
        this.Table = Table;
    }

    public List<TableBean> getTable() {
        return Table;
    }

    /**
     * One array element. The string fields have no initializers and stay null when their keys are
     * absent.
     */
    public static class TableBean {

        @Expose
        @SerializedName("BlackOutline")
        public String BlackOutline;
        /**
         * This is a primitive int, so a missing CategoryID reads as 0 rather than null.
         */
        @Expose
        @SerializedName("CategoryID")
        public int CategoryID;
        @Expose
        @SerializedName("CategoryName")
        public String CategoryName;
        @Expose
        @SerializedName("ColorCode")
        public String ColorCode;
        @Expose
        @SerializedName("ColorOutline")
        public String ColorOutline;
        @Expose
        @SerializedName("CoordinateFile")
        public String CoordinateFile;
        @Expose
        @SerializedName("Thumbnail")
        public String Thumbnail;
        /**
         * Key matching is case-sensitive, so "uniqueFileName" in the JSON would not fill this
         * field.
         */
        @Expose
        @SerializedName("UniqueFileName")
        public String UniqueFileName;

        public void setBlackOutline(String BlackOutline) {
            this.BlackOutline = BlackOutline;
        }

        public void setCategoryID(int CategoryID) {
            this.CategoryID = CategoryID;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public void setColorCode(String ColorCode) {
            this.ColorCode = ColorCode;
        }

        public void setColorOutline(String ColorOutline) {
            this.ColorOutline = ColorOutline;
        }

        public void setCoordinateFile(String CoordinateFile) {
            this.CoordinateFile = CoordinateFile;
        }

        public void setThumbnail(String Thumbnail) {
            this.Thumbnail = Thumbnail;
        }

        public void setUniqueFileName(String UniqueFileName) {
            this.UniqueFileName = UniqueFileName;
        }

        public String getBlackOutline() {
            return BlackOutline;
        }

        public int getCategoryID() {
            return CategoryID;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public String getColorCode() {
            return ColorCode;
        }

        public String getColorOutline() {
            return ColorOutline;
        }

        public String getCoordinateFile() {
            return CoordinateFile;
        }

        public String getThumbnail() {
            return Thumbnail;
        }

        public String getUniqueFileName() {
            return UniqueFileName;
        }
    }
}

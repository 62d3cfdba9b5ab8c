/*
 * Builds parallel lookup lists from static arrays, once, when the class is first initialized. It
 * holds one category and forty file entries. Every per-entry list is filled in the same loop, so
 * position i in each list refers to the same entry: file name, pixel file name, outline drawable,
 * painted drawable, thumbnail drawable and three "Blank" placeholders. The lists are public,
 * static and mutable, so all users share one copy.
 */
package com.velrono.colorbynumbers.sqlite;

import com.velrono.colorbynumbers.R;

import java.util.ArrayList;

/**
 * File Name class to assist in easier access to the files.
 */
public class FileName {
    /* Category */

    // Category name
    public static String cateNameArray[] = {
            "All"
    };

    /**
     * Filled from cateNameArray by the static block below. That block runs after these field
     * initializers because static initialization follows source order.
     */
    public static ArrayList<String> cateNameArrayList = new ArrayList<>();

    /* File */

    // File name
    public static String fileNameArray[] = {
            // Default Folder
            "princess1","princess2","princess3","princess4","princess5","princess6","princess7","princess8","princess9","princess10","princess11","princess12","princess13","princess14","princess15","princess16","princess17","princess18","princess19","princess20","princess21","princess22","princess23","princess24","princess25","princess26","princess27","princess28","princess29","princess30","princess31","princess32","princess33","princess34","princess35","princess36","princess37","princess38","princess39","princess40"
    };
    /**
     * Its length drives the loop in the static block, so each of the other per-entry lists ends up
     * with exactly this many items.
     */
    public static ArrayList<String> fileNameArrayList = new ArrayList<>();

    // Pixel name
    public static String pixelArray[] = {
            // Pixel Folder
            "p1.txt","p2.txt","p3.txt","p4.txt","p5.txt","p6.txt","p7.txt","p8.txt","p9.txt","p10.txt","p11.txt","p12.txt","p13.txt","p14.txt","p15.txt","p16.txt","p17.txt","p18.txt","p19.txt","p20.txt","p21.txt","p22.txt","p23.txt","p24.txt","p25.txt","p26.txt","p27.txt","p28.txt","p29.txt","p30.txt","p31.txt","p32.txt","p33.txt","p34.txt","p35.txt","p36.txt","p37.txt","p38.txt","p39.txt","p40.txt",
    };
    /**
     * Element i pairs with fileNameArray[i]; for example, index 0 gives "p1.txt" for "princess1".
     * The trailing comma in the array adds no element.
     */
    public static ArrayList<String> pixelArrayList = new ArrayList<>();

    /* ================ Drawable List ================ */

    // Original
    public static final Integer imageArray[] = {
            R.drawable.outline1,R.drawable.outline2,R.drawable.outline3,R.drawable.outline4,R.drawable.outline5,R.drawable.outline6,R.drawable.outline7,R.drawable.outline8,R.drawable.outline9,R.drawable.outline10,R.drawable.outline11,R.drawable.outline12,R.drawable.outline13,R.drawable.outline14,R.drawable.outline15,R.drawable.outline16,R.drawable.outline17,R.drawable.outline18,R.drawable.outline19,R.drawable.outline20,R.drawable.outline21,R.drawable.outline22,R.drawable.outline23,R.drawable.outline24,R.drawable.outline25,R.drawable.outline26,R.drawable.outline27,R.drawable.outline28,R.drawable.outline29,R.drawable.outline30,R.drawable.outline31,R.drawable.outline32,R.drawable.outline33,R.drawable.outline34,R.drawable.outline35,R.drawable.outline36,R.drawable.outline37,R.drawable.outline38,R.drawable.outline39,R.drawable.outline40,
    };
    /**
     * Holds boxed Integer resource ids from the generated R class, one per file name.
     */
    public static ArrayList<Integer> imageArrayList = new ArrayList<>();

    // Original painted
    public static final Integer colorImageArray[] = {
            R.drawable.outline1,R.drawable.outline2,R.drawable.outline3,R.drawable.outline4,R.drawable.outline5,R.drawable.outline6,R.drawable.outline7,R.drawable.outline8,R.drawable.outline9,R.drawable.outline10,R.drawable.outline11,R.drawable.outline12,R.drawable.outline13,R.drawable.outline14,R.drawable.outline15,R.drawable.outline16,R.drawable.outline17,R.drawable.outline18,R.drawable.outline19,R.drawable.outline20,R.drawable.outline21,R.drawable.outline22,R.drawable.outline23,R.drawable.outline24,R.drawable.outline25,R.drawable.outline26,R.drawable.outline27,R.drawable.outline28,R.drawable.outline29,R.drawable.outline30,R.drawable.outline31,R.drawable.outline32,R.drawable.outline33,R.drawable.outline34,R.drawable.outline35,R.drawable.outline36,R.drawable.outline37,R.drawable.outline38,R.drawable.outline39,R.drawable.outline40,
    };
    /**
     * Holds the same outline drawable ids as imageArray, entry for entry.
     */
    public static ArrayList<Integer> colorImageArrayList = new ArrayList<>();

    // Thumbnails
    public static final Integer thumbImageArray[] = {
            R.drawable.thumbnail1,R.drawable.thumbnail2,R.drawable.thumbnail3,R.drawable.thumbnail4,R.drawable.thumbnail5,R.drawable.thumbnail6,R.drawable.thumbnail7,R.drawable.thumbnail8,R.drawable.thumbnail9,R.drawable.thumbnail10,R.drawable.thumbnail11,R.drawable.thumbnail12,R.drawable.thumbnail13,R.drawable.thumbnail14,R.drawable.thumbnail15,R.drawable.thumbnail16,R.drawable.thumbnail17,R.drawable.thumbnail18,R.drawable.thumbnail19,R.drawable.thumbnail20,R.drawable.thumbnail21,R.drawable.thumbnail22,R.drawable.thumbnail23,R.drawable.thumbnail24,R.drawable.thumbnail25,R.drawable.thumbnail26,R.drawable.thumbnail27,R.drawable.thumbnail28,R.drawable.thumbnail29,R.drawable.thumbnail30,R.drawable.thumbnail31,R.drawable.thumbnail32,R.drawable.thumbnail33,R.drawable.thumbnail34,R.drawable.thumbnail35,R.drawable.thumbnail36,R.drawable.thumbnail37,R.drawable.thumbnail38,R.drawable.thumbnail39,R.drawable.thumbnail40,
    };
    /**
     * Index 0 holds thumbnail1, matching "princess1" at index 0 of fileNameArrayList.
     */
    public static ArrayList<Integer> thumbImageArrayList = new ArrayList<>();

    /* ============= Duplicates ==============
     *  One "Blank" entry per file.
     * ====================================== */
    public static ArrayList<String> thumbDuplicateImageArrayList = new ArrayList<>();
    /**
     * Each of these three lists gets one "Blank" string per file name in the shared loop, so its
     * indexes line up with fileNameArrayList.
     */
    public static ArrayList<String> imageDuplicateArrayList = new ArrayList<>();
    public static ArrayList<String> colorDuplicateImageArrayList = new ArrayList<>();

    static {
        // Sizes are read once. The file loop indexes pixelArray and the three drawable arrays by
        // the length of fileNameArray, so each of them must have at least that many entries, or
        // class initialization fails with an ExceptionInInitializerError.
        int cateNameSize = cateNameArray.length;
        // Example: with 40 file names the loop runs for i = 0 to 39 and adds 40 items to each of
        // the eight per-entry lists.
        int fileNameSize = fileNameArray.length;

            /* Category */
        // Add category name to arraylist
        for (int i = 0; i<cateNameSize; i++) {
            // There is only one category, "All", so this list ends up with a single item.
            cateNameArrayList.add(cateNameArray[i]);
        }

            /* File */
        // Add file name to arraylist
        for (int i = 0; i<fileNameSize; i++) {
            // Add file name
            fileNameArrayList.add(fileNameArray[i]);

            // Add pixel name
            pixelArrayList.add(pixelArray[i]);

            // Add image
            imageArrayList.add(imageArray[i]);
            // Added right after imageArray[i], so both image lists keep identical indexes.
            colorImageArrayList.add(colorImageArray[i]);

            // Add thumbnail image
            thumbImageArrayList.add(thumbImageArray[i]);

            // Add duplicate placeholders
            thumbDuplicateImageArrayList.add("Blank");
            imageDuplicateArrayList.add("Blank");
            colorDuplicateImageArrayList.add("Blank");
        }
    }
}

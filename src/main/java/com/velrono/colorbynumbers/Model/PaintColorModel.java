package com.velrono.colorbynumbers.Model;

import java.util.ArrayList;

/**
 * One picture's colouring data: for colour i, its "x:y" block coordinates, its colour code and its
 * block count, all at index i.
 */
public class PaintColorModel {
    public ArrayList<ArrayList<String>> coordinateList = new ArrayList<>();
    public ArrayList<String> colorCodeList = new ArrayList<>();
    public ArrayList<String> numberOfBlockList = new ArrayList<>();

    public ArrayList<ArrayList<String>> getCoordinateList() {
        return coordinateList;
    }

    public ArrayList<String> getColorCodeList() {
        return colorCodeList;
    }

    public ArrayList<String> getNumberOfBlockList() {
        return numberOfBlockList;
    }

    public void addCoordinateList(ArrayList<String> coordinates) {
        coordinateList.add(coordinates);
    }

    public void addColorCodeList(String colorCode) {
        colorCodeList.add(colorCode);
    }

    public void addNumberOfBlockList(String numberOfBlock) {
        numberOfBlockList.add(numberOfBlock);
    }
}

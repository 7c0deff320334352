/*
 * Describes a single seat with its label, identity, style, status, grid position and passing
 * value, all held as strings. It implements Serializable and has only String fields, so an
 * instance can be written whole, for example into an Intent extra. Without an explicit
 * serialVersionUID, Java derives one from the class shape, so adding or removing fields makes
 * copies serialized before the change unreadable.
 */
package com.belrodex.models;

import java.io.Serializable;

public class SeatListModel implements Serializable {

    String Display;
    String Id;
    String SeatStyle;
    String Status;
    /**
     * Row and column positions are text and must be parsed before they are used as indexes.
     */
    String RowIndex;
    String ColumnIndex;
    String AreaNumber;
    String PassingValue;
    String seatNumber;

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getDisplay() {
        return Display;
    }

    public void setDisplay(String display) {
        Display = display;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSeatStyle() {
        return SeatStyle;
    }

    public void setSeatStyle(String seatStyle) {
        SeatStyle = seatStyle;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRowIndex() {
        return RowIndex;
    }

    public void setRowIndex(String rowIndex) {
        RowIndex = rowIndex;
    }

    public String getColumnIndex() {
        return ColumnIndex;
    }

    public void setColumnIndex(String columnIndex) {
        ColumnIndex = columnIndex;
    }

    public String getAreaNumber() {
        return AreaNumber;
    }

    public void setAreaNumber(String areaNumber) {
        AreaNumber = areaNumber;
    }

    public String getPassingValue() {
        return PassingValue;
    }

    public void setPassingValue(String passingValue) {
        PassingValue = passingValue;
    }
}

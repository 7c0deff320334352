/*
 * Describes one seating area, with its price and description, its size, its ticket type and the
 * SeatRowListModel rows it holds. Every value is a string, so callers parse counts and price
 * themselves. Nothing here checks that RowCount matches the size of rowlist, and rowlist stays
 * null until setRowlist is called.
 */
package com.belrodex.models;

import java.util.ArrayList;

public class SeatAreaListModel {
    String PriceInkwd;
    String AreaCode;
    String AreaDescription;
    String RowCount;
    String ColumnCount;
    String TicketTypeCode;

    ArrayList<SeatRowListModel> rowlist;

    public String getPriceInkwd() {
        return PriceInkwd;
    }

    public void setPriceInkwd(String priceInkwd) {
        PriceInkwd = priceInkwd;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getAreaDescription() {
        return AreaDescription;
    }

    public void setAreaDescription(String areaDescription) {
        AreaDescription = areaDescription;
    }

    public String getRowCount() {
        return RowCount;
    }

    public void setRowCount(String rowCount) {
        RowCount = rowCount;
    }

    public String getColumnCount() {
        return ColumnCount;
    }

    public void setColumnCount(String columnCount) {
        ColumnCount = columnCount;
    }

    public ArrayList<SeatRowListModel> getRowlist() {
        return rowlist;
    }

    public void setRowlist(ArrayList<SeatRowListModel> rowlist) {
        this.rowlist = rowlist;
    }

    public String getTicketTypeCode() {
        return TicketTypeCode;
    }

    public void setTicketTypeCode(String ticketTypeCode) {
        TicketTypeCode = ticketTypeCode;
    }
}

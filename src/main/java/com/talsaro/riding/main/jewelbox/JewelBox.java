/*
 * A Gson-mapped model of one treasure box as the box API returns it. Each field is filled from the
 * JSON key named in its SerializedName, and the getters feed JewelBoxApi and JewelDialog. Identity
 * rests on boxId alone, so equals and hashCode treat two instances with the same id as the same
 * box, whatever their status, coordinates or image.
 */
package com.talsaro.riding.main.jewelbox;

import com.google.gson.annotations.SerializedName;

public class JewelBox {
    /**
     * These are the values expected in status, but the class never checks that status holds one of
     * them.
     */
    public static final int STATUS_LOCKED = 0;
    public static final int STATUS_UNLOCKED = 1;

    @SerializedName("status")
    private int status;
    @SerializedName("box_id")
    private long boxId;
    @SerializedName("change_cnt")
    private int changeCount;
    @SerializedName("draw_range")
    private int drawRange;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("img_url")
    private String imgUrl;

    public JewelBox() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public int getChangeCount() {
        return changeCount;
    }

    public void setChangeCount(int changeCount) {
        this.changeCount = changeCount;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getDrawRange() {
        return drawRange;
    }

    public void setDrawRange(int drawRange) {
        this.drawRange = drawRange;
    }

    /**
     * Only boxId is compared, which matches hashCode, so a refreshed copy of a box matches an
     * older copy in a set or map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JewelBox jewelBox = (JewelBox) o;

        if (boxId != jewelBox.boxId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does. boxId 5 hashes to 5,
        // and 2^32 + 5 hashes to 4.
        return (int) (boxId ^ (boxId >>> 32));
    }

    @Override
    public String toString() {
        return "JewelBox{" +
                "status=" + status +
                ", box_id=" + boxId +
                ", change_cnt=" + changeCount +
                ", range=" + drawRange +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", img_url='" + imgUrl + '\'' +
                '}';
    }
}
